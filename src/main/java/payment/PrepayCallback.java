package payment;

import com.obvanex.carpool.activity.passenger.OrderMatchedRoutesActivity;
import com.obvanex.carpool.activity.passenger.PrepayActivity;
import com.obvanex.carpool.widget.CashierDesk;

import app.activity.base.BaseActivity;
import app.cancelorder.OrderTrackingActivity;
import app.passenger.handlers.OrderDataCallback;
import app.passenger.handlers.PrepayDialogClickListener;
import app.ui.ConfirmDialog;
import app.ui.SlimToast;

/**
 * Reports the cashier desk's pay result: 1 paid, 2 cancelled by the user, 3 the pay request
 * failed, 4 WeChat reported an error, 5 the payment could not be confirmed. Once paid, the prepay
 * screen tells so and closes; an order screen (detail or matched routes) loads the order again.
 */
public class PrepayCallback implements CashierDesk.PayCallback {
    public final BaseActivity activity;

    public PrepayCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPayResult(CashierDesk cashierDesk, int code, String payMessage) {
        if (code == 1 && activity instanceof PrepayActivity) {
            cashierDesk.hidePopup();
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.messageView.setText2("支付成功，平台将为你寻找顺路车主");
            dialog.setPositiveButton("知道了", new PrepayDialogClickListener((PrepayActivity) activity));
            dialog.cancelable = false;
            dialog.show();
            return;
        }
        SlimToast toast = new SlimToast(activity);
        switch (code) {
            case 1:
                cashierDesk.hidePopup();
                toast.message = "支付成功";
                if (activity instanceof OrderTrackingActivity) {
                    ((OrderTrackingActivity) activity).setupContent();
                } else if (activity instanceof OrderMatchedRoutesActivity) {
                    OrderMatchedRoutesActivity routes = (OrderMatchedRoutesActivity) activity;
                    BaseActivity.apiClient.apiService.getOrder(routes.order.id)
                            .enqueue(new OrderDataCallback(routes, routes));
                }
                break;
            case 2:
                toast.message = "支付已取消";
                break;
            case 5:
                toast.message = "暂未查询到支付结果，请稍后刷新";
                break;
            default:
                toast.message = "支付失败，请重试";
                break;
        }
        toast.show();
    }
}
