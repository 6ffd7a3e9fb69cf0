/*
 * Handles a successful invite request on the matched-routes screen. After the base success
 * handling it shows a confirm dialog saying the invite was sent; the message depends on whether
 * the current order is paid.
 */
package app.passenger.handlers;

import android.content.Context;

import com.obvanex.carpool.activity.passenger.OrderMatchedRoutesActivity;
import api.ApiClient;
import com.obvanex.carpool.api.data.IdResponse;
import app.ui.ConfirmDialog;

public class InviteSentCallback extends ApiClient.ApiCallback {
    public final OrderMatchedRoutesActivity activity;

    public InviteSentCallback(OrderMatchedRoutesActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        super.onSuccess((IdResponse) o);
        // An unpaid order gets an extra line saying drivers accept invites more readily when the
        // fare is prepaid.
        String message = activity.order.is_payed
                ? "已发送邀请，请耐心等待"
                : "已发送邀请，请耐心等待。\n\n预付车费，车主更愿意接受邀请";
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.messageView.setText2(message).matchParent();
        dialog.show();
    }
}
