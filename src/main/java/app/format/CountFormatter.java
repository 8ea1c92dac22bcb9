/*
 * Turns a count into a short label: below 1000 the number itself, with negatives shown as 0;
 * otherwise divided by 1000 up to three times, suffixed K, M or B.
 */
package app.format;

import java.util.Locale;

/** Short counts: 999, 1.2K, 3.4M, 1B (one decimal, ".0" dropped). */
public final class CountFormatter {
    public static final CountFormatter INSTANCE = new CountFormatter();

    private CountFormatter() {
    }

    public static String format(long count) {
        if (count < 1000) {
            return String.valueOf(Math.max(count, 0));
        }
        String[] units = {"K", "M", "B"};
        double value = count;
        int unit = -1;
        while (value >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        // Truncates rather than rounds: 1,250,000 becomes 1.25 after two divisions, so "1.2M";
        // 1,999 becomes "1.9K".
        double tenths = Math.floor(value * 10) / 10;
        String text = tenths == Math.floor(tenths)
                ? String.valueOf((long) tenths) : String.format(Locale.ENGLISH, "%.1f", tenths);
        return text + units[unit];
    }

    public static String formatCount(long count) {
        return format(count);
    }
}
