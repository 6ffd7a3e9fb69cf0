/*
 * Callback contract that receives a parcelable input stream event plus a caller-supplied tag.
 */
package app.callback;

public interface EventCallback extends anetwork.channel.NetworkListener {
    void onEvent(anetwork.channel.aidl.ParcelableInputStream event, Object tag);
}
