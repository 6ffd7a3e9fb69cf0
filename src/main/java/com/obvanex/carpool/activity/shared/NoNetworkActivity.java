/*
 * Shows a no-network screen that ignores the back button, so the try button, which just finishes,
 * is the only way out.
 */
package com.obvanex.carpool.activity.shared;

import android.os.Bundle;
import android.view.View;

import com.obvanex.carpool.R;

import base.BaseActivity;

public class NoNetworkActivity extends BaseActivity {
	@Override
	public void onBackPressed() {
		// prevents backward navigation
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_network);
	}
	
	public void onClickTryButton(View unused) {
		finish();
	}
}
