package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.ui.builders.ViewStyler;

/**
 * Dialog in bottom-sheet mode (display mode 1) whose drag is handled by a BottomSheetBehavior
 * installed on its layout params inside the overlay container.
 */
public class SlimBottomSheet extends SlimDialog {

  public final BottomSheetBehavior<View> behavior;

  /**
   * Upper limit of the sheet's height in px; 0 means none.
   */
  public int maxHeight;

  public SlimBottomSheet(Context context, AttributeSet attrs) {
    super(context, attrs);
    displayMode = 1;
    behavior = new BottomSheetBehavior<>(context, attrs);
    // a sheet lies over the screen, which stays undimmed and takes the touches beside it
    container.setBackground(null);
    container.setOnClickListener(null);
    container.setClickable(false);
  }

  /**
   * The overlay is a CoordinatorLayout, so the behaviour goes on the params the container gave
   * this view.
   */
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    ViewGroup.LayoutParams params = getLayoutParams();
    if (params instanceof CoordinatorLayout.LayoutParams
        && ((CoordinatorLayout.LayoutParams) params).getBehavior() != behavior) {
      ((CoordinatorLayout.LayoutParams) params).setBehavior(behavior);
      // the behaviour offsets the sheet from the top of the overlay, where it is laid out
      ((CoordinatorLayout.LayoutParams) params).gravity = Gravity.NO_GRAVITY;
    }
  }
  /**
   * Caps the sheet's height, in dp.
   */
  public SlimBottomSheet setMaxHeight(int heightDp) {
    maxHeight = ViewStyler.dpToPx(getContext(), heightDp);
    requestLayout();
    return this;
  }

  /**
   * Gives the sheet a fixed height, in dp.
   */
  public SlimBottomSheet setPanelHeight(int heightDp) {
    height(heightDp);
    return this;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (maxHeight > 0) {
      int size = MeasureSpec.getSize(heightMeasureSpec);
      int limit = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(size, maxHeight);
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
