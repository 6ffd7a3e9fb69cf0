/*
 * Shows the end-of-trip summary inside a scroll view. It holds a thank-you card with a button to
 * call 110, the fare, a rating row with a grid of chosen tags, a return-trip booking block, an
 * order card and a help link. bind fills the fare, return-trip and order parts by role and asks
 * the server for this order's feedback. The reply goes through applyFeedback, which fills the
 * shared tags list and either shows the grid or offers the rate button, and it may open the
 * FeedbackForm sheet. After a successful submit, a FeedbackSubmitCallback built with that sheet
 * runs applyFeedback again and hides it.
 */
package app.cancelorder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.obvanex.carpool.api.data.Feedback;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.api.data.Tag;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimRecyclerView;
import com.obvanex.carpool.common.widget.base.SlimScrollView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.common.widget.spec.SlimHDivider;
import com.obvanex.carpool.widget.ButtonText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.activity.base.BaseActivity;
import api.ApiClient.ApiCallback;
import app.certify.ui.CarTagClickListener;
import app.click.ActionClickListener;
import click.EmergencyCallListener;
import listener.RecyclerBinder;
import listener.TripClickListener;
import orderui.ReturnTripClickListener;
import app.order.ui.RouteHeaderView;
import app.GlobalState;
import widget.CheckableTagView;
import app.ui.BaseSheet;
import app.ui.TipView;
import app.ui.UserCard;
import app.ui.builders.ViewStyler;

public class TripFeedbackView extends SlimScrollView
{
    public final SlimTextView priceText;
    public final ButtonText feedbackButton;
    public final SlimTextView tagHintText;
    public final SlimRecyclerView tagList;
    public final RouteHeaderView returnTripView;
    public final SlimTextView returnTripHint;
    public final UserCard orderSummary;
    /**
     * Holds the checked tags that applyFeedback picked for the summary grid. The list is cleared
     * and refilled on each call.
     */
    public final List<Tag> tags = new ArrayList<>();

    public Order.Data order;
    public BaseActivity host;
    /**
     * Created on the first showFeedbackPanel and reused afterwards.
     */
    public FeedbackForm feedbackPanel;
    /**
     * Read when the feedback reply arrives. If it is true and the rate button is visible, the form
     * opens on its own.
     */
    public boolean feedbackSubmitted;

