/*
 * Callback contract for code that acts on a Context together with a HandlerTarget.
 */
package app.order.callback;

import android.content.Context;

import app.handler.HandlerTarget;

public interface ContextHandler {
    void handle(Context context, HandlerTarget activity);
}
