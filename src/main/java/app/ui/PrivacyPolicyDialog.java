/*
 * A privacy policy dialog: a JavaScript-enabled web view that takes the space left over, a
 * horizontal divider, and a row with "不同意" and "同意" buttons split by a vertical divider. Both
 * buttons dismiss the dialog. loadPolicy() starts loading the page and then shows the dialog.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;

import app.ui.builders.ViewGroupBuilder;
import app.ui.builders.ViewStyler;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimWebView;
import com.obvanex.carpool.common.widget.spec.SlimHDivider;
import com.obvanex.carpool.common.widget.spec.SlimVDivider;
import widget.CountdownTextView;
import widget.SlimDialog;

public class PrivacyPolicyDialog extends SlimDialog {
    public final SlimWebView webView;
    public final SlimTextView disagreeButton;
    public final CountdownTextView agreeButton;

    public PrivacyPolicyDialog(Context context) {
        super(context, null);
        setCenterHorizontal()
                .setPaddingTop(18)
                .setPaddingAll(72)
                .setCornerRadius(8)
                .setBgColor(Color.WHITE);
        SlimWebView view = new SlimWebView(context, null).styler.setSize(-1, -2);
        view.setJsEnabled(true);
        ViewStyler styler = view.styler.setMarginHorizontal(16).styler;
        // The top margin is set in pixels from 20 dp directly on the layout params, after the 16
        // horizontal margin.
        styler.layoutParams.topMargin = ViewStyler.dpToPx(styler.context, 20);
        webView = (SlimWebView) styler.view;
        // Weight 1 lets the web page take the height left over after the button row, so the
        // buttons stay visible however long the page is.
        addWithWeight(webView, 1.0F);
        viewHelper.layout.addView(new SlimHDivider(context, null));
        SlimH buttonRow = new SlimH(context, null).setSize(-1, -2);
        disagreeButton = new SlimTextView(context, null)
                .setSize(-1, -2)
                .setBorderWidth(16)
                .setCenter()
                .text("不同意")
                .textColor(Color.parseColor("#007AFF"))
                .setTextSizeRes(2131100076)
                .setOnClick(new DismissClickListener(this, 0));
        agreeButton = new CountdownTextView(context, null);
        agreeButton.setSize(-1, -2)
                .setBorderWidth(16)
                .setCenter()
                .text("同意")
                .textColor(Color.parseColor("#007AFF"))
                .setTextSizeRes(2131100076)
                .setOnClick(new DismissClickListener(this, 1));
        // Each button gets weight 1 on either side of the vertical divider, so the two halves are
        // equal width.
        ViewGroupBuilder rowHelper = buttonRow.addWithWeight(disagreeButton, 1.0F).viewHelper;
        rowHelper.layout.addView(new SlimVDivider(context, null));
        ((SlimH) rowHelper.layout).viewHelper.addWithWeight(agreeButton, 1.0F);
        viewHelper.layout.addView(buttonRow);
        // Turning this off means a cancel does not dismiss the dialog, so it closes only through
        // its two buttons.
        dismissOnCancel = false;
    }

    /**
     * Begin to load privacy policy and show the dialog to user.
     */
    public PrivacyPolicyDialog loadPolicy() {
        // The load starts before show(), so the page fetches while the dialog appears.
        webView.loadUrl("https://docs.example/docs/yinsizhengce");
        show();
        return this;
    }


    /** Hides the dialog once a choice was made; same as hidePopup. */
    public SlimDialog dismissPopup() {
        return hidePopup();
    }
}
