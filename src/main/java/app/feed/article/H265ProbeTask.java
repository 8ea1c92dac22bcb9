/*
 * Detects whether the device has a non-software HEVC decoder and stores the answer in the
 * key-value store as "1" or "0". It walks every codec from MediaCodecList, skips encoders, and
 * tests the name of each decoder that lists the HEVC MIME type against a pattern. The first match
 * stores "1" and stops; finishing the loop without a match stores "0". A single shared instance
 * exists so it can be scheduled as a Runnable.
 */
package app.feed.article;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaCodecList;

import com.uc.sdk.ulog.LogInternal;

import app.prefs.KvStore;

import kotlin.jvm.internal.Intrinsics;

public final class H265ProbeTask implements Runnable {
    public static final H265ProbeTask instance = new H265ProbeTask();

    @Override
    public final void run() {
        String support = KvStore.companion.getString("74d1770f9078c6c42470f95a67c6577e");
        LogInternal.d("VideoResolutionStrategy", "juedgeSupportH265Decode support: " + support);
        // the probe result is cached, so it only runs once
        if (support.length() > 0) {
            return;
        }
        int count = MediaCodecList.getCodecCount();

        for (int index = 0; index < count; index++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(index);
            Intrinsics.checkExpressionValueIsNotNull(codecInfo, "codecInfo");
            if (!codecInfo.isEncoder()) {
                String[] types = codecInfo.getSupportedTypes();
                for (String t : types) {
                    if (Intrinsics.areEqual(t, MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                        String codecName = codecInfo.getName();
                        Intrinsics.checkExpressionValueIsNotNull(codecName, "name");
                        // an HEVC decoder whose name does not mark it as a software decoder
                        kotlin.text.Regex decoderPattern = new kotlin.text.Regex("^((?!(android|google|sw|ffmpeg)).)*(hevc|265)((?!(android|google|sw|ffmpeg)).)*$");
                        // The anchors make the whole name count, so a name with "hevc" that also
                        // has "google" anywhere fails.
                        if (decoderPattern.containsMatchIn(codecName)) {
                            KvStore.companion.putString("74d1770f9078c6c42470f95a67c6577e", "1");
                            return;
                        }
                    }
                }
            }
        }

        KvStore.companion.putString("74d1770f9078c6c42470f95a67c6577e", "0");
    }
}
