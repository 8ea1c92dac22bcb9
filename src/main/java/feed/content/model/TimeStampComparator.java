/*
 * Orders ContentEntity values by ascending timeStamp so that keep-top cards can be moved forward;
 * any other type passed in fails with a ClassCastException.
 */
package feed.content.model;

import com.uc.alibuy.feedbase.model.ContentEntity;

import java.util.Comparator;

public final class TimeStampComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T left, T right) {
        long timeStamp0 = ((ContentEntity) left).timeStamp;
        long timeStamp1 = ((ContentEntity) right).timeStamp;
        return kotlin.comparisons.ComparisonsKt.compareValues(Long.valueOf(timeStamp0), Long.valueOf(timeStamp1));
    }
}
