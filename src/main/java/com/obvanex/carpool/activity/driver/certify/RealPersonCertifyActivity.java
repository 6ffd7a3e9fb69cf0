/*
 * Real-person check screen: shows the camera preview clipped to a circle, adds a cyan ring overlay
 * at the top, then opens RealPersonCertifyLayout. The current user is kept in userData when the
 * screen is created.
 */
package com.obvanex.carpool.activity.driver.certify;

import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;

import app.GlobalState;
import app.activity.base.CameraActivity;
import app.certify.ui.RealPersonCertifyLayout;
import helper.ViewHelper;

import com.obvanex.carpool.R;
import com.obvanex.carpool.api.data.User;
import com.obvanex.carpool.common.widget.base.SlimC;

public class RealPersonCertifyActivity extends CameraActivity {

    public static final int DEFAULT_VALUE = 0;

    /** The code the callbacks read before they run; nothing depends on its value. */
    public static final int RESULT_NONE = 0;

    public PreviewView previewView;

    /**
     * Holds the value of GlobalState.user taken in onCreate, not a later one.
     */
    public User.Data userData;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_real_person_certify);

        userData = GlobalState.user;
        previewView = findViewById(R.id.preview_camera);

        // clip the preview to a circle
        previewView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The oval fills the view's measured bounds, so the preview is a circle only when
                // the view is square.
                outline.setOval(new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight()));
            }
        });

        // Without clipToOutline the oval outline would only shape the shadow, and the preview
        // would still draw as a rectangle.
        previewView.setClipToOutline(true);

        var frameHelper = new SlimC(this, null).setSize(250, 250).viewHelper;
        frameHelper.layoutParams.topMargin = ViewHelper.dp(frameHelper.context, 128);
        var shapeHelper = ((SlimC) frameHelper.view).viewHelper;
        // 125 is half of the 250 side set above, so equal rounded corners turn the square frame
        // into a circle.
        float radius = 125;
        shapeHelper.shape.setCornerRadii(radius, radius, radius, radius);
        var frameView = (SlimC) shapeHelper.view;
        int borderColor = getColor(R.color.cyan_morethan_text);
        var strokeHelper = frameView.viewHelper.stroke(2, borderColor).viewHelper;
        // Centered horizontally and placed 128 dp from the top by the margin set earlier.
        strokeHelper.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        // addContentView draws the ring over the layout set above instead of replacing it.
        addContentView((SlimC) strokeHelper.view);

        new RealPersonCertifyLayout(this).show();
    }
}
