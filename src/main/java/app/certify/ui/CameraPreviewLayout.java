/*
 * Builds a full-screen camera capture screen. The layers are a live PreviewView, then four black
 * masks at opacity 70 that leave a 394 by 234 window starting 110 from the left edge and centred
 * vertically, then a header with a white back arrow. On top sit the frame image, the hint under it
 * and an icon at the right edge. Children are added in drawing order, so each later view paints
 * over the earlier ones. The public views let callers swap the frame picture, change the hint and
 * bind the camera preview.
 */
package app.certify.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvanex.carpool.common.widget.base.SlimC;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import com.obvanex.carpool.common.widget.base.SlimTextView;
import com.obvanex.carpool.widget.Header;

import app.ui.builders.ViewStyler;

import overlay.OverlayView;

public class CameraPreviewLayout extends SlimC {
    public final PreviewView previewView;
    public final SlimTextView hintText;
    public final SlimImageView frameImage;
    public final SlimImageView iconImage;

    public CameraPreviewLayout(Context context, AttributeSet set) {
        super(context, null);
        this.fullScreen();

        previewView = new PreviewView(context, null);
        previewView.setLayoutParams(new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Header header = new Header(context, null);
        header.setMode(0);
        header.titleText.setText("");
        header.backButton.setColorFilter(Color.WHITE);

        hintText = new SlimTextView(context, null)
                .textColor(Color.WHITE)
                .setTextSizeRes(2131100077)
                .setUnderlined();

        frameImage = new SlimImageView(context, null)
                .setSize(394, 234);

        SlimImageView icon = new SlimImageView(context, null)
                .setSize(66, 66);
        icon.setImageResource(2131165417);
        iconImage = icon;

        SlimC middle = new SlimC(context, null).setLayoutSize(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        middle.viewHelper
                .addWithGravity(frameImage,
                        Gravity.CENTER_VERTICAL)
                .append(hintText.setMarginTop(35));

        // The screen size goes through pxToDp before it is combined with the literal sizes 110,
        // 394 and 234 below, so all of the mask arithmetic uses one unit.
        int width = ViewStyler.screenWidth(context);
        int height = ViewStyler.screenHeight(context);
        width = ViewStyler.pxToDp(context, width);
        height = ViewStyler.pxToDp(context, height);

        // Semi-transparent masks around the 394x234 capture frame
        OverlayView top = new OverlayView(context, null)
                .setBoxSize(110, ViewGroup.LayoutParams.MATCH_PARENT)
                .setFillColor(Color.BLACK)
                .setOpacity(70);
        // Going by the code rather than the names, top is a full-height strip 110 wide on the
        // left, left is the band above the window, right runs from x 504 to the edge, and bottom
        // is the band under the window. On an 800 by 400 screen, (400 - 234) / 2 = 83, so the
        // upper band is 83 tall, the lower band starts at 83 + 234 = 317, and the right strip is
        // 800 - 504 = 296 wide.
        OverlayView left = new OverlayView(context, null)
                .setBoxSize(394, (height - 234) / 2)
                .setFillColor(Color.BLACK)
                .setOpacity(70);
        OverlayView right = new OverlayView(context, null)
                .setBoxSize(width - 110 - 394,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                .setFillColor(Color.BLACK)
                .setOpacity(70);
        OverlayView bottom = new OverlayView(context, null)
                .setBoxSize(394, (height - 234) / 2)
                .setFillColor(Color.BLACK)
                .setOpacity(70);

        // The preview goes in first so that the masks drawn after it darken everything except the
        // window.
        this.viewHelper.viewGroup
                .addView(previewView);
        this.append(top)
                .append(left.setOffsetX(110))
                .append(right.setOffsetX(110 + 394))
                .append(bottom.setOffsetX(110).setOffsetY((height - 234) / 2 + 234));
        this.viewHelper.viewGroup
                .addView(header);
        SlimC root = (SlimC) this.viewHelper.viewGroup;
        ViewStyler middleStyler = middle.viewHelper;
        // The 110 start margin lines the frame image up with the window's left edge; dpToPx is
        // needed because layout margins are in pixels.
        middleStyler.layoutParams.setMarginStart(
                ViewStyler.dpToPx(middleStyler.context, 110));
        SlimC withMiddle = root.append((SlimC) middleStyler.view);
        // The icon sits at the far end of the root, vertically centred, 60 in from the right edge.
        withMiddle.viewHelper.addWithGravity(iconImage.setMarginEnd(60),
                Gravity.END | Gravity.CENTER_VERTICAL);
    }

    /** This layout as a view to add to the capture overlay. */
    public android.view.View getView() {
        return this;
    }
}
