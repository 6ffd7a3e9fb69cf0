/*
 * Shows the income breakdown of the order stored in GlobalState.order: a total, distance divided
 * by 1000, the mileage charge and the pickup charge, each with one decimal. Finished orders take
 * the total from driver_charge and choose the block's state from is_shared. Other orders take
 * no_share_price or to_share_price, chosen by is_share.
 */
package com.obvanex.carpool.activity.driver;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import base.BaseActivity;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.common.widget.base.SlimTextView;

import java.util.Locale;

import app.GlobalState;

public class IncomeDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427379);

        Order.Data data = GlobalState.order;
        // Without an order the layout is shown unfilled and no value is set.
        if (data == null) {
            return;
        }

        SlimTextView total = findViewById(R.id.text_total);
        SlimTextView normal = findViewById(R.id.block_normal_content);

        // TextUtils.equals treats a null state as not finished, instead of throwing.
        if (TextUtils.equals(data.state, "finished")) {
            // One decimal with rounding, in the default locale: a charge of 23.46 shows as "23.5".
            total.setText2(String.format(Locale.getDefault(), "%.1f", data.driver_charge));
            // Finished orders read is_shared, while unfinished ones below read is_share.
            if (!data.is_shared) {
                normal.underline();
            } else {
                normal.matchParent();
            }
        } else {
            if (!data.is_share) {
                total.setText2(String.format(Locale.getDefault(), "%.1f", data.no_share_price));
                normal.underline();
            } else {
                total.setText2(String.format(Locale.getDefault(), "%.1f", data.to_share_price));
                normal.matchParent();
            }
        }

        ((SlimTextView) findViewById(R.id.text_mileage)).setText2(String.format(Locale.getDefault(), "%.1f", data.distance / 1000.0));
        ((SlimTextView) findViewById(R.id.block_mileage_income)).setText2(String.format(Locale.getDefault(), "%.1f", data.mileage_charge));
        ((SlimTextView) findViewById(R.id.block_pickup_charge)).setText2(String.format(Locale.getDefault(), "%.1f", data.pickup_charge));
    }

    /**
     * Opens the pricing rules page in the app's web view.
     */
    public void onClickPricingRule(View view) {
        openWebView("https://docs.carpool.example/docs/shineijijiaguize");
    }
}
