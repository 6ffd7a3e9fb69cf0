package app.callback;

/**
 * Delivers a Payload along with the tag supplied by the caller.
 */
public interface MessageCallback extends BaseCallback {
    void onMessage(Payload payload, Object tag);
}
