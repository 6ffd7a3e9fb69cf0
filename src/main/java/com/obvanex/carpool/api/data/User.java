package com.obvanex.carpool.api.data;

import lombok.Getter;
import lombok.Setter;

/**
 * Namespace only. The nested classes are the signed-in user's profile and trip statistics.
 */
public abstract class User {

    /**
     * Profile of the signed-in user. Fields are public and also get Lombok accessors; role is
     * "passenger" or "driver".
     */
    @Getter
    @Setter
    public static class Data {
        public String id;
        public String mobile;
        public String role;
        public Integer avatar_id;
        public Boolean certified;
        public Boolean certified_driver;
        public Boolean wx_app_bound;
    }

    /**
     * Trip statistics; total_mileages is in metres and rating is a percentage.
     */
    @Getter
    @Setter
    public static class Stats {
        private Integer joined_days;
        private Integer total_mileages;
        private Integer completed_orders;
        private Integer human_feedbacks;
        private Integer rating;
    }
}
