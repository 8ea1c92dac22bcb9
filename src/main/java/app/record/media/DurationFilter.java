/*
 * Rejects media-picker videos shorter than a fixed length, returning a cause that carries a
 * localized error message, and accepts every other item by returning null.
 */
package app.record.media;

import android.content.Context;

import com.garrovan.id.R;
import com.zhihu.matisse.internal.entity.Item;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import kotlin.jvm.internal.Intrinsics;

public final class DurationFilter extends Filter {

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        } else if (item == null) {
            Intrinsics.checkNotNullParameter(null, "item");
            throw null;
        } else if (!item.isVideo() || item.duration >= 5000) {
            return null;
        } else {
            return new IncapableCause(0, context.getString(R.string.error_less_video_duration, Integer.valueOf(5)));
        }
    }
}
