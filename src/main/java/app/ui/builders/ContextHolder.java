/*
 * Keeps one shared ContextHolder, made on first request with the context passed then.
 */
package app.ui.builders;

import android.content.Context;

public class ContextHolder {

    public static ContextHolder instance;

    public Context context;

    public ContextHolder(Context context, int i) {
        // Both modes keep the given context as it is.
        switch(i) {
            default: {
                this.context = context;
                break;
            }
            case 1: {
                this.context = context;
            }
        }
    }

    /**
     * Later calls get the first holder and ignore their argument; synchronized stops two threads
     * from both seeing null and making two holders.
     */
    public static synchronized ContextHolder getInstance(Context context) {
        ContextHolder instance = ContextHolder.instance;
        if (instance == null) {
            return ContextHolder.instance = new ContextHolder(context, 0);
        }

        return instance;
    }

}
