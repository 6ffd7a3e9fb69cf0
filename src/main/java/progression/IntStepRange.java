package progression;

/**
 * Ints from start towards end (inclusive) by step; a negative step counts down.
 */
public class IntStepRange {

    public final int start;
    public final int end;
    public final int step;

    public IntStepRange(int start, int end, int step) {
        this.start = start;
        this.end = end;
        this.step = step;
    }
}
