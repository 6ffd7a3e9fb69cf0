package collection;

/**
 * Pool of at most maxSize spare objects for reuse: take one out, put it back when done.
 */
public class BoundedCache {

    public final Object[] pool;
    /** Kept as passed; the pool does not read it. */
    public final int flags;
    public int size;

    public BoundedCache(int maxSize, int flags) {
        this.pool = new Object[maxSize];
        this.flags = flags;
    }

    /** The last object put, or null when the pool is empty. */
    public Object take() {
        if (size == 0) {
            return null;
        }
        Object element = pool[--size];
        pool[size] = null;
        return element;
    }

    /** Keeps element for reuse; false when the pool is full. */
    public boolean put(Object element) {
        if (size == pool.length) {
            return false;
        }
        pool[size++] = element;
        return true;
    }
}
