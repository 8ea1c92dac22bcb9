/*
 * Process-wide mutable settings read by the scheduler and landing client.
 */
package app.attr.config;

public class Config2 {
    public static String baseUrl = "https://attribution.example";
    public static boolean debugLog;
    public static boolean eventThreadEnabled;
}
