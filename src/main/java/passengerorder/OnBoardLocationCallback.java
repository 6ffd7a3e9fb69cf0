package passengerorder;

import com.obvanex.carpool.activity.passenger.orderdetail.PassengerOrderDetailActivity;

import ui.passenger.DestinationCallback;

/**
 * On board: each fix draws the route from the passenger to the destination.
 */
public class OnBoardLocationCallback extends DestinationCallback {

    public OnBoardLocationCallback(PassengerOrderDetailActivity activity) {
        super(activity);
    }
}
