/*
 * A white bottom sheet with rounded top corners and a close icon at its top. The icon starts fully
 * transparent and fades in as the sheet is dragged open. Clearing the sheet's views puts the icon
 * back, and relayout() shows the sheet each time it is laid out again.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import app.ui.builders.ViewStyler;
import app.click.ScreenClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.obvanex.carpool.common.widget.base.SlimImageView;
import dialog.SlimBottomSheet;

public class CloseableBottomSheet extends SlimBottomSheet {
    public final SlimImageView closeButton;

    public CloseableBottomSheet(Context context) {
        super(context, null);
        SlimImageView icon = new SlimImageView(context, null).setSize(24, 24);
        icon.setImageResource(2131165312);
        ViewStyler styler = icon.setMarginStart(16).styler;
        styler.view.setOnClickListener(new ScreenClickListener(this));
        closeButton = ((SlimImageView) styler.view).setMarginBottom(6);
        // The close button is added at alpha 0 and only becomes visible through onSlide as the
        // sheet opens.
        addChild(closeButton.withAlpha(0.0F));
        matchParent().setMarginEnd(5).setBgColor(Color.WHITE).setCornerRadii(16, 16, 0, 0);
        behavior.addBottomSheetCallback(new SheetCallback());
    }

    /**
     * Screens empty the sheet before putting in a new panel, so the close button is added back at
     * once (again transparent) and stays the first child.
     */
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        addChild(closeButton.withAlpha(0.0F));
    }

    public final class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {
        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            // BottomSheetBehavior reports offsets from -1 (hidden) through 0 (collapsed) to 1
            // (expanded); negative offsets are ignored here. The stroke grows with the offset (0.5
            // gives 21, 1 gives 42), and the close icon's alpha equals the offset, so it is
            // invisible when collapsed and opaque when expanded.
            if (slideOffset >= 0.0F) {
                setScaleX(0.0F * slideOffset + 1.0F);
                setStroke((int) (42.0F * slideOffset));
                ViewStyler styler = closeButton.styler;
                styler.view.setAlpha(slideOffset);
            }
        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
        }
    }

    /**
     * The order screen lays the sheet out again after putting a state's panel in it: the sheet
     * then shows over the map.
     */
    @Override
    public com.obvanex.carpool.common.widget.base.SlimV relayout() {
        super.relayout();
        return showPopup();
    }
}
