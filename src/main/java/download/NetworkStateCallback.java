/*
 * Passes system connectivity changes to a Downloader by writing its networkType and networkChanged
 * fields from the ConnectivityManager callback thread, and the download loop polls those fields.
 */
package download;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

    public final Downloader downloader;

    public NetworkStateCallback(Downloader d) {
        this.downloader = d;
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        super.onCapabilitiesChanged(network, capabilities);
        // Moving to wifi from no network or cellular raises a change, so an active download
        // reconnects over wifi.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            if (this.downloader.networkType == Downloader.NET_TYPE_NONE || this.downloader.networkType == Downloader.NET_TYPE_DATA) {
                this.downloader.networkChanged = true;
            }
            this.downloader.networkType = Downloader.NET_TYPE_WIFI;
        }
        // Cellular raises a change only when coming up from no network. A network with both
        // transports ends as NET_TYPE_DATA because this check runs second.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            if (this.downloader.networkType == Downloader.NET_TYPE_NONE) {
                this.downloader.networkChanged = true;
            }
            this.downloader.networkType = Downloader.NET_TYPE_DATA;
        }
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        this.downloader.networkChanged = true;
        this.downloader.networkType = Downloader.NET_TYPE_NONE;
    }

}
