package handlers;

import android.widget.CompoundButton;

import com.obvanex.carpool.activity.passenger.OrderCreateActivity;

/**
 * The order form's check boxes: 0 to 2 are the toll choices (driver, passenger, split), of which
 * one at most is checked; 3 is the form's share box.
 */
public final class OrderCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final OrderCreateActivity activity;
    public final int action;

    public OrderCheckListener(OrderCreateActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (action) {
            case 0:
                if (isChecked) {
                    activity.passengerPayCheck.setChecked(false);
                    activity.splitPayCheck.setChecked(false);
                }
                break;
            case 1:
                if (isChecked) {
                    activity.driverPayCheck.setChecked(false);
                    activity.splitPayCheck.setChecked(false);
                }
                break;
            case 2:
                if (isChecked) {
                    activity.driverPayCheck.setChecked(false);
                    activity.passengerPayCheck.setChecked(false);
                }
                break;
            default:
                activity.order.is_share = isChecked;
                activity.showPriceInfo();
                break;
        }
    }
}
