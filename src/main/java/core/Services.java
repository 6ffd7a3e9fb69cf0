package core;

import com.obvanex.carpool.app.CarpoolApp;

import api.ApiClient;

/**
 * The application and its API client under the names the driver order pages use. Read on first
 * use, after the application has started.
 */
public final class Services {
    public static final CarpoolApp app = CarpoolApp.instance;
    public static final ApiClient apiClient = ApiClient.getInstance(app);

    private Services() {
    }
}
