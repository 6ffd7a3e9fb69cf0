/*
 * Click handler for a user card's blacklist button: it sends the order's driver or passenger id to
 * the card's addToBlacklist, which asks for confirmation before blocking.
 */
package app.ui;

import android.view.View;

import com.obvanex.carpool.api.data.Order;

public final class OrderUserClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Type 0 blocks the order's driver, and every other type blocks its passenger; bindDriver
        // and bindPassenger pass 0 and 1.
        switch (this.type) {
            case 0:
                this.owner.addToBlacklist(this.order.getDriver().id);
                break;
            default:
                this.owner.addToBlacklist(this.order.getPassenger().getId());
                break;
        }

    }

    public final int type;
    public final UserCard owner;
    public final Order.Data order;

    public OrderUserClickListener(UserCard owner, Order.Data order, int type) {
        this.type = type;
        this.owner = owner;
        this.order = order;
    }
}
