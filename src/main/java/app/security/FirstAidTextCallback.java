/*
 * Success handler for a first-aid text edit: after the response, the edited field's result view
 * shows the submitted value. Unlike FirstAidIdCallback, it leaves the card's id unchanged.
 */
package app.security;

import android.content.Context;

import com.obvanex.carpool.activity.security.FirstAidCardActivity;
import com.obvanex.carpool.api.data.IdResponse;
import com.obvanex.carpool.common.widget.spec.SlimActionText;

import api.ApiClient.ApiCallback;

public class FirstAidTextCallback extends ApiCallback {
    public final SlimActionText text;
    public final String value;

    public FirstAidTextCallback(FirstAidCardActivity activity, Context context, SlimActionText text, String value) {
        super(context);
        this.text = text;
        this.value = value;
    }

    @Override
    public void onSuccess(Object o) {
        super.onSuccess((IdResponse) o);
        text.resultView.setText2(value);
    }
}
