/*
 * Keeps a list of FilterItem spans and finds the one covering a given time. The lookup returns
 * that span's type and the time's offset from the span's start, or null when no span matches.
 */
package app.effect.filter;

import com.garbeto.media.utils.LFLog;

import java.util.ArrayList;

public class FilterList {
    public ArrayList<FilterItem> filters;

    public FilterList(){
        filters = new ArrayList<FilterItem>();
    }

    /**
     * Scans in list order with both ends inclusive, so when spans overlap the earlier entry wins.
     * For example, an item covering 1000–2000 and pts 1500 give ActiveFilter(type, 500), and pts
     * 2000 still matches. Null entries are skipped, and an empty list or an uncovered pts returns
     * null.
     */
    public ActiveFilter findActiveFilter(long pts){
        for (int i = 0; i < filters.size() ; i++) {
            if (filters.get(i) == null){
                continue;
            }
            if (filters.get(i).startTime <= pts && filters.get(i).endTime >= pts){
                LFLog.d("DebugEffectEditor", "EffectDebug searchActiveFilter " +
                        " filterList.get(i).startPts : " + filters.get(i).startTime +
                        " filterList.get(i).endPts: " + filters.get(i).endTime +
                        " pts  :"+ pts +
                        " type : " + filters.get(i).type);

                return new ActiveFilter(filters.get(i).type, pts - filters.get(i).startTime);
            }
        }

        return null;
    }

    /**
     * Logs every non-null item's range and type, without filtering by time.
     */
    public void printFilters(){
        for (int i = 0; i < filters.size() ; i++) {
            if (filters.get(i) == null){
                continue;
            }

            LFLog.d("DebugEffectEditor", "EffectDebug searchActiveFilter " +
                    " filterList.get(i).startPts : " + filters.get(i).startTime +
                    " filterList.get(i).endPts: " + filters.get(i).endTime +
                    " type : " + filters.get(i).type);
        }
    }
}
