/*
 * Stores fetched user data in GlobalState.user after the base ApiCallback success handling runs.
 */
package app.bankcard;

import android.content.Context;

import com.obvanex.carpool.api.data.User;

import api.ApiClient;
import app.GlobalState;

public class UserInfoCallback extends ApiClient.ApiCallback<User.Data> {
    public UserInfoCallback(BindIdCallback cb, Context context) {
        super(context);
    }

    @Override
    public void onSuccess(User.Data data) {
        super.onSuccess(data);
        GlobalState.user = data;
    }
}
