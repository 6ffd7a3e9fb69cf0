package cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map that keeps at most {@link #MAX} entries, dropping the eldest one.
 *
 */
public class LruMap extends LinkedHashMap<String, String> {

    /** Max entries */
    private static final int MAX = 100;

    public LruMap(TimingCache owner) {
    }

    /**
     * Runs after every insert. Insertion order is kept, so the first-inserted entry goes once size
     * exceeds 100.
     */
    @Override
    public boolean removeEldestEntry(Map.Entry<String, String> entry) {
        return size() > MAX;
    }

}
