package blacklist;

import android.content.DialogInterface;

import com.obvanex.carpool.activity.setting.BlacklistActivity;
import com.obvanex.carpool.api.data.BlockedUser;
import com.obvanex.carpool.api.data.IdResponse;

import api.ApiClient;
import app.GlobalState;
import base.BaseActivity;
import ui.listener.BlacklistLoadCallback;

/**
 * Confirms the unblock of a user: the block entry is removed on the server, then the list is
 * loaded again.
 */
public final class BlacklistCallback implements DialogInterface.OnClickListener {
    public final BlacklistView host;
    public final BlockedUser user;

    public BlacklistCallback(BlacklistView host, BlockedUser user) {
        this.host = host;
        this.user = user;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        final BlacklistActivity activity = (BlacklistActivity) host.getContext();
        BaseActivity.dependencies.authService
                .unblockUser(user.getId())
                .enqueue(new ApiClient.ApiCallback<IdResponse>(activity) {
                    @Override
                    public void onSuccess(IdResponse response) {
                        super.onSuccess(response);
                        BaseActivity.dependencies.authService
                                .getBlockedUsers(GlobalState.user.id)
                                .enqueue(new BlacklistLoadCallback(activity, activity));
                    }
                });
    }
}
