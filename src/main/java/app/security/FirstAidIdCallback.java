/*
 * Handles a first-aid card save that returns an id: the id is stored on the activity's shared
 * card, and only then is the edited field's display set to the submitted value.
 */
package app.security;

import android.content.Context;

import com.obvanex.carpool.activity.security.FirstAidCardActivity;
import com.obvanex.carpool.api.data.IdResponse;
import com.obvanex.carpool.common.widget.spec.SlimActionText;

import api.ApiClient.ApiCallback;

public class FirstAidIdCallback extends ApiCallback {
    public final FirstAidCardActivity activity;
    public final SlimActionText text;
    public final String value;

    public FirstAidIdCallback(FirstAidCardActivity activity, Context context, SlimActionText text, String value) {
        super(context);
        this.activity = activity;
        this.text = text;
        this.value = value;
    }

    @Override
    public void onSuccess(Object o) {
        IdResponse result = (IdResponse) o;
        super.onSuccess(result);

        // Later edits modify this same card object, so it keeps the id.
        activity.card.setId(result.getId());
        text.resultView.setText2(value);
    }
}
