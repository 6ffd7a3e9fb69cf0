/*
 * Handles the IdResponse answer to a request made from an AuthDialog. After the base ApiCallback
 * handling, both the error path and the success path turn off the loading state of the dialog's
 * countdownButton, so the resend control is usable again whichever way the request ends.
 */
package app.bankcard;

import android.content.Context;

import com.obvanex.carpool.api.data.CodeResponse;
import com.obvanex.carpool.api.data.IdResponse;

import api.ApiClient;

public class BankCardCallback extends ApiClient.ApiCallback<IdResponse> {

    public final AuthDialog page;

    public BankCardCallback(AuthDialog page, Context context) {
        super(context);
        this.page = page;
    }

    @Override
    public void handleError(int status, Throwable err, CodeResponse data) {
        super.handleError(status, err, data);
        page.countdownButton.setLoading(false);
    }

    @Override
    public void onSuccess(IdResponse data) {
        super.onSuccess(data);
        page.countdownButton.setLoading(false);
    }

}
