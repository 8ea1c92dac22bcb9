/*
 * Wraps a java.util.regex Matcher together with the Pattern2 that made it; the constructor is
 * package-private, so instances come from this package, such as Pattern2.matcher.
 */
package app.bundle.update.util.regex;

import java.util.regex.Matcher;

/** A Matcher of a Pattern2. */
public final class Matcher2 {
    public final Pattern2 pattern;
    public final Matcher matcher;

    Matcher2(Pattern2 pattern, Matcher matcher) {
        this.pattern = pattern;
        this.matcher = matcher;
    }

    public int groupCount() {
        return matcher.groupCount();
    }

    /**
     * Numbered groups only; like Matcher, it throws when no match has been made.
     */
    public String group(int group) {
        return matcher.group(group);
    }
}
