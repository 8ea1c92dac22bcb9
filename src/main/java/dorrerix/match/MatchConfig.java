/*
 * Builds a sampling configuration from JSON and finds the sampling entry for a stats record. The
 * constructor picks the sections of "hit.vmap" that apply to the given version and mode, merges
 * them into MatchRule objects keyed by their key-name list, and sorts them. create chooses the
 * JSON source (cached bytes, else a hardcoded string) and returns null on failure. match then asks
 * each rule in turn to build a sub-key from the record's values and returns the first SampleConfig
 * stored under it; its sample and interval hold -1 when unset.
 */
package dorrerix.match;

import com.uc.dorrerix.DorreRixEnv;
import com.uc.dorrerix.match.MatcherHelper;

import h.g.util.TextUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchConfig
{
    /**
     * Sorted by rule key text; stays empty when the JSON has no usable sections, so match returns
     * null for every record.
     */
    public MatchRule[] rules = new MatchRule[0];

    public MatchConfig()
    {
    }

    /**
     * Sections used are those named versionCode-versionName, versionCode alone, "release" when
     * isReleaseOrTrial is true or "trial" otherwise, and "common"; other names are ignored. If two
     * vmap entries share a name, the later one replaces the earlier. A missing "hit" or "vmap"
     * leaves rules empty.
     */
    public MatchConfig(String versionCode, String versionName, boolean isReleaseOrTrial, JSONObject configJson)
            throws JSONException
    {
        JSONObject hitJson = configJson.optJSONObject("hit");
        if (hitJson == null)
            return;
        hitJson.optInt("vid", 0);
        JSONArray versionMapJson = hitJson.optJSONArray("vmap");
        if (versionMapJson == null)
            return;
        String wholeKey = TextUtil.concatThree(versionCode, "-", versionName);
        int versionCount = versionMapJson.length();
        JSONArray commonConfig = null;
        JSONArray modeConfig = null;
        JSONArray versionConfig = null;
        JSONArray wholeConfig = null;
        for (int i = 0; i < versionCount; ++i)
        {
            JSONObject o = versionMapJson.optJSONObject(i);
            if (o == null)
                continue;
            String name = o.optString("name");
            if (name == null)
                continue;
            JSONArray config = o.optJSONArray("config");
            if (config == null)
                continue;
            if (name.equals(wholeKey))
                wholeConfig = config;
            else if (name.equals(versionCode))
                versionConfig = config;
            else if (isReleaseOrTrial ? name.equals("release") : name.equals("trial"))
                modeConfig = config;
            else if (name.equals("common"))
                commonConfig = config;
        }
        // Later sections override values of earlier ones for the same rule key
        HashMap<String, MatchRule> configMap = new HashMap<>();
        // Order is common, mode, version, whole: a later section overwrites sample or interval for
        // the same rule and sub-key, and only the fields it sets. Example: common gives sample
        // {"a`b": 10} and the version section gives interval {"a`b": 30}; the merged entry has
        // sample 10 and interval 30000.
        for (JSONArray cfg : new JSONArray[] {commonConfig, modeConfig, versionConfig, wholeConfig})
        {
            if (cfg == null)
                continue;
            int ruleCount = cfg.length();
            for (int sindex = 0; sindex < ruleCount; ++sindex)
            {
                JSONObject oo = cfg.optJSONObject(sindex);
                JSONArray arr = oo.optJSONArray("key");
                if (arr != null)
                {
                    // The rule identity is the array's JSON text, so ["os","ver"] and ["ver","os"]
                    // are separate rules.
                    String tag = arr.toString();
                    MatchRule rule = configMap.get(tag);
                    if (rule == null)
                    {
                        int keyCount = arr.length();
                        String[] keys = new String[keyCount];
                        for (int lindex = 0; lindex < keyCount; ++lindex)
                        {
                            // The array is handed to MatchRule, which rewrites pattern names in it
                            // to their prefixes.
                            keys[lindex] = arr.optString(lindex, "");
                        }
                        rule = new MatchRule(tag, keys);
                        configMap.put(tag, rule);
                    }
                    JSONObject sampleJson = oo.optJSONObject("sample");
                    if (sampleJson != null)
                    {
                        Iterator<String> keyIter = sampleJson.keys();
                        while (keyIter.hasNext())
                        {
                            String skey = keyIter.next();
                            // -1 is the unset marker, so a configured -1 is skipped and cannot
                            // clear a value set by an earlier section.
                            int sample = sampleJson.optInt(skey, -1);
                            if (sample == -1)
                                continue;
                            SampleConfig c = rule.bySubKey.get(skey);
                            if (c == null)
                            {
                                c = new SampleConfig(skey);
                                rule.bySubKey.put(skey, c);
                            }
                            c.sample = sample;
                        }
                    }
                    JSONObject intervalJson = oo.optJSONObject("interval");
                    if (intervalJson != null)
                    {
                        Iterator<String> keyIter = intervalJson.keys();
                        while (keyIter.hasNext())
                        {
                            String skey = keyIter.next();
                            int interval = intervalJson.optInt(skey, -1);
                            if (interval == -1)
                                continue;
                            SampleConfig c = rule.bySubKey.get(skey);
                            if (c == null)
                            {
                                c = new SampleConfig(skey);
                                rule.bySubKey.put(skey, c);
                            }
                            // Stored as the configured number times 1000; values above 2147483
                            // wrap around in int arithmetic.
                            c.interval = interval * 1000;
                        }
                    }
                }
            }
        }
        Collection<MatchRule> collection = configMap.values();
        MatchRule[] rules = collection.toArray(new MatchRule[collection.size()]);
        // Fixes the order in which match tries rules: ascending by key text, not by section or
        // array order.
        Arrays.sort(rules, MatchRule.ORDER);
        this.rules = rules;
    }

    /**
     * Returns null when either version string is null, when neither cache nor hardcoded JSON is
     * available, or when anything throws before the vid check; once that check is reached and
     * passes, its replacement config is returned instead.
     */
    public static MatchConfig create(DorreRixEnv env)
    {
        String absoluteVersion = env.getMatchConfigVersion();
        String relativeVersion = env.getMatchConfigSubVersion();
        boolean isReleaseOrTrial = env.isMatchConfigReleaseOrTrial();
        if (absoluteVersion != null && relativeVersion != null)
        {
            try
            {
                String jsonString;
                JSONObject configJson;
                MatchConfig config;
                // If cache bytes exist but fail to parse, or number fewer than 10, the exception
                // ends create with null; the hardcoded JSON is used only when no cache bytes are
                // returned. The bytes are decoded with the platform default charset.
                byte[] data = MatcherHelper.loadCache(env);
                {
                    configJson = null;
                    if (data != null)
                    {
                        // the first 10 bytes are not part of the JSON text
                        jsonString = new String(data, 10, data.length - 10);
                        configJson = new JSONObject(jsonString);
                    }
                }
                {
                    config = null;
                    if (configJson == null)
                    {
                        String configJsonString = env.getMatchConfigHardcodeJson();
                        if (configJsonString != null)
                        {
                            configJson = new JSONObject(configJsonString);
                        }
                    }
                    if (configJson != null)
                    {
                        config = new MatchConfig(absoluteVersion, relativeVersion, isReleaseOrTrial, configJson);
                    }
                }
                // When the runtime vid equals "999999", whatever config was built is replaced by
                // one that returns a sample-0 entry for every record, including a null one.
                jsonString = "999999";
                String vid = String.valueOf(env.getRuntimeStates().getVid());
                if (jsonString.equals(vid))
                {
                    config = new MatchConfig()
                    {
                        // One shared instance is returned by every match call.
                        public MatchConfig.SampleConfig wildcard;

                        {
                            wildcard = new WildcardSampleConfig("*");
                        }

                        @Override
                        public MatchConfig.SampleConfig match(Map<String, String> statsMap)
                        {
                            return wildcard;
                        }

                        @Override
                        public boolean isBlocked()
                        {
                            return false;
                        }

                        public class WildcardSampleConfig extends MatchConfig.SampleConfig
                        {
                            public WildcardSampleConfig(String name)
                            {
                                super(name);
                                // Sample 0 makes SampleGate.applySample drop the record.
                                sample = 0;
                            }

                            @Override
                            public int getSample()
                            {
                                return 0;
                            }

                            @Override
                            public int intervalOrDefault(int defaultInterval)
                            {
                                // The interval stays unset, so the caller's default always
                                // applies.
                                return defaultInterval;
                            }
                        }
                    };
                }
                return config;
            }
            catch (Throwable ignored) {}
        }
        return null;
    }

    /**
     * Returns the first non-null result in rule order, so when two rules both have an entry for a
     * record, the rule with the smaller key text wins; null when none match.
     */
    public SampleConfig match(Map<String, String> stats)
    {
        MatchRule[] array = rules;
        int length = array.length;
        for (int i = 0; i < length; ++i)
        {
            MatchRule matchRule = array[i];
            SampleConfig sample = matchRule.match(stats);
            if (sample != null)
                return sample;
        }
        return null;
    }

    public boolean isBlocked()
    {
        return false;
    }

    /**
     * A per-sub-key sampling entry; SampleGate.applySample hashes name together with the device id
     * and day number.
     */
    public static class SampleConfig
    {
        public String name;
        public int sample;
        public int interval;

        public SampleConfig(String name)
        {
            // -1 marks a field as not configured; the MatchConfig constructor never stores -1, so
            // a field keeps it only when no section set it.
            sample = -1;
            interval = -1;
            this.name = name;
        }

        /**
         * Returns the raw field, so -1 comes back when only an interval was configured.
         */
        public int getSample()
        {
            return sample;
        }

        public int intervalOrDefault(int defaultInterval)
        {
            int interval = this.interval;
            if (interval != -1)
                return interval;
            return defaultInterval;
        }

        @Override
        public String toString()
        {
            return TextUtil.newBuilder("sample = ").append(sample)
                    .append(", interval = ").append(interval).toString();
        }
    }

    public static class MatchRule
    {
        public String key;
        public String[] keyNames;
        public KeyPattern[] patterns;
        public Map<String, SampleConfig> bySubKey = new HashMap<>();
        /**
         * Compares the key text of two rules; rules built by the MatchConfig constructor always
         * have a non-null key.
         */
        public static Comparator<MatchRule> ORDER = new Comparator() {
            @Override
            public int compare(Object left, Object right) {
                String key0 = MatchRule.keyOf((MatchRule) left);
                String key1 = MatchRule.keyOf((MatchRule) right);
                return key0.compareTo(key1);
            }
        };

        public static String keyOf(MatchRule rule)
        {
            return rule.key;
        }

        /**
         * keyNames is kept and edited in place: each name ending in ']' is replaced by its prefix,
         * and its KeyPattern sits at the same index in patterns, which stays null when no name is
         * a pattern. Example: ["os", "path[/|0,2]"] becomes ["os", "path"] with patterns [null,
         * pattern]. An empty name makes charAt throw.
         */
        public MatchRule(String key, String[] keyNames)
        {
            this.key = key;
            this.keyNames = keyNames;
            int index = -1;
            for (String keyName : this.keyNames) {
                index++;
                char endChar = keyName.charAt(keyName.length() - 1);
                if (endChar == ']') {
                    if (patterns == null) {
                        patterns = new KeyPattern[keyNames.length];
                    }
                    KeyPattern pattern = new KeyPattern(keyName);
                    keyNames[index] = pattern.getPrefix();
                    patterns[index] = pattern;
                }
            }
        }

        /**
         * Joins one value per key name with backticks, then looks the result up in bySubKey. A
         * missing plain value appends the text "null", so names [os, ver] with stats {os=android}
         * give "android`null". A pattern whose value is missing appends nothing. Null stats give
         * null.
         */
        public SampleConfig match(Map<String, String> stats)
        {
            if (stats == null)
                return null;
            StringBuilder subKeyBuilder;
            int index;
            if (patterns == null)
            {
                // Only an initial capacity; the builder grows as needed.
                int expectedLength = keyNames.length * 8;
                expectedLength = Math.max(16, expectedLength);
                subKeyBuilder = new StringBuilder(expectedLength);
                int i = 0;
                while (i < keyNames.length)
                {
                    String keyName = keyNames[i];
                    String value = stats.get(keyName);
                    subKeyBuilder.append('`');
                    subKeyBuilder.append(value);
                    i++;
                }
            }
            else
            {
                int expectedLength = keyNames.length * 16;
                expectedLength = Math.max(16, expectedLength);
                subKeyBuilder = new StringBuilder(expectedLength);
                index = 0;
                while (index < keyNames.length)
                {
                    String keyName = keyNames[index];
                    KeyPattern pattern = patterns[index];
                    if (pattern == null)
                    {
                        String value = stats.get(keyName);
                        subKeyBuilder.append('`');
                        subKeyBuilder.append(value);
                    }
                    else
                    {
                        String value = stats.get(pattern.getPrefix());
                        int i;
                        if (value != null)
                        {
                            // The separator is escaped with a backslash because split takes a
                            // regular expression, so a separator such as "." or "|" is matched
                            // literally.
                            StringBuilder builder = TextUtil.newBuilder("\\");
                            String separator = pattern.separator;
                            // Separator and index list are parsed from raw on first use with a
                            // value present and cached in the pattern, so later matches skip the
                            // parsing.
                            if (separator == null)
                            {
                                String raw = pattern.raw;
                                i = raw.indexOf('[');
                                String raw2 = pattern.raw;
                                int j = raw2.indexOf('|');
                                separator = raw.substring(i + 1, j);
                                pattern.separator = separator;
                            }
                            builder.append(pattern.separator);
                            // split drops trailing empty segments, so "a/b/" gives [a, b], and
                            // index 2 then yields no match.
                            String[] segments = value.split(builder.toString());
                            if (pattern.indexes == null)
                            {
                                String raw = pattern.raw;
                                i = raw.indexOf('|');
                                String raw2 = pattern.raw;
                                int j = raw2.indexOf(']');
                                raw = raw.substring(i + 1, j);
                                String[] indexTexts = raw.split(",");
                                pattern.indexes = new int[indexTexts.length];
                                i = 0;
                                while (i < indexTexts.length)
                                {
                                    // A non-numeric index throws NumberFormatException out of
                                    // match; a negative index makes the array access below throw.
                                    pattern.indexes[i] = Integer.valueOf(indexTexts[i]).intValue();
                                    i++;
                                }
                            }
                            // For "path[/|0,2]" and path=a/b/c, the segments are [a, b, c], and
                            // this appends `a`c. An index at or past the segment count gives no
                            // match.
                            int[] idxs = pattern.indexes;
                            int length = idxs.length;
                            int j = 0;
                            while (j < length)
                            {
                                i = idxs[j];
                                if (i >= segments.length)
                                    return null;
                                subKeyBuilder.append('`');
                                subKeyBuilder.append(segments[i]);
                                j++;
                            }
                        }
                    }
                    index++;
                }
            }
            // With no key names, or only pattern names whose values were missing, the builder
            // stays empty and subKey stays null, which finds no entry because stored sub-keys come
            // from JSON object keys.
            String subKey = null;
            int len = subKeyBuilder.length();
            if (len != 0)
            {
                // Drops the leading backtick: "`android`1" becomes "android`1".
                subKey = subKeyBuilder.substring(1);
            }
            return bySubKey.get(subKey);
        }

        // Key name of the form prefix[separator|index,index,...]
        public static class KeyPattern
        {
            /**
             * Filled lazily by MatchRule.match from the text between '|' and ']'.
             */
            public int[] indexes;
            public String prefix;
            public String raw;
            /**
             * Filled lazily from the text between '[' and '|'; null until the first match with the
             * prefix value present.
             */
            public String separator;

            public KeyPattern(String rule)
            {
                raw = rule;
            }

            /**
             * Caches the text before the first '['; a name ending in ']' with no '[' makes
             * substring throw in the MatchRule constructor.
             */
            public String getPrefix()
            {
                if (prefix == null)
                {
                    String rule = raw;
                    int i = raw.indexOf('[');
                    prefix = rule.substring(0, i);
                }
                return prefix;
            }
        }

        @Override
        public String toString()
        {
            return key;
        }
    }
}
