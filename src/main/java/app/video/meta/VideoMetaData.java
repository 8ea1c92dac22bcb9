/*
 * Describes one video to play: identifiers, URLs, an expiry time, an optional extras Bundle and
 * flags that track source resolution and preloading. The accessors create the extras bundle on
 * first use, and getVideoKey derives a key from whichever URL is set.
 */
package app.video.meta;

import android.os.Bundle;
import android.text.TextUtils;

import h.g.util.TextUtil;
import app.video.view.ExtraData;

public class VideoMetaData {

    public String videoId, videoSource, pageUrl, videoTitle;

    public String videoUrl, sourceUrl;

    public Bundle extra;

    public long expireTime;

    public ExtraData extraData;

    public boolean vpsSucceeded, hasPreloadTask, vpsNeeded, preloaded, sourceCached;

    public boolean getExtraBoolean(String key, boolean value) {
        // Creating the bundle here means later reads and merges never meet a null extra; a missing
        // key returns the given default.
        if (null == this.extra) this.extra = new Bundle();
        return this.extra.getBoolean(key, value);
    }

    public boolean isExpired() {
        // expireTime is compared in epoch milliseconds, so a value left at 0 counts as expired at
        // once.
        return this.expireTime < System.currentTimeMillis();
    }

    public VideoMetaData putExtras(Bundle bundle) {
        // Merges into the existing bundle, so keys already present are overwritten by the incoming
        // ones; returns this so calls can be chained.
        if (null == extra) this.extra = new Bundle();
        this.extra.putAll(bundle);
        return this;
    }

    public VideoMetaData(String videoId, String videoUrl, String videoSource) {
        this.videoId = videoId;
        this.videoUrl = videoUrl;
        this.videoSource = videoSource;
    }

    public String getVideoKey() {
        // Hashes videoUrl when it is non-empty, otherwise sourceUrl, and otherwise returns an
        // empty string; for example, a videoUrl of "a" gives "97".
        return !TextUtils.isEmpty(this.videoUrl)
            ? videoUrl.hashCode() + ""
            : (TextUtils.isEmpty(this.sourceUrl) ? "" : this.sourceUrl.hashCode() + "");
    }

    public void setVpsNeeded(boolean vpsNeeded) {
        this.vpsNeeded = vpsNeeded;
    }


    @Override
    public String toString() {
        StringBuilder sb = TextUtil.newBuilder("VideoMetaData{mVideoId='");

        TextUtil.appendCharSeparated(sb, this.videoId, '\'', ", mVideoUrl='");

        TextUtil.appendCharSeparated(sb, this.videoUrl, '\'', ", mVideoSource='");

        TextUtil.appendCharSeparated(sb, this.videoSource, '\'', ", mSourceUrl='");

        TextUtil.appendCharSeparated(sb, this.sourceUrl, '\'', ", mPageUrl='");

        TextUtil.appendCharSeparated(sb, this.pageUrl, '\'', ", mVideoTitle='");

        TextUtil.appendCharSeparated(sb, this.videoTitle, '\'', ", mExtra=");

        return sb.append(extra).append('}').toString();
    }
}
