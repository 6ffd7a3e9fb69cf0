/*
 * Bundles the car, driver licence and identity card data of one certification record, with string
 * constants for face-check motions and for the certification states.
 */
package com.obvanex.carpool.api.data;

public class CertifyInfo {

    public static final String REAL_PERSON_CERTIFY_MOTION_BLINK = "BLINK";
    public static final String REAL_PERSON_CERTIFY_MOTION_NOD = "NOD";
    public static final String REAL_PERSON_CERTIFY_MOTION_OPEN_MOUTH = "MOUTH";
    public static final String REAL_PERSON_CERTIFY_MOTION_SHAKE_HEAD = "YAW";

    public static final String CERTIFY_STATE_APPROVED = "approved";
    public static final String CERTIFY_STATE_NO_SUBMIT = "pending_submit";
    public static final String CERTIFY_STATE_REJECTED = "rejected";
    public static final String CERTIFY_STATE_REVIEWING = "pending_review";

    private String id;

    private Car.Data car;
    private DriverLicense.Data driver_license;
    private IdCard.Data id_card;

    public Car.Data getCar() {
        // getCar creates an empty Car.Data on first call and stores it, so callers get the same
        // non-null object each time; after setCar(null) the next call makes a new one. The licence
        // and id card getters return null when unset.
        if (car == null) {
            car = new Car.Data();
        }
        return car;
    }

    public DriverLicense.Data getDriver_license() {
        return driver_license;
    }

    public String getId() {
        return id;
    }

    public IdCard.Data getId_card() {
        return id_card;
    }

    public void setCar(Car.Data car) {
        this.car = car;
    }

    public void setDriver_license(DriverLicense.Data driver_license) {
        this.driver_license = driver_license;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setId_card(IdCard.Data id_card) {
        this.id_card = id_card;
    }
}
