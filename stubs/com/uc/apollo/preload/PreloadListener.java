// Stand-in for the Apollo preload result callback: info 100 on success, otherwise an error code.
package com.uc.apollo.preload;

public interface PreloadListener {
    void onInfo(String source, int info, int extra);
}
