package location;

/**
 * The location callback under the name its ui.passenger callers extend.
 */
public abstract class LocationObserver extends callback.LocationCallback<Object> {

    public LocationObserver(int kind) {
        super(kind);
    }
}
