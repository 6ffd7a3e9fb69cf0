/*
 * Route types and constants for the carpool API. Create.Request sets auto-take defaults in its
 * constructor and converts between string points and AMap coordinate types through CarpoolUtils.
 * Data adds id and type. Matched adds a car, a driver, distances and a match rate, with getters
 * that fill a missing car or driver on first read.
 */
package com.obvanex.carpool.api.data;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.Date;

import api.CarpoolUtils;

public abstract class Route {

    public static final String ROUTE_TYPE_REGULAR = "regular";
    public static final String ROUTE_TYPE_TEMP = "temp";
    public static final String ROUTE_TYPE_NEARBY = "nearby";

    /**
     * Values for share_type; the constructor picks AUTO_TAKE_SHARE_TYPE_ALL.
     */
    public static final int AUTO_TAKE_SHARE_TYPE_ALL = 0;
    public static final int AUTO_TAKE_SHARE_TYPE_NO_SHARE = 1;
    public static final int AUTO_TAKE_SHARE_TYPE_SHARE = 2;

    /**
     * Values for toll_fee_type. The codes are 0, 1 and 4; this class defines no 2 or 3.
     */
    public static final int AUTO_TAKE_TOLL_FEE_TYPE_ALL = 0;
    public static final int AUTO_TAKE_TOLL_FEE_TYPE_PASSENGER_ONLY = 1;
    public static final int AUTO_TAKE_TOLL_FEE_TYPE_PASSENGER_OR_BOTH = 4;

    public static final int AVAILABLE_SEATS_DEFAULT = 4;
    public static final int MIN_MATCH_RATE_DEFAULT = 80;

    public static final class Create {

        public static class Request extends Route {

            public int available_seats;
            public int min_match_rate;
            public int toll_fee_type;
            public boolean notify;
            public boolean auto_take;
            public int share_type;

            public String frequency;
            public String from;
            public Date from_at;
            public Date from_at_end;
            public Date from_at_start;

            public String from_city_name;
            public String from_point;
            public String name;

            public String to;
            public String to_city_name;
            public String to_point;

            /**
             * Every new request, and so every Data and Matched, starts with notify and auto_take
             * on, min_match_rate 80, share and toll types ALL (0) and four available seats.
             */
            public Request() {
                this.notify = true;
                this.auto_take = true;
                this.min_match_rate = MIN_MATCH_RATE_DEFAULT;
                this.share_type = AUTO_TAKE_SHARE_TYPE_ALL;
                this.toll_fee_type = AUTO_TAKE_TOLL_FEE_TYPE_ALL;
                this.available_seats = AVAILABLE_SEATS_DEFAULT;
            }

            public LatLng getFromLatLng() {
                return CarpoolUtils.parseLatLng(this.from_point);
            }

            public LatLonPoint getFromLatLonPoint() {
                return CarpoolUtils.parseLatLonPoint(this.from_point);
            }

            public LatLng getToLatLng() {
                return CarpoolUtils.parseLatLng(this.to_point);
            }

            public LatLonPoint getToLatLonPoint() {
                return CarpoolUtils.parseLatLonPoint(this.to_point);
            }

            /**
             * Stores the point as a string through CarpoolUtils.formatLatLon; getFromLatLonPoint
             * parses it back on each call.
             */
            public void setFromLatLonPoint(LatLonPoint point) {
                this.from_point = CarpoolUtils.formatLatLon(point);
            }

            public void setToLatLonPoint(LatLonPoint point) {
                this.to_point = CarpoolUtils.formatLatLon(point);
            }
        }
    }

    public static class Data extends Create.Request {
        public String id;
        public String type;

        /**
         * type starts as an empty string rather than null. The implicit super() call keeps all the
         * Create.Request defaults.
         */
        public Data() {
            this.type = "";
        }
    }

    public static final class Matched extends Data {

        public Car.Data car;
        public Driver driver;
        /**
         * These are boxed Float and Integer fields with -1 defaults, so an unset distance or rate
         * reads -1.
         */
        public Float from_distance = -1F;
        public Float to_distance = -1F;
        public Integer match_rate = -1;

        /**
         * Follows the same placeholder rule as Order.Data.getCar: a missing car becomes a stored
         * Car.Data with every text field set to "No Car".
         */
        public Car.Data getCar() {

            if (car == null) {
                car = new Car.Data();
                car.setLicense_plate("No Car");
                car.setBrand("No Car");
                car.setModel("No Car");
                car.setColor("No Car");
            }

            return car;
        }

        public Driver getDriver() {

            if (driver == null) {
                driver = new Driver();
            }

            return driver;
        }
    }
}
