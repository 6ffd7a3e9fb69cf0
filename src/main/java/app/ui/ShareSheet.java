/*
 * A share sheet built on BaseSheet, which is full width and white with rounded top corners. It
 * holds a bold "分享到" title, a divider, and a row of three icon-over-text buttons. No click
 * listeners are set here; callers attach them through the public button fields.
 */
package app.ui;

import android.content.Context;

import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.spec.SlimHDivider;

public class ShareSheet extends BaseSheet {
    public final SlimTextView weChatButton;
    public final SlimTextView momentsButton;
    public final SlimTextView smsButton;

    public ShareSheet(Context context) {
        super(context, null);
        setStroke(24).setPaddingBottom(30);
        addChild(new SlimTextView(context, null).setMarginStart(24).text("分享到").setBold().setTextSizeRes(2131100077));
        addChild(new SlimHDivider(context, null).setMarginVertical(24));
        // Each button draws a 58 by 58 icon above its label, with 10 between icon and text.
        weChatButton = new SlimTextView(context, null)
                .text("微信")
                .setCenter()
                .setTextSizeRes(2131100081)
                .setTopIcon(2131165414, 58, 58, 10);
        momentsButton = new SlimTextView(context, null)
                .text("朋友圈")
                .setCenter()
                .setTextSizeRes(2131100081)
                .setTopIcon(2131165415, 58, 58, 10);
        smsButton = new SlimTextView(context, null)
                .text("短信")
                .setCenter()
                .setTextSizeRes(2131100081)
                .setTopIcon(2131165413, 58, 58, 10);
        // The buttons keep their own widths and sit from the start of the row, with 28 of space
        // before the second and the third.
        addChild(new SlimH(context, null)
                .fillWidth()
                .setMarginVertical(24)
                .addChild(weChatButton)
                .addChild(momentsButton.setMarginStart(28))
                .addChild(smsButton.setMarginStart(28))

        );
    }
}
