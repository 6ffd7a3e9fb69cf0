/*
 * One place search history entry for display: address, city name, snippet and a LatLonPoint from
 * the map services library.
 */
package com.obvanex.carpool.api.data;

import com.amap.api.services.core.LatLonPoint;

import java.util.Objects;

public class DisplayedPoiSearchHistory {

    private String address;
    private String cityName;
    private String snippet;
    private LatLonPoint point;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DisplayedPoiSearchHistory that = (DisplayedPoiSearchHistory) o;
        // Only address and point decide equality, so two entries at the same address and point but
        // with different city names or snippets are equal. Points are compared with LatLonPoint's
        // own equals, and a null field matches only null.
        return Objects.equals(address, that.address) &&
                Objects.equals(point, that.point);
    }

    public String getAddress() {
        return address;
    }

    public String getCityName() {
        return cityName;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setPoint(LatLonPoint point) {
        this.point = point;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }
}
