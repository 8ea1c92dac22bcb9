/*
 * Pairs an item's metadata with its expiry time; -1 means no expiry is set yet, so isExpired
 * returns false.
 */
package preload;

import app.video.meta.VideoMetaData;

/**
 * 视频预加载任务
 */
public class PreloadTask {
    //预加载的信息
    public VideoMetaData info;
    //什么时间过期,预加载成功后设置
    public long expireTime = -1;

    public boolean isExpired() {
        return !(expireTime == -1 || (System.currentTimeMillis() - expireTime) < 0);
    }
}
