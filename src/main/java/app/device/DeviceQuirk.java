package app.device;

import quirk.Quirk;

/**
 * Marker type for quirks tied to a device; it adds no methods.
 */
public interface DeviceQuirk extends Quirk {}
