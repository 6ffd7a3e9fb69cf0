package auth;

import android.content.Context;

import app.bankcard.AuthDialog;
import app.bankcard.BindIdCallback;

/**
 * Reply to the bank card's SMS code check; see app.bankcard.BindIdCallback.
 */
public class VerifyCodeCallback extends BindIdCallback {
    public VerifyCodeCallback(AuthDialog page, Context context, Context appContext) {
        super(page, context, appContext);
    }
}
