package progression;

/**
 * Ints from start to end inclusive, by 1. Empty when end is below start.
 */
public class IntSpan extends IntStepRange {

    public static final IntSpan EMPTY = new IntSpan(1, 0);

    public IntSpan(int start, int end) {
        super(start, end, 1);
    }
}
