package platform;

/**
 * Calls that depend on what the running Java platform offers.
 */
public class PlatformSupport {

    public static final PlatformSupport CURRENT = new PlatformSupport();

    public void addSuppressed(Throwable cause, Throwable exception) {
        cause.addSuppressed(exception);
    }
}
