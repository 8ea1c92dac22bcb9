/*
 * Static helpers that join values into Strings or StringBuilders, format the current time, wrap
 * one pair in a Bundle, and fill DorreRix attribute records; the record helpers write into the
 * given or a new attributes object and return it so calls can chain.
 */
package h.g.util;

import android.os.Bundle;

import com.alibaba.analytics.core.model.LogField;
import com.uc.dorrerix.DorreRix;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** String-building helpers, plus the small builders for DorreRix stat records. */
public final class TextUtil {

    private TextUtil() {
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    public static String concatObject(String s, Object o) {
        return s + o;
    }

    public static String concatString(String a, String b) {
        return a + b;
    }

    public static String concat(String a, Object b) {
        return a + b;
    }

    /** Builds the text; callers keep it only for debugging. */
    public static String concatDiscard(String a, Object b) {
        return a + b;
    }

    public static String concatInt(String a, int b) {
        return a + b;
    }

    public static String concatIntWith(String a, int b, String c) {
        return a + b + c;
    }

    /**
     * String.valueOf starts a String so all three objects join as text; a null a reads as "null".
     */
    public static String concatThree(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    public static StringBuilder buildString(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder buildThreeStrings(String a, Object b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    /**
     * For example ("w=", 640, ",h=", 480, "") gives "w=640,h=480".
     */
    public static StringBuilder buildMixed(String a, int b, String c, int d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /**
     * Returns the finished text, while appendFour returns the builder so more can be appended.
     */
    public static String appendTwo(StringBuilder sb, Object a, Object b) {
        return sb.append(a).append(b).toString();
    }

    public static StringBuilder appendFour(StringBuilder sb, Object a, Object b, Object c, Object d) {
        return sb.append(a).append(b).append(c).append(d);
    }

    /**
     * For example value 3, ch ':' and next "x" append "3:x".
     */
    public static StringBuilder appendCharSeparated(StringBuilder sb, Object value, char ch, String next) {
        return sb.append(value).append(ch).append(next);
    }

    public static String formatNow(SimpleDateFormat format) {
        return format.format(new Date());
    }

    /** Linear step from start by t of the way to end, plus offset: (end - start) * t + offset. */
    public static float scaleOffset(float end, float start, float t, float offset) {
        // With end 10, start 2, t 0.5 and offset 2: (10 - 2) * 0.5 + 2 = 6; offset is added as
        // given, not start.
        return (end - start) * t + offset;
    }

    public static Bundle makeBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /** Stat attributes holding the one pair key=value (e.g. lt=ut). */
    public static DorreRix.Attributes newDorreRix(String key, String value) {
        // newInstance gives a fresh record, so it holds only this one pair.
        DorreRix.Attributes attributes = DorreRix.Attributes.newInstance();
        attributes.put(key, value);
        return attributes;
    }

    /**
     * Same as newDorreRix, under a second name.
     */
    public static DorreRix.Attributes makeTags(String key, String value) {
        return newDorreRix(key, value);
    }

    /** Adds the event id field and the dimensions to the attributes. */
    public static DorreRix.Attributes appendLogFields(LogField field, DorreRix.Attributes attributes, String value, Map<String, String> dimensions) {
        // The field's toString text is the key under which value is stored.
        attributes.put(field.toString(), value);
        // Null dimensions adds only the field pair.
        if (dimensions != null) {
            attributes.putAll(dimensions);
        }
        return attributes;
    }

    /**
     * Delegates to appendLogFields, so the passed attributes are changed in place and returned.
     */
    public static DorreRix.Attributes makeRecord(LogField field, DorreRix.Attributes attributes, String value, Map<String, String> dimensions) {
        return appendLogFields(field, attributes, value, dimensions);
    }
}
