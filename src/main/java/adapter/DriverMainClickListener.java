/*
 * Routes four driver home screen clicks by the code given to the constructor. Code 0 asks the
 * server to switch the role to passenger, and 1 requests the user info and shows the top bar's
 * dialog. Code 2 starts route input with true, and any other code starts it with false.
 */
package adapter;

import android.view.View;

import com.obvanex.carpool.activity.driver.DriverMainActivity;

import base.BaseActivity;

public final class DriverMainClickListener implements View.OnClickListener {
    public final int action;
    public final DriverMainActivity activity;

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                DriverMainActivity mainActivity = this.activity;
                BaseActivity.api.service.switchRole("passenger").enqueue(new DriverToPassengerCallback(mainActivity, mainActivity));
                break;
            }
            case 1: {
                DriverMainActivity mainActivity = this.activity;
                BaseActivity.api.service.getUserInfo().enqueue(new UserInfoCallback(mainActivity, mainActivity));
                // The dialog is shown at once, before the user info reply arrives;
                // UserInfoCallback fills its menu fields when the reply comes.
                mainActivity.topBar.showDialog();
                break;
            }
            case 2: {
                DriverMainActivity mainActivity = this.activity;
                mainActivity.startRouteInput(true);
                break;
            }
            default: {
                DriverMainActivity mainActivity = this.activity;
                mainActivity.startRouteInput(false);
                break;
            }
        }
    }

    /**
     * Codes outside 0 to 2 all behave like 3.
     */
    public DriverMainClickListener(DriverMainActivity mainActivity, int i) {
        action = i;
        activity = mainActivity;
    }
}
