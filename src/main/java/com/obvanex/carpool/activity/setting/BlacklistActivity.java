/*
 * Lists the users the signed-in user has blocked. onCreate sets a gradient background and gives
 * the recycler an item fitter that reads the blockedUsers field at bind time. onResume either
 * sends the user to login or requests the blacklist from the API. That callback receives this
 * activity, so once the field is populated the fitter's count and rows reflect it.
 */
package com.obvanex.carpool.activity.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import adapter.AdapterBinder;
import adapter.ClickDispatcher;

import avatar.AvatarResources;
import base.BaseActivity;
import app.GlobalState;
import app.ui.UserCard;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.BlockedUser;
import com.obvanex.carpool.api.data.User;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimV;

import java.util.List;

import util.DateUtils;

import ui.listener.BlacklistLoadCallback;

import blacklist.BlacklistView;

public class BlacklistActivity extends BaseActivity {
  public SlimRecyclerView blacklistView;
  public List<BlockedUser> blockedUsers;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_blacklist);
    // Takes the first child of the content frame as the root, which requires the layout's
    // top-level view to be a SlimV or this cast throws.
    SlimV root = (SlimV) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    root.setGradientColors(Color.WHITE, Color.parseColor("#FFFFD2B3"));
    blacklistView = findViewById(R.id.blacklistView);
    blacklistView.setLinearLayout();
    blacklistView.itemFitter = new SlimRecyclerView.ItemFitter() {
      @Override public int getItemCount() {
        // A null list counts as zero rows, so the list shows empty until blockedUsers is set.
        return blockedUsers == null ? 0 : blockedUsers.size();
      }

      @Override public View createView(ViewGroup parent, int position) {
        return new BlacklistView(parent.getContext());
      }

      @Override public void bindView(View view, int position) {
        BlacklistView v = (BlacklistView) view;
        // Indexes the same list that getItemCount sized, so the list must not shrink between the
        // count and the bind.
        BlockedUser blockedUser = blockedUsers.get(position);
        UserCard card = v.userCard;
        BlockedUser.Detail detail = blockedUser.getBlocked_user();
        card.avatarView.setImageResource(AvatarResources.get(detail.getAvatar_id()));
        // The name slot shows the blocked user's masked mobile number instead of a name.
        card.nameText.setText2(card.app.formatter.maskMobile(detail.getMobile()));
        card.summaryText.setText2(card.formatSummary(Boolean.FALSE, detail.getCompleted_orders(), detail.getRating()));
        // The tag and action views of the shared card are hidden for blacklist rows.
        card.tagView.hide();
        card.actionView.hide();
        // The pattern gives a 24-hour time with seconds after the date.
        v.blockedAtText.setText2(String.format("拉黑时间 %s", DateUtils.format(blockedUser.getBlocked_at(), "yyyy-MM-dd HH:mm:ss")));
        // The dispatcher gets both the row view and its BlockedUser, so a tap identifies which
        // entry it came from.
        v.actionButton.setAction(new ClickDispatcher(v, blockedUser));
      }
    };
    AdapterBinder.bindAdapter(blacklistView, null);
  }

  @Override
  public void onResume() {
    super.onResume();
    User.Data user = GlobalState.user;
    // Without a signed-in user there is no id to query, so the login screen opens instead.
    if (user == null) {
      openLogin();
    } else {
      // Re-requested on every resume, so returning from another screen reloads the list.
      dependencies.apiService.getBlacklist(user.id).enqueue(new BlacklistLoadCallback(this, this));
    }
  }
}
