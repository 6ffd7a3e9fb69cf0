package listener;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvanex.carpool.activity.user.BindMobileActivity;
import com.obvanex.carpool.activity.user.LoginActivity;
import com.obvanex.carpool.api.data.User;

import api.ApiClient;
import app.GlobalState;

/**
 * Receives the user after a login: keeps it as the current user and closes the login screen with
 * RESULT_OK. A WeChat login (bindMobile) whose user has no mobile yet goes on to bind one.
 */
public class PostLoginCallback extends ApiClient.ApiCallback<User.Data> {
    public final LoginActivity activity;
    public final boolean bindMobile;

    public PostLoginCallback(LoginActivity activity, Context context, boolean bindMobile) {
        super(context);
        this.activity = activity;
        this.bindMobile = bindMobile;
    }

    @Override
    public void onSuccess(User.Data user) {
        super.onSuccess(user);
        GlobalState.user = user;
        if (bindMobile && TextUtils.isEmpty(user.mobile)) {
            activity.startActivity(new Intent(activity, BindMobileActivity.class));
        }
        activity.finishWithOk();
    }
}
