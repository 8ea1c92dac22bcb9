// Stand-in for the Matisse media picker's builder. The picker screen is the system document picker
// for the chosen MIME types; its result comes back to the fragment's onActivityResult.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.ArrayList;
import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final SelectionSpec spec;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.spec = SelectionSpec.getCleanInstance();
        spec.mimeTypeSet = mimeTypes;
    }

    public SelectionCreator showSingleMediaType(boolean value) { spec.showSingleMediaType = value; return this; }

    public SelectionCreator countable(boolean value) { spec.countable = value; return this; }

    public SelectionCreator captureStrategy(CaptureStrategy value) { spec.captureStrategy = value; return this; }

    public SelectionCreator addFilter(Filter filter) {
        if (spec.filters == null) {
            spec.filters = new ArrayList<>();
        }
        spec.filters.add(filter);
        return this;
    }

    public SelectionCreator maxSelectablePerMediaType(int maxImage, int maxVideo) {
        spec.maxImageSelectable = maxImage;
        spec.maxVideoSelectable = maxVideo;
        return this;
    }

    public SelectionCreator spanCount(int value) { spec.spanCount = value; return this; }

    public SelectionCreator restrictOrientation(int value) { spec.orientation = value; return this; }

    public SelectionCreator thumbnailScale(float value) { spec.thumbnailScale = value; return this; }

    public SelectionCreator imageEngine(ImageEngine value) { spec.imageEngine = value; return this; }

    public SelectionCreator originalEnable(boolean value) { spec.originalable = value; return this; }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean value) { spec.autoHideToolbar = value; return this; }

    public SelectionCreator setOnSelectedListener(OnSelectedListener listener) { spec.onSelectedListener = listener; return this; }

    /**
     * The library opens its own grid screen instead; here the system picker gets only the MIME
     * types and the multiple-pick flag, and the two maximums decide only whether more than one
     * item may be picked, not how many.
     */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] types = new String[spec.mimeTypeSet.size()];
        int i = 0;
        for (MimeType type : spec.mimeTypeSet) {
            types[i++] = type.toString();
        }
        intent.setType(types.length == 1 ? types[0] : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, spec.maxImageSelectable + spec.maxVideoSelectable > 1);
        spec.context = matisse.fragment.requireContext().getApplicationContext();
        matisse.fragment.startActivityForResult(intent, requestCode);
    }
}