    public TripFeedbackView(Context context) {
        super(context, null);
        // The context must be a BaseActivity; any other context makes this cast throw.
        host = (BaseActivity) context;
        fillParent();

        SlimV v = new SlimV(context, null)
                .matchParent()
                .setBorder(24)
                .setMarginTop(6)
                .setPaddingBottom(30);

        // 行程提醒卡片
        SlimH tripEndRow = new SlimH(context, null).fillWidth();
        SlimH tripEndTexts = tripEndRow.add(new SlimV(context, null)
                .add(new SlimTextView(context, null)
                    .setText2("行程结束，")
                    .setBold()
                    .setTextSizeRes(2131100077)
                    .setTextColorHex("#242E42"))
                .add(new SlimTextView(context, null)
                    .setText2("感谢参与绿色出行")
                    .setBold()
                    .setTextSizeRes(2131100077)
                    .setTextColorHex("#242E42")), 1.0F);
        ButtonText callButton = new ButtonText(context, null);
        callButton.outlined("拨打110");
        callButton.setClickListener(new EmergencyCallListener(this));
        tripEndTexts.builder.view.addView(callButton);
        v.builder.view.addView(tripEndRow);

        // 车费信息
        SlimH priceRow = new SlimH(context, null);
        priceText = new SlimTextView(context, null)
                .setTextSizeRes(2131100081);
        priceRow.append(priceText);
        AppCompatImageView infoIcon = new SlimImageView(context, null)
                .setSize(15, 15)
                .setMarginStart(5);
        infoIcon.setImageResource(2131165370);
        priceRow.builder.view.addView(infoIcon);
        // The whole fare row, icon included, can be tapped and goes to TripClickListener.
        priceRow.onRowClick(new TripClickListener(this, context));
        v.add(priceRow.marginTop(4));

        // 分隔区
        v.add(new SlimHDivider(context, null).space(20));

        // 评价区
        SlimH feedbackRow = new SlimH(context, null).fillWidth();
        tagHintText = new SlimTextView(context, null)
                .setTextSizeRes(2131100077)
                .setBold()
                .setTextColorRes(2131034304);
        ButtonText rateButton = new ButtonText(context, null);
        rateButton.ghost("给个评价");
        feedbackButton = rateButton;
        // The rate button starts in its reset state. applyFeedback later either resets it again or
        // shows it with a click handler.
        feedbackButton.resetState();
        feedbackRow.add(new SlimV(context, null)
                .add(new SlimH(context, null)
                    .append(new SlimTextView(context, null)
                        .setText2("本次同行的体验 ")
                        .setBold()
                        .setTextSizeRes(2131100077)
                    )
                    .append(tagHintText)
                )
                .add(new SlimTextView(context, null)
                    .setTextSizeRes(2131100081)
                    .setTextColorRes(2131034341)
                    .setText2("你的评价将匿名延时生效")
                ), 1.0F)
            .builder.view.addView(feedbackButton);
        v.add(feedbackRow.padding(12));

        // 标签区
        SlimRecyclerView tagRecycler = new SlimRecyclerView(context, null);
        tagRecycler.setGridColumns(3);
        tagList = tagRecycler;
        // The grid's cells come from a CancelReasonAdapter given this view. The grid starts
        // hidden, and applyFeedback shows it only when chosen tags exist.
        tagList.itemFitter = new CancelReasonAdapter(this);
        tagList.setAdapter(tagList.new ItemAdapter(null));
        v.add(tagList.matchParent2().toggle.hide());

        // 分隔区
        v.add(new SlimHDivider(context, null)
                .spaceTop(10)
                .spaceBottom(20)
        );

        // 回程提醒区
        SlimV v6 = new SlimV(context, null).matchParent();
        v6.add(new SlimTextView(context, null)
                .setTextSizeRes(2131100077)
                .setBold()
                .setText2("预约回程")
        );
        returnTripView = new RouteHeaderView(context);
        returnTripHint = new SlimTextView(context, null)
                .setTextColorRes(2131034341)
                .setTextSizeRes(2131100081);
        v6.add(returnTripHint)
            .add(returnTripView.marginTop(10));
        v.builder.view.addView(v6);

        // 分隔区
        v.add(new SlimHDivider(context, null).space(20));

        // 订单区
        orderSummary = new UserCard(context);
        v.builder.view.addView(orderSummary);
        v.add(new SlimHDivider(context, null).space(20));

        // 客服区
        SlimH helpRow = new SlimH(context, null).fillWidth();
        helpRow.add(new SlimV(context, null)
                        .add(new SlimTextView(context, null)
                                .setTextSizeRes(2131100077)
                                .setBold()
                                .setText2("客服帮助")
                        )
                        .add(new SlimTextView(context, null)
                                .setTextSizeRes(2131100081)
                                .setTextColorRes(2131034341)
                                .setText2("行程中遇到任何问题，请及时与我们联系")
                        ), 1.0F)
                .append(new SlimTextView(context, null)
                        .setTextColorRes(2131034341)
                        .setTextSizeRes(2131100081)
                        .setText2("去查看")
                        .onClick(new ActionClickListener(context, 4))
                );
        v.builder.view.addView(helpRow);
        v.add(new SlimHDivider(context, null).space(20));

        // All sections sit in one vertical column, and that column is placed in the scroll view's
        // content.
        contentBuilder.view.addView(v);
    }

