/*
 * Camera overlay made of three pages: an intro page, a camera finder and a confirm page, all added
 * to this container in that order. refreshViews copies the guide dialog's title, text and image
 * into the intro page, shows that page and hides the other two. Tapping the finder's icon passes
 * this overlay to PhotoTakeClickListener, and the confirm page's two buttons pass the page to
 * ResultClickListener with index 0 for retake and 1 for confirm. The listener fields are set from
 * outside; this class does not read them itself.
 */
package com.obvanex.carpool.activity.driver.certify.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.certify.ui.CameraPreviewLayout;
import app.certify.ui.CertifyPhotoLayout;
import app.certify.ui.PhotoTakeClickListener;
import app.certify.ui.ResultClickListener;
import helper.ViewHelper;
import shape.SlimButton;

import com.obvanex.carpool.R;
import com.obvanex.carpool.common.widget.base.SlimC;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;
import com.obvanex.carpool.widget.Header;

/**
 * Camera overlay for taking a certification photo and confirming it.
 */
public class CertifyPhotoTakeAssist extends SlimC {

    /**
     * Declares no methods.
     */
    public interface StateListener {
    }

    public interface ResultListener {
        /** Starts the camera into the finder's preview. */
        void bindPreview(androidx.camera.view.PreviewView previewView);
    }

    /**
     * Declares no methods.
     */
    public interface PhotoListener {
    }

    public CertifyPhotoTakeAssist.PhotoListener photoListener;

    public CertifyPhotoTakeAssist.ResultListener resultListener;

    public CertifyPhotoTakeAssist.StateListener stateListener;

    public final CameraPreviewLayout finderView;

    public final PhotoConfirmView confirmView;

    public final CertifyPhotoLayout photoTaker;

    public CertifyPhotoTakeAssist(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        wrapContent();

        photoTaker = new CertifyPhotoLayout(context, null);
        finderView = new CameraPreviewLayout(context, null);

        var iconHelper = finderView.iconImage.viewHelper;
        // Tapping the finder's icon image hands this overlay to PhotoTakeClickListener with index
        // 0.
        iconHelper.view.setOnClickListener(new PhotoTakeClickListener(this, 0));

        // PhotoConfirmView is an inner class, so it is built here with this overlay as its
        // enclosing instance, and its assist field points back to this overlay.
        confirmView = new PhotoConfirmView(context);

        // Pages are added as intro, finder, confirm, and each page supplies its own view.
        addChild(photoTaker.getView())
                .addChild(finderView.getView())
                .addChild(confirmView.getView());

    }

    public ImageView getFinderImage() {
        return finderView.frameImage;
    }

    /** The guide shown before each photo; the capture screen fills it per photo. */
    public final guide.PhotoGuideDialog guideDialog = new guide.PhotoGuideDialog(getContext());

    /**
     * Shows the intro page with the guide's title and text, behind the guide dialog; the finder
     * and the confirm page stay hidden until the take button is used.
     */
    public void refreshViews() {
        // The guide dialog must be filled before this call, because the intro page copies its
        // title, text and drawable once and does not track later changes.
        photoTaker.titleText.setText2(guideDialog.titleView.getText());
        photoTaker.hintText.setText2(guideDialog.contentView.getText());
        photoTaker.imageView.setImageDrawable(guideDialog.imageView.getDrawable());
        photoTaker.show();
        finderView.hide();
        confirmView.hide();
    }

    public final class PhotoConfirmView extends SlimV {

        public final SlimImageView photoView;

        /** The capture overlay this page belongs to. */
        public final CertifyPhotoTakeAssist assist = CertifyPhotoTakeAssist.this;

        /** The page itself, shown once a photo is cropped. */
        public final PhotoConfirmView buttonBar = this;

        public View getView() {
            return this;
        }

