/*
 * Groups device-specific camera quirks under CameraX's Quirk interface.
 */
package app.device;

import androidx.camera.core.impl.Quirk;

public interface DeviceQuirk extends Quirk {}
