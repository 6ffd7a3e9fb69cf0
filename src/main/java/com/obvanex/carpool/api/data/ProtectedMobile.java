package com.obvanex.carpool.api.data;

/**
 * Masked number to dial for an order, so the two parties never see each other's real mobile.
 */
public class ProtectedMobile {

    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
