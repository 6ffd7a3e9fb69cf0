package util;

/**
 * Same as DateUtil.
 */
public class DateUtils extends DateUtil {
}
