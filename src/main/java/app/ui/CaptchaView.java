/*
 * Builds a white, rounded captcha dialog with a title, then a row that pairs a text input with the
 * captcha image, then a hint line and a full-width primary button. The constructor only assembles
 * the views and attaches no listeners. Callers load the image and react to taps through the three
 * public fields that the constructor fills.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;

import builders.TextStyler;
import com.obvanex.carpool.common.widget.base.SlimEditText;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.widget.ButtonText;
import widget.SlimDialog;

public class CaptchaView extends SlimDialog {

    public CaptchaView(Context context) {
        super(context, null);

        rootView()
                .backgroundColor(Color.WHITE)
                .setRadius(8)
                .setMarginTop(24)
                .setPaddingTop(24)
                .setPaddingBottom(24);

        addChild(new SlimTextView(context, null)
                .text("请输入图形验证码")
                .bold()
                .textSize(2131100076));

        SlimEditText et = new SlimEditText(context, null);
        // The visible-password variation keeps the typed characters readable and usually stops the
        // keyboard from suggesting words, which would not help with captcha text.
        et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        TextStyler styler = et.textSizeRes(2131100077).textStyler;
        styler.textView.setHint("输入图片中字符");

        // The cast returns the same edit text that the styler wraps, so the field exposed to
        // callers is the input that is placed in the row below.
        captchaInput = (SlimEditText) styler.textView;

        captchaImage = new SlimImageView(context, null).setSize(100, 40);

        // The input's weight of 1 lets it take all the row width left over after the fixed-size
        // captcha image.
        addChild(new SlimH(context, null)
                .matchParent()
                .setMarginTop(24)
                .centerVertical()
                .addWithWeight(captchaInput, 1f)
                .addChild(captchaImage));

        addChild(new SlimTextView(context, null)
                .setMarginTop(10)
                .text("看不清可点击图片刷新")
                .textColorRes(2131034341)
                .textSize(2131100079));

        ButtonText button = new ButtonText(context, null);
        button.primary(context.getString(2131689524));
        button.fullWidth();
        refreshButton = button;

        addChild(refreshButton.setMarginTop(24));
    }

    /**
     * Callers read the typed captcha from this field, usually when the button is tapped.
     */
    public SlimEditText captchaInput;

    public SlimImageView captchaImage;

    /**
     * Built as a primary, full-width button whose label comes from a string resource; its tap
     * action is set by the caller.
     */
    public ButtonText refreshButton;
}