        public PhotoConfirmView(@NonNull Context context) {
            super(context, null);

            // The dark background is why the header, texts and button labels below are all set to
            // white.
            setCenterHorizontal().backgroundColor(
                    Color.parseColor("#333333"));

            var header = new Header(context, null);
            // 0 is a fully transparent color, so the header shows the page's dark background.
            header.backgroundColor(0);
            header.titleText.setText("");
            // The white filter keeps the back arrow visible on the dark page.
            header.backButton.setColorFilter(Color.WHITE);

            var photo = new SlimImageView(context, null);
            photo.setCornerRadius(12);
            photoView = photo.setSize(270, 160);

            var hintTextView = new SlimTextView(context, null)
                    .setTextSizeRes(R.dimen.kldc_5)
                    .textColor(Color.WHITE).setBold()
                    .setText2("确定使用该照片吗？");

            var hintContentTextView = new SlimTextView(context, null)
                    .setTextSizeRes(R.dimen.kldc_7)
                    .textColor(Color.WHITE)
                    .setText2("请检查照片是否清晰，不清晰请重新拍摄");

            var retakeButton = new SlimButton(context);
            var retakeHelper = retakeButton.viewHelper
                    .backgroundColor(Color.parseColor("#666666")).viewHelper;
            // The radius 22 is shared by both buttons so they have the same rounded shape.
            float radius = 22;
            retakeHelper.shape.setCornerRadii(radius, radius, radius, radius);
            var retakeTextHelper = ((SlimButton) retakeHelper.view).textHelper
                    .setTextSizeRes(R.dimen.kldc_5)
                    .textHelper.setStateTextColor(Color.WHITE)
                    .textHelper;
            retakeTextHelper.view.setText("重新拍摄");
            var retakeClickHelper = ((SlimButton) retakeTextHelper.view).viewHelper;
            // The retake button passes this page to ResultClickListener with index 0, and the
            // confirm button below uses index 1.
            retakeClickHelper.view.setOnClickListener(
                    new ResultClickListener(this, 0)
            );
            var retakeView = (SlimButton) retakeClickHelper.view;

            var confirmButton = new SlimButton(context);
            var confirmHelper = confirmButton.viewHelper
                    .backgroundColor(Color.parseColor("#FF6A00")).viewHelper;
            confirmHelper.shape.setCornerRadii(radius, radius, radius, radius);
            var confirmTextHelper = ((SlimButton) confirmHelper.view).textHelper
                    .setTextSizeRes(R.dimen.kldc_5)
                    .textHelper.setStateTextColor(Color.WHITE)
                    .textHelper;
            confirmTextHelper.view.setText("确认使用");
            var confirmClickHelper = ((SlimButton) confirmTextHelper.view).viewHelper;
            confirmClickHelper.view.setOnClickListener(
                    new ResultClickListener(this, 1)
            );
            var confirmButtonView = (SlimButton) confirmClickHelper.view;

            var actionLayout = new SlimH(context, null);
            var actionRow = actionLayout.addChild(retakeView);
            var confirmMarginHelper = confirmButtonView.viewHelper;
            // A 16 dp start margin on the confirm button is the only gap between the two buttons.
            confirmMarginHelper.layoutParams.setMarginStart(ViewHelper.dp(confirmMarginHelper.context, 16));
            actionRow.addChild((SlimButton) confirmMarginHelper.view);

            var infoLayout = new SlimV(context, null);
            // The info column holds the question, the hint 8 below it, and the button row pushed
            // down by 80 padding.
            infoLayout.addChild(hintTextView)
                    .addChild(hintContentTextView.setMarginTop(8))
                    .addChild(actionLayout.setPaddingTop(80));

            var mainBodyLayout = new SlimH(context, null);
            // The photo sits to the left of the info column, which has a 24 start margin.
            mainBodyLayout.addChild(photoView)
                    .addChild(infoLayout.setMarginStart(24));

            var contentHelper = this.groupHelper;
            // The header is added first so it stays at the top, and the photo and info body is
            // centered below it with 28 padding.
            contentHelper.view.addView(header);
            ((SlimV) contentHelper.view).addCentered(mainBodyLayout.setPaddingTop(28));
        }
    }

}
