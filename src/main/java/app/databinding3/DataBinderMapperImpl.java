/*
 * Chooses the generated binding class for an inflated layout: getDataBinder looks the layout id up
 * in layoutIds, checks the root view's tag against the expected string, and constructs a
 * ToolbarBinding or a FeedHomeBinding. Layout ids that are not in the table give null.
 * collectDependencies returns a one-element list holding the base adapters mapper, while
 * getLayoutId and convertBrIdToString return 0 and null for any input.
 */
package app.databinding3;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.feed.databinding.FeedHomeBinding;
import app.feed.databinding.ToolbarBinding;

import h.g.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    // Maps a layout resource id to the index of its binding class (1-based; 0 means unknown layout).
    public static final SparseIntArray layoutIds;

    static {
        // The initial capacity of 2 matches the two put calls below, so the array is not resized
        // while the class initialises.
        layoutIds = new SparseIntArray(2);
        layoutIds.put(LayoutIds.activity_common_page, 1);
        layoutIds.put(LayoutIds.fragment_category_tabs, 2);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View aView, int anInt) {
        // SparseIntArray.get returns 0 for a missing key, so any layout id not put in the static
        // block skips the tag check and ends at the final return null.
        int curIdx = layoutIds.get(anInt);
        if (curIdx > 0) {
            Object tag = aView.getTag();
            if (null == tag) {
                throw new RuntimeException("view must have a tag");
            } else {
                switch (curIdx) {
                    case 1:
                        // The match is exact string equality, so a tag such as
                        // layout/activity_common_page_1, or any tag that is not a String, throws
                        // instead of binding.
                        if ("layout/activity_common_page_0".equals(tag)) {
                            return new ToolbarBinding(dataBindingComponent, aView);
                        }
                        throw new IllegalArgumentException(TextUtil.concatObject("The tag for activity_common_page is invalid. Received: ", tag));
                    case 2:
                        if ("layout/fragment_category_tabs_0".equals(tag)) {
                            return new FeedHomeBinding(dataBindingComponent, aView);
                        }
                        throw new IllegalArgumentException(TextUtil.concatObject("The tag for fragment_category_tabs is invalid. Received: ", tag));
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int anInt) {
        // A null or empty array returns null without a lookup; otherwise only views[0] is
        // inspected, and its tag is checked only for null.
        if (views != null && views.length != 0) {
            int curIdx = layoutIds.get(anInt);
            if (curIdx > 0) {
                if (views[0].getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> temp = new ArrayList<>(1);
        temp.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return temp;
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
        return null;
    }
}
