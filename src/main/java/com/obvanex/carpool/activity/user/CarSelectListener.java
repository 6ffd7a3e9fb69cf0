package com.obvanex.carpool.activity.user;

import com.obvanex.carpool.common.widget.base.SlimRecyclerView;

/**
 * The rows of the user centre's car list; a row's click makes that car the default one.
 */
public abstract class CarSelectListener extends SlimRecyclerView.ItemFitter {
    public final UserCenterActivity activity;

    public CarSelectListener(UserCenterActivity activity) {
        this.activity = activity;
    }
}
