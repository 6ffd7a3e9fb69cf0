package callbacks;

import com.obvanex.carpool.activity.driver.TempRouteCreateActivity;
import com.obvanex.carpool.widget.ButtonText;

import widget.NumberStepper;
import widget.SlimDialog;

/**
 * Links one view to the next on the temporary route screen: the seat stepper's value to the
 * confirm button's label, and a closed sheet to the sheet that follows it (departure time, then
 * seats, then preferences).
 */
public final class ViewLink implements NumberStepper.OnValueChangeListener, SlimDialog.OnDismissListener {
    public final Object target;

    public ViewLink(ButtonText button) {
        target = button;
    }

    public ViewLink(TempRouteCreateActivity activity) {
        target = activity;
    }

    public ViewLink(SlimDialog next) {
        target = next;
    }

    @Override
    public void onValueChanged(NumberStepper stepper, int from, int to) {
        if (target instanceof ButtonText) {
            ((ButtonText) target).setLabel(to + "个座");
        }
    }

    @Override
    public void onDismissed(SlimDialog popup) {
        if (target instanceof TempRouteCreateActivity) {
            TempRouteCreateActivity activity = (TempRouteCreateActivity) target;
            // The time sheet also closes between the earliest and the latest pick; the seats
            // follow only when it closes on the latest pick.
            if (!activity.pickingEarliestTime) {
                activity.seatsSection.showPopup();
            }
        } else if (target instanceof SlimDialog) {
            ((SlimDialog) target).showPopup();
        }
    }
}