    /**
     * Needs all three rating views; if any of them is null, nothing changes.
     */
    public static void applyFeedback(TripFeedbackView view, Feedback feedback) {
        if (view.tagHintText == null || view.tagList == null || view.feedbackButton == null)
            return;
        List<Tag> feedback_good = feedback.getFeedback_good();
        List<Tag> feedback_bad = feedback.getFeedback_bad();
        view.tags.clear();
        boolean init_flag = false;
        // Checked good tags take priority, and the bad list is read only when no good tag is
        // checked. With good = [A checked, B] and bad = [C checked], tags becomes [A] under the
        // praise hint. With no good tag checked, it would be [C] under the needs-improvement hint.
        if (feedback_good != null) {
            for (Tag tag : feedback_good) {
                if (tag.getState()) {
                    view.tags.add(tag);
                }
            }
            if (view.tags.size() > 0) {
                init_flag = true;
                view.tagHintText.setText2("“值得称赞”");
            }
        }
        if (feedback_bad != null && !init_flag) {
            for (Tag tag : feedback_bad) {
                if (tag.getState()) {
                    view.tags.add(tag);
                }
            }
            if (view.tags.size() > 0) {
                init_flag = true;
                view.tagHintText.setText2("“需要改进”");
            }
        }
        // When chosen tags are found, the grid is shown and fully reloaded. When none are found,
        // the grid is hidden and the rate button is shown with a TripClickListener holding this
        // feedback.
        if (init_flag) {
            view.feedbackButton.resetState();
            view.tagList.toggle.show();
            RecyclerView.Adapter<?> adapter = view.tagList.getAdapter();
            adapter.notifyDataSetChanged();
        } else {
            view.tagList.toggle.hide();
            view.feedbackButton.show().onClick(new TripClickListener(view, feedback));
        }
    }

    /**
     * Returns this for chaining. The fare, return-trip block and order card are filled at once,
     * while the rating part waits for the getFeedback reply.
     */
    public TripFeedbackView bind(Order.Data order, boolean feedbackSubmitted) {
        this.order = order;
        this.feedbackSubmitted = feedbackSubmitted;

        CarpoolApp app = CarpoolApp.instance;
        boolean isPassenger = GlobalState.isPassenger();

        // 车费信息
        String price = isPassenger
                ? "已支付车费" + String.format(Locale.getDefault(), "%.1f", order.third_party_pay_amount) + "元"
                : "已收到车费" + String.format(Locale.getDefault(), "%.1f", order.driver_charge) + "元";
        // A passenger sees the third-party amount paid and a driver sees the charge received. Both
        // use one decimal in the default locale, so 15 shows as 15.0.
        priceText.setText2(price);

        // 评价提示
        app.apiClient.api.getFeedback(order.id)
            .enqueue(new ApiCallback<Feedback>(getContext()) {
                @Override
                public void onSuccess(Feedback feedback) {
                    super.onSuccess(feedback);
                    TripFeedbackView.applyFeedback(TripFeedbackView.this, feedback);

                    // feedbackSubmitted is read here, when the asynchronous reply arrives, so the
                    // value from the latest bind is the one that counts.
                    if (TripFeedbackView.this.feedbackSubmitted && feedbackButton.getVisibility() == VISIBLE) {
                        showFeedbackPanel(feedback);
                    }
                }

            });

        // 预约回程
        returnTripView.bindOrder(order);
        // Both roles get the same button label. Only the mode given to ReturnTripClickListener
        // differs: 1 for a passenger, 0 for a driver.
        if (isPassenger) {
            returnTripHint.setText2("提前预约回程，更快被顺路车主接单");
            RouteHeaderView routeHeader = returnTripView;
            ButtonText actionButton = routeHeader.actionButton;
            actionButton.ghost("一键回程");
            actionButton.setClickListener(new ReturnTripClickListener(routeHeader, 1));
        } else {
            returnTripHint.setText2("提前发布回程单，更容易遇到顺路乘客");
            RouteHeaderView routeHeader = returnTripView;
            ButtonText actionButton = routeHeader.actionButton;
            actionButton.ghost("一键回程");
            actionButton.setClickListener(new ReturnTripClickListener(routeHeader, 0));
        }

        UserCard summary = orderSummary;
        // The same role check decides whether the order card is bound from the passenger's or the
        // driver's side.
        if (isPassenger) {
            summary.bindOrderPassenger(order);
        } else {
            summary.bindOrderDriver(order);
        }

        return this;
    }

