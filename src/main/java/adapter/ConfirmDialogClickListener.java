/*
 * Routes a dialog button click to one of seven actions, fixed by which constructor built the
 * listener. The actions are finishing route creation, confirming, cancelling or re-fetching an
 * order, or ticking the login agreement box. Each constructor stores an action code, a receiver
 * and a payload in final fields. onClick switches on the code and casts the other two back to the
 * types that constructor took.
 */
package adapter;

import android.content.DialogInterface;

import app.GlobalState;
import app.activity.base.BaseActivity;
import app.cancelorder.OrderConfirmCallback;
import cancelorder.OrderInfoOwner;
import app.cancelorder.OrderTrackingActivity;
import app.cancelorder.OrderTrackingActivity.OrderStateOwner;

import com.obvanex.carpool.activity.driver.TempRouteCreateActivity;
import com.obvanex.carpool.activity.driver.orderdetail.DriverOrderDetailActivity;
import com.obvanex.carpool.activity.user.LoginActivity;
import com.obvanex.carpool.api.data.IdResponse;
import com.obvanex.carpool.api.data.Order;

import java.util.Objects;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Branch selector, set only by the constructors, so each cast in onClick matches the objects
     * stored with that code.
     */
    public final int action;
    /**
     * Receiver of the action: a callback, owner or activity, depending on the constructor used.
     */
    public final Object target;
    /**
     * Payload handed to the receiver: an IdResponse, an Order.Data, or the wrapped click listener
     * in the login case.
     */
    public final Object argument;

    public ConfirmDialogClickListener(LoginActivity loginActivity, DialogInterface.OnClickListener onClickListener) {
        // Code 6 has no case label of its own and is handled by the default branch.
        this.action = 6;
        this.target = loginActivity;
        this.argument = onClickListener;
    }

    public ConfirmDialogClickListener(RouteCreateCallback routeCreateCallback, IdResponse idResponse) {
        this.action = 0;
        this.target = routeCreateCallback;
        this.argument = idResponse;
    }

    public ConfirmDialogClickListener(DriverOrderDetailActivity.OrderCallback orderCallback, Order.Data data) {
        this.action = 1;
        this.target = orderCallback;
        this.argument = data;
    }

    public ConfirmDialogClickListener(OrderConfirmCallback orderConfirmCallback, Order.Data data) {
        this.action = 5;
        this.target = orderConfirmCallback;
        this.argument = data;
    }

    public ConfirmDialogClickListener(OrderInfoOwner orderInfoOwner, Order.Data data) {
        this.action = 3;
        this.target = orderInfoOwner;
        this.argument = data;
    }

    public ConfirmDialogClickListener(OrderStateOwner orderStateOwner, Order.Data data) {
        this.action = 4;
        this.target = orderStateOwner;
        this.argument = data;
    }

    public ConfirmDialogClickListener(OrderTrackingActivity orderTrackingActivity, Order.Data data) {
        this.action = 2;
        this.target = orderTrackingActivity;
        this.argument = data;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                RouteCreateCallback routeCreateCallback = (RouteCreateCallback) this.target;
                IdResponse response = (IdResponse) this.argument;
                // The server-assigned id is written into the route before the route is published
                // to GlobalState, so the shared copy carries the id.
                routeCreateCallback.activity.routeData.id = response.getId();
                TempRouteCreateActivity activity = routeCreateCallback.activity;
                GlobalState.route = activity.routeData;
                activity.finish();
                return;
            case 1:
                DriverOrderDetailActivity.OrderCallback orderCallback = (DriverOrderDetailActivity.OrderCallback) this.target;
                Order.Data data = (Order.Data) this.argument;
                Objects.requireNonNull(orderCallback);
                // The dialog is closed before the order is confirmed. Cases 2 to 5 dismiss first
                // in the same way.
                dialogInterface.dismiss();
                orderCallback.confirmOrder(data);
                return;
            case 2:
                OrderTrackingActivity orderTrackingActivity = (OrderTrackingActivity) this.target;
                Order.Data data2 = (Order.Data) this.argument;
                Objects.requireNonNull(orderTrackingActivity);
                dialogInterface.dismiss();
                // The cancel request runs asynchronously, and its result goes to the activity's
                // orderCallback, not back to this listener.
                BaseActivity.dependencies.apiService.cancelOrder(data2.id).enqueue(orderTrackingActivity.orderCallback);
                return;
            case 3:
                OrderInfoOwner orderInfoOwner = (OrderInfoOwner) this.target;
                Order.Data data3 = (Order.Data) this.argument;
                Objects.requireNonNull(orderInfoOwner);
                dialogInterface.dismiss();
                // Cases 3 to 5 pass the owner's activity and the same order to a static fetch on
                // OrderTrackingActivity. They differ only in which fetch they run.
                OrderTrackingActivity.fetchOrderInfo(orderInfoOwner.activity, data3);
                return;
            case 4:
                OrderStateOwner orderStateOwner = (OrderStateOwner) this.target;
                Order.Data data4 = (Order.Data) this.argument;
                Objects.requireNonNull(orderStateOwner);
                dialogInterface.dismiss();
                OrderTrackingActivity.fetchOrderState(orderStateOwner.activity, data4);
                return;
            case 5:
                OrderConfirmCallback orderConfirmCallback = (OrderConfirmCallback) this.target;
                Order.Data data5 = (Order.Data) this.argument;
                Objects.requireNonNull(orderConfirmCallback);
                dialogInterface.dismiss();
                OrderTrackingActivity.fetchOrderRoute(orderConfirmCallback.activity, data5);
                return;
            default:
                LoginActivity loginActivity = (LoginActivity) this.target;
                DialogInterface.OnClickListener onClickListener = (DialogInterface.OnClickListener) this.argument;
                // The box is ticked before the wrapped listener runs with the same dialog and
                // button index, so that listener already sees the agreement as checked.
                loginActivity.agreementCheckBox.setChecked(true);
                onClickListener.onClick(dialogInterface, i);
                return;
        }
    }
}
