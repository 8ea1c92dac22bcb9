/*
 * Groups public cache and playback settings with default values; only getFailCount reads one back,
 * returning the in-memory failCount field.
 */
package video.cache;

public class CacheConfig {
	public int cacheEnabled = 1;
	public int preloadEnabled = 1;
	public int downloadCount = 0;
	public int lastCleanTime = 0;
	public String homeUrl = "http://www.youtube.com";
	public int maxConcurrent = 1;
	public int maxRetry = 3;
	public int failCount = 0;
	public int videoQuality = 1;
	public int autoPlay = 1;

	public int getFailCount(){return failCount;}
}