    public final void showFeedbackPanel(Feedback feedback) {
        // There is one form per view. It is built once, and every call rebinds its submit listener
        // to the given feedback.
        if (feedbackPanel == null)
            feedbackPanel = new FeedbackForm(getContext());

        FeedbackForm panel = feedbackPanel;

        panel
            .submitButton
            .setClickListener(new TripClickListener(panel, feedback));

        // A grid whose tag list is missing or empty is not bound. The sheet still opens.
        if (feedback.getFeedback_good() == null || feedback.getFeedback_good().size() == 0) {
            // 空 tag，不渲染
        } else {
            // The good grid shows 9 cells and the bad grid 6, each ending in the next-batch cell.
            // Each grid also receives the other group's list.
            panel.bindTags(panel.goodTags, feedback.getFeedback_good(),
                    9, feedback.getFeedback_bad());
        }
        // Because the form is reused, a grid skipped here keeps the fitter bound by an earlier
        // call.
        if (feedback.getFeedback_bad() != null && feedback.getFeedback_bad().size() > 0) {
            panel.bindTags(panel.badTags, feedback.getFeedback_bad(),
                    6, feedback.getFeedback_good());
        }

        panel.showPopup();
    }

    /**
     * Bottom sheet for rating the trip: a title, an anonymity note, a three-column grid of good
     * tags, another of bad tags, and a full-width confirm button. Its grids stay empty until
     * bindTags gives them a fitter.
     */
    public final class FeedbackForm extends BaseSheet {

        public final SlimRecyclerView goodTags;
        public final SlimRecyclerView badTags;
        public final ButtonText submitButton;

        /** The feedback view this form belongs to. */
        public final TripFeedbackView outer = TripFeedbackView.this;

        /** Cells of a tag list: the tags, then the control that rotates more tags in. */
        public abstract class TagItemFitter extends SlimRecyclerView.ItemFitter {
            public final FeedbackForm form = FeedbackForm.this;
        }

        public FeedbackForm(Context context) {
            super(context, null);

            setVerticalPadding(30).setBorder(24);

            add(new SlimTextView(context, null)
                    .setTextSizeRes(2131100077)
                    .setBold()
                    .setText2("本次同行体验如何？"));

            add(new SlimTextView(context, null)
                    .setTextColorRes(2131034341)
                    .setTextSizeRes(2131100081)
                    .setText2("你的评价将匿名延时生效"));

            add(new SlimTextView(context, null)
                    .setTextSizeRes(2131100077)
                    .setBold()
                    .marginTop(36)
                    .setText2("值得称赞"));
            SlimRecyclerView goodList = new SlimRecyclerView(context, null);
            goodList.setGridColumns(3);
            goodTags = goodList.matchParent2();
            add(goodTags.topMargin(24));

            add(new SlimTextView(context, null)
                    .setTextSizeRes(2131100077)
                    .setBold()
                    .marginTop(40)
                    .setText2("需要改进"));
            SlimRecyclerView badList = new SlimRecyclerView(context, null);
            badList.setGridColumns(3);
            badTags = badList.matchParent2();
            add(badTags.topMargin(24));

            ButtonText confirmButton = new ButtonText(context, null);
            confirmButton.primary("确认评价");
            confirmButton.fullWidth();
            // showFeedbackPanel sets this button's listener, not the constructor.
            submitButton = confirmButton;
            add(submitButton.marginTop(24));
        }

        // The view this panel belongs to
        public TripFeedbackView getOwner() {
            return TripFeedbackView.this;
        }

