/*
 * getPoint fills a null point once with CarpoolUtils.formatLatLon(GeoUtils.defaultPoint) and
 * stores it, so later calls return that same string; opposite starts false.
 */
package com.obvanex.carpool.api.data;

import geo.GeoUtils;

import api.CarpoolUtils;

public class LocationPoint {

    public String id;
    public String point;

    public Boolean opposite = false;

    public String getPoint() {
        if (this.point == null) {
            this.point = CarpoolUtils.formatLatLon(GeoUtils.defaultPoint);
        }
        return this.point;
    }
}
