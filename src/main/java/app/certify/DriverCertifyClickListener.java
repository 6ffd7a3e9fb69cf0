/*
 * Click listener for DriverCertifyActivity, with its behaviour chosen by an index fixed at
 * construction. Index 0 opens the certification rules page through the activity's openWebView. Any
 * other index starts CommuteSettingActivity with an explicit intent.
 */
package app.certify;

import android.content.Intent;
import android.view.View;

import com.obvanex.carpool.activity.driver.certify.DriverCertifyActivity;
import com.obvanex.carpool.activity.setting.CommuteSettingActivity;

import java.util.Objects;

/**
 * ClickListener for the certify rules link and the commute setting entry.
 */
public final class DriverCertifyClickListener implements View.OnClickListener {
    public final int index;
    public final DriverCertifyActivity activity;

    public DriverCertifyClickListener(DriverCertifyActivity activity, int param) {
        this.index = param;
        switch (param) {
            case 0 -> this.activity = activity;
            default -> this.activity = activity;
        }
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0 -> {
                activity.openWebView("https://docs.example/docs/chezhurenzhengguize");
            }
            default -> {
                // A missing activity fails here with NullPointerException, before the intent is
                // built.
                Objects.requireNonNull(activity);
                activity.startActivity(new Intent(activity, CommuteSettingActivity.class));
            }
        }
    }
}
