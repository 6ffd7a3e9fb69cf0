package app.order.callback;

/**
 * Receives the outcome of a push registration.
 */
public interface PushCallback {
    /** responseCode 0 means success; registerId is null on failure. */
    void onRegister(int responseCode, String registerId);
}
