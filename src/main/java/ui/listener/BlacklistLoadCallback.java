/*
 * API callback that, on success, replaces the blacklist activity's blocked-user list with the
 * returned data and refreshes its list view.
 */
package ui.listener;

import android.content.Context;

import com.obvanex.carpool.activity.setting.BlacklistActivity;
import com.obvanex.carpool.api.data.ListWrapper;

import api.ApiClient;

public class BlacklistLoadCallback extends ApiClient.ApiCallback {
    public final BlacklistActivity activity;

    public BlacklistLoadCallback(BlacklistActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a ListWrapper; any other type fails this cast.
        final ListWrapper listWrapper = (ListWrapper) result;
        super.onSuccess(listWrapper);
        activity.blockedUsers = listWrapper.getData();
        activity.blacklistView.getAdapter().notifyDataSetChanged();
    }
}
