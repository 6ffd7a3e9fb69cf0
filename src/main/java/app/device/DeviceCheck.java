package app.device;

/**
 * Whether this device may run the card recognition; ResultCodes.current holds the reason when not.
 */
public final class DeviceCheck {
    private DeviceCheck() {
    }

    public static boolean isAllowed() {
        return ResultCodes.current == ResultCodes.OK;
    }
}
