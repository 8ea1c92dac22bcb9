/*
 * Picks, from a list of device-condition strings, the one the current device satisfies most fully.
 * Each target is cut at its last "##" and split on "&&" into statements of the form key,
 * comparator, value. Each key is read as an Android system property through
 * AndroidSystemProperties and compared with the value. A target counts only if every one of its
 * statements holds, and among those the one with the most statements wins.
 */
package com.uc.apollo.android;

import com.uc.apollo.android.privy.AndroidSystemProperties;
import com.uc.apollo.annotation.KeepForRuntime;

import media.push.util.MediaPushUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemPropertyMatcher {
    /**
     * Text after the last occurrence is dropped from the condition but kept in the returned target
     * string.
     */
    static final String USE_THIS_TO_DEBUG = "##";
    static final String RULE_SEPARATOR = "&&";
    static final String INVALID_SYNTAX_TIPS = "invalid stmt: ";
    static final String UNSUPPORT_COMPARE_TIPS = "unsupport comparator: ";

    /**
     * 返回满足条件最多的一项. 条件之间以 "&&" 连接, "##" 之后的内容忽略, "*" 匹配任意设备
     */
    @KeepForRuntime
    public static String findPropertiesMatchDevice(String... target_list) {
        if (target_list == null || target_list.length == 0) {
            return null;
        }
        // Ties go to the earliest target because a later one must beat maxmatch strictly; example:
        // with both "a.b==x" and "a.b==x&&c.d>3" holding, the second wins with 2 against 1.
        int maxmatch = 0;//最多匹配的条件数量
        String maxmatchcond = null;//最多匹配的条件
        for (String target : target_list) {
            if (MediaPushUtils.isNullOrEmpty(target)) {
                continue;
            }
            boolean fail = false;
            int mmt = 0;//取最多满足条件的value
            try {
                String cond = target;
                int p = target.lastIndexOf(USE_THIS_TO_DEBUG);
                if (p >= 0) {
                    cond = target.substring(0, p).trim();
                    // A target that is only a note, such as "##x", is skipped.
                    if (cond.length() == 0) {
                        continue;
                    }
                }
                // "*" scores 1 and takes the slot only while nothing has matched yet, so a later
                // one-statement target cannot replace it (it needs more than 1), while a target
                // with two holding statements can.
                if (cond.equals("*")) {
                    if (maxmatch < 1) {
                        maxmatch = 1;
                        maxmatchcond = target;
                    }
                    continue;
                }
                // String.split drops trailing empty pieces, so "a==1&&" yields one statement,
                // while a leading or inner blank piece, as in "&&a==1", rejects the whole target
                // in the loop below.
                String[] rules = cond.split(RULE_SEPARATOR);
                boolean empty = rules == null || rules.length == 0;
                for (String rule : rules) {
                    if (rule == null) {
                        empty = true;
                        break;
                    }
                    rule = rule.trim();
                    if (rule.length() == 0) {
                        empty = true;
                        break;
                    }
                }
                if (empty) {
                    continue;
                }
                for (String stmt : rules) {
                    if (stmt == null) {
                        continue;
                    }
                    stmt = stmt.trim();
                    if (stmt.length() == 0) {
                        continue;
                    }
                    String key, comp, value;
                    // Group 1 is greedy, so the comparator taken is the last place one fits after
                    // backtracking; for "a.b>=2" the split after "a.b>" leaves "=2", which fits no
                    // comparator, so the result is key "a.b", comparator ">=", value "2".
                    Pattern pattern = Pattern.compile("(.*)\\s*(<=|>=|==|!=|reg|>|<)\\s*(.*)");
                    Matcher matcher = pattern.matcher(stmt);
                    if (matcher.find()) {
                        key = matcher.group(1).trim();
                        comp = matcher.group(2).trim();
                        value = matcher.group(3).trim();
                    } else {
                        String error = INVALID_SYNTAX_TIPS + stmt;
                        fail = true;
                        break;
                    }
                    if (MediaPushUtils.isEmptyString(key) || MediaPushUtils.isEmptyString(comp) || MediaPushUtils.isEmptyString(value)) {
                        String error = INVALID_SYNTAX_TIPS + stmt;
                        fail = true;
                        break;
                    } else {
                        // A property that is absent or empty fails the whole target, not just this
                        // statement.
                        String actual = AndroidSystemProperties.get(key, null);
                        if (MediaPushUtils.isNullOrEmpty(actual)) {
                            fail = true;
                            break;
                        }
                        // Only the property value is lowercased here; "==" and "!=" also lowercase
                        // the expected value, so they ignore case, while "reg" applies the pattern
                        // as written to the lowercased value, so an uppercase literal in the
                        // pattern never matches.
                        actual = actual.toLowerCase(Locale.ROOT);
                        boolean equal;
                        if (comp.equals("<")) {
                            // Ordering comparators parse both sides as floats; a non-numeric side
                            // throws NumberFormatException, which the catch below turns into a
                            // failed target.
                            equal = Float.valueOf(actual) < Float.valueOf(value);
                        } else if (comp.equals("<=")) {
                            equal = Float.valueOf(actual) <= Float.valueOf(value);
                        } else if (comp.equals(">")) {
                            equal = Float.valueOf(actual) > Float.valueOf(value);
                        } else if (comp.equals(">=")) {
                            equal = Float.valueOf(actual) >= Float.valueOf(value);
                        } else if (comp.equals("==")) {
                            equal = actual.equals(value.toLowerCase(Locale.ROOT));
                        } else if (comp.equals("!=")) {
                            equal = !actual.equals(value.toLowerCase(Locale.ROOT));
                        } else if (comp.equals("reg")) {
                            equal = actual.matches(value);
                        } else {
                            String error = UNSUPPORT_COMPARE_TIPS + stmt;
                            equal = false;
                        }
                        if (equal) {
                            // mmt counts satisfied statements; the first false one ends this
                            // target.
                            mmt++;
                        } else {
                            fail = true;
                            break;
                        }
                    }
                }
            } catch (Throwable e1) {
                // Any exception, including a malformed pattern given to "reg", fails only this
                // target, and the scan continues with the next one.
                fail = true;
            }
            if (!fail && mmt > maxmatch) {
                maxmatch = mmt;
                maxmatchcond = target;
            }
        }
        // Null when no target qualifies, or when the list is null or empty.
        return maxmatchcond;
    }
}
