package app.bundle.update.util.regex;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A regex with named groups (?<name>...); indexOf gives a name's place among the named groups. */
public final class Pattern2 {
    private static final Pattern NAME = Pattern.compile("\\(\\?<(\\w+)>");

    public final Pattern pattern;
    public final List<String> groupNames = new ArrayList<>();

    private Pattern2(String regex) {
        pattern = Pattern.compile(regex);
        Matcher m = NAME.matcher(regex);
        while (m.find()) {
            groupNames.add(m.group(1));
        }
    }

    public static Pattern2 compile(String regex) {
        return new Pattern2(regex);
    }

    public Matcher2 matcher(CharSequence input) {
        return new Matcher2(this, pattern.matcher(input));
    }

    public int indexOf(String groupName) {
        return groupNames.indexOf(groupName);
    }

    /** The text as a literal appendReplacement replacement. */
    public String replaceProperties(String replacement) {
        return Matcher.quoteReplacement(replacement);
    }
}
