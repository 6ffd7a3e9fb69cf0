/*
 * Click handler for DriverStatusView that opens one of two cards. Each card is created lazily and
 * cached on the owning view, so repeated taps reuse it. Type 0 fills the vehicle verification card
 * from the owner's bound order; every other type shows the cancel confirmation card bound to that
 * same order. Both branches read owner.order, so bindOrder has to run first.
 */
package ui.passenger;

import android.view.View;

import api.CarpoolUtils;
import app.order.ui.CancelConfirmView;
import app.trip.VehicleVerifyPage;

import com.obvanex.carpool.api.data.Order;

import java.util.Locale;

public final class DetailClickListener implements View.OnClickListener {

    /** 0: Vehicle Verification Card; otherwise: Cancel Confirmation Card */
    public final int type;
    public final DriverStatusView owner;

    public DetailClickListener(DriverStatusView host, int type) {
        this.type = type;
        this.owner = host;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0: // Vehicle verification card
                DriverStatusView o = this.owner;
                if (o.driverCard == null) {
                    o.driverCard = new VehicleVerifyPage(o.getContext());
                }
                VehicleVerifyPage p = o.driverCard;
                Order.Data d = o.order;
                // The photo is the icon resource that CarpoolUtils picks for the driver's
                // avatar_id.
                p.photo.setImageResource(CarpoolUtils.getWeekdayIconRes(
                    d.getDriver().avatar_id));
                p.titleText.text(d.getCar().getLicense_plate());
                // Brand and model are joined with no space, then the color follows a middle dot;
                // e.g. brand "X", model "1", color "white" gives "X1 · white".
                p.detailText.text(String.format(Locale.getDefault(), "%s · %s",
                    d.getCar().getBrand() + d.getCar().getModel(),
                    d.getCar().getColor()));
                CarpoolUtils.loadImage(p.getContext(), d.getCar().getPhoto2_url(), p.bottomImage);
                p.show();
                break;
            default: // Cancel confirmation card
                CancelConfirmView v1 = this.owner.carCard;
                if (v1 == null) {
                    // The new card is stored on the owner before binding, so the next tap finds
                    // and rebinds it.
                    v1 = this.owner.carCard = new CancelConfirmView(this.owner.getContext());
                }
                v1.bind(this.owner.order);
                v1.show();
                break;
        }
    }

}
