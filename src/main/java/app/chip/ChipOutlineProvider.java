/*
 * Supplies a view's outline from the chip's ChipDrawable by copying that drawable's outline, and
 * sets the outline fully transparent when the chip returns no drawable.
 */
package app.chip;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

/**
 * 由 Chip 的背景 Drawable 提供轮廓，没有 Drawable 时轮廓透明
 */
public class ChipOutlineProvider extends ViewOutlineProvider {

  public final Chip chip;

  public ChipOutlineProvider(Chip chip) {
    this.chip = chip;
  }

  @Override
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public void getOutline(View view, Outline outline) {
    // The cast expects getChipDrawable to return a ChipDrawable or null, and null takes the
    // transparent branch.
    com.google.android.material.chip.ChipDrawable outline1 = (com.google.android.material.chip.ChipDrawable) chip.getChipDrawable();
    if (outline1 != null) {
      outline1.getOutline(outline);
    }
    else {
      outline.setAlpha(0f);
    }
  }
}
