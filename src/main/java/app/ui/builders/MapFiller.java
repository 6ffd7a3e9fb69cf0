/*
 * Puts four key/value pairs into the given map in argument order, so a repeated key keeps its
 * later value.
 */
package app.ui.builders;

import java.util.HashMap;

public final class MapFiller {
    public static void putEntries(int key1, HashMap<Integer, String> map, String value1, int key2, String value2, int key3, String value3, int key4, String value4) {
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
        map.put(key4, value4);
    }
}
