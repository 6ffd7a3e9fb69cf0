package com.obvanex.carpool.activity.user;

import android.content.Context;

import com.obvanex.carpool.api.data.IdResponse;

import api.ApiClient;
import api.CarpoolUtils;

/**
 * Once the avatar picked at the given one-based index is saved (setDefaultCar is updateAvatar),
 * the user centre's user and avatar show it.
 */
public class CarSelectCallback extends ApiClient.ApiCallback<IdResponse> {
    public final UserCenterActivity activity;
    public final int index;

    public CarSelectCallback(UserCenterActivity activity, Context context, int index) {
        super(context);
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onSuccess(IdResponse data) {
        super.onSuccess(data);
        activity.user.avatar_id = index;
        activity.avatarView.setImageResource(CarpoolUtils.getWeekdayIconRes(index));
    }
}
