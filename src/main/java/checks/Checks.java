package checks;

/**
 * {@link nullcheck.NullCheck} under this package's name.
 */
public class Checks extends nullcheck.NullCheck {
}
