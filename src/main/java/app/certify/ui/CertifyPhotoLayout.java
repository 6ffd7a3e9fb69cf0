/*
 * Lays out a full-screen dark-grey page with a header (empty title, white back arrow) and a
 * vertically centred card. The card holds a 231 by 160 sample image on the left and, beside it, a
 * column with a bold title, a hint and a 100 by 44 primary button. The image and both texts get no
 * content here, so the caller fills in the picture and wording and attaches the button's click
 * handler.
 */
package app.certify.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import com.obvanex.carpool.common.widget.base.SlimC;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.widget.ButtonText;
import com.obvanex.carpool.widget.Header;

/**
 * 证件照片布局
 * photo demo
 * take photo btn
 */

public class CertifyPhotoLayout extends SlimC {
    public final Context context;
    public final SlimImageView imageView;
    public final SlimTextView titleText;
    public final SlimTextView hintText;
    public final ButtonText takeButton;

    public CertifyPhotoLayout(Context context, AttributeSet set) {
        super(context, null);
        this.context = context;

        this.fullScreen().setBgColor(Color.parseColor("#FF333333"));

        Header header = new Header(context, null);
        header.setMode(0);
        header.titleText.setText("");
        header.backButton.setColorFilter(Color.WHITE);

        SlimH card = new SlimH(context, null);
        imageView = new SlimImageView(context, null)
                .setSize(231, 160);
        SlimV right = new SlimV(context, null);
        titleText = new SlimTextView(context, null)
                .setTextSizeRes(2131100076)
                .setBold()
                .textColor(Color.WHITE);
        hintText = new SlimTextView(context, null)
                .textColor(Color.WHITE)
                .setTextSizeRes(2131100081);
        ButtonText button = new ButtonText(context, null);
        button.primary("去拍摄");
        takeButton = button;
        takeButton.setLayoutSize(100, 44);
        right.addChild(titleText)
                .addChild(hintText.setMarginTop(10))
                .addChild(takeButton.setMarginTop(30));
        // The image keeps its fixed size while the text column takes the rest of the width through
        // weight 1.0, starting 24 after the image.
        card.addFixed(imageView)
                .addWeighted(right.setMarginStart(24), 1.0f);
        this.viewHelper.viewGroup.addView(header);
        SlimC layout = (SlimC) this.viewHelper.viewGroup;
        // The card is inset 150 from the left and 100 from the right and centred vertically in the
        // page.
        layout.viewHelper.addWithGravity(card.setLeftMargin(150)
                        .setRightMargin(100),
                Gravity.CENTER_VERTICAL);
    }

    /** This layout as a view to add to the capture overlay. */
    public android.view.View getView() {
        return this;
    }
}
