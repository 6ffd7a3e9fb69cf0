/*
 * Callback contract that gets a response code, header map and tag, and returns a boolean.
 */
package app.callback;

import java.util.List;
import java.util.Map;

public interface ResponseHandler extends anetwork.channel.NetworkListener {
    boolean handleResponse(int responseCode, Map<String, List<String>> headers, Object tag);
}
