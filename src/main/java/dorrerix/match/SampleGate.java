package dorrerix.match;

import com.uc.dorrerix.DorreRix;
import com.uc.dorrerix.match.MatcherHelper;

import java.util.Calendar;
import java.util.Map;

public class SampleGate
{
    public static final long tzOffsetMillis;

    /**
     * A sample of 0 drops the record. The hash sum can be negative, and only a remainder of exactly
     * 0 passes. On a pass, sample is written to stats under statsRecordKey.
     */
    public static boolean applySample(Map<String, String> stats, MatchConfig.SampleConfig config, int sample)
    {
        if (sample == 0)
            return false;
        String deviceId = MatcherHelper.getDeviceId();
        int deviceHash = deviceId.hashCode();
        String safeName = config.name;
        int nameHash = safeName.hashCode();
        long t = System.currentTimeMillis();
        // t2 is local time; adding the local-to-UTC+8 difference counts the day in UTC+8 everywhere
        long t2 = t + (28800000L - tzOffsetMillis);
        long t3 = t2 + tzOffsetMillis;
        // the day count makes the sampled group change from day to day
        boolean yes = ((int) (t3 / 3600000L) / 24 + deviceHash + nameHash) % sample == 0;
        if (!yes)
            return false;
        String value = String.valueOf(sample);
        stats.put(DorreRix.statsRecordKey, value);
        return true;
    }

    static
    {
        Calendar calendar = Calendar.getInstance();
        int offset = calendar.get(Calendar.ZONE_OFFSET);
        tzOffsetMillis = 28800000L - offset + 0;
    }
}
