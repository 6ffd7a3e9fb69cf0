package app.callback;

/**
 * Delivers an event along with the tag supplied by the caller.
 */
public interface EventCallback extends BaseCallback {
    void onEvent(anetwork.channel.aidl.e_2 event, Object tag);
}
