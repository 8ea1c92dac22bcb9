/*
 * Holds two shared static values: an initialized flag and a total memory figure.
 */
package app.device;

public class DeviceState {
    public static boolean initialized = false;
    public static long totalMemory = 0;
}
