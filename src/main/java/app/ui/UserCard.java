/*
 * A horizontal user row showing an avatar, a bold name line, a badge and stats line, chat and dial
 * icons, and a blacklist button. The bind methods fill it from an order's driver or passenger and
 * hide whatever a variant does not use. bindIcons then shows the two icons when it gets an id or
 * number. The blacklist button asks for confirmation through a ConfirmDialog, calls the block API,
 * and on success marks the button as done.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import adapter.DialClickListener;
import app.click.ScreenClickListener;
import com.obvanex.carpool.api.data.IdResponse;
import com.obvanex.carpool.api.data.Order;
import com.obvanex.carpool.app.CarpoolApp;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.widget.ButtonText;
import api.ApiClient;
import api.CarpoolUtils;
import app.GlobalState;
import text.TextBuilder;

import java.util.Locale;

public class UserCard extends SlimH {
    public SlimTextView nameText;
    public final SlimTextView blacklistButton;
    public SlimTextView ratingBadge;
    public SlimImageView rightIcon;
    public SlimImageView leftIcon;
    public SlimTextView statsText;
    public SlimImageView avatarView;
    public final CarpoolApp app;
    public final Context context;
    /**
     * The card's views under the names the screens use.
     */
    public SlimImageView avatar;
    public SlimTextView titleText, subtitleText, summaryText, tagView, badgeView;
    public SlimTextView actionView, extraView, trailingExtra, statusText, timeText;
    public SlimImageView firstExtra, secondExtra;

    public UserCard(Context context) {
        super(context, null);

        this.context = context;
        // The shared app instance supplies the formatter for masked mobiles and times, and the
        // logger used when a passenger is missing.
        app = CarpoolApp.instance;
        setSize(-1, -2);
        SlimImageView avatar = new SlimImageView(context, null);
        avatar.shape = 2;
        // Shape 2 is set on the avatar before it is sized at 30 by 30, with 10 of space before the
        // info column.
        addChild((this.avatarView = avatar.setSize(30, 30)).setMarginEnd(10));
        SlimV infoColumn = new SlimV(context, null);
        nameText = new SlimTextView(context, null)
                .setBold()
                .setTextSizeRes(2131100077);
        SlimH badgeRow = new SlimH(context, null).setMarginTop(4);
        (ratingBadge = new SlimTextView(context, null)
                .setCornerRadius(4)
                .setBgColor(Color.parseColor("#F1F1F1"))
                .setTextSizeRes(2131100081)
                .setTextSize(8)
                .setTextColorRes(2131034341)
                .setMarginEnd(6))
                .setVisibility(GONE);
        statsText = new SlimTextView(context, null)
                .setTextSizeRes(2131100081)
                .setTextColorRes(2131034341);
        badgeRow.addChild(ratingBadge).addChild(statsText);
        infoColumn.addChild(nameText).viewHelper.layout.addView(badgeRow);
        // The info column gets weight 1, so it takes the width left over and pushes the icons and
        // the button to the row's end.
        viewHelper.addWithWeight(infoColumn, 1.0F);
        SlimImageView leftImage = new SlimImageView(context, null).setSize(38, 38);
        leftImage.setImageResource(2131165380);
        leftIcon = leftImage;
        addChild(leftImage);
        SlimImageView rightImage = new SlimImageView(context, null).setSize(38, 38).setMarginStart(10);
        rightImage.setImageResource(2131165398);
        rightIcon = rightImage;
        addChild(rightImage);
        ButtonText button = new ButtonText(context, null);
        button.ghost("");
        blacklistButton = button;
        addChild(blacklistButton.hide());
        // The aliases point at the same views, so text set through one name shows up under all its
        // other names. For example, subtitleText, summaryText and timeText are all statsText.
        this.avatar = avatarView;
        titleText = nameText;
        subtitleText = summaryText = statsText;
        tagView = badgeView = ratingBadge;
        actionView = extraView = trailingExtra = blacklistButton;
        statusText = nameText;
        timeText = statsText;
        firstExtra = leftIcon;
        secondExtra = rightIcon;
    }

    /**
     * Name line example: masked mobile, then " · ", then the car's licence plate. The stats line
     * never shows the certified label here, because false is passed. The icons and badge are
     * hidden, and only the blacklist button is shown.
     */
    public UserCard bindDriver(Order.Data order) {
        this.avatarView.setImageResource(CarpoolUtils.getAvatarRes(order.getDriver().avatar_id));
        this.nameText.text(this.app.formatter.maskMobile(order.getDriver().mobile) + " · " + order.getCar().getLicense_plate());
        this.statsText.text(this.buildStatsText(false, order.getDriver().completed_orders, order.getDriver().rating));
        this.rightIcon.hide();
        this.leftIcon.hide();
        this.ratingBadge.hide();
        // The listener is attached before the blocked check. For a driver who is already blocked,
        // disableClick then stops it from firing.
        this.blacklistButton.show().setOnClick(new OrderUserClickListener(this, order, 0));
        if (order.getDriver().is_blocked) {
            this.blacklistButton.text("已加入黑名单").disableClick();
        } else {
            this.blacklistButton.text("加入黑名单").setBackgroundNone();
        }
        return this;
    }

    /**
     * Same layout as bindDriver, but for the order's passenger. There is no plate on the name
     * line, and listener type 1 blocks the passenger's id.
     */
    public UserCard bindPassenger(Order.Data order) {
        this.avatarView.setImageResource(CarpoolUtils.getAvatarRes(order.getPassenger().getAvatar_id()));
        this.nameText.text(this.app.formatter.maskMobile(order.getPassenger().getMobile()));
        this.statsText.text(this.buildStatsText(false, order.getPassenger().getCompleted_orders(), order.getPassenger().getRating()));
        this.rightIcon.hide();
        this.leftIcon.hide();
        this.ratingBadge.hide();
        this.blacklistButton.show().setOnClick(new OrderUserClickListener(this, order, 1));
        if (order.getPassenger().getIs_blocked()) {
            this.blacklistButton.text("已加入黑名单").disableClick();
        } else {
            this.blacklistButton.text("加入黑名单").setBackgroundNone();
        }
        return this;
    }

    /**
     * With no passenger on the order, only an error with the order id is logged and the card is
     * left as it was. The blacklist button is never touched here, so it keeps whatever state it
     * had before.
     */
    public UserCard bindOrderPassenger(Order.Data order) {
        if (order.getPassenger() == null) {
            this.app.logger.error(
                    this.app.tag(UserCard.class.getSimpleName()),
                    TextBuilder.of("passenger is null in order of id: ").append(order.id).toString()
            );
            return this;
        }
        this.avatarView.setImageResource(CarpoolUtils.getAvatarRes(order.getPassenger().getAvatar_id()));
        this.nameText.setNormalStyle();
        this.nameText.setBold().setTextSizeRes(2131100077);
        // The headcount adds adults, kids and babies; for example, 2, 1 and 0 give "<time> · 3人 ".
        this.nameText.text(String.format(Locale.getDefault(), "%s · %d人 ",
                this.app.formatter.formatTime(order.from_at, order.getFrom_at_type(), false),
                order.adult_count + order.kid_count + order.baby_count)
        );
        // The match rate is appended after the headcount, so 80 gives "… · 3人 80%顺路".
        this.nameText.appendText(order.match_rate + "%顺路");
        this.nameText.setTextColorRes(2131034304);
        this.statsText.text(this.buildStatsText(order.getPassenger().getCertified(), order.getPassenger().getCompleted_orders(), order.getPassenger().getRating()));
        // In this variant the badge shows the passenger's masked mobile instead of a rating.
        this.ratingBadge.text(
                this.app.formatter.maskMobile(order.getPassenger().getMobile())
        ).show();
        // Both icons are hidden here; call bindIcons afterwards to show the chat or dial icon.
        this.leftIcon.hide();
        this.rightIcon.hide();
        return this;
    }

    /**
     * Same as bindOrderPassenger, but without the match rate suffix on the name line.
     */
    public UserCard bindOrderPassengerCompact(Order.Data order) {
        if (order.getPassenger() == null) {
            this.app.logger.error(
                    this.app.tag(UserCard.class.getSimpleName()),
                    TextBuilder.of("passenger is null in order of id: ").append(order.id).toString()
            );
            return this;
        }
        // Each step matches bindOrderPassenger, except that the match rate is not appended to the
        // name line.
        this.avatarView.setImageResource(CarpoolUtils.getAvatarRes(order.getPassenger().getAvatar_id()));
        this.nameText.setNormalStyle();
        this.nameText.setBold().setTextSizeRes(2131100077);
        this.nameText.text(String.format(Locale.getDefault(), "%s · %d人 ",
                this.app.formatter.formatTime(order.from_at, order.getFrom_at_type(), false),
                order.adult_count + order.kid_count + order.baby_count)
        );
        this.statsText.text(this.buildStatsText(order.getPassenger().getCertified(), order.getPassenger().getCompleted_orders(), order.getPassenger().getRating()));
        this.ratingBadge.text(
                this.app.formatter.maskMobile(order.getPassenger().getMobile())
        ).show();
        this.leftIcon.hide();
        this.rightIcon.hide();
        return this;
    }

    /**
     * A null id or number hides the matching icon. The chat id becomes the chat partner when the
     * chat icon is tapped, so each card opens its own user's chat.
     */
    public final void bindIcons(String chatUserId, String dialingNumber, String summary) {
        if (chatUserId == null) {
            this.leftIcon.hide();
        } else {
            // kept for the chat icon's click, which makes it the chat partner
            this.chatUserId = chatUserId;
            this.leftIcon.show().styler.view.setOnClickListener(new ScreenClickListener(this));
        }
        if (dialingNumber == null) {
            this.rightIcon.hide();
        } else {
            // The dial listener gets the number and the summary text; the bind(String, String,
            // String) overload passes the order id as that summary.
            this.rightIcon.show().styler.view.setOnClickListener(
                    new DialClickListener(this, dialingNumber, summary)
            );
        }
    }

    public String buildStatsText(Boolean certified, Integer completedCount, Integer rating) {
        // The doubled %% prints a literal percent sign, so a rating of 95 gives "95%好评率".
        String ratingText = String.format(Locale.getDefault(), "%d%%好评率", rating);
        // A certified user shows "95%好评率 | 实名认证". Otherwise the trip count follows, so 12
        // completed orders give "95%好评率 | 出行12次".
        return certified ? TextBuilder.of(ratingText).append(" | 实名认证").toString() :
                new StringBuilder().append(ratingText).append(" | 出行").append(completedCount).append("次").toString();
    }

    /**
     * Opens a confirm dialog. "取消" has no listener, so it just dismisses. The positive button
     * calls blockUser with the signed-in user's id and the given id.
     */
    public final void addToBlacklist(final String blockedUserId) {
        final ApiClient api = CarpoolApp.instance.apiClient;
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.getMessageTextView().text("确定将该用户加入黑名单吗？").show();
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButtonRes(2131689524, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                api.authService
                        .blockUser(GlobalState.user.id, blockedUserId)
                        .enqueue(
                                new ApiClient.ApiCallback<IdResponse>(context) {
                                    @Override
                                    public void onSuccess(IdResponse data) {
                                        // The dialog is dismissed, the toast shown and the button
                                        // marked done only in onSuccess. If the request does not
                                        // succeed, the dialog stays open and the button stays
                                        // clickable.
                                        super.onSuccess(data);
                                        SlimToast toast = new SlimToast(context);
                                        toast.message = "该用户已被加入黑名单";
                                        toast.show();
                                        blacklistButton.text("已加入黑名单").disableClick();
                                        dialogInterface.dismiss();
                                    }
                                }
                        );
            }
        });
        // showOnMainThread posts the show to the main thread, so this method can be called from
        // any thread.
        dialog.showOnMainThread();
    }
    /**
     * Shows the order's passenger, as bindOrderPassenger.
     */
    public UserCard bind(Order.Data order) {
        return bindOrderPassenger(order);
    }

    public UserCard bindOrderDriver(Order.Data order) {
        return bindDriver(order);
    }

    /**
     * Shows the order's passenger, as bindOrderPassenger.
     */
    public UserCard setOrder(Order.Data order) {
        return bindOrderPassenger(order);
    }

    /**
     * Chat id, phone number and order id for the two icons, as bindIcons.
     */
    public UserCard bind(String chatUserId, String dialingNumber, String orderId) {
        // The third argument is passed on as the dial icon's summary text.
        bindIcons(chatUserId, dialingNumber, orderId);
        return this;
    }

    public String formatSummary(Boolean certified, Integer completedCount, Integer rating) {
        return buildStatsText(certified, completedCount, rating);
    }


    /** The user the chat icon opens a chat with. */
    public String chatUserId;
}
