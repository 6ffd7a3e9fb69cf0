package passengerorder;

import com.obvanex.carpool.activity.passenger.orderdetail.PassengerOrderDetailActivity;

import ui.passenger.LocationRefreshTask;

/**
 * While the driver drives to the start point: each run draws the driver's route to it.
 */
public class RefreshOrderTask extends LocationRefreshTask {

    public RefreshOrderTask(PassengerOrderDetailActivity activity) {
        super(activity);
    }
}
