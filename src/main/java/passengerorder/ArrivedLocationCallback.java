package passengerorder;

import com.obvanex.carpool.activity.passenger.orderdetail.PassengerOrderDetailActivity;

import ui.passenger.LocationCallback;

/**
 * With the driver at the start point: each fix of the passenger asks for the driver's location.
 */
public class ArrivedLocationCallback extends LocationCallback {

    public ArrivedLocationCallback(PassengerOrderDetailActivity activity) {
        super(activity);
    }
}