        /**
         * Installs a fitter that always reports groupSize cells: positions 0 to groupSize-2 are
         * tags, and the last position is the next-batch cell. With groupSize 9, cells 0 to 7 show
         * tags[0..7] and cell 8 shows the control. The list must therefore hold at least
         * groupSize-1 entries, or binding throws IndexOutOfBoundsException.
         */
        public final void bindTags(SlimRecyclerView tagList, final List<Tag> tags,
                              final int groupSize, final List<Tag> otherTags)
        {
            tagList.itemFitter = new TagItemFitter() {

                // Position of the control cell, and also the rotation distance handed to
                // TagClickListener.
                final int lastIndex = groupSize - 1;

                @Override
                public View createView(ViewGroup parent, int viewType) {
                    // Type 1 is a tag chip at least 90 dp wide. The TipView's text view is
                    // returned as the cell, so it must be a CheckableTagView.
                    if (viewType == 1) {
                        ViewStyler styler = new TipView(parent.getContext())
                                .style(0)
                                .padding(10)
                                .textBuilder;
                        ((TextView) styler
                                .view4)
                                .setMinWidth(ViewStyler.dpToPx(styler.context4, 90));
                        return (CheckableTagView) styler.view4;
                    } else if (viewType == 2) {
                        // 换一批
                        return new SlimTextView(parent.getContext(), null)
                                .size(90, ViewGroup.LayoutParams.WRAP_CONTENT)
                                .setText2("换一批")
                                .setTextSizeRes(2131100079)
                                .center()
                                .setTextColorRes(2131034340)
                                .padding(10)
                                ;
                    } else {
                        // 错误类型
                        return new SlimTextView(parent.getContext(), null)
                                .setText2("null");
                    }
                }

                @Override
                public void bindView(View view, int position) {
                    int itemType = getItemViewType(position);
                    if (itemType == 1) {
                        CheckableTagView tagView = (CheckableTagView) view;
                        tagView.setText(tags.get(position).getText());
                        tagView.setChecked(tags.get(position).getState());

                        tagView.setOnClickListener(new CarTagClickListener(
                                this, tagView, tags, position, tagList, otherTags));

                    } else {
                        SlimTextView slimTextView = (SlimTextView) view;
                        // The control rotates tags left by lastIndex to bring the next ones into
                        // the shown cells. With 12 tags and groupSize 9, cells 0 to 7 then show
                        // tags 8 to 11 followed by tags 0 to 3.
                        slimTextView.onClick(new TagClickListener(
                                tags, lastIndex, tagList));
                    }
                }

                @Override
                public int getItemViewType(int position) {
                    if (position == lastIndex)
                        return 2;
                    else
                        return 1;
                }

                @Override
                public int getItemCount() {
                    // The count ignores tags.size().
                    return groupSize;
                }

            };
            RecyclerBinder.bind(tagList, null);
        }

        /**
         * Unchecks every tag in the list (none when it is missing). Only if something changed, and
         * an adapter is set, does it refresh the cells from 0 to count-1.
         */
        public static void clearChecked(FeedbackForm panel,
                                         SlimRecyclerView tagList, List<Tag> tags)
        {
            boolean changed = false;
            // A null list skips the loop and leaves changed false, so nothing is refreshed.
            for (int i = 0; tags != null && i < tags.size(); i++) {
                if (tags.get(i).getState()) {
                    tags.get(i).setState(Boolean.FALSE);
                    changed = true;
                }
            }
            if (changed && tagList.getAdapter() != null) {
                // The range count is getItemCount()-1. With 9 cells, positions 0 to 7 refresh and
                // the last one, the next-batch cell in bindTags grids, is left alone.
                tagList.getAdapter()
                        .notifyItemRangeChanged(0, tagList.getAdapter().getItemCount() - 1);
            }
        }

    }

    public static final int INIT_FLAG = 0;
}
