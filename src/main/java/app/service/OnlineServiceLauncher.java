package app.service;

/**
 * The WeChat facade under the name this package's callers import; see service.OnlineServiceLauncher.
 */
public class OnlineServiceLauncher extends service.OnlineServiceLauncher {
}
