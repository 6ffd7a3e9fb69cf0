/*
 * Holds one shared list of strings, created lazily by getInstance and starting empty.
 */
package app.history;

import java.util.ArrayList;

public class HistoryStore {

    public static volatile HistoryStore instance = null;
    public ArrayList<String> items = null;

    public HistoryStore() {
        items = new ArrayList<>();
    }

    public static HistoryStore getInstance() {
        // Double-checked locking: the unlocked check keeps later calls cheap, the check inside the
        // lock stops two threads both creating a store, and volatile means the published instance
        // is fully built when seen.
        if (instance == null) {
            synchronized (HistoryStore.class) {
                if (instance == null) {
                    instance = new HistoryStore();
                }
            }
        }
        return instance;
    }

}
