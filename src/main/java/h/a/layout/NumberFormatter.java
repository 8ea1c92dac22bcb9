/*
 * Static helpers that turn counts and millisecond durations into display text: a day-plus-clock
 * duration, a count capped at 999+, and a like label that falls back to a string resource when
 * there are no likes.
 */
package h.a.layout;

import android.content.Context;

import com.garrovan.id.R;

import app.util.ApplicationContext;
import app.format.CountFormatter;

import kotlin.jvm.internal.Intrinsics;

/**
 * # 数值格式化工具类
 *
 */
public final class NumberFormatter {
    public static final NumberFormatter INSTANCE = new NumberFormatter();

    /**
     * 返回 [tm] 格式化显示的时间。格式：Xday HH:mm:ss
     *
     * @param tm 毫秒
     */
    public static String formatDuration(long tm) {
        if (tm < 0) return "";

        // Example: 90061000 ms gives 1 day and leaves 3661000, then 1 hour, 1 minute and 1 second,
        // so the result is "1day 01:01:01". Days are not zero-padded.
        long day  = tm / (1000 * 60 * 60 * 24);
        tm -= (day * 1000 * 60 * 60 * 24);
        long hour = tm / (1000 * 60 * 60);
        tm -= (hour * 1000 * 60 * 60);
        long minute = tm / (1000 * 60);
        tm -= (minute * 1000 * 60);
        long second = tm / 1000;
        return day + "day " + String.format("%02d", hour)
               + ":" + String.format("%02d", minute)
               + ":" + String.format("%02d", second);
    }

    public static String formatCount(long count) {
        if (count < 0) return "0";
        // Zero through 999 print as they are, every value of 1000 or more collapses to "999+", and
        // negatives show as "0".
        if (count <= 999) return String.valueOf(count);
        return "999+"; // 最大显示到999+，
    }

    public static final String getLikeText(long likeCount) {
        String text;
        // Only a positive count goes through CountFormatter; zero or a negative count shows the
        // card_like resource text instead.
        if (likeCount > 0) {
            text = CountFormatter.INSTANCE.format(likeCount);
        } else {
            Context context = ApplicationContext.context;
            // Throws as soon as the static context is null, before getResources is reached.
            Intrinsics.checkExpressionValueIsNotNull(context, "ApplicationContext.get()");
            text = context.getResources().getString(R.string.card_like);
            Intrinsics.checkExpressionValueIsNotNull(text, "ApplicationContext.get()\u2026tring(R.string.card_like)");
        }
        return text;
    }
}
