/*
 * Builds the passenger panel shown while a driver is assigned. It stacks a user card, a gradient
 * card with plate and car description plus a link to a vehicle verification card, an
 * emergency-call row, and a row with cancel-trip and confirm-boarding buttons. The constructor
 * only lays out widgets, and bindOrder fills them from an Order.Data. The verification link and
 * cancel button hand off to DetailClickListener, which reads the stored order and caches the cards
 * it opens in driverCard and carCard.
 */
package ui.passenger;

import android.content.Context;
import android.graphics.Color;

import adapter.ClickDispatcher;
import app.click.ActionClickListener;
import app.order.ui.CancelConfirmView;
import app.trip.VehicleVerifyPage;
import app.ui.UserCard;

import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.common.widget.spec.SlimActionText;
import com.obvanex.carpool.widget.ButtonText;

import java.util.Locale;

/**
 * The view shows the driver status and actions.
 *
 */
public class DriverStatusView extends SlimV {

    /**
     * Top card for the driver; bindOrder sets its identity, status line and time line.
     */
    public final UserCard driverInfoView;
    /**
     * Plate number and car description, both filled by bindOrder.
     */
    public final SlimTextView plateText;
    public final SlimTextView carInfoText;

    /** Vehicle verification card */
    public VehicleVerifyPage driverCard;

    /** Cancel confirmation card */
    public CancelConfirmView carCard;

    /** Bound order */
    public Order.Data order;

    public DriverStatusView(Context context) {
        super(context, null);
        this.fullWidth();
        this.paddingHorizontal(24)
            .paddingBottom(30);

        // Initialize the user card.
        this.driverInfoView = new UserCard(context);
        add(this.driverInfoView
            .fullWidth());

        // Initialize the car status card.
        SlimV card = new SlimV(context, null)
            .size(-1, -2)
            .gradient(
                Color.parseColor("#F5F5F7"),
                Color.parseColor("#E8E8ED"))
            .paddingVertical(16)
            .paddingHorizontal(12)
            .cornerRadius(8);

        //
        // A. Order plate number
        //

        SlimH plateCont = new SlimH(context, null)
            .size(-1, -2);

        // The plate sits above the car description in a column that takes the spare width beside a
        // fixed 84 by 42 image.
        this.plateText = new SlimTextView(context, null)
            .textSizeRes(2131100075)
            .textColorRes(2131034304);

        this.carInfoText = new SlimTextView(context, null)
            .textColor("#202020")
            .textSizeRes(2131100081);

        SlimV subCont1 = new SlimV(context, null)
            .add(this.plateText)
            .add(this.carInfoText);

        plateCont.addWeighted(subCont1, 1F);

        SlimImageView icon1 = new SlimImageView(context, null);
        icon1.setImageResource(2131492886);
        plateCont.add(icon1.size(84, 42));

        //
        // B. Car Info Verification Button
        //

        SlimH buttonCont = new SlimH(context, null)
            .size(-1, -2)
            .cornerRadius(4)
            .backgroundColor(Color.WHITE)
            .paddingHorizontal(12)
            .paddingVertical(10);

        // The verification link is an action-text widget with its icon hidden. Both the click
        // listener and the layout use its delegate view.
        SlimActionText actionText1 = new SlimActionText(context, null);
        actionText1.size(-1, -2);
        actionText1.icon.hide();
        actionText1.textSizeRes(2131100081);
        actionText1.titleView
            .text("车主信息核验卡");
        actionText1.actionView
            .text("去查看")
            .textColor(context.getColor(2131034341));
        // Type 0 makes DetailClickListener open the vehicle verification card.
        actionText1.delegate.view.setOnClickListener(new DetailClickListener(this, 0));

        // This cast throws ClassCastException if the delegate view is not a SlimH.
        buttonCont.add((SlimH) actionText1.delegate.view);

        //
        // Assemble order plate number view and Car Info Verification Button
        //

        card
            .add(plateCont)
            .add(buttonCont
                .marginTop(14)
            );

        //
        // C. Emergency call message and button
        //

        SlimH cont = new SlimH(context, null)
            .fullWidth();

        SlimV leftCont = new SlimV(context, null)
            .add(new SlimTextView(context, null)
                .text("如遇危险，请向警方求助")
                .bold()
                .textSizeRes(2131100077)
            )
            .add(new SlimTextView(context, null)
                .text("请在确保自身安全的情况下寻求帮助")
                .textColorRes(2131034341)
                .textSizeRes(2131100081)
            );

        // A corner radius of 15 is half the height of 30, so the call button has fully rounded
        // ends.
        SlimTextView button = new SlimTextView(context, null)
            .size(-2, 30)
            .gravityCenter()
            .paddingHorizontal(14)
            .cornerRadius(15)
            .backgroundColor("#FFEEE5")
            .text("拨打110")
            .onClick(new ActionClickListener(context, 1))
            .textColorRes(2131034304);

        // The message column takes the spare width with weight 1, so the call button keeps its own
        // width at the right.
        cont.addWeighted(leftCont, 1F)
            .add(button);

        //
        // D. Cancel trip and confirm boarding
        //

        SlimH bottomCont = new SlimH(context, null)
            .fullWidth();

        ButtonText cancelButton = new ButtonText(context, null);
        cancelButton.secondary("取消行程");
        // Type 1 (any value other than 0) makes DetailClickListener show the cancel confirmation
        // card.
        cancelButton.onPress(new DetailClickListener(this, 1));

        bottomCont.add(cancelButton);

        ButtonText confirmButton = new ButtonText(context, null);
        confirmButton.primary("确认上车");

        // Confirm takes the remaining width beside cancel, and its clicks go to a ClickDispatcher
        // built with this view.
        bottomCont.addWeighted(confirmButton
            .marginStart(10)
            .onClick(new ClickDispatcher(this, context)), 1F);

        // Children stack top to bottom in the order they are added: user card, vehicle card,
        // emergency row, button row.
        add(card
            .marginTop(20)
        );
        add(cont
            .marginTop(20)
        );
        add(bottomCont
            .marginTop(24)
        );
    }

