/*
 * Lets a signed-in user choose hour windows during which trips are shared automatically, set
 * separately for in-city and inter-city orders. onCreate wires the two rows, builds the
 * TimeRangeView sheet and loads the saved AutoShareTrip from the server. enableTrip and
 * disableTrip edit that shared trip object for position 1 (city) or 2 (inter-city), save it with
 * saveTrip and close the sheet. After a successful save, saveTrip refreshes the summary row that
 * matches the position.
 */
package com.obvanex.carpool.activity.security;

import android.content.Context;
import android.os.Bundle;

import app.security.AutoShareClickListener;

import base.BaseActivity;

import app.ui.builders.ViewGroupBuilder;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.AutoShareTrip;
import com.obvanex.carpool.api.data.IdResponse;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.spec.SlimActionText;
import com.obvanex.carpool.widget.ButtonText;

import api.ApiClient;

import java.util.Locale;

import app.ui.BaseSheet;

import picker.NumberPickerView;

import app.GlobalState;

public class AutoShareTravelInfoActivity extends BaseActivity {
    
    /**
     * Starts as an empty object and is replaced by the server copy. Every edit mutates this object
     * in place, and saveTrip always sends the whole object.
     */
    public AutoShareTrip trip;
    public SlimActionText interCityRow;
    public SlimActionText cityRow;
    public TimeRangeView timeRangeView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_share_travel_info_activity);
        
        interCityRow = (SlimActionText) findViewById(R.id.inter_city_row);
        cityRow = (SlimActionText) findViewById(R.id.city_row);

        interCityRow.setTitleSizeRes(2131100079);
        interCityRow.titleText.setText("城际订单");
        interCityRow.setResultHint(getString(R.string.AutoShareTravelInfoActivity_action_detail_hint));
        // The listener indexes are 0 for inter-city and 1 for city. These are separate from the
        // positions used by enableTrip and disableTrip, which are 1 for city and 2 for inter-city.
        interCityRow.builder.view.setOnClickListener(new AutoShareClickListener(this, 0));
        
        cityRow.setTitleSizeRes(2131100079);
        cityRow.titleText.setText("市内订单");
        cityRow.setResultHint(getString(R.string.AutoShareTravelInfoActivity_action_detail_hint));
        cityRow.builder.view.setOnClickListener(new AutoShareClickListener(this, 1));
        
        // The sheet is built before the login check, so timeRangeView is set even when the screen
        // stops early.
        timeRangeView = new TimeRangeView(this);
        
        // Without a user, the method returns before trip is created or loaded, so trip stays null.
        if (GlobalState.user == null) {
            requireLogin();
            return;
        }
        
        trip = new AutoShareTrip();
        BaseActivity.api.service.getAutoShareTrip(GlobalState.user.id)
            .enqueue(new ApiClient.ApiCallback(this) {
                @Override
                public void onSuccess(Object result) {
                    AutoShareTrip trip = (AutoShareTrip)result;
                    super.onSuccess(trip);
                    // The response replaces the placeholder trip, and both summary rows are then
                    // redrawn from it.
                    AutoShareTravelInfoActivity.this.trip = trip;
                    updateInterCitySummary(AutoShareTravelInfoActivity.this);
                    updateCitySummary(AutoShareTravelInfoActivity.this);
                }
            });
    }
    
    /**
     * A bottom sheet with two hour pickers, indexed 0 to 23, plus cancel and confirm buttons. The
     * pickers' values are read by enableTrip.
     */
    public class TimeRangeView extends BaseSheet {
        /** The screen this sheet belongs to. */
        public final AutoShareTravelInfoActivity activity = AutoShareTravelInfoActivity.this;
        public final NumberPickerView fromPicker;
        public final NumberPickerView toPicker;
        public final ButtonText confirmButton;
        public final ButtonText cancelButton;
        
        public TimeRangeView(Context context) {
            super(context, null);
            paddingHorizontal(24).paddingBottom(30);
            this.addItem(new SlimTextView(context, null)
                .setText(AutoShareTravelInfoActivity.this.getString(R.string.AutoShareTravelInfoActivity_action_detail_hint))
                .setBold()
                .setTextSizeRes(R.dimen.titleText)
            );
            
            String[] text = new String[24];
            for (int i = 0; i < 24; i++) {
                text[i] = i + "点";
            }
            NumberPickerView from = new NumberPickerView(context);
            from.setItemTextSizeRes(R.dimen.largerText);
            from.setDividerHeight(0);
            from.setDisplayedValues(text);
            from.setMaxValue(23);
            fromPicker = from;
            
            text = new String[24];
            for (int i = 0; i < 24; i++) {
                // The end picker's labels are shifted up by one, so index 0 shows "1点" and index
                // 23 shows "24点". enableTrip adds the same 1 when it stores the end hour.
                text[i] = (i + 1) + "点";
            }
            NumberPickerView to = new NumberPickerView(context);
            to.setItemTextSizeRes(R.dimen.largerText);
            to.setDividerHeight(0);
            to.setDisplayedValues(text);
            to.setMaxValue(23);
            toPicker = to;
            
            this.addItem((SlimH) new SlimH(context, null).show()
                .builder.padding(20)
                .addWeighted(fromPicker, 1.0F)
                .addChild(new SlimTextView(context, null).setText("-").setTextSizeRes(2131100078))
                .builder.addWithWeight(toPicker, 1.0F)
            );
            
            ButtonText confirm = new ButtonText(context, null);
            confirm.primary("确认设置");
            confirmButton = confirm;
            ButtonText cancel = new ButtonText(context, null);
            cancel.secondary("取消分享");
            cancelButton = cancel;
            
            // The cancel button keeps its natural width, and the confirm button, with a 10 left
            // margin, takes the remaining width through its weight.
            ViewGroupBuilder buttonRow = new SlimH(context, null).show().builder;
            buttonRow.group.addView(cancelButton);
            this.addItem(((SlimH) buttonRow.group).addWeighted(confirmButton.marginLeft(10), 1.0F));
        }
    }
    
    /**
     * A missing or disabled city setting sets the row's result text to null. Otherwise the hour
     * before the first ':' of each time is parsed; for example, "8:00:00" and "18:00:00" give
     * "8点-18点".
     */
    public static void updateCitySummary(AutoShareTravelInfoActivity activity) {
        String summary = null;
        do {
            if (activity.trip.getCity() == null ||
                !activity.trip.getCity().getEnabled()) {
                break;
            }
            int from_at = Integer.parseInt(
                activity.trip.getCity().getFrom_at().split(":")[0]
            );
            int to_at = Integer.parseInt(
                activity.trip.getCity().getTo_at().split(":")[0]
            );
            summary = String.format(Locale.getDefault(), "%d点-%d点", from_at, to_at);
        } while (false);
        activity.cityRow.resultText.setText(summary);
    }
    
    /**
     * This mirrors updateCitySummary for the inter-city setting and writes to interCityRow
     * instead.
     */
    public static void updateInterCitySummary(AutoShareTravelInfoActivity activity) {
        String summary = null;
        do {
            if (activity.trip.getInter_city() == null ||
                !activity.trip.getInter_city().getEnabled()) {
                break;
            }
            int from_at = Integer.parseInt(
                activity.trip.getInter_city().getFrom_at().split(":")[0]
            );
            int to_at = Integer.parseInt(
                activity.trip.getInter_city().getTo_at().split(":")[0]
            );
            summary = String.format(Locale.getDefault(), "%d点-%d点", from_at, to_at);
        } while (false);
        activity.interCityRow.resultText.setText(summary);
    }
    
    /**
     * Posts the whole trip for the current user, so GlobalState.user must be set. On success only
     * the row for position 1 or 2 is refreshed; any other position refreshes nothing.
     */
    public final void saveTrip(int position) {
        BaseActivity.api.service.saveAutoShareTrip(GlobalState.user.id, trip).enqueue(
            new ApiClient.ApiCallback(this) {
                @Override
                public void onSuccess(Object result) {
                    super.onSuccess((IdResponse)result);
                    if (position == 2) {
                        updateInterCitySummary(AutoShareTravelInfoActivity.this);
                    } else if (position == 1) {
                        updateCitySummary(AutoShareTravelInfoActivity.this);
                    }
                }
            }
        );
    }
    
    public static void enableTrip(AutoShareTravelInfoActivity activity, int position) {
        // Example: from index 7 and to index 17 give from_at 7 and to_at 18, which are stored as
        // "7:00:00" and "18:00:00" and later summarised as "7点-18点".
        int from_at = activity.timeRangeView.fromPicker.getValue();
        int to_at = activity.timeRangeView.toPicker.getValue() + 1;
        if (position == 1) {
            // A missing detail is created first, so the first enable of a category also works.
            if (activity.trip.getCity() == null) {
                activity.trip.city = new AutoShareTrip.Detail();
            }
            activity.trip.getCity().enabled = true;
            activity.trip.getCity().from_at = from_at + ":00:00";
            activity.trip.getCity().to_at = to_at + ":00:00";
        } else if (position == 2) {
            if (activity.trip.getInter_city() == null) {
                activity.trip.inter_city = new AutoShareTrip.Detail();
            }
            activity.trip.getInter_city().enabled = true;
            activity.trip.getInter_city().from_at = from_at + ":00:00";
            activity.trip.getInter_city().to_at = to_at + ":00:00";
        }
        activity.saveTrip(position);
        activity.timeRangeView.hidePopup();
    }
    
    /**
     * Disabling only clears the enabled flag and keeps the stored hours. After the save, the
     * matching summary row shows null text.
     */
    public static void disableTrip(AutoShareTravelInfoActivity activity, int position) {
        if (position == 1) {
            if (activity.trip.getCity() == null) {
                activity.trip.city = new AutoShareTrip.Detail();
            }
            activity.trip.getCity().enabled = false;
        } else if (position == 2) {
            if (activity.trip.getInter_city() == null) {
                activity.trip.inter_city = new AutoShareTrip.Detail();
            }
            activity.trip.getInter_city().enabled = false;
        }
        activity.saveTrip(position);
        activity.timeRangeView.hidePopup();
    }
    
}
