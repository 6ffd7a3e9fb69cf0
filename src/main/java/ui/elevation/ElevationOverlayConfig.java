package ui.elevation;

import android.content.Context;

import androidx.appcompat.widget.m_2;

import com.google.android.material.R;

import ui.theme.ThemeAttrs;

public class ElevationOverlayConfig {

  public final boolean enabled;
  public final int overlayColor;
  public final int surfaceColor;
  public final float density;

  /**
   * Reads the overlay settings once from the theme. Both colors default to 0 and the flag defaults
   * to false when the attribute is missing.
   */
  public ElevationOverlayConfig(Context context) {
    enabled = ThemeAttrs.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    overlayColor = m_2.t(context, R.attr.elevationOverlayColor, 0);
    surfaceColor = m_2.t(context, R.attr.colorSurface, 0);
    density = context.getResources().getDisplayMetrics().density;
  }
}
