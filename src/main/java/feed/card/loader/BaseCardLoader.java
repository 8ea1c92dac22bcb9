/*
 * Abstract base for card loaders. It keeps a required page statistics object and leaves subclasses
 * to convert a bucket entry into a list of content entities.
 */
package feed.card.loader;

import com.uc.alibuy.feedbase.model.ContentEntity;

import feed.model.PageStatInfo;
import feed.model.bucket.BucketEntry;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseCardLoader<T extends BucketEntry>
implements CardDataConverter<T, List<? extends ContentEntity>>
{
    public final PageStatInfo statInfo;
    
    public BaseCardLoader(final PageStatInfo statInfo)
    {
        if (statInfo != null) {
            this.statInfo = statInfo;
            return;
        }
        // A null statInfo makes the Kotlin check throw NullPointerException before the field is
        // set.
        Intrinsics.checkNotNullParameter(null, "statInfo");
        throw null;
    }

    public final PageStatInfo getStatInfo()
    {
        return statInfo;
    }
}
