/*
 * Guesses a device's release year from hardware traits and caches the answer. getReleaseYear
 * computes it lazily under a class lock with a volatile field. estimateReleaseYear picks one of
 * two strategies depending on whether total memory is known, and addYear filters out unknown
 * votes.
 */
package app.device;

import android.os.Build;

import app.util.SystemUtil;

import java.util.ArrayList;
import java.util.Collections;

public class DeviceYear {
    public static volatile Integer cachedYear;

    /**
     * When total memory reads as -1, year votes from core count, maximum CPU frequency and RAM are
     * collected and their median is returned; otherwise RAM tiers, refined by core count or
     * frequency, give the year directly.
     */
    public static int estimateReleaseYear() {
        long totalMem = SystemUtil.getTotalMemory();
        if (totalMem == -1) {
            ArrayList<Integer> approxYearList = new ArrayList<>();

            int apiLevel = Build.VERSION.SDK_INT;
            // Estimate from the number of CPU cores
            int coreCount = DeviceInfo.getCpuCount();
            int estimatedYear = -1;
            // Fewer than one reported core yields -1, which addYear drops, so that trait casts no
            // vote.
            if (coreCount < 1) {
                estimatedYear = -1;
            } else if (coreCount == 1) {
                estimatedYear = 2008;
            } else if (coreCount <= 3) {
                estimatedYear = 2011;
            } else {
                estimatedYear = 2012;
            }
            addYear(approxYearList, estimatedYear);

            // Estimate from the maximum CPU frequency
            long maxFreq = SystemUtil.getMaxCpuFreq();
            if (maxFreq == -1) {
                estimatedYear = -1;
            } else if (maxFreq <= 528000) {
                estimatedYear = 2008;
            } else if (maxFreq <= 620000) {
                estimatedYear = 2009;
            } else if (maxFreq <= 1020000) {
                estimatedYear = 2010;
            } else if (maxFreq <= 1220000) {
                estimatedYear = 2011;
            } else if (maxFreq <= 1520000) {
                estimatedYear = 2012;
            } else if (maxFreq <= 2020000) {
                estimatedYear = 2013;
            } else {
                estimatedYear = 2014;
            }
            addYear(approxYearList, estimatedYear);

            // Estimate from the total RAM
            long ram = SystemUtil.getTotalMemory();
            if (ram <= 0) {
                estimatedYear = -1;
            } else if (ram <= 192*1024*1024) {
                estimatedYear = 2008;
            } else if (ram <= 290 * 1024 * 1024) {
                estimatedYear = 2009;
            } else if (ram <= 512 * 1024 * 1024) {
                estimatedYear = 2010;
            } else if (ram <= 1024 * 1024 * 1024) {
                estimatedYear = 2012;
            } else if (ram <= 1536 * 1024 * 1024) {
                estimatedYear = 2013;
            } else if (ram <= 2048L * 1024 * 1024) {
                estimatedYear = 2014;
            } else {
                estimatedYear = 2015;
            }
            addYear(approxYearList, estimatedYear);

            // Estimate device release year using median
            int medianIndex = -1;
            int medianYear = -1;
            // With no votes the method returns -1. For an even count the two middle values are
            // averaged with integer division: votes 2011 and 2013 give index 0, then 2011 + (2013
            // - 2011) / 2 = 2012.
            if (!approxYearList.isEmpty()) {
                Collections.sort(approxYearList);
                // The low bit tests for an odd size; for three votes such as 2008, 2010 and 2012
                // the index is 1, so 2010 is returned.
                if ((approxYearList.size() & 1) == 1) {
                    medianIndex = approxYearList.size() / 2;
                    medianYear = approxYearList.get(medianIndex);
                } else {
                    medianIndex = (approxYearList.size() / 2) - 1;
                    medianYear = approxYearList.get(medianIndex);
                    medianYear = medianYear + ((approxYearList.get(medianIndex + 1) - approxYearList.get(medianIndex)) / 2);
                }
            }
            return medianYear;
        } else {
            // Tiers are inclusive upper bounds in bytes; for example 900 MB falls in the second
            // tier, where a maximum frequency of 1400000 returns 2012 and anything below 1300000
            // returns 2011.
            if (totalMem <= 768 * 1024 * 1024) {
                int apiLevel = Build.VERSION.SDK_INT;
                if (DeviceInfo.getCpuCount() <= 1) {
                    return 2009;
                } else {
                    return 2010;
                }
            } else if (totalMem <= 1024 * 1024 * 1024) {
                // Between 768mb and 1024mb of RAM
                long maxCpuFreq = SystemUtil.getMaxCpuFreq();
                if (maxCpuFreq >= 1300000) {
                    return 2012;
                }
                return 2011;
            } else if (totalMem <= 1536 * 1024 * 1024) {
                // Between 1024mb and 1536mb of RAM
                long maxCpuFreq = SystemUtil.getMaxCpuFreq();
                if (maxCpuFreq < 1800000) {
                    return 2013;
                } else {
                    return 2014;
                }
            } else if (totalMem <= 2L * 1024 * 1024 * 1024) {
                // Between 1536mb and 2048mb of RAM
                return 2014;
            } else if (totalMem <= 3L * 1024 * 1024 * 1024) {
                // Between 2048mb and 3072mb of RAM
                return 2015;
            } else if (totalMem <= 5L * 1024 * 1024 * 1024) {
                // Between 3072mb and 5120mb of RAM
                return 2016;
            }
            // Anything above 5 GB is treated as the newest year.
            return 2017;
        }
    }

    public static void addYear(ArrayList<Integer> approxYearList, int estimatedYear) {
        // -1 marks an unknown estimate and is never added, so it cannot pull the median down.
        if (estimatedYear != -1) {
            approxYearList.add(estimatedYear);
        }
    }

    public static int getReleaseYear() {
        // Double-checked locking: the volatile read skips the lock once the value is set, and the
        // second check inside the lock makes estimateReleaseYear run only once unless it throws.
        if (cachedYear == null) {
            synchronized (DeviceYear.class) {
                if (cachedYear == null) {
                    cachedYear = estimateReleaseYear();
                }
            }
        }
        return cachedYear;
    }
}
