/*
 * Applies the fetched user to the driver home screen. A passenger role opens the passenger home
 * screen and finishes this one. Any other role stores the user in GlobalState and fills the masked
 * mobile, avatar, side menu labels and two menu click targets. A null result changes nothing after
 * the base handling.
 */
package adapter;

import android.content.Context;
import android.content.Intent;

import com.obvanex.carpool.activity.driver.DriverMainActivity;
import com.obvanex.carpool.activity.passenger.PassengerMainActivity;
import com.obvanex.carpool.api.data.User;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;

import api.ApiClient.ApiCallback;
import api.CarpoolUtils;
import base.BaseActivity;
import app.GlobalState;
import app.ui.builders.ViewStyler;
import app.ui.MenuClickListener;
import app.ui.SideMenuView;

public class UserInfoCallback extends ApiCallback {
    public final DriverMainActivity activity;

    @Override
    public void onSuccess(Object result) {
        User.Data data = (User.Data) result;
        super.onSuccess(data);
        if (data != null) {
            // The role must equal "passenger" exactly, case included, to leave the driver screen.
            if (data.getRole().equals("passenger")) {
                Intent intent = new Intent(activity, PassengerMainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else {
                // GlobalState.user is replaced only for non-passenger roles, before any view is
                // filled.
                GlobalState.user = data;
                // Both mobile displays pass through the app's text formatter, so the raw number is
                // never set on these views.
                activity.emptyOrderText.text(BaseActivity.app.textFormatter.maskMobile(data.getMobile()));
                activity.addButton.setImageResource(CarpoolUtils.getAvatarRes(data.getAvatar_id()));
                SideMenuView menu = activity.topBar;
                menu.nameText.text("切换为乘客").applyStyle();
                menu.orderHistoryItem.titleView.text("接单记录");
                SideMenuView.MenuItemView walletItem = menu.walletItem;
                walletItem.titleView.text("车主信息");
                walletItem.valueView.text("");
                // The wallet item is relabeled, its value is cleared and it is rewired to
                // MenuClickListener code 3.
                MenuClickListener walletListener = new MenuClickListener(menu, 3);
                ViewStyler walletStyler = walletItem.viewHelper;
                walletStyler.view.setOnClickListener(walletListener);
                SlimH walletView = (SlimH) walletStyler.view;
                menu.phoneText.text(CarpoolApp.instance.textFormatter.maskMobile(data.getMobile()));
                SlimImageView avatar = menu.avatar;
                avatar.setImageResource(CarpoolUtils.getAvatarRes(data.getAvatar_id()));
                // The avatar gets MenuClickListener code 4, set on the view held by its styler.
                MenuClickListener avatarListener = new MenuClickListener(menu, 4);
                ViewStyler avatarStyler = avatar.viewHelper;
                avatarStyler.view.setOnClickListener(avatarListener);
                SlimImageView avatarView = (SlimImageView) avatarStyler.view;
                SlimImageView messageIcon = menu.messageItem.iconView;
                // The badge radius is 4 dp converted to pixels with the icon's context, for
                // example 8 px at a density of 2.
                messageIcon.badgeRadius = ViewStyler.dpToFloatPx(messageIcon.viewHelper.context, 4.0F);
            }
        }
    }

    public UserInfoCallback(DriverMainActivity mainActivity, Context context) {
        super(context);
        activity = mainActivity;
    }
}
