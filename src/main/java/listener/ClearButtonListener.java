package listener;

import android.view.View;

import com.obvanex.carpool.activity.shared.FromAndToInputActivity;

/**
 * Clears the start field (0) or the destination field (1) of the endpoint input, with the place
 * chosen for it; the emptied field shows its default list again.
 */
public final class ClearButtonListener implements View.OnClickListener {
    public final FromAndToInputActivity activity;
    public final int field;

    public ClearButtonListener(FromAndToInputActivity activity, int field) {
        this.activity = activity;
        this.field = field;
    }

    @Override
    public void onClick(View v) {
        if (field == 0) {
            activity.endpoints.fromAddress = null;
            activity.endpoints.fromPoint = null;
            activity.endpoints.fromCityName = null;
            activity.fromEditText.setInputText("", false);
            activity.focusAndSelectAll(activity.fromEditText);
        } else {
            activity.endpoints.toAddress = null;
            activity.endpoints.toPoint = null;
            activity.endpoints.toCityName = null;
            activity.toEditText.setInputText("", false);
            activity.focusAndSelectAll(activity.toEditText);
        }
    }
}
