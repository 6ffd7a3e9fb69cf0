/*
 * Builds the screen shown after a trip is canceled. A single vertical column holds a title, a
 * route header, two fault sections with appeal buttons, a customer-support row and a footer card.
 * The constructor assembles every section once. bind then fills them from an order and, based on
 * canceled_reason and whether the current user is a passenger, switches each section between
 * setBorderless and wrapContent. updateLayoutDefault and updateLayoutAlt read the order and
 * retryEnabled fields that bind stores, so they must only run after bind.
 */
package app.cancelorder;

import android.content.Context;
import android.view.ViewGroup;
import android.text.TextUtils;

import app.GlobalState;
import app.click.ActionClickListener;
import app.order.ui.RouteEditClickListener;
import app.order.ui.RouteHeaderView;
import app.ui.CancelRulesView;
import app.ui.SlidingHeaderView;
import app.ui.UserCard;
import app.ui.builders.ViewGroupBuilder;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.common.widget.spec.SlimHDivider;
import com.obvanex.carpool.widget.ButtonText;

public class CancelOrderView extends SlidingHeaderView {
    public static final int STATE_NONE = 0;

    public final RouteHeaderView cancelInfoView;
    public final SlimV passengerFaultSection, driverFaultSection,
            supportSection, footerSection;

    public final UserCard refundDetailView;
    public Order.Data order;
    /**
     * True when GlobalState reports the current user as a passenger. bind sets it, and it picks
     * both the header action button and which side the footer card shows.
     */
    public boolean retryEnabled;

    public CancelOrderView(Context context) {
        super(context, null);

        // The outer column that every other section is appended to, in the order set at the end of
        // the constructor.
        SlimV titleSection = new SlimV(context, null)
                .matchParent()
                .setMarginTop(6)
                .setPaddingTop(24);

        titleSection.addChild(new SlimTextView(context, null)
                .setTextSizeRes(R.dimen.text_size_subhead)
                .setBold()
                .setText2("行程已取消"));

        cancelInfoView = new RouteHeaderView(context);

        SlimV passengerFaultContainer = new SlimV(context, null)
                .matchParent()
                .addChild(new SlimHDivider(context, null).height(20));
        SlimH passengerFaultRow = new SlimH(context, null)
                .fillWidth()
                .centerVertical()
                .addWeighted(new SlimV(context, null)
                        .addChild(new SlimTextView(context, null)
                                .setText2("本次取消是你的责任")
                                .setBold()
                                .setTextSizeRes(R.dimen.text_size_subhead))
                        .addChild(new SlimTextView(context, null)
                                .setTextSizeRes(R.dimen.text_size_caption1)
                                .setText2("请遵守平台规则，有责取消将降低你的信用分"))
                        .addChild(new CancelRulesView(context).setPaddingTop(6)), 1);
        ButtonText passengerAppealButton = new ButtonText(context, null);
        passengerAppealButton.ghost("申诉");
        // Tapping the passenger-side appeal button is handled by ActionClickListener with action
        // code 2.
        passengerAppealButton.setClickListener(new ActionClickListener(context, 2));
        passengerFaultSection = passengerFaultContainer
                .addChild(passengerFaultRow.addTrailing(passengerAppealButton.setMarginStart(10)));

        SlimV driverFaultContainer = new SlimV(context, null)
                .matchParent()
                .addChild(new SlimHDivider(context, null).height(20));
        SlimH driverFaultRow = new SlimH(context, null)
                .fillWidth()
                .centerVertical()
                .addWeighted(new SlimV(context, null)
                        .addChild(new SlimTextView(context, null)
                                .setText2("本次取消是对方责任")
                                .setBold()
                                .setTextSizeRes(R.dimen.text_size_subhead))
                        .addChild(new SlimTextView(context, null)
                                .setTextSizeRes(R.dimen.text_size_caption1)
                                .setText2("有责取消将降低对方的信用分"))
                        .addChild(new CancelRulesView(context).setPaddingTop(6)), 1);
        ButtonText driverAppealButton = new ButtonText(context, null);
        driverAppealButton.ghost("申诉");
        driverFaultSection = driverFaultContainer
                .addChild(driverFaultRow.addTrailing(driverAppealButton.setMarginStart(10)));

        supportSection = new SlimV(context, null)
                .matchParent()
                .addChild(new SlimHDivider(context, null).height(20))
                .addChild(new SlimH(context, null)
                        .fillWidth()
                        .setRowClickListener(new ActionClickListener(context, 3))
                        .addWeighted(new SlimV(context, null)
                                .addChild(new SlimTextView(context, null)
                                        .setTextSizeRes(R.dimen.text_size_subhead)
                                        .setBold()
                                        .setText2("客服帮助"))
                                .addChild(new SlimTextView(context, null)
                                        .setTextSizeRes(R.dimen.text_size_caption1)
                                        .setTextColorRes(R.color.secondary)
                                        .setText2("行程中遇到任何问题，请及时与我们联系"))
                                , 1
                        )
                        .addTrailing(new SlimTextView(context, null)
                                .setText2("去查看")
                                .setTextColorRes(R.color.secondary)
                                .setTextSizeRes(R.dimen.text_size_caption1)
                        )
                );

        refundDetailView = new UserCard(context);
        // The footer row gives refundDetailView weight 1.0 so the card takes the row's full width;
        // bind later fills it through the layout methods.
        footerSection = new SlimV(context, null)
                .matchParent()
                .addChild(new SlimHDivider(context, null).height(20))
                .addChild((SlimH) new SlimH(context, null)
                        .fillWidth()
                        .viewHelper
                        .addWeighted(refundDetailView, 1.0f)
                );

        // The title section's helper view is cast to add the route header first and then the four
        // sections in display order; driverFaultSection starts out borderless.
        ViewGroupBuilder titleHelper = titleSection.viewHelper;
        ((ViewGroup) titleHelper.view).addView(cancelInfoView);
        ((SlimV) titleHelper.view)
                .addChild(passengerFaultSection)
                .addChild(driverFaultSection.setBorderless())
                .addChild(supportSection)
                .addChild(footerSection);

        // The assembled column becomes the content of the sliding header's own view.
        this.viewHelper.view.addView(titleSection);
    }

