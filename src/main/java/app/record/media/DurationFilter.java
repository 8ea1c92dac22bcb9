package app.record.media;

import android.content.Context;

import com.garrovan.id.R;
import com.zhihu.matisse.internal.entity.Item;

import h.x.a.o.a;
import h.x.a.p.a.b;
import w.w.c.i;

public final class DurationFilter extends a {

    @Override
    public b a(Context context, Item item) {
        if (context == null) {
            i.a("context");
            throw null;
        } else if (item == null) {
            i.a("item");
            throw null;
        } else if (!item.i() || item.e >= 5000) {
            return null;
        } else {
            // Keep this 5 in step with the 5000 threshold above.
            return new b(0, context.getString(R.string.error_less_video_duration, Integer.valueOf(5)));
        }
    }
}
