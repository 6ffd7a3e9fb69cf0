/*
 * Holds two values of any type, either of which may be null, and compares pairs by both values.
 */
package util;

import text.TextBuilder;

import java.util.Objects;

/**
 * Immutable pair of two values.
 *
 */
public class Pair<F, S> {

    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        // Any Pair can match whatever its type arguments; e.g. Pair(1, "a") equals another Pair(1,
        // "a").
        if (!(o instanceof Pair))
            return false;
        Pair<?, ?> p = (Pair<?, ?>) o;
        return Objects.equals(p.first, this.first) && Objects.equals(p.second, this.second);
    }

    @Override
    public int hashCode() {
        // The two hashes are XOR-ed, so Pair(a, b) and Pair(b, a) share a hash and Pair(x, x)
        // hashes to 0; equals still tells them apart.
        int h = this.first == null ? 0 : this.first.hashCode();
        h ^= this.second == null ? 0 : this.second.hashCode();
        return h;
    }

    @Override
    public String toString() {
        // Prints e.g. Pair{1 a}, with a null value shown as "null".
        return TextBuilder.create("Pair{")
            .append(String.valueOf(this.first)).append(" ").append(String.valueOf(this.second))
            .append("}")
            .toString();
    }

}
