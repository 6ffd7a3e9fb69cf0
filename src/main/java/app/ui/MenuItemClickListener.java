/*
 * Sends taps on the side menu's list entries to their screens. The action index picks the
 * activity, which is then started, and the menu popup is closed. The side menu creates six of
 * these listeners with indices 0 to 5, in the same order as its entries, and these match the cases
 * here.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvanex.carpool.activity.message.MessageCenterActivity;
import com.obvanex.carpool.activity.security.SecurityCenterActivity;
import com.obvanex.carpool.activity.setting.CustomerServiceActivity;
import com.obvanex.carpool.activity.setting.OrderHistoryActivity;
import com.obvanex.carpool.activity.setting.SettingActivity;
import com.obvanex.carpool.activity.wallet.WalletActivity;

public final class MenuItemClickListener implements View.OnClickListener {

    public final SideMenuView owner;

    /**
     * Used as the package context of the Intent in every case. Only the message-centre case also
     * starts the activity through it; the others start through the menu's context.
     */
    public final Context context;

    public final int action;


    public MenuItemClickListener(SideMenuView v, Context context, int action) {
        this.action = action;
        this.owner = v;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        // Case 0 opens order history, 1 the wallet, 2 the security centre, 3 the message centre
        // and 4 customer service. Case 5, or any other index, opens the settings screen.
        switch (action) {
            case 0:
                SideMenuView menu = this.owner;
                Context context = this.context;
                Intent intent = new Intent(context, OrderHistoryActivity.class);

                menu.getContext().startActivity(intent);
                menu.hidePopup();
                break;
            case 1:
                menu = this.owner;
                context = this.context;
                intent = new Intent(context, WalletActivity.class);
                menu.getContext().startActivity(intent);
                menu.hidePopup();
                break;
            case 2:
                menu = this.owner;
                context = this.context;
                intent = new Intent(context, SecurityCenterActivity.class);

                menu.getContext().startActivity(intent);
                menu.hidePopup();
                break;
            case 3:
                menu = this.owner;
                context = this.context;
                intent = new Intent(context, MessageCenterActivity.class);

                // Unlike the other cases, this one starts the activity from the stored context
                // instead of menu.getContext(). The side menu passes the same context that its own
                // constructor received.
                context.startActivity(intent);
                menu.hidePopup();
                break;
            case 4:
                menu = this.owner;
                context = this.context;
                intent = new Intent(context, CustomerServiceActivity.class);

                menu.getContext().startActivity(intent);
                menu.hidePopup();
                break;
            // Index 5 from the settings entry lands here, so any index not listed also opens
            // settings instead of failing.
            default:
                menu = this.owner;
                context = this.context;
                intent = new Intent(context, SettingActivity.class);

                menu.getContext().startActivity(intent);
                menu.hidePopup();
                break;
        }

    }
}
