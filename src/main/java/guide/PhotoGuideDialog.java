package guide;

import android.content.Context;
import android.graphics.Color;

import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;

import widget.SlimDialog;

/**
 * Centered dialog shown before a certification photo: a title, how to take it, a sample image
 * and a confirm button (its click is set by the capture screen).
 */
public class PhotoGuideDialog {
    public final Context context;
    public final SlimDialog dialog;
    public final SlimTextView titleView;
    public final SlimTextView contentView;
    public final SlimImageView imageView;
    public final SlimTextView confirmButton;

    public PhotoGuideDialog(Context context) {
        this.context = context;
        dialog = new SlimDialog(context, null);
        dialog.setSize(320, -2).setBgColor(Color.WHITE).setCornerRadii(12, 12, 12, 12).setPaddingAll(20);
        titleView = new SlimTextView(context, null).setBold().setTextSizeRes(2131100077);
        contentView = new SlimTextView(context, null).setTextSizeRes(2131100081).setMarginTop(10);
        imageView = new SlimImageView(context, null).setSize(280, 166).setMarginTop(16);
        confirmButton = new SlimTextView(context, null).setText2("我知道了").setCenter()
                .textColor(Color.WHITE).backgroundColor(Color.parseColor("#FF6A00"))
                .setCornerRadius(22).setPaddingAll(12).setMarginTop(20);
        dialog.addChild(titleView).addChild(contentView).addChild(imageView).addChild(confirmButton);
    }

    public void show() {
        dialog.showPopup();
    }

    public void dismiss() {
        dialog.hidePopup();
    }
}
