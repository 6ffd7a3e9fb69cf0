package app.activity.base;

import api.ApiClient;
import api.CarpoolApi;

/**
 * The API under the name the passenger trip views use: passenger is ApiClient's authService.
 */
public final class ApiService {
    public static final ApiService instance = new ApiService();

    public final CarpoolApi passenger = ApiClient.getInstance(null).authService;

    private ApiService() {
    }
}
