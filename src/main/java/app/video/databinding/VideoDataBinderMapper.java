/*
 * Data binding mapper for the video module. It maps the one layout id it knows to an internal key
 * and builds that layout's binding class once the root view's tag checks out. Layouts it doesn't
 * know return null, so the data binding framework moves on to the mappers listed in
 * collectDependencies.
 */
package app.video.databinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.databinding3.DataBinderMapperImpl;
import video.databinding.VideoPlayBindingImpl;
import app.widget.internal.DialogDataBinderMapper;
import h.g.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoDataBinderMapper extends DataBinderMapper {
    /**
     * Maps layout resource ids to the small keys used in the switch; an unknown id reads as 0,
     * which both getDataBinder methods treat as not handled.
     */
    public final static SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(LayoutIds.video_play_controlview, 1);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new DataBinderMapperImpl());
        result.add(new DialogDataBinderMapper());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    // The tag has to match this exact string; any other tag on a known layout
                    // throws below instead of returning null.
                    if ("layout/video_play_controlview_0".equals(tag)) {
                        return new VideoPlayBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException(TextUtil.concatObject("The tag for video_play_controlview is invalid. Received: ", tag));
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Null or empty input returns null before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Even a correctly tagged known layout returns null here; the array form only ever throws
        // for a missing tag.
        return null;
    }

    /**
     * Tag lookups by name are not used by this app's bindings.
     */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returning null means this mapper supplies no names for BR ids.
        return null;
    }
}
