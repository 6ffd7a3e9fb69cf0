package app.callback;

/**
 * Delivers an Envelope result along with the tag supplied by the caller.
 */
public interface ResultCallback extends BaseCallback {
    void onResult(Envelope envelope, Object tag);
}
