/*
 * Exposes BaseApplication.sCachedValue as a constant. Being static final, it is copied once when
 * this class initializes, so later changes to the source field are not seen here.
 */
package app.constants;

import app.base.BaseApplication;

public class SourceConstants {

    public static final String SOURCE_VALUE = BaseApplication.sCachedValue;

}
