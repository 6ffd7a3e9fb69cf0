package app.device;

/**
 * The device check's result and the message code the recognition reports for it.
 */
public final class ResultCodes {
    private ResultCodes() {
    }

    public static final int OK = 0;

    /** The current check result; OK unless a check refused the device. */
    public static int current = OK;

    /** The message code for a check result: 3 (nothing recognized) for any refusal. */
    public static int codeOf(int result) {
        return result == OK ? 2 : 3;
    }
}
