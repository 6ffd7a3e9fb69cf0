package callback;

/**
 * The location result callback under the name the location report service uses; see
 * {@link LocationCallback}.
 */
public abstract class ResultHandler extends LocationCallback<Object> {

    public ResultHandler(int kind) {
        super(kind);
    }
}
