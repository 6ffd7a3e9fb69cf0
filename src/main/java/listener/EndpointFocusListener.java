package listener;

import android.view.View;

import com.obvanex.carpool.activity.shared.FromAndToInputActivity;
import com.obvanex.carpool.common.widget.base.SlimEditText;

/**
 * When the start field (0) or the destination field (1) gains focus, the list shows that field's
 * results: its default list when empty, else a search for its text.
 */
public final class EndpointFocusListener implements View.OnFocusChangeListener {
    public final FromAndToInputActivity activity;
    public final int field;

    public EndpointFocusListener(FromAndToInputActivity activity, int field) {
        this.activity = activity;
        this.field = field;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        SlimEditText target = field == 0 ? activity.fromEditText : activity.toEditText;
        String key = target.getText() == null ? "" : target.getText().toString();
        if (key.isEmpty()) {
            activity.showResults(target);
        } else {
            // Destination results show their distance from the chosen start, as when typing.
            FromAndToInputActivity.searchPois(activity, target, key,
                    field == 0 ? null : activity.endpoints.fromPoint, activity.endpoints.fromCityName);
        }
    }
}
