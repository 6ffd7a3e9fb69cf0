/*
 * Saved commute location holding an id, the point as a string, a readable address, a type and a
 * from_at date, with constants for the home and company type values; every field starts null, and
 * type accepts any string.
 */
package com.obvanex.carpool.api.data;

import java.util.Date;

public class CommutePoint {

    public static final String TYPE_HOME = "home";
    public static final String TYPE_COMPANY = "company";

    private Integer id;
    private String point;
    private String address;
    private String type;
    private Date from_at;

    public String getAddress() {
        return address;
    }

    public Date getFrom_at() {
        return from_at;
    }

    public Integer getId() {
        return id;
    }

    public String getPoint() {
        return point;
    }

    public String getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFrom_at(Date from_at) {
        this.from_at = from_at;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setType(String type) {
        this.type = type;
    }
}
