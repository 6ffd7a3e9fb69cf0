/*
 * Handles a successful order request for a card view. The result is passed to the base callback
 * and opened as an order detail from the hosting activity, which is then finished unless it is the
 * driver main screen. itemView is the callback's anchor view.
 */
package app.order.ui2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.obvanex.carpool.activity.driver.DriverMainActivity;
import api.ApiClient;
import com.obvanex.carpool.api.data.Order;
import app.activity.base.BaseActivity;

public class OrderCardHolder extends ApiClient.ApiCallback {
  public final View itemView;

  public OrderCardHolder(OrderDetailView orderDetailView, Context context, View itemView) {
    super(context);
    this.itemView = itemView;
  }

  @Override
  public View getAnchorView() {
    return itemView;
  }

  @Override
  public void onSuccess(Object data) {
    // data must be an Order.Data, or this cast throws ClassCastException.
    Order.Data order = (Order.Data) data;
    super.onSuccess(order);
    ((BaseActivity) context).openOrderDetailFromNotification(order, null);
    // 当前界面不是 DriverMainActivity 时将其关闭
    if (!(context instanceof DriverMainActivity)) {
      ((Activity) context).finish();
    }
  }
}
