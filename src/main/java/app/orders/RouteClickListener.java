/*
 * Routes taps on a CancelOrderCard to actions on the order captured at construction, chosen by
 * kind. Kind 0, and any kind outside 1 to 3, opens the order details. Kind 1 requests the order
 * again and passes the result to the tracking activity's callback. Kind 2 stops location and
 * requests it again with an OrderLocationCallback for the order. Kind 3 asks the activity to check
 * arrival. Kinds 1 and 2 act only when the card's context is an OrderTrackingActivity. The other
 * kinds cast the context unchecked, so kind 3 needs that activity and the rest need a
 * BaseActivity.
 */
package app.orders;

import android.view.View;

import com.obvanex.carpool.api.data.Order;

import base.BaseActivity;
import tracking.OrderLocationCallback;
import app.cancelorder.OrderTrackingActivity;

public final class RouteClickListener implements View.OnClickListener {

    public final int kind;

    public final CancelOrderCard card;

    /**
     * Fixed at construction and independent of the card's own order field, which may change later.
     */
    public final Order.Data order;

    public RouteClickListener(
            CancelOrderCard card,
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
                ((BaseActivity) card.getContext())
                        .openOrderDetail(order);
                return;
            }
            case 1: {
                if (card.getContext() instanceof OrderTrackingActivity) {
                    OrderTrackingActivity activity =
                            (OrderTrackingActivity) card.getContext();

                    // The request is queued, and its result is delivered to
                    // activity.orderCallback.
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

                    // Stopping first ensures the new request with the order-bound callback is the
                    // only one started here.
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
