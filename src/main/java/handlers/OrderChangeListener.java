package handlers;

import com.obvanex.carpool.activity.passenger.OrderCreateActivity;

import widget.NumberStepper;
import widget.SlimDialog;
import widget.TimePickerView;

/**
 * Changes on the order form: 0 a passenger stepper, 1 the departure time, 2 the time sheet closed
 * (a new order goes on to the passenger sheet), 3 the passenger sheet closed (that first run of
 * sheets is over).
 */
public final class OrderChangeListener implements NumberStepper.OnValueChangeListener,
        TimePickerView.OnTimeChangedListener, SlimDialog.OnDismissListener {
    public final OrderCreateActivity activity;
    public final int action;

    public OrderChangeListener(OrderCreateActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    /** Each stepper's maximum is what the other two leave of the four seats. */
    @Override
    public void onValueChanged(NumberStepper stepper, int from, int to) {
        int adults = activity.adultPicker.value;
        int kids = activity.kidPicker.value;
        int babies = activity.babyPicker.value;
        activity.adultPicker.maxValue = OrderCreateActivity.PASSENGER_MAX_VALUE - kids - babies;
        activity.adultPicker.updateText();
        activity.kidPicker.maxValue = OrderCreateActivity.KID_MAX_VALUE - adults - babies;
        activity.kidPicker.updateText();
        activity.babyPicker.maxValue = OrderCreateActivity.BABY_MAX_VALUE - adults - kids;
        activity.babyPicker.updateText();
        activity.updatePassengerText();
    }

    @Override
    public void onTimeChanged(TimePickerView view, int hourOfDay, int minute, int second) {
        activity.updateShareText();
        activity.updatePriceText();
    }

    @Override
    public void onDismissed(SlimDialog popup) {
        if (action == 2) {
            activity.passengerLayout.showPopup();
        } else {
            activity.contentLayout.dismissListener = null;
            activity.passengerLayout.dismissListener = null;
        }
    }
}