    /**
     * Stores the order and the viewer's role, then binds the route header. For a passenger, the
     * header's action button also becomes a primary rebook button whose click goes to
     * RouteEditClickListener with code 2.
     */
    public CancelOrderView bind(Order.Data order) {
        this.order = order;
        this.retryEnabled = GlobalState.isPassenger();
        if (this.retryEnabled) {
            RouteHeaderView headerView = this.cancelInfoView;
            headerView.bindOrder(order);
            ButtonText actionButton = headerView.actionButton;
            actionButton.primary("重新预约");
            actionButton.setClickListener(new RouteEditClickListener(headerView, 2));
        } else {
            this.cancelInfoView.bindOrder(order);
        }

        // TextUtils.isEmpty also treats null as empty, and this early return keeps a null reason
        // away from the String switch below, which would throw NullPointerException on null.
        if (TextUtils.isEmpty(order.canceled_reason)) {
            this.passengerFaultSection.setBorderless();
            this.driverFaultSection.setBorderless();
            this.supportSection.setBorderless();
            this.footerSection.setBorderless();
            return this;
        }

        // The layout depends on who is viewing. Passenger with "passenger_duty", or driver with
        // "driver_duty", gives updateLayoutAlt. The opposite pairs give updateLayoutDefault. For
        // example, a passenger seeing "driver_duty" gets the default layout.
        switch (order.canceled_reason) {
            case "driver_duty":
                if (!this.retryEnabled) {
                    this.updateLayoutAlt();
                } else {
                    this.updateLayoutDefault();
                }
                break;
            case "passenger_duty":
                if (this.retryEnabled) {
                    this.updateLayoutAlt();
                } else {
                    this.updateLayoutDefault();
                }
                break;
            // Any other reason is handled like an empty one: all four sections are made
            // borderless.
            default:
                this.passengerFaultSection.setBorderless();
                this.driverFaultSection.setBorderless();
                this.supportSection.setBorderless();
                this.footerSection.setBorderless();
        }

        return this;
    }

    /**
     * Wraps the driver-fault, support and footer sections and makes the passenger-fault section
     * borderless. The footer card is bound to the other party: driver data for a passenger viewer,
     * passenger data otherwise.
     */
    public final void updateLayoutDefault() {
        this.passengerFaultSection.setBorderless();
        this.driverFaultSection.wrapContent();
        this.supportSection.wrapContent();
        this.footerSection.wrapContent();

        if (this.retryEnabled) {
            this.refundDetailView.bindDriver(order);
        } else {
            this.refundDetailView.bindPassenger(order);
        }
    }

    /**
     * Mirrors updateLayoutDefault with the passenger-fault and driver-fault sections swapped; the
     * footer card binding is the same.
     */
    public final void updateLayoutAlt() {
        this.passengerFaultSection.wrapContent();
        this.driverFaultSection.setBorderless();
        this.supportSection.wrapContent();
        this.footerSection.wrapContent();

        if (this.retryEnabled) {
            this.refundDetailView.bindDriver(order);
        } else {
            this.refundDetailView.bindPassenger(order);
        }
    }
}
