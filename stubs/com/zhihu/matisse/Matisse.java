// Stand-in for the Matisse media picker (com.zhihu:matisse, not served): the entry point its callers use.
package com.zhihu.matisse;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    final Fragment fragment;

    private Matisse(Fragment fragment) {
        this.fragment = fragment;
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /**
     * The local paths of the picked items (a content uri is copied into the app's cache first); an item that one
     * of the selection's filters refuses is left out and its reason shown, as the picker would not let it be chosen.
     */
    public static List<String> obtainPathResult(Intent data) {
        // The library reads the path list its own picker screen put in the result intent; this
        // stub reads the system picker's uris instead, needs forResult to have stored the context
        // first, and applies the filters only after picking.
        SelectionSpec spec = SelectionSpec.getInstance();
        Context context = spec.context;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        if (clip == null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            File file = "file".equals(uri.getScheme()) ? new File(uri.getPath())
                    : new File(context.getCacheDir(), "picked_" + Math.abs(uri.toString().hashCode()));
            try {
                if (!"file".equals(uri.getScheme())) {
                    try (InputStream in = context.getContentResolver().openInputStream(uri);
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
                long duration = 0;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(file.getPath());
                    String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    duration = ms == null ? 0 : Long.parseLong(ms);
                } catch (RuntimeException e) {
                    // not a media file the platform can read: no duration
                } finally {
                    retriever.release();
                }
                String type = "file".equals(uri.getScheme()) ? data.getType() : context.getContentResolver().getType(uri);
                IncapableCause cause = null;
                for (int i = 0; spec.filters != null && i < spec.filters.size() && cause == null; i++) {
                    cause = spec.filters.get(i).filter(context, new Item(-1L, type, file.length(), duration, uri));
                }
                if (cause != null) {
                    Toast.makeText(context, cause.message, Toast.LENGTH_SHORT).show();
                } else {
                    paths.add(file.getPath());
                }
            } catch (IOException e) {
                // unreadable: not picked
            }
        }
        return paths;
    }
}
