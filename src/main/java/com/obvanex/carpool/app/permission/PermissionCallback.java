package com.obvanex.carpool.app.permission;

import com.obvanex.carpool.activity.passenger.PassengerMainActivity;

import java.util.List;

import app.activity.base.BaseActivity;
import app.passenger.handlers.PassengerLocationCallback;

/**
 * Locates the passenger again once the location permission has been granted.
 */
public class PermissionCallback implements BaseActivity.PermissionCallback {
    public final PassengerMainActivity activity;

    public PermissionCallback(PassengerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsResult(List<String> deniedPermissions) {
        if (deniedPermissions.isEmpty()) {
            activity.requestLocation(true, true, 1000L, new PassengerLocationCallback(activity));
        }
    }
}
