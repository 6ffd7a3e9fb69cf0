/*
 * Upload field for one certification photo: a title, a dashed upload box with a placeholder image
 * and an upload prompt, and a rounded photo container with a translucent retake bar along its
 * bottom. showPlaceholder shows the box and hides the container, while showPhoto and
 * getImageToDisplayRealInfo do the reverse. One click listener serves both the box and the
 * container.
 */
package com.obvanex.carpool.activity.driver.certify.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import helper.ViewHelper;

import com.obvanex.carpool.R;
import com.obvanex.carpool.common.widget.base.SlimC;
import com.obvanex.carpool.common.widget.base.SlimH;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.common.widget.base.SlimV;

public class CertifyInfoUploadFrame extends SlimV {

    /**
     * The dashed box shown while there is no photo.
     */
    public final SlimV uploadPrompt;
    public final SlimImageView imageView;
    public final SlimTextView titleView;
    /** The same title view under the name the upload screen uses. */
    public final SlimTextView title;

    public final SlimC displayContainer;
    public final SlimImageView displayImageView;

    public CertifyInfoUploadFrame(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        var promptHelper = new SlimV(context, null)
                .setSize(-1, -2)
                .setStroke(52)
                .setPaddingBottom(10)
                .setCornerRadius(8)
                .build()
                .viewHelper;
        // dashed border
        var promptShape = promptHelper.shape;
        promptShape.mutate();
        promptShape.setStroke(ViewHelper.dp(promptShape.context, 1), Color.parseColor("#FFE3E3E3"),
                ViewHelper.dpFloat(promptShape.context, 2.0F), ViewHelper.dpFloat(promptShape.context, 2.0F));
        uploadPrompt = ((SlimV) promptHelper.view)
                .backgroundColor(Color.parseColor("#FFFCFCFC"));

        titleView = new SlimTextView(context, null).setTextSizeRes(R.dimen.kldc_8);
        // title and titleView are the same object, so text set through either one appears in the
        // single title view.
        title = titleView;

        var placeholderImage = new SlimImageView(context, null);
        placeholderImage.setImageResource(R.drawable.ic_driver_certify_upload_camera);
        // The placeholder image, replaced on each showPlaceholder call.
        imageView = placeholderImage.setSize(140, 84);

        var photoImage = new SlimImageView(context, null);
        photoImage.setCornerRadius(8);
        // -1 and -2 follow the LayoutParams values MATCH_PARENT and WRAP_CONTENT, so the photo
        // spans the width and keeps its own height.
        displayImageView = photoImage.setSize(-1, -2);

        var photoButtonLayout = new SlimH(context, null);
        var photoButtonIcon = new SlimImageView(context, null);
        photoButtonIcon.setImageResource(R.drawable.ic_driver_cert_add);
        var photoButton = photoButtonLayout.addChild(photoButtonIcon.setSize(12, 10))
                .addChild(new SlimTextView(context, null)
                        .setText2("点击上传").setTextSizeRes(R.dimen.kldc_8)
                        .setMarginStart(6));

        var retakeHelper = new SlimH(context, null)
                .setSize(-1, -2)
                .setPaddingAll(10)
                .viewHelper;
        retakeHelper.shape.setCornerRadii(0.0F, 0.0F, 8.0F, 8.0F);
        // The alpha byte 0x66 makes the bar translucent black, so the white retake label stays
        // readable over the photo.
        var retakeBackground = ((SlimH) retakeHelper.view)
                .backgroundColor(Color.parseColor("#66000000"));
        var retakeButtonIcon = new SlimImageView(context, null);
        retakeButtonIcon.setImageResource(R.drawable.ic_driver_certify_retake_photo);
        var retakeButtonContainer = retakeBackground
                .addChild(retakeButtonIcon.setSize(12, 10))
                .addChild(new SlimTextView(context, null)
                        .setText2("重新上传")
                        .setTextSizeRes(R.dimen.kldc_8)
                        .textColor(Color.WHITE)
                        .setMarginStart(6));

        // The box stacks the placeholder image above the upload prompt, with 32 padding between
        // them.
        uploadPrompt
                .addChild(imageView)
                .addChild(photoButton.setPaddingTop(32));

        var displayHelper = new SlimC(context, null).setSize(-1, -2).viewHelper;
        float radius = 8;
        displayHelper.shape.setCornerRadii(radius, radius, radius, radius);
        displayContainer = (SlimC) displayHelper.view;
        // The retake bar sits on top of the photo, pinned to the container's bottom edge by
        // gravity.
        displayContainer.addChild(displayImageView)
                .viewHelper
                .addViewWithGravity(retakeButtonContainer, Gravity.BOTTOM);

        // Children are added in order: title, dashed box with a 6 margin, then the photo container
        // with a 6 dp top margin.
        var content = addChild(titleView)
                .addChild(uploadPrompt.setMarginTop(6));
        var containerHelper = displayContainer.viewHelper;
        containerHelper.layoutParams.topMargin = ViewHelper.dp(containerHelper.context, 6);
        content.addChild((SlimC) containerHelper.view);

    }

    /**
     * Both the box and the photo container get the same listener, so a first upload and a retake
     * reach the same handler.
     */
    public void setOnActionClickListener(View.OnClickListener listener) {
        uploadPrompt.viewHelper.view.setOnClickListener(listener);
        displayContainer.setOnClickListener(listener);
    }

    /**
     * Upload box is selectively visible when there is no certify photo present.
     */
    public void showPlaceholder(int imageResId) {
        // The box is shown and the photo hidden before the placeholder image is changed.
        uploadPrompt.setVisibility(VISIBLE);
        displayContainer.setVisibility(GONE);

        imageView.setImageResource(imageResId);
    }

    public void showPhoto(String path) {
        // BitmapFactory.decodeFile returns null when the path cannot be decoded; the photo
        // container is shown anyway.
        displayImageView.setBitmap(BitmapFactory.decodeFile(path));
        uploadPrompt.setVisibility(GONE);
        displayContainer.setVisibility(VISIBLE);
    }

    /**
     * Switches to the photo container and returns its image view, so the caller loads the image
     * into it.
     */
    public ImageView getImageToDisplayRealInfo() {
        uploadPrompt.setVisibility(GONE);
        displayContainer.setVisibility(VISIBLE);
        return displayImageView ;
    }
}
