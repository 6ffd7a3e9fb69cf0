/*
 * Builds the panel shown after a card has been saved: a card image pulled up over the header, a
 * title, a note on what the card is for, a line about real-name verification with a details link,
 * a spacer and a button to view the card. BindIdCallback creates it, sets bankCard and calls
 * show(). The button's clicks go through ClickDispatcher with this panel, and clearPending hides
 * it again.
 */
package app.bankcard;

import android.content.Context;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.BankCard;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.common.widget.spec.SlimSpacer;
import com.obvanex.carpool.widget.ButtonText;

import adapter.ClickDispatcher;
import app.ui.SlidingHeaderView;

public class BindCardPresenter extends SlidingHeaderView {

    public static final int STATE_DEFAULT = 0;

    public BankCard.Data bankCard;

    public BindCardPresenter(Context context) {
        super(context, null);
        reset();

        SlimImageView image = new SlimImageView(context, null);
        image.setImageResource(R.drawable.ic_bank_card);
        // The image is added straight to the panel, outside the padded layout, and its top margin
        // of -48 draws it up over the space above it.
        addChild(image.setSize(-1, 133).setMarginTop(-48));

        SlimV layout = new SlimV(context, null).matchParent().setPaddingTop(24);
        layout.addChild(new SlimTextView(context, null)
                .setText2("银行卡信息已保存")
                .setBold()
                .setTextSizeRes(R.dimen.font_large)
        );

        layout.addChild(new SlimTextView(context, null)
                .setPaddingTop(20)
                .setText2("银行卡用于钱包余额提现。")
                .setTextSizeRes(R.dimen.font_small)
        );

        // These two rows go into the layout's inner view group directly, bypassing addChild,
        // unlike the title, note and button.
        layout.contentBuilder.viewGroup.addView(
                new SlimH(context, null)
                        .addItem(new SlimTextView(context, null)
                                .setText2("本账号已通过「持卡人」实名认证。")
                                .setTextSizeRes(R.dimen.font_small)
                        )
                        .addItem(new SlimTextView(context, null)
                                .setText2("查看详情")
                                .setTextColorRes(R.color.text_clickable)
                                .setTextSizeRes(R.dimen.font_small)
                        )
        );

        layout.contentBuilder.viewGroup.addView(new SlimSpacer(context, null));

        ButtonText nextBtn = new ButtonText(context, null);
        nextBtn.primary("查看银行卡");
        nextBtn.fullWidth();
        nextBtn.setClickListener(new ClickDispatcher(this, context));

        layout.addChild(nextBtn
                .setHorizontalMargin(10)
                .setPaddingBottom(30));

        // Horizontal padding of 36 is set on the whole layout as it is added, so it frames every
        // row and the button.
        addChild(layout.setHorizontalPadding(36));
    }

    /**
     * Closes the panel once the saved card is on show.
     */
    public BindCardPresenter clearPending() {
        hidePopup();
        return this;
    }
}
