package listener;

import android.content.Intent;
import android.view.View;

import com.obvanex.carpool.activity.driver.CommonRouteCreateActivity;
import com.obvanex.carpool.activity.shared.FromAndToInputActivity;

import app.GlobalState;

/**
 * Opens the start/end input for the commute route form; row 0 focuses the start, row 1 the
 * destination. The result comes back with request code 1.
 */
public final class EndpointClickListener implements View.OnClickListener {
    public final CommonRouteCreateActivity activity;
    public final int row;

    public EndpointClickListener(CommonRouteCreateActivity activity, int row) {
        this.activity = activity;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        FromAndToInputActivity.EndpointSelection input = activity.fromAndToInput;
        // initialFocus is 1 for the start field and 2 for the destination field.
        input.initialFocus = row == 0 ? 1 : 2;
        GlobalState.fromAndToInput = input;
        activity.startActivityForResult(new Intent(activity, FromAndToInputActivity.class), 1);
    }
}
