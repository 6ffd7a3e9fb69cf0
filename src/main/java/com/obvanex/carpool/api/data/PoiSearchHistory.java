/*
 * Holds one place entry (address, point, snippet) together with an access_token and the
 * device_name and upush_device_token fields. All are Strings, with plain getters and setters that
 * do no checks or conversion.
 */
package com.obvanex.carpool.api.data;

public class PoiSearchHistory {

    private String access_token;
    private String address;
    private String device_name;
    /**
     * point is kept as a String. Unlike LocationPoint, getPoint here returns null when nothing was
     * set, rather than a default.
     */
    private String point;
    private String snippet;
    private String upush_device_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getAddress() {
        return address;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getPoint() {
        return point;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getUpush_device_token() {
        return upush_device_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setUpush_device_token(String upush_device_token) {
        this.upush_device_token = upush_device_token;
    }
}
