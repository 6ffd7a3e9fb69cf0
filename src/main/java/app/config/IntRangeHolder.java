/*
 * Copies the integer range out of a container's RangeFeature. The range is left null when the
 * container holds no such feature.
 */
package app.config;

import android.util.Range;

import features.RangeFeature;

import lookup.TypedLookup;

public class IntRangeHolder {

  public final Range<Integer> range;

  public IntRangeHolder(TypedLookup container) {
    RangeFeature config = container.get(RangeFeature.class);
    range = (config == null) ? null : config.range;
  }
}
