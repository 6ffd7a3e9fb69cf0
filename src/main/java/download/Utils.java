package download;

import java.util.regex.Pattern;

/**
 * Download helpers.
 */
public final class Utils {
    /** A Content-Disposition attachment header; group 2 is the file name. */
    public static final Pattern CONTENT_DISPOSITION_PATTERN =
            Pattern.compile("attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$",
                    Pattern.CASE_INSENSITIVE);

    private Utils() {
    }
}
