/*
 * Holds a single mutable static tag string, which stays null until some code assigns it.
 */
package logging.core;

/**
 * 产生log的Logger对应的tag值.
 *
 */
public class LogTag {
    public static String tag;
}
