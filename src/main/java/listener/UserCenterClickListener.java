package listener;

import android.content.Intent;
import android.view.View;

import com.obvanex.carpool.activity.user.BindMobileActivity;
import com.obvanex.carpool.activity.user.UserCenterActivity;
import com.obvanex.carpool.api.data.IdResponse;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;

import api.ApiClient;
import api.CarpoolUtils;
import app.GlobalState;
import app.ui.BaseSheet;
import base.BaseActivity;

/**
 * Clicks of the user centre: 0 the avatar (a sheet of the avatars to choose from), 1 the mobile
 * (bind or change it). Other values are the avatar ids chosen in that sheet.
 */
public final class UserCenterClickListener implements View.OnClickListener {
    /** The avatar ids there are icons for. */
    public static final int AVATAR_COUNT = 7;

    public final UserCenterActivity activity;
    public final int action;
    public BaseSheet sheet;

    public UserCenterClickListener(UserCenterActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        final UserCenterActivity activity = this.activity;
        switch (action) {
            case 0: {
                if (sheet == null) {
                    sheet = new BaseSheet(activity, null);
                    SlimH row = new SlimH(activity, null);
                    for (int id = 1; id <= AVATAR_COUNT; id++) {
                        SlimImageView icon = new SlimImageView(activity, null).setSize(40, 40);
                        icon.setImageResource(CarpoolUtils.getAvatarRes(id));
                        AvatarChoice choice = new AvatarChoice(this, id);
                        icon.setOnClickListener(choice);
                        row.addChild(icon);
                    }
                    sheet.addChild(row);
                }
                sheet.showPopup();
                return;
            }
            case 1:
                activity.startActivity(new Intent(activity, BindMobileActivity.class));
                return;
            default:
                return;
        }
    }

    /** One avatar of the sheet: saves it as the user's avatar. */
    public static final class AvatarChoice implements View.OnClickListener {
        public final UserCenterClickListener owner;
        public final int avatarId;

        public AvatarChoice(UserCenterClickListener owner, int avatarId) {
            this.owner = owner;
            this.avatarId = avatarId;
        }

        @Override
        public void onClick(View view) {
            final UserCenterActivity activity = owner.activity;
            owner.sheet.hidePopup();
            BaseActivity.dependencies.authService
                    .updateAvatar(activity.user.id, avatarId)
                    .enqueue(new ApiClient.ApiCallback<IdResponse>(activity) {
                        @Override
                        public void onSuccess(IdResponse response) {
                            super.onSuccess(response);
                            activity.user.avatar_id = avatarId;
                            GlobalState.user = activity.user;
                            activity.avatarView.setImageResource(CarpoolUtils.getAvatarRes(avatarId));
                        }
                    });
        }
    }
}
