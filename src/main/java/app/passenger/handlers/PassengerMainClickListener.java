/*
 * Handles clicks for several controls on the passenger main screen; each instance carries an
 * action code that selects what happens. The actions open the side menu (presenter), open login,
 * ask the server to switch the role to driver, request location permission and a location fix,
 * open the from/to input screen, open the first order, and by default show a sheet listing the
 * ongoing orders. Several codes share a behaviour: 1 and 3 both open login, and 5 and 6 both open
 * the input screen.
 */
package app.passenger.handlers;

import android.Manifest;
import android.view.LayoutInflater;
import android.view.View;

import com.obvanex.carpool.R;
import com.obvanex.carpool.activity.passenger.PassengerMainActivity;
import app.activity.base.BaseActivity;
import com.obvanex.carpool.app.permission.PermissionCallback;
import app.ui.BaseSheet;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimTextView;

import java.util.Locale;

public final class PassengerMainClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 7 each have a fixed case below; any other value shows the ongoing-orders sheet.
     */
    public final int action;
    public final PassengerMainActivity activity;

    public PassengerMainClickListener(PassengerMainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.presenter.showPopup();
                break;
            case 1:
                activity.openLogin();
                break;
            case 2:
                // Only the request is made here; SwitchToDriverCallback opens the driver screen
                // once the server agrees.
                BaseActivity.apiClient.apiService.switchRole("driver")
                        .enqueue(new SwitchToDriverCallback(activity, activity));
                break;
            case 3:
                activity.openLogin();
                break;
            case 4:
                activity.requestPermissionsWithCallback(
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        }, new PermissionCallback(activity)
                );
                // The location request is made right after the permission request and does not
                // wait for the permission result.
                activity.requestLocation(true, true, 1000L, new PassengerLocationCallback(activity));
                break;
            case 5:
                activity.startFromAndToInputActivity(view);
                break;
            case 6:
                activity.startFromAndToInputActivity(view);
                break;
            case 7:
                // Opens the first order, so the orders list must hold at least one entry.
                activity.openOrder(activity.orders.get(0));
                break;
            default:
                // The sheet is inflated once and kept on activity.pendingRequest; later clicks
                // reuse it but reset its text and adapter, so each time it shows the current
                // orders.
                if (activity.pendingRequest == null) {
                    BaseSheet sheet = new BaseSheet(activity, null);
                    activity.pendingRequest = sheet;
                    sheet.addChild(LayoutInflater.from(sheet.getContext())
                            .inflate(2131427495, sheet, false));
                }
                SlimTextView textView = (SlimTextView) activity.pendingRequest.findViewById(R.id.text);
                // For example, with 3 orders the text reads "您有3个进行中的行程...", meaning three trips
                // are in progress.
                textView.setText2(String.format(Locale.getDefault(), "您有%d个进行中的行程...", activity.orders.size()));

                SlimRecyclerView recyclerView = (SlimRecyclerView) activity.pendingRequest.findViewById(R.id.list);
                recyclerView.setLinearLayout();
                // Tapping a row bound by this adapter opens that order and dismisses this same
                // pendingRequest sheet through IndexedClickListener.
                recyclerView.itemFitter = new OrderListAdapter(activity);
                recyclerView.setAdapter(recyclerView.new SlimAdapter(null));
                activity.pendingRequest.showPopup();
                break;
        }
    }
}
