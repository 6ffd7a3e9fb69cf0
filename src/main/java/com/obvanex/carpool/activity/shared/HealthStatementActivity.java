/*
 * Shows a health statement whose title depends on whether a user is signed in and, if so, whether
 * that user is a passenger. Confirming stores the current time under "health_statement_date" and
 * closes the screen.
 */
package com.obvanex.carpool.activity.shared;

import android.os.Bundle;
import android.view.View;

import app.GlobalState;
import base.BaseActivity;
import app.PreferenceStore;
import app.util.stack.DateHelper;

import com.obvanex.carpool.R;
import com.obvanex.carpool.common.widget.base.SlimTextView;

import java.util.Date;

public class HealthStatementActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_statement);
		
		SlimTextView titleView = (SlimTextView) findViewById(R.id.slimtextview_healthStatementActivity_title);
		titleView.setText2(
				GlobalState.user == null ?
						"健康声明":
						(GlobalState.isPassenger() ? "乘客健康声明" : "车主健康声明")
		);
	}
	
	public void onClickConfirmStatementButton(View unused) {
		PreferenceStore preferences = application.preferences;
		Date date = DateHelper.now().getTime2();
		// Stored as milliseconds since the epoch, and committed before finish closes the screen.
		preferences.editor.putLong("health_statement_date", date.getTime());
		preferences.editor.commit();
		finish();
	}
}
