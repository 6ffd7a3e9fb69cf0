/*
 * Records once, at construction, whether the feature registry returns an OptionalFeature entry;
 * the answer never changes afterwards.
 */
package app.config;

import features.FeatureRegistry;
import features.OptionalFeature;

public class FeatureAvailability {

  public final boolean available;

  public FeatureAvailability() {
    available = FeatureRegistry.get(OptionalFeature.class) != null;
  }
}
