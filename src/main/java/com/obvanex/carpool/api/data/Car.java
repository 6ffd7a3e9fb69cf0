/*
 * Vehicle data for a driver's car: string constants for the car type and colour values,
 * Create.Request with the fields sent when registering a car, and Data, which adds the id, review
 * state, reject reason and a photo URL. Every field starts with a default, so a new request or
 * Data object has no null field until one is assigned.
 */
package com.obvanex.carpool.api.data;

public class Car {

    public static final String TYPE_NORMAL = "car";
    public static final String TYPE_NEW_ENERGY = "e_car";
    public static final String COLOR_BLACK = "black";
    public static final String COLOR_BLUE = "blue";
    public static final String COLOR_RED = "red";
    public static final String COLOR_OTHER = "other";

    public static final class Create {

        public static class Request {
            /**
             * Defaults describe an active, ordinary car carrying 4 with every text field empty;
             * type starts as TYPE_NORMAL rather than TYPE_NEW_ENERGY.
             */
            public Boolean active = true;
            public String brand = "";
            /**
             * color starts empty rather than as one of the COLOR_ constants.
             */
            public String color = "";
            public Integer carry_capacity = 4;
            public String license_plate = "";
            public String model = "";
            public String owner_name = "";
            public String register_at = "";
            public String type = TYPE_NORMAL;
            public String vin = "";

            public Boolean getActive() {
                return active;
            }

            public String getBrand() {
                return brand;
            }

            public Integer getCarry_capacity() {
                return carry_capacity;
            }

            public String getColor() {
                return color;
            }

            public String getLicense_plate() {
                return license_plate;
            }

            public String getModel() {
                return model;
            }

            public String getOwner_name() {
                return owner_name;
            }

            public String getRegister_at() {
                return register_at;
            }

            public String getType() {
                return type;
            }

            public String getVin() {
                return vin;
            }

            public void setActive(Boolean active) {
                this.active = active;
            }

            public void setBrand(String brand) {
                this.brand = brand;
            }

            public void setCarry_capacity(Integer carry_capacity) {
                this.carry_capacity = carry_capacity;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setLicense_plate(String license_plate) {
                this.license_plate = license_plate;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public void setOwner_name(String owner_name) {
                this.owner_name = owner_name;
            }

            public void setRegister_at(String register_at) {
                this.register_at = register_at;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setVin(String vin) {
                this.vin = vin;
            }
        }
    }

    /**
     * Not final, unlike BankCard.Data; its added fields are public and have getters but no
     * setters.
     */
    public static class Data extends Create.Request {
        /**
         * These four default to empty strings, so a Data built locally, as CertifyInfo.getCar
         * does, reads as empty rather than null.
         */
        public String id = "";
        public String state = "";
        public String reject_reason = "";
        public String photo2_url = "";

        public String getPhoto2_url() {
            return photo2_url;
        }

        public String getReject_reason() {
            return reject_reason;
        }

        public String getState() {
            return state;
        }
    }
}
