package coroutine;

/**
 * The context a coroutine runs in: a set of elements, each found by its key.
 */
public interface ExecutionContext {

    /** The element stored under key, or null. */
    <E> E get(Key<E> key);

    /** Key of an element of type E. */
    interface Key<E> {
    }
}
