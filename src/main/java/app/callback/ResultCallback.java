/*
 * Callback contract that receives a network finish event plus a caller-supplied tag object.
 */
package app.callback;

public interface ResultCallback extends anetwork.channel.NetworkListener {
    void onResult(anetwork.channel.NetworkEvent.FinishEvent envelope, Object tag);
}
