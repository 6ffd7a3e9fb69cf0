/*
 * Reads the theme's elevation overlay flag, overlay color, surface color and display density from
 * a Context into final fields; a missing attribute falls back to false or color 0.
 */
package ui.elevation;

import android.content.Context;

import com.google.android.material.color.MaterialColors;

import com.google.android.material.R;

import com.google.android.material.resources.MaterialAttributes;

public class ElevationOverlayConfig {

  public final boolean enabled;
  public final int overlayColor;
  public final int surfaceColor;
  /**
   * Scale factor from dp to pixels for the current display.
   */
  public final float density;

  public ElevationOverlayConfig(Context context) {
    enabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
    surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
    density = context.getResources().getDisplayMetrics().density;
  }
}
