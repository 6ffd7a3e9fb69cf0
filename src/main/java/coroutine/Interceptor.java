package coroutine;

/**
 * Context element that wraps continuations, for example to resume them on another thread.
 */
public interface Interceptor {

    /** The continuation wrapped by this interceptor. */
    <T> Resumable<T> intercept(Resumable<T> continuation);

    /** Key of the interceptor in an {@link ExecutionContext}. */
    final class Key implements ExecutionContext.Key<Interceptor> {
        public static final Key INSTANCE = new Key();
    }
}
