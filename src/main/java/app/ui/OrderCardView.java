/*
 * Shows one order as a white rounded card: a user header, the from/to route with distances, fare
 * and an optional tip, a divider, and a row with the payment status, a chat icon and a carpool
 * button. The constructor builds this view tree once, and bind fills it from an Order.Data. bind
 * can run again on the same card: each call re-applies the card's margins, padding and background
 * and replaces the chat icon's listener with one tied to the new order. Every setter returns the
 * card, so calls can be chained.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;

import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.common.widget.spec.SlimHDivider;
import com.obvanex.carpool.widget.ButtonText;
import com.obvanex.carpool.widget.FromAndTo;
import shape.ShapeView;

import java.util.Locale;

public class OrderCardView extends SlimV {

    public OrderCardView(Context context) {
        super(context, null);

        this.context = context;
        matchParent();

        headerView = new UserCard(context);
        this.headerView.matchParent()
                .setMarginStart(14);

        FromAndTo fromAndToView = new FromAndTo(context, null);
        // The route widget's indicators are hidden, and both place texts get one shared size
        // resource.
        fromAndToView.hideIndicators();
        fromAndToView.fromText.textSize(2131100079);
        fromAndToView.toText.textSize(2131100079);

        route = fromAndToView;
        route.setMarginBottom(14);

        ShapeView slimHDivider = new SlimHDivider(context, null);

        infoRow = new SlimH(context, null).matchParent();

        statusText = new SlimTextView(context, null)
                .textColorRes(2131034341)
                .textSize(2131100081);

        SlimImageView iv = new SlimImageView(context, null)
                .setSize(30, 30);
        iv.setImageResource(2131165380);

        // The card keeps the wrapped icon so bind can later attach the chat listener to its view.
        this.actionIcon = iv.wrapContent();

        ButtonText btn = new ButtonText(context, null);
        btn.outlined("捎上乘客");

        this.carpoolButton = btn;

        // The status text takes weight 1, so it fills the space to the left and pushes the icon
        // and the button to the end of the row.
        infoRow.addWithWeight(statusText, 1f)
                .addChild(this.actionIcon.setMarginEnd(8))
                .addChild(this.carpoolButton);

        addChild(this.headerView)
                .addChild(this.route.setMarginTop(24))
                .addChild(slimHDivider.setMarginTop(20))
                .addChild(infoRow.setMarginTop(8).setMarginBottom(14));
    }

    /**
     * Every value set here is overwritten on each call, including the tip line's visibility and
     * the status colour, so a reused card shows none of the previous order's data.
     */
    public OrderCardView bind(Order.Data order) {

        setMarginTop(16).setMarginStart(12);

        setPaddingEnd(16).setPaddingStart(10).setMarginEnd(5);
        setRadius(8).backgroundColor(Color.WHITE);

        this.headerView.bind(order);

        this.route.getFromTextView().maxWidth(180);
        this.route.getToTextView().maxWidth(180);

        CharSequence csq = order.getFrom();
        this.setFrom(csq);
        this.setFromDistance(order.from_distance);

        csq = order.getTo();
        this.setTo(csq);
        this.setToDistance(order.to_distance);

        float driverCharge = order.driver_charge;
        this.route.setFare(driverCharge);
        // intValue drops the fraction before formatting. A tip of 2.7 shows as 含加价2.0元, and a tip
        // below 1 becomes 0, which hides the tip line.
        this.setTipCharge(order.getTip_charge().intValue());

        // A new listener is attached on every bind, so tapping the icon always opens chat for this
        // order's passenger and not one bound earlier.
        this.actionIcon.styler.view.setOnClickListener(new ChatClickListener(this, order, 0));

        // Paid and unpaid orders differ both in their text and in their colour resource.
        if (order.is_payed) {
            this.statusText
                    .text("已支付")
                    .textColorRes(2131034341);
        } else {
            this.statusText
                    .text("未支付")
                    .textColorRes(2131034340);
        }

        return this;
    }

    public OrderCardView setFrom(CharSequence text) {
        // The text colour is reset on every call, so a colour set elsewhere on this text is
        // replaced.
        this.route.fromText.textColorRes(2131034340)
                .text(text);
        return this;
    }

    public OrderCardView setFromDistance(float num) {
        // Formats the distance to one decimal in the device locale. For example, 3.46 becomes
        // "3.5km", or "3,5km" in a locale that uses a decimal comma.
        this.route.fromLabel.text(String.format(Locale.getDefault(), "%.1fkm", num));
        return this;
    }

    public OrderCardView setTo(CharSequence text) {
        this.route.toText.textColorRes(2131034340)
                .text(text);
        return this;
    }

    public OrderCardView setToDistance(float num) {
        // Uses the same one-decimal, locale-dependent format as the origin distance.
        this.route.toLabel.text(String.format(Locale.getDefault(), "%.1fkm", num));
        return this;
    }

    // the tip line is only shown for a positive amount
    public OrderCardView setTipCharge(float charge) {
        if (charge > 0.0F) {
            this.route.tipText.text(String.format(Locale.getDefault(), "含加价%.1f元", charge));
            this.route.tipText.show();
        } else {
            this.route.tipText.hide();
        }
        return this;
    }

    /**
     * Kept so ChatClickListener can check that the context is a BaseActivity and start the chat
     * screen from it.
     */
    public final Context context;

    public final UserCard headerView;

    public final FromAndTo route;

    /**
     * Holds the status text, the chat icon and the carpool button, in that order from start to
     * end.
     */
    public final SlimH infoRow;

    public final SlimTextView statusText;

    public final SlimImageView actionIcon;

    /**
     * Built with an outlined style and a fixed label; this card attaches no tap action to it.
     */
    public final ButtonText carpoolButton;
}
