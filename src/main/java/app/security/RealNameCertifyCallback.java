/*
 * Handles the response to a real-name submission. A transport or server error, or a result of
 * false, ends with setBackgroundNone on the submit button, while a result of true closes the
 * screen. Either outcome is first shown as a two-second toast.
 */
package app.security;

import android.content.Context;
import android.os.Handler;

import com.obvanex.carpool.activity.security.RealNameCertifyActivity;
import com.obvanex.carpool.api.data.CodeResponse;
import com.obvanex.carpool.api.data.IdCard;

import app.GlobalState;
import api.ApiClient.ApiCallback;
import app.ui.SlimToast;

public class RealNameCertifyCallback extends ApiCallback {
    public final RealNameCertifyActivity activity;

    public RealNameCertifyCallback(RealNameCertifyActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void handleError(int status, Throwable err, CodeResponse errBody) {
        super.handleError(status, err, errBody);
        activity.submitButton.setBackgroundNone();
    }

    @Override
    public void onSuccess(Object o) {
        IdCard.Create.Response result = (IdCard.Create.Response) o;
        super.onSuccess(result);

        // In both branches, the global user's certified flag mirrors the server result.
        GlobalState.user.setCertified(result.getResult());

        SlimToast toast = new SlimToast(activity);
        if (result.getResult()) {
            toast.message = "\u8ba4\u8bc1\u6210\u529f";
            toast.setDuration(2000);
            toast.show();
            (new Handler(activity.getMainLooper()))
                    .postDelayed(new RealNameFinishTask(this), 2000L);
        } else {
            toast.message = "\u8ba4\u8bc1\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u4fe1\u606f\u662f\u5426\u51c6\u786e";
            toast.setDuration(2000);
            toast.show();
            (new Handler(activity.getMainLooper()))
                    .postDelayed(new RealNameRetryTask(this), 2000L);
        }
    }
}
