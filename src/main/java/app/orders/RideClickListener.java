/*
 * Routes taps on a PassengerOrderCard to actions on the order fixed at construction, chosen by
 * kind. Kind 0 opens a cancel confirmation. Kind 1 requests the order again and hands the result
 * to the tracking activity's callback. Kind 2 stops location and requests it again with an
 * OrderLocationCallback. Kind 3 asks the activity to check arrival. Any other kind opens the order
 * details. Kinds 1 and 2 do nothing unless the card's context is an OrderTrackingActivity. Kind 3
 * casts the context unchecked and needs that activity, and the default needs a BaseActivity.
 */
package app.orders;

import android.view.View;

import com.obvanex.carpool.api.data.Order;

import base.BaseActivity;
import app.order.ui.CancelConfirmView;
import tracking.OrderLocationCallback;
import app.cancelorder.OrderTrackingActivity;

public final class RideClickListener implements View.OnClickListener {

    public final int kind;

    public final PassengerOrderCard card;

    /**
     * This order is captured when the listener is built, so later changes to card.order do not
     * affect it.
     */
    public final Order.Data order;

    public RideClickListener(
            PassengerOrderCard card,
            Order.Data order,
            int kind) {
        this.kind = kind;
        this.card = card;
        this.order = order;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                CancelConfirmView dialog = new CancelConfirmView(card.getContext());
                dialog.setOrder(order);
                dialog.open();
                return;
            }
            case 1: {
                if (card.getContext() instanceof OrderTrackingActivity) {
                    OrderTrackingActivity activity =
                            (OrderTrackingActivity) card.getContext();

                    // The call is queued with enqueue, and its result reaches
                    // activity.orderCallback instead of this method.
                    BaseActivity.dependencies.apiService.orderRequest(
                            order.id)
                            .enqueue(activity.orderCallback);
                }
                return;
            }
            case 2: {
                if (card.getContext() instanceof OrderTrackingActivity) {
                    OrderTrackingActivity activity =
                            (OrderTrackingActivity) card.getContext();

                    // Location is stopped first, and then a new request is made with a callback
                    // bound to this order.
                    activity.locationClient.stopLocation();
                    activity.requestLocation(
                            true,
                            false,
                            2000L,
                            new OrderLocationCallback(
                                    activity,
                                    order));
                }
                return;
            }
            case 3: {
                ((OrderTrackingActivity) card.getContext())
                        .checkArrival(order);
                return;
            }
            default: {
                ((BaseActivity) card.getContext())
                        .openOrderDetail(order);
                return;
            }
        }
    }
}
