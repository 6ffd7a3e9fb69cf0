package app.driver.orderdetail;

import android.content.Context;

import com.obvanex.carpool.activity.driver.orderdetail.OrderDetailView;
import com.obvanex.carpool.api.data.ListWrapper;

import api.ApiClient;

public class OrderListCallback extends ApiClient.ApiCallback {

    public final OrderDetailView owner;

    public OrderListCallback(OrderDetailView owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is assumed to be a ListWrapper; another type throws ClassCastException.
        ListWrapper wrapper = (ListWrapper) result;
        // Runs base success handling before handing the list to the owner.
        super.onSuccess(wrapper);
        owner.bindOrders(wrapper.getData());
    }
}
