/*
 * Declares the app's Application subclass, holding one mutable static string shared across the
 * process.
 */
package app.base;

import android.app.Application;

public class BaseApplication extends Application {
    public static String sCachedValue = "";
}
