/*
 * Builds a sliding panel that asks for the SMS code sent to the phone number the bank holds for a
 * card. The panel has a heading, the phone line, a numeric code field beside a resend countdown, a
 * tip line and a next button. The constructor builds everything and keeps the widgets that
 * callbacks touch later: BankCardCallback clears countdownButton's loading flag, and
 * BindIdCallback stops its timers and fills in bankCard. Clicks leave the panel through
 * ClickDispatcher on the countdown and ActionClickListener on the next button, which is given the
 * code field.
 */
package app.bankcard;

import android.content.Context;
import android.text.InputType;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.BankCard;
import com.obvanex.carpool.common.widget.base.SlimEditText;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.common.widget.spec.SlimHDivider;
import com.obvanex.carpool.widget.ButtonText;

import adapter.ActionClickListener;
import adapter.ClickDispatcher;
import app.ui.SlidingHeaderView;
import app.ui.builders.TextViewBuilder;
import widget.CountdownTextView;

public class AuthDialog extends SlidingHeaderView {

    public static final int STATE_DEFAULT = 0;

    public CountdownTextView countdownButton;
    public final SlimTextView phoneText;
    /** The line that tells where the code went (phoneText). */
    public final SlimTextView hintText;
    /** The code input. */
    public final SlimEditText codeInput;

    /**
     * Card being bound; BindIdCallback writes the returned id into this object and hands the same
     * object to BindCardPresenter, so it must be set before a bind request succeeds.
     */
    public BankCard.Data bankCard;

    public AuthDialog(final Context context) {
        super(context, null);
        reset();

        final SlimV layout = new SlimV(context, null).matchParent().setPaddingTop(24);
        phoneText = new SlimTextView(context, null).setTextSizeRes(R.dimen.font_small);
        layout.addChild(new SlimTextView(context, null)
                .setText2("验证银行预留手机号")
                .setBold()
                .setTextSizeRes(R.dimen.font_heading)
        ).addChild(phoneText);
        hintText = phoneText;
        final SlimH messageContainer = new SlimH(context, null);
        final SlimEditText messageText = new SlimEditText(context, null).setFontSizeRes(R.dimen.font_normal);
        messageText.setInputType(InputType.TYPE_CLASS_NUMBER);
        messageText.singleLine();
        final TextViewBuilder messageBuilder = messageText.editBuilder;
        messageBuilder.textView.setHint("输入短信验证码");
        // The field placed on screen is the builder's text view, not messageText itself; that view
        // is stored as codeInput, laid out in the row and passed to the next button's listener.
        final SlimEditText messageInput = (SlimEditText) messageBuilder.textView;
        codeInput = messageInput;

        layout.addChild(
                messageContainer
                        .centerVertical()
                        .setPaddingTop(36)
                        .addWeighted(messageInput, 1.0f)
        );
        countdownButton = new CountdownTextView(context, null);
        // The countdown starts as soon as the panel is constructed, not when it is shown, with
        // 60000 and 1000 as its arguments.
        countdownButton.startCountdown(60000L, 1000L);
        countdownButton.setBaseText("重新获取");
        countdownButton.setTextSizeRes(R.dimen.font_normal)
                .setTextColorRes(R.color.text_clickable)
                .setClickHandler(new ClickDispatcher(this, context));
        // Added after messageContainer is already in the layout; the row gives the code field all
        // spare width (weight 1) and puts the countdown at its end.
        messageContainer.addItem(countdownButton);

        layout.addChild(
                new SlimHDivider(context, null)
                        .setSpacing(20)
        );

        final TextViewBuilder tipBuilder = new SlimTextView(context, null)
                .setPaddingTop(16)
                .setTextSizeRes(R.dimen.font_small)
                .textBuilder;
        tipBuilder.textView.setHint("收不到验证码？");
        layout.addChild((SlimTextView) tipBuilder.textView);

        final ButtonText nextBtn = new ButtonText(context, null);
        nextBtn.primary("下一步");
        nextBtn.fullWidth();

        nextBtn.setClickListener(new ActionClickListener(this, messageInput, context));

        // 提交按钮
        layout.addChild(
                nextBtn
                        .setPaddingTop(30)
                        .setHorizontalMargin(10)
        );

        // The finished layout goes into the panel's contentBuilder group rather than through
        // addChild on the panel.
        contentBuilder.viewGroup.addView(layout);
    }

}
