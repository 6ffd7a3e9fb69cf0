package location;

/**
 * The location callback under the name adapter.LocationCallback extends.
 */
public abstract class BaseLocationCallback extends callback.LocationCallback<Object> {

    public BaseLocationCallback(int kind) {
        super(kind);
    }
}
