/*
 * Applies the loaded user profile to the passenger main screen and stores it in GlobalState. A
 * user whose role is driver is sent to DriverMainActivity and this activity is finished. Anyone
 * else gets the avatar and orders loaded, and the side menu is filled with the formatted mobile
 * number and the avatar image. The name line and the certification item also change depending on
 * whether the user is a certified driver.
 */
package app.passenger.handlers;

import android.content.Context;
import android.content.Intent;

import com.obvanex.carpool.activity.driver.DriverMainActivity;
import com.obvanex.carpool.activity.passenger.PassengerMainActivity;
import api.ApiClient;
import api.CarpoolUtils;
import com.obvanex.carpool.api.data.User;
import com.obvanex.carpool.app.CarpoolApp;
import app.GlobalState;
import app.ui.MenuClickListener;
import app.ui.SideMenuView;
import app.ui.builders.ViewStyler;
import com.obvanex.carpool.common.widget.base.SlimImageView;

public class UserInfoCallback extends ApiClient.ApiCallback {
    public final PassengerMainActivity activity;

    public UserInfoCallback(PassengerMainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        User.Data data = (User.Data) o;
        super.onSuccess(data);
        // A null response leaves GlobalState and the screen unchanged.
        if (data != null) {
            GlobalState.user = data;
            if (data.getRole().equals("driver")) {
                Intent intent = new Intent(activity, DriverMainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else {
                activity.updateAvatar(true);
                activity.loadOrders();
                SideMenuView menu = activity.presenter;
                // Reads back the value just stored, so this is the same object as data.
                User.Data user = GlobalState.user;
                // The walletItem row is relabelled as the driver-certification entry, and
                // orderHistoryItem as the ride history.
                menu.walletItem.titleView.setText2("车主认证");
                menu.orderHistoryItem.titleView.setText2("乘车记录");
                menu.phoneText.setText2(CarpoolApp.instance.textFormatter.formatMobile(user.getMobile()));
                SlimImageView avatar = menu.avatar;
                avatar.setImageResource(CarpoolUtils.getAvatarResource(user.getAvatar_id()));
                avatar.styler.view.setOnClickListener(new MenuClickListener(menu, 1));
                // A certified user gets a name line that switches to driver mode through action 2
                // and a certification item with no click handler. An uncertified user gets the
                // name line hidden with its tap cleared, and the item opens MenuClickListener
                // action 2.
                if (user.getCertified_driver()) {
                    menu.nameText.setText2("切换为车主").matchParent();
                    menu.nameText.setOnTap(new PassengerMainClickListener(activity, 2));
                    SideMenuView.MenuItemView authItem = menu.walletItem;
                    authItem.valueView.setText2("已认证");
                    authItem.setOnClickListener(null);
                } else {
                    menu.nameText.gone().setOnTap(null);
                    SideMenuView.MenuItemView authItem = menu.walletItem;
                    authItem.valueView.setText2("未认证");
                    authItem.styler.view.setOnClickListener(new MenuClickListener(menu, 2));
                }
                SlimImageView messageIcon = menu.messageItem.iconView;
                messageIcon.setCornerRadius(4);
            }
        }
    }
}
