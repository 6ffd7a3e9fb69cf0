package coroutineimpl;

import coroutine.ExecutionContext;
import coroutine.Resumable;

/**
 * Base of compiled continuations: holds its context and caches its intercepted form.
 */
public abstract class ContinuationBase implements Resumable<Object> {

    public final ExecutionContext context;

    /** Null until first intercepted. */
    public Resumable<Object> intercepted;

    public ContinuationBase(ExecutionContext context) {
        this.context = context;
    }
}