    /** Bind order */
    public DriverStatusView bindOrder(Order.Data d) {
        // The order is stored first, so later taps on the verification link or cancel button see
        // it.
        this.order = d;

        // 1. User card
        this.driverInfoView.extraView.hide();
        this.driverInfoView
            .bind(d.getDriver().id, d.getDriver().mobile, d.id);

        // 2. Driver status
        String m = CarpoolApp.instance.formatter.displayName(d.getDriver().mobile);
        // The status line follows the order state: waiting for the driver to set off, driver on
        // the way, or driver at the start point. E.g. "confirmed_driver_driving_to_start_point"
        // with display name X shows 「X」车主已出发. Any other state shows the raw state string.
        switch (d.state) {
            case "confirmed":
                this.driverInfoView.statusText.text(String.format(
                    Locale.getDefault(), "等待%s%s%s车主出发", "「", m, "」"));
                break;
            case "confirmed_driver_driving_to_start_point":
                this.driverInfoView.statusText.text(String.format(
                    Locale.getDefault(), "%s%s%s车主已出发", "「", m, "」"));
                break;
            case "confirmed_driver_arrived_at_start_point":
                this.driverInfoView.statusText.text(String.format(
                    Locale.getDefault(), "%s%s%s车主已到起点", "「", m, "」"));
                break;
            default:
                this.driverInfoView.statusText.text(d.state);
                break;
        }

        // 3. Departure time
        SlimTextView timeText = this.driverInfoView.timeText
            .text("请在");
        // The time line is built in steps: the lead text, then the departure time formatted from
        // from_at and its type, then the closing text.
        timeText.highlight(this.driverInfoView.app.formatter.formatTime(
                d.from_at, d.getFrom_at_type(), false));
        timeText.textColorRes(2131034304)
            .text(" 到达起点");

        // The badge is reset on every bind.
        this.driverInfoView.badgeView
            .reset();

        // 4. Vehicle information card
        this.plateText.text(d.getCar().getLicense_plate());

        // Unlike the verification card, the car description uses " - " after brand and model run
        // together; e.g. "X", "1", "white" gives "X1 - white".
        this.carInfoText.text(
            d.getCar().getBrand() + d.getCar().getModel() + " - " + d.getCar().getColor());

        // Returns this so a call can be chained right after construction.
        return this;
    }

}
