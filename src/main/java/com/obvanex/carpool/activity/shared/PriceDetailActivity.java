/*
 * Shows the fare breakdown from GlobalState.price, which must be set before this screen opens.
 * isShare picks the shared figures or the no-share figures. Each amount goes through Float.valueOf
 * and is shown with one decimal in the default locale.
 */
package com.obvanex.carpool.activity.shared;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.common.widget.base.SlimH;

import app.GlobalState;
import base.BaseActivity;

import java.util.Locale;

public class PriceDetailActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price_detail);

		Order.Price price = GlobalState.price;

		TextView priceTextView = (TextView) findViewById(R.id.textview_priceTextView);
		// The headline shows the shared price when sharing; otherwise it shows the no-share price
		// and hides the second price view.
		if (price.isShare) {
			priceTextView.setText(String.format(Locale.getDefault(), "%.1f", Float.valueOf(price.getShared().price)));
		} else {
			priceTextView.setText(String.format(Locale.getDefault(), "%.1f", Float.valueOf(price.getNo_share().price)));
			findViewById(R.id.textview_priceTextView2).setVisibility(View.GONE);
		}

		((TextView) findViewById(R.id.textview_priceDetailActivity_distance)).setText(String.format(Locale.getDefault(), "%.1f", (double) (price.distance) / 1000));

		((TextView) findViewById(R.id.textview_priceDetailActivity_distancePrice))
				.setText(price.isShare ?
						String.format(Locale.getDefault(), "%.1f", Float.valueOf(price.getTo_share().price) - Float.valueOf(price.getTo_share().pickup_price)) :
						String.format(Locale.getDefault(), "%.1f", Float.valueOf(price.getNo_share().price) - Float.valueOf(price.getNo_share().pickup_price))
				);

		((TextView) findViewById(R.id.textview_priceDetailActivity_pickupPrice))
				.setText(price.isShare ?
						String.format(Locale.getDefault(), "%.1f", Float.valueOf(price.getTo_share().pickup_price)) :
						String.format(Locale.getDefault(), "%.1f", Float.valueOf(price.getNo_share().pickup_price))
				);

		((TextView) findViewById(R.id.textview_priceDetailActivity_priceWithoutSubsidy))
				.setText(price.isShare ?
						String.format(Locale.getDefault(), "%.1f", Float.valueOf(price.getTo_share().price)) :
						String.format(Locale.getDefault(), "%.1f", Float.valueOf(price.getNo_share().price))
				);

		// When sharing, the saving is the to_share price minus the shared price: 30.0 minus 22.5
		// gives "7.5".
		SlimH saveView = findViewById(R.id.slimh_priceDetailActivity_save);
		TextView saveTextView = findViewById(R.id.textview_priceDetailActivity_save);
		if (price.isShare) {
			saveView.show();
			saveTextView.setText(String.format(Locale.getDefault(), "%.1f", Float.valueOf(price.getTo_share().price) - Float.valueOf(price.getShared().price)));
		} else {
			saveView.hide();
		}
	}

	public void onClickPricingRule(View unused) {
		openWebView("https://doc.example/docs/shineijijiaguize");
	}
}
