package app.upload.task3;

import android.text.TextUtils;

import top.zibin.luban.CompressionPredicate;

/** Compresses every non-empty image path except GIFs, which would lose their animation. */
public final class CompressFilter implements CompressionPredicate {
    public static final CompressFilter INSTANCE = new CompressFilter();

    @Override
    public boolean apply(String path) {
        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
    }
}
