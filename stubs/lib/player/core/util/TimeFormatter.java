// Stand-in for the Apollo time helper: UPnP "H:MM:SS[.fff]" times to seconds and milliseconds back
// to "H:MM:SS".
package lib.player.core.util;

import java.util.Locale;

public class TimeFormatter {
    /** Milliseconds as "H:MM:SS", or "MM:SS" under an hour when withHours is false. */
    public static String formatTime(int millis, boolean withHours) {
        int total = Math.max(millis, 0) / 1000;
        int h = total / 3600, m = total / 60 % 60, s = total % 60;
        if (withHours || h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** Whole seconds of "H:MM:SS", "MM:SS" or "SS", fractions dropped; 0 when unreadable. */
    public static int parseTime(String text) {
        if (text == null) {
            return 0;
        }
        int seconds = 0;
        try {
            for (String part : text.trim().split(":")) {
                int dot = part.indexOf('.');
                seconds = seconds * 60 + Integer.parseInt(dot < 0 ? part : part.substring(0, dot));
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }
}
