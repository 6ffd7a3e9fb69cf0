/*
 * Groups three trip categories, each a Detail holding an enabled flag and from_at and to_at
 * strings; no field has a default, so any of them may be null, and getEnabled can return null
 * rather than false.
 */
package com.obvanex.carpool.api.data;

public class AutoShareTrip {

    public Detail city;
    public Detail inter_city;
    public Detail taxi;

    public Detail getCity() {
        return city;
    }

    public Detail getInter_city() {
        return inter_city;
    }

    public Detail getTaxi() {
        return taxi;
    }

    public static final class Detail {
        public Boolean enabled;
        public String from_at;
        public String to_at;

        public Boolean getEnabled() {
            return enabled;
        }

        public String getFrom_at() {
            return from_at;
        }

        public String getTo_at() {
            return to_at;
        }
    }
}
