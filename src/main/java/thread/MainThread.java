package thread;

/**
 * The main-thread and object helpers of {@link app.util.MainThread} under this package's name.
 */
public class MainThread extends app.util.MainThread {
}
