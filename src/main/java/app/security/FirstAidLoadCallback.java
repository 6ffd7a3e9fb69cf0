/*
 * Fills the first-aid screen from the stored card: the loaded card replaces activity.card and its
 * five values are copied into the matching fields' result views.
 */
package app.security;

import android.content.Context;

import com.obvanex.carpool.activity.security.FirstAidCardActivity;
import com.obvanex.carpool.api.data.FirstAidCard;

import api.ApiClient.ApiCallback;

public class FirstAidLoadCallback extends ApiCallback {
    public final FirstAidCardActivity activity;

    public FirstAidLoadCallback(FirstAidCardActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        FirstAidCard result = (FirstAidCard) o;
        super.onSuccess(result);
        // No card stored yet: the empty one made with the screen is kept for the first edit.
        if (result == null) {
            return;
        }

        // The pickers and text editors write their changes into activity.card, so replacing it
        // here makes later edits build on the loaded values.
        activity.card = result;
        activity.bloodTypeField.resultView.setText2(result.getBlood_type());
        activity.heightField.resultView.setText2(activity.card.getHeight());
        activity.weightField.resultView.setText2(activity.card.getWeight());
        activity.allergyField.resultView.setText2(activity.card.getAllergic_reaction());
        activity.medicationField.resultView.setText2(activity.card.getMedical_history());
    }
}
