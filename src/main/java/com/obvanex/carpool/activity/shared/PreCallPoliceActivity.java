/*
 * Each time the screen resumes, it requests the current location and shows its AOI name. For a
 * signed-in user it also loads the emergency contacts and lists their names. Dialing 110 first
 * reports the call to the server with the user and current order ids, using empty strings when
 * either is absent. It then opens the dialer without waiting for the server's reply.
 */
package com.obvanex.carpool.activity.shared;

import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.CodeResponse;
import com.obvanex.carpool.api.data.EmergencyContact;
import com.obvanex.carpool.api.data.IdResponse;
import com.obvanex.carpool.common.widget.base.SlimTextView;

import api.ApiClient;

import app.GlobalState;
import app.activity.base.LocationActivity;

import callback.LocationCallback;

import java.util.List;

public class PreCallPoliceActivity extends LocationActivity {
	public SlimTextView locationTextView;
	public SlimTextView contactTextView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pre_call_police);
		locationTextView = findViewById(R.id.slimtextview_locationTextView);
		contactTextView = findViewById(R.id.slimtextview_contactTextView);
	}

	@Override
	public void onResume() {
		super.onResume();
		requestLocation(true, true, 0, new LocationCallback<AMapLocation>(3) {
			@Override
			public void onResult(AMapLocation location) {
				locationTextView.setText2(location.getAoiName() + " 附近");
			}
		});
		// The location is requested even without a user, but emergency contacts need the user id.
		if (GlobalState.user == null) {
			return;
		}
		dependencies.carpoolApi.getEmergencyContacts(GlobalState.user.id).enqueue(new ApiClient.ApiCallback<List<EmergencyContact>>(this) {
			@Override
			public void onSuccess(List<EmergencyContact> data) {
				super.onSuccess(data);
				SlimTextView t = contactTextView;
				t.setText2("通知紧急联系人 ");
				// Each contact name is appended and followed by a space after the prefix text set
				// above.
				for (EmergencyContact c: data) {
					t.appendText(c.getName());
					t.setTextColorRes(R.color.content).appendText(" ");
				}
			}
		});
	}

	public void onClickDial110(View unused) {
		String passengerId = "";
		if (GlobalState.user != null) {
			passengerId = GlobalState.user.id;
		}
		String orderId = "";
		if (GlobalState.order != null) {
			orderId = GlobalState.order.id;
		}
		dependencies.carpoolApi.callPolice(passengerId, orderId, true)
				.enqueue(new ApiClient.ApiCallback<IdResponse>(this) {
					@Override
					public void onSuccess(IdResponse data) {
						super.onSuccess(data);
					}

					// Errors from this report are not shown; the dial below does not depend on the
					// reply.
					@Override
					public void handleError(int httpStatus, Throwable t, CodeResponse res) {
						// should silently fail
					}
				});
		dialPhone("110");
	}
}
