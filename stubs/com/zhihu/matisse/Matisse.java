// Stand-in for the Matisse media picker (com.zhihu:matisse, not served): the entry point its callers use.
package com.zhihu.matisse;

import androidx.fragment.app.Fragment;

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
}
