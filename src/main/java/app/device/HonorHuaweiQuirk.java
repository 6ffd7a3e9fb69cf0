/*
 * Marker quirk that QuirkRegistry adds for two specific brand-and-model pairs.
 */
package app.device;

import androidx.camera.core.impl.Quirk;

public final class HonorHuaweiQuirk implements Quirk {}
