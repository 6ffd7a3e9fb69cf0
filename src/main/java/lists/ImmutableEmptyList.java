package lists;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * The shared read-only empty list.
 */
public final class ImmutableEmptyList extends AbstractList<Object> implements RandomAccess {

    public static final ImmutableEmptyList INSTANCE = new ImmutableEmptyList();

    private ImmutableEmptyList() {
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + ".");
    }
}
