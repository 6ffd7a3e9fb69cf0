/*
 * Launch screen that gates the app on a privacy policy, asks for runtime permissions, registers
 * the device with the server and then routes to the passenger or driver home. A stored device name
 * marks the policy as accepted. Without it, onCreate shows the policy dialog, and agreeing stores
 * a name and moves on to requestPermissions2. When no permissions are left to ask for,
 * registerDevice sends the device name and push token; the reply shows an update dialog for a
 * version code above 19 and otherwise calls navigateToHome. navigateToHome chooses the home by
 * whether a user token is stored and, if one is, by the fetched user.
 */
package com.obvanex.carpool.activity.launcher;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obvanex.carpool.R;
import com.obvanex.carpool.activity.driver.DriverMainActivity;
import com.obvanex.carpool.activity.launcher.widget.SelfUpdate;
import com.obvanex.carpool.activity.passenger.PassengerMainActivity;
import com.obvanex.carpool.api.data.CodeResponse;
import com.obvanex.carpool.api.data.Init;
import com.obvanex.carpool.api.data.User;

import base.BaseActivity;
import app.activity.base.DismissClickListener;
import app.ui.ConfirmDialog;
import app.ui.PrivacyPolicyDialog;
import launch.PermissionResultHandler;
import adapter.DialogClickListener;
import api.ApiClient;
import listener.ConfirmClickListener;
import app.GlobalState;
import app.PreferenceStore;
import update.UpdateButtonListener;
import update.UpdateDismissListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class MainActivity extends BaseActivity {
    /**
     * Created on first use and reused afterwards, so later calls on the same instance keep one
     * dialog.
     */
    public PrivacyPolicyDialog privacyDialog;
    /**
     * Full set of permissions to ask for; requestPermissions2 trims a copy, so this array is never
     * changed.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // An empty device name means the policy has not been agreed to yet, since onClickAgree is
        // where the name is stored.
        if (TextUtils.isEmpty(app.preferences.getDeviceName())) {
            if (privacyDialog == null) {
                PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this);

                // Both buttons use the same listener class, told apart by the int passed with this
                // activity.
                ConfirmClickListener confirm = new ConfirmClickListener(this, 0);
                dialog.agreeButton.setClickAction(confirm);
                ConfirmClickListener discard = new ConfirmClickListener(this, 1);
                dialog.disagreeButton.setClickAction(discard);
                privacyDialog = dialog;
            }
            privacyDialog.loadPolicy();
            privacyDialog.showPopup();
        } else {
            // Policy already accepted, so go straight to permissions.
            requestPermissions2();
        }
    }

    public final void requestPermissions2() {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and remove on
        // it would throw.
        List<String> permissions = new ArrayList<>(Arrays.asList(PERMISSIONS));
        // From Android 11 the system ignores a request that asks for background location together
        // with the foreground location, so background location is not asked for there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }
        if (TextUtils.equals("vivo", "vivo")) {
            // Each flag stored as true drops the permissions it covers so they are not asked for
            // again; the location flag covers coarse, fine and background location.
            if (app.preferences.sharedPreferences.getBoolean(
                    "is_vivo_requested_location_permission",
                    false)
            ) {
                permissions.remove(Manifest.permission.ACCESS_COARSE_LOCATION);
                permissions.remove(Manifest.permission.ACCESS_FINE_LOCATION);
                permissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            }

            if (app.preferences.sharedPreferences.getBoolean(
                    "is_vivo_requested_read_phone_state_permission",
                    false)
            ) {
                permissions.remove(Manifest.permission.READ_PHONE_STATE);
            }

            if (app.preferences.sharedPreferences.getBoolean(
                    "is_vivo_requested_write_external_storage_permission",
                    false)
            ) {
                permissions.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.remove(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }

        // With nothing left to ask for, registration runs at once; otherwise
        // PermissionResultHandler receives the request result.
        if (permissions.size() == 0) {
            registerDevice();
        } else {
            requestPermissionsWithCallback(permissions.toArray(new String[0]), new PermissionResultHandler(this));
        }
    }

    /**
     * Order matters: the name must be stored before app.initialize and requestPermissions2,
     * because registerDevice throws on an empty name.
     */
    public void onClickAgree(View view) {
        privacyDialog.dismissPopup();
        PreferenceStore preferences = app.preferences;
        // Takes the form "android|<manufacturer>|<random UUID>".
        String deviceName = "android|" + Build.MANUFACTURER + "|" + UUID.randomUUID();
        preferences.editor.putString("device_name", deviceName);
        // commit writes synchronously, so the name is saved before initialize runs.
        preferences.editor.commit();
        app.initialize();
        requestPermissions2();
    }

    /**
     * Asks for confirmation only. Cancel dismisses the dialog, and the disagree button hands off
     * to DialogClickListener.
     */
    public void onClickDisagree(View view) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.messageView.setText2("确定不同意隐私政策吗？").matchParent();
        dialog.setNegativeButtonRes(
                R.string.cancel,
                DismissClickListener.mainStringsClick
        );
        dialog.setPositiveButtonRes(
                R.string.disagree,
                new DialogClickListener(this)
        );
        dialog.show();
    }

    public final void registerDevice() {
        Init.Request request = new Init.Request();
        // The name is stored by onClickAgree before permissions are requested, so it is expected
        // to be present here; an empty one throws.
        if (app.preferences.getDeviceName().isEmpty()) {
            throw new RuntimeException("Device Name is empty, this should not happened");
        }
        request.setDevice_name(app.preferences.getDeviceName());
        request.setUpush_device_token(app.preferences.getUpushDeviceToken());

        dependencies.api.init(request).enqueue(
                new ApiClient.ApiCallback(this) {
                    @Override
                    public void onSuccess(Object _response) {
                        Init.Response response = (Init.Response) _response;
                        super.onSuccess(response);
                        GlobalState.landingUrl = response.getVersion().landing_url;
                        int version = response.getVersion().getCode();
                        // Any code above 19 shows the update dialog: 20 shows it and 19 goes
                        // straight home.
                        if (version > 19) {
                            SelfUpdate selfUpdate = new SelfUpdate(context, response.getVersion());
                            // A new SelfUpdate starts with no dialog, so one is built here.
                            // "Update now" and "update later" both use UpdateButtonListener, told
                            // apart by 0 and 1.
                            if (selfUpdate.updateDialog == null) {
                                ConfirmDialog dialog = new ConfirmDialog(selfUpdate.context);
                                dialog.setTitle(selfUpdate.version.getTitle());
                                dialog.setMessage(selfUpdate.version.getDescription());
                                dialog.setPositiveButton("马上更新", new UpdateButtonListener(selfUpdate, 0));
                                dialog.setNegativeButton("稍后更新", new UpdateButtonListener(selfUpdate, 1));
                                selfUpdate.updateDialog = dialog;
                                dialog.dismissListener = new UpdateDismissListener(selfUpdate, 0);
                            }
                            selfUpdate.updateDialog.show();
                        } else {
                            navigateToHome();
                        }
                    }

                    @Override
                    public void handleError(int type, Throwable throwable, CodeResponse errSourceRes) {
                        // Any failure still lets the user in by going home.
                        navigateToHome();
                    }
                }
        );
    }

    public void navigateToHome() {
        // No stored token: open the passenger home without a network call.
        if (app.preferences.getUserToken().isEmpty()) {
            startActivity(new Intent(this, PassengerMainActivity.class));
            finish();
        } else {
            dependencies.api.getUserInfo().enqueue(new ApiClient.ApiCallback(this) {
                @Override
                public void onSuccess(Object _resp) {
                    User.Data response = (User.Data) _resp;
                    super.onSuccess(response);
                    GlobalState.user = response;

                    Intent mainIntent;
                    // isPassenger is asked only after GlobalState.user has been set from this
                    // response.
                    if (GlobalState.isPassenger()) {
                        mainIntent = new Intent(MainActivity.this, PassengerMainActivity.class);
                    } else {
                        mainIntent = new Intent(MainActivity.this, DriverMainActivity.class);
                    }
                    MainActivity.this.startActivity(mainIntent);
                    // finish takes the launcher off the back stack.
                    MainActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 10001: {
                // Any result other than OK clears the stored token, so navigateToHome then opens
                // the passenger home.
                if (resultCode != RESULT_OK) {
                    PreferenceStore preferences = app.preferences;
                    preferences.editor.putString("user_token", "");
                    preferences.editor.commit();
                }
                navigateToHome();
                return;
            }
            // The last case, so no break is needed.
            case 10006: {
                navigateToHome();
            }
        }
    }

}
