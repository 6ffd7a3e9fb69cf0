/*
 * Handles taps on the side menu's fixed controls, chosen by the action passed at construction.
 * Action 0 only closes the menu. Every other action starts an activity from the menu's own context
 * and then closes the menu.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvanex.carpool.activity.driver.certify.DriverCertifyActivity;
import com.obvanex.carpool.activity.user.UserCenterActivity;

public final class MenuClickListener implements View.OnClickListener {

    public final SideMenuView owner;

    /**
     * The side menu's constructor uses action 0 for the shade beside the panel. Actions 1, 3 and
     * any value not listed open the user centre; action 2 opens driver certification.
     */
    public final int action;

    public MenuClickListener(SideMenuView v, int action) {
        this.action = action;
        this.owner = v;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // No screen is started here; the menu is only hidden.
                this.owner.hidePopup();
                break;

            case 1:
                SideMenuView menu = this.owner;

                Context context = menu.getContext();
                Intent intent = new Intent(context, UserCenterActivity.class);

                menu.getContext().startActivity(intent);
                // The menu is hidden after the start request, so one tap both opens the new screen
                // and dismisses the panel.
                menu.hidePopup();
                break;
            case 2:
                menu = this.owner;
                context = menu.getContext();
                // Only this case leads somewhere other than the user centre.
                intent = new Intent(context, DriverCertifyActivity.class);

                menu.getContext().startActivity(intent);
                menu.hidePopup();
                break;
            case 3:
                menu = this.owner;
                context = menu.getContext();
                intent = new Intent(context, UserCenterActivity.class);

                menu.getContext().startActivity(intent);
                menu.hidePopup();
                break;
            default:
                menu = this.owner;
                context = menu.getContext();
                intent = new Intent(context, UserCenterActivity.class);
                menu.getContext().startActivity(intent);
                menu.hidePopup();
                break;
        }
    }
}
