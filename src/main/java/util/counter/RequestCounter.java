/*
 * Holds one process-wide atomic counter, starting at 0, for handing out distinct ids across
 * threads.
 */
package util.counter;

import java.util.concurrent.atomic.AtomicInteger;

public class RequestCounter {

    public static AtomicInteger nextId = new AtomicInteger(0);
}
