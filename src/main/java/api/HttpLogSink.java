/*
 * Receives OkHttp log lines and writes them to the app's file logger under the client's log tag,
 * turning that logger on for every line.
 */
package api;

import app.util.stack.FileLogger;

import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpLogSink implements HttpLoggingInterceptor.Logger {
    public final ApiClient client;

    public HttpLogSink(ApiClient client) {
        this.client = client;
    }

    @Override
    public final void log(String message) {
        FileLogger fileLogger = client.app.logger;
        fileLogger.enabled = true;
        fileLogger.logDebug(client.logTag, message);
    }
}
