/*
 * Decides on a background executor whether the web cache directory must be wiped. It clears it
 * when more than three whole days have passed since the last clean, after five or more recorded
 * failures, or when the directory holds more than 8388608 bytes. A missing timestamp defaults to
 * 0, so the first run always clears.
 */
package video.cache;

import android.content.Context;

import app.log.Logger;
import app.thread2.RunnableTask;
import app.util.SystemUtil;

import java.io.File;

public class CacheValidityTask extends RunnableTask {
	
	public final WebCacheManager cacheManager;

	public CacheValidityTask(WebCacheManager manager) {
		this.cacheManager = manager;
	}

	@Override
	public void run() {
		Logger.verbose("VIDEO.YTWebCacheManager", "check cache validity start....");

		// interceptRequest serves nothing from disk until this is set back to true at the end, so
		// no file is read while the directory may be deleted.
		cacheManager.cacheReady = false;
		
		long lastCleanTime = SystemUtil.getVideoSdkPrefs().getLong("3F03CE30A8A90D700D80647BDA075149", 0);
		File fileDir = SystemUtil.getApplication().getApplicationContext().getDir("ytb_cache", Context.MODE_PRIVATE);
		// whole days since the last cache clean
		long pass = Math.abs(lastCleanTime - System.currentTimeMillis()) / 86400000L;

		if (pass > 3) {
			Logger.debug("VIDEO.YTWebCacheManager", "缓存过期！！！");
			WebCacheManager.clearCache(cacheManager, fileDir);
		} else if (cacheManager.getFailCount() >= 5) {
			Logger.debug("VIDEO.YTWebCacheManager", "连续播放失败次数超过5次！！！");
			WebCacheManager.clearCache(cacheManager, fileDir);
		} else {
			long cacheSize = cacheManager.sizeOf(fileDir);
			if (cacheSize > 8388608L) {
				Logger.debug("VIDEO.YTWebCacheManager", "缓存size超过大小限制！！！");
				WebCacheManager.clearCache(cacheManager, fileDir);
			}
		}

		Logger.info("VIDEO.YTWebCacheManager", "check cache validity finish....");
		cacheManager.cacheReady = true;
	}
}
