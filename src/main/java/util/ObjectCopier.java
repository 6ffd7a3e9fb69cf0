package util;

import app.util.MainThread;

/**
 * Field copy under the name some screens use; see {@link MainThread#copyFields(Object, Object)}.
 */
public final class ObjectCopier {
    private ObjectCopier() {
    }

    public static <T> void copy(T source, T target) {
        MainThread.copyFields(source, target);
    }
}
