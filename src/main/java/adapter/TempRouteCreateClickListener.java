/*
 * Dispatches taps on the temp-route create screen to the activity, using the action code fixed at
 * construction. Codes 1 to 3 pick a share option, 4 to 6 pick a toll option, 0 and 7 open route
 * input, and 8 and 9 open popups. Code 10 refreshes the auto-take style, and any other code
 * submits the route.
 */
package adapter;

import android.view.View;

import com.obvanex.carpool.activity.driver.TempRouteCreateActivity;

import java.util.Objects;

import app.activity.base.BaseActivity;

public final class TempRouteCreateClickListener implements View.OnClickListener {
    public final int action;
    public final TempRouteCreateActivity activity;

    public TempRouteCreateClickListener(TempRouteCreateActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 1:
                // Share options sit one below the action: 1 gives 0, 2 gives 1, 3 gives 2.
                this.activity.updateShareOptions(0);
                return;
            case 2:
                this.activity.updateShareOptions(1);
                return;
            case 3:
                this.activity.updateShareOptions(2);
                return;
            case 4:
                // Toll options do not follow the action order: 4 gives 0, 5 gives 4, 6 gives 1.
                this.activity.updateTollOptions(0);
                return;
            case 5:
                this.activity.updateTollOptions(4);
                return;
            case 6:
                this.activity.updateTollOptions(1);
                return;
            case 7:
                // Action 7 opens route input with 2, and action 0 below opens it with 1.
                this.activity.openRouteInput(2);
                return;
            case 8:
                this.activity.departureTimeList.showPopup();
                return;
            case 9:
                this.activity.seatsSection.showPopup();
                return;
            case 10:
                this.activity.refreshAutoTakeStyle();
                return;
            case 0:
                this.activity.openRouteInput(1);
                return;
            default:
                Objects.requireNonNull(this.activity);
                // Block repeated taps until the request fails or the dialog closes the screen
                view.setClickable(false);
                // Sends the route data as filled in so far. RouteCreateCallback gets the activity
                // both as screen and as context, plus the tapped view so it can re-enable it on
                // error.
                BaseActivity.dependencies.apiService.createRoute(this.activity.routeData).enqueue(new RouteCreateCallback(this.activity, this.activity, view));
                return;
        }
    }
}
