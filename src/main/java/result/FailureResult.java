package result;

/**
 * The outcome of a computation that failed with exception.
 */
public class FailureResult {

    public final Throwable exception;

    public FailureResult(Throwable exception) {
        this.exception = exception;
    }
}
