/*
 * Builds the face-verification intro sheet on SlidingHeaderView: a bold title, a 312 by 185
 * illustration, a note, a spacer, a row of three tips and a full-width start button. The sheet's
 * dismissListener is a RealPersonCallback, whose onDismissed requests the permissions and starts
 * the camera once the sheet is dismissed.
 */
package app.certify.ui;

import android.content.Context;

import com.obvanex.carpool.activity.driver.certify.RealPersonCertifyActivity;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.spec.SlimSpacer;
import com.obvanex.carpool.widget.ButtonText;

import app.click.ScreenClickListener;
import app.ui.SlidingHeaderView;

public class RealPersonCertifyLayout extends SlidingHeaderView {
    public static final int MODE_DEFAULT = 0;

    public RealPersonCertifyLayout(Context context) {
        super(context, null);
        this.reset();

        this.addChild(new SlimTextView(context, null)
                .setText2("为保证账号安全，需进行人脸识别验证")
                .setBold()
                .setTextSizeRes(2131100077));
        SlimImageView view = new SlimImageView(context, null);
        view.setImageResource(2131165360);
        this.addChild(view.setSize(312, 185)
                .setTopMargin(30));
        this.addChild(new SlimTextView(context, null)
                .setText2("人脸识别需本人完成")
                .setMarginTop(24)
                .setTextSizeRes(2131100079));
        this.viewHelper.viewGroup.addView(new SlimSpacer(context, null));
        // Each tip gets weight 1.0, so after the 30 margins on both sides the row is split into
        // three equal columns. The tips share colour, size and setInsetEdges values and differ
        // only in text and drawable id.
        this.addChild(new SlimH(context, null)
                .matchParentWidth()
                .setMarginHorizontal(30)
                .addWeighted(new SlimTextView(context, null)
                                .setText2("正对手机")
                                .setCenter()
                                .setTextColorRes(2131034341)
                                .setTextSizeRes(2131100081)
                                .setInsetEdges(2131165397,
                                        30, 30,
                                        8),
                        1.0f)
                .addWeighted(new SlimTextView(context, null)
                                .setText2("光线充裕")
                                .setCenter()
                                .setTextColorRes(2131034341)
                                .setTextSizeRes(2131100081)
                                .setInsetEdges(2131165372,
                                        30, 30,
                                        8),
                        1.0f)
                .addWeighted(new SlimTextView(context, null)
                                .setText2("放慢动作")
                                .setCenter()
                                .setTextColorRes(2131034341)
                                .setTextSizeRes(2131100081)
                                .setInsetEdges(2131165342,
                                        30, 30,
                                        8),
                        1.0f));
        ButtonText button = new ButtonText(context, null);
        button.primary("开始识别");
        button.fullWidth();
        // Side margins of 34 and a bottom margin of 30 keep the full-width button off the sheet
        // edges; its click goes to a ScreenClickListener built on this sheet.
        this.addChild(button.setMarginHorizontal(34)
                .setMarginTop(24)
                .setMarginBottom(30)
                .setOnClick(new ScreenClickListener(this)));

        // The context is cast to RealPersonCertifyActivity, so this layout can only be built from
        // that activity; any other context throws ClassCastException here.
        this.dismissListener =
                new RealPersonCallback((RealPersonCertifyActivity) context, 0);
    }
}
