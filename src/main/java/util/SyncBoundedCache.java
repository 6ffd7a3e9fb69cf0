/*
 * Runs take and put of the base bounded cache under a lock owned by this instance, so calls to
 * those two methods never overlap.
 */
package util;

import collection.BoundedCache;

/**
 * Synchronized {@link BoundedCache}.
 *
 */
public class SyncBoundedCache<T> extends BoundedCache {

    public final Object lock = new Object();

    public SyncBoundedCache(int size) {
        super(size, 1);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T take() {
        synchronized (this.lock) {
            // The unchecked cast only types the result as T; a stored element of another type
            // fails where the caller uses it.
            return (T) super.take();
        }
    }

    @Override
    public boolean put(Object element) {
        synchronized (this.lock) {
            return super.put(element);
        }
    }

}
