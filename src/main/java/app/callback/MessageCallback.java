/*
 * Callback contract that receives a network progress event plus a caller-supplied tag.
 */
package app.callback;

public interface MessageCallback extends anetwork.channel.NetworkListener {
    void onMessage(anetwork.channel.NetworkEvent.ProgressEvent payload, Object tag);
}
