package handlers;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.obvanex.carpool.R;
import com.obvanex.carpool.activity.passenger.OrderCreateActivity;
import com.obvanex.carpool.activity.passenger.PrepayActivity;
import com.obvanex.carpool.activity.shared.FromAndToInputActivity;
import com.obvanex.carpool.activity.shared.HealthStatementActivity;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.api.data.Tag;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import api.ApiClient;
import app.GlobalState;
import app.activity.base.BaseActivity;
import app.util.stack.DateHelper;

/**
 * The order form's taps; the action code chosen at construction selects the behaviour.
 */
public final class OrderClickListener implements View.OnClickListener {
    public final OrderCreateActivity activity;
    public final int action;

    public OrderClickListener(OrderCreateActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                // The start row opens the endpoint input with the cursor on the start.
                openEndpoints(1);
                break;
            case 5:
                openEndpoints(2);
                break;
            case 1:
                activity.passengerLayout.showPopup();
                break;
            case 2:
                // The passenger sheet's button: the counts go into the order and the price is
                // asked again for the new head count.
                activity.order.adult_count = activity.adultPicker.value;
                activity.order.kid_count = activity.kidPicker.value;
                activity.order.baby_count = activity.babyPicker.value;
                activity.passengerCountText.text(activity.passengerSummaryButton.getText());
                activity.passengerLayout.hidePopup();
                activity.loadPrice();
                break;
            case 3:
                activity.remarkLayout.showPopup();
                break;
            case 4:
                // The remark sheet's button: the tags keep the order of Order's *_INDEX constants.
                activity.order.remark = tags(activity.petCheck, activity.bigLuggageCheck,
                        activity.transferCheck, activity.pregnantCheck, activity.helpOthersCheck);
                activity.order.toll_fee = tags(activity.passengerPayCheck, activity.driverPayCheck,
                        activity.splitPayCheck);
                activity.updateRemarkText();
                activity.remarkLayout.hidePopup();
                break;
            case 6:
                activity.contentLayout.showPopup();
                break;
            case 7:
                activity.onClickPriceDetail(view);
                break;
            case 8:
                // The share tip in the time sheet switches sharing the seat, like the form's share
                // box, whose listener stores it and shows the price again.
                CompoundButton shareBox = activity.findViewById(R.id.checkShare);
                shareBox.setChecked(!activity.order.is_share);
                break;
            case 9:
                // The box has toggled itself already; the button's label follows its share type.
                activity.updatePriceText();
                break;
            case 10:
                // The time sheet's button: the chosen time and its flexibility (the box's share
                // type) go into the order.
                activity.order.from_at = activity.getDepartureTime();
                activity.order.from_at_type = activity.getShareType();
                activity.departureText.text(activity.priceDetailButton.getText());
                activity.showPriceInfo();
                activity.contentLayout.hidePopup();
                break;
            case 11:
                // Saves the changes of an order being edited.
                BaseActivity.apiClient.apiService.updateOrder(activity.order.id, activity.order)
                        .enqueue(new ApiClient.ApiCallback<Order.Data>(activity) {
                            @Override
                            public void onSuccess(Order.Data data) {
                                super.onSuccess(data);
                                GlobalState.order = data;
                                activity.finish();
                            }
                        });
                break;
            case 12:
                // Books the order, then goes on to prepay.
                BaseActivity.apiClient.apiService.createOrder(activity.order)
                        .enqueue(new ApiClient.ApiCallback<Order.Data>(activity) {
                            @Override
                            public void onSuccess(Order.Data data) {
                                super.onSuccess(data);
                                GlobalState.order = data;
                                openPrepay();
                            }
                        });
                break;
            default:
                break;
        }
    }

    public void openEndpoints(int focus) {
        FromAndToInputActivity.EndpointSelection selection = GlobalState.fromAndToInput;
        if (selection == null) {
            selection = new FromAndToInputActivity.EndpointSelection();
        }
        selection.initialFocus = focus;
        activity.openFromAndToInput(selection);
    }

    /**
     * The health statement is confirmed once a day before prepaying: it is opened for
     * REQUEST_PREPAY, whose result opens the pay screen; once confirmed today, the pay screen
     * opens at once.
     */
    public void openPrepay() {
        long confirmedAt = BaseActivity.app.preferences.prefs.getLong("health_statement_date", 0L);
        if (confirmedAt != 0L && DateHelper.isSameDay(new Date(confirmedAt))) {
            activity.startActivity(new Intent(activity, PrepayActivity.class));
            activity.finish();
        } else {
            activity.startActivityForResult(new Intent(activity, HealthStatementActivity.class),
                    OrderCreateActivity.REQUEST_PREPAY);
        }
    }

    /** The boxes' texts and checked states as tags, in the order given. */
    public static List<Tag> tags(CompoundButton... boxes) {
        List<Tag> list = new ArrayList<>();
        for (CompoundButton box : boxes) {
            Tag tag = new Tag();
            tag.setText(box.getText().toString());
            tag.setState(box.isChecked());
            list.add(tag);
        }
        return list;
    }
}
