/*
 * Asks a VPS parse service for a YouTube video's source URL. apply either reuses an unexpired
 * sourceUrl already in the metadata or sends a signed GET whose reply VpsParseCallback handles.
 * getResolutionMap lazily builds a static map from network type to quality out of a configured
 * string. RedirectResolver follows HTTP redirects to the final media address when the callback
 * asks for it.
 */
package video.parse.strategy;

import android.os.Bundle;
import android.text.TextUtils;

import h.g.util.TextUtil;
import app.util.SystemUtil;
import app.biz.base.HostConfig;
import app.http.HttpRequest;
import app.log.Logger;
import app.video.meta.Settings2;
import app.video.meta.VideoMetaData;
import app.video.meta.BundleReporter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 通过VPS解析服务获取视频源地址
 */
public class VpsParseStrategy implements ParseStrategy {
	/**
	 * Shared by all instances. It stays null while the configured string is empty, so every call
	 * repeats the lookup.
	 */
	public static Map<String, String> resolutionMap;

	public static Map getResolutionMap() {
		if (resolutionMap == null) {
			String netTypeToQualityStr = BundleReporter.BundleReporterHolder.instance.extras
					.getString("08D37F91BC287075CFC8A41FCF479E79");
			if (!TextUtils.isEmpty(netTypeToQualityStr)) {
				resolutionMap = new HashMap<>();
				// The format is key=value pairs separated by "|"; for example, "a=720P|b=480P"
				// yields two entries. Malformed or half-empty pairs are skipped.
				String[] itemInfo = netTypeToQualityStr.split("\\|");
				for (String item : itemInfo) {
					String[] keyVal = item.split("=");
					if (keyVal.length != 2) {
						continue;
					}
					if (!TextUtils.isEmpty(keyVal[0]) && !TextUtils.isEmpty(keyVal[1])) {
						resolutionMap.put(keyVal[0], keyVal[1]);
					}
				}
				Logger.error("VIDEO.YoutubeVpsParseStrategy", TextUtil.newBuilder("netTypeQualityMap: ").append(resolutionMap).toString());
			}
		}
		return resolutionMap;
	}

	public static class RedirectResolver {
		public ParseTask task;

		public RedirectResolver(ParseTask task) {
			this.task = task;
		}

		/**
		 * 用于解析真实地址(如果有)
		 */
		public String resolveRedirect(final String pageUrl, String videoUrl, int redirectCommingCnt) {
			// Calls with counts 0 to 4 each make one request. The call reached after a fifth
			// redirect returns its URL without checking it.
			int MAX_REDIRECT_COMMING_CNT = 5;
			if (redirectCommingCnt >= MAX_REDIRECT_COMMING_CNT) {
				return videoUrl;
			}
			URLConnection conn = null;
			try {
				URL url = new URL(videoUrl);
				conn = url.openConnection();
				if (conn instanceof HttpURLConnection) {
					HttpURLConnection urlConnection = (HttpURLConnection) conn;
					// Redirects are followed by hand so each hop is counted and its Location can
					// be read.
					urlConnection.setInstanceFollowRedirects(false);
					urlConnection.setConnectTimeout(20 * 1000);
					urlConnection.setReadTimeout(20 * 1000);
					// HEAD fetches only the status and headers, not the media body.
					urlConnection.setRequestMethod("HEAD");
					urlConnection.connect();
					int responseCode = urlConnection.getResponseCode();
					Logger.verbose("VIDEO.YoutubeVpsParseStrategy", "pageUrl: " + pageUrl + ", responseCode: " + responseCode);
					// Any 2xx status means the current URL is final.
					if (responseCode / 100 == 2) {
						return videoUrl;
					} else if (responseCode / 100 == 3) {
						String redirectLocationUrl = urlConnection.getHeaderField("Location");
						Logger.verbose("VIDEO.YoutubeVpsParseStrategy", "redirectCnt: " + (redirectCommingCnt + 1) + ", pageUrl: " + pageUrl + ", Location: " + redirectLocationUrl);
						// Location may be relative, so it is resolved against the current URL.
						// This call's finally runs only after the recursive call returns.
						if(!TextUtils.isEmpty(redirectLocationUrl)) {
							// 递归请求，直到拿到最终的videoUrl
							return resolveRedirect(pageUrl, new URL(url, redirectLocationUrl).toString(), redirectCommingCnt + 1);
						}
					}
				}
			} catch (MalformedURLException me) {
				me.printStackTrace();
			} catch (IOException ie) {
				ie.printStackTrace();
			} finally {
				if (conn instanceof HttpURLConnection) {
					((HttpURLConnection) conn).disconnect();
				}
			}
			// Reached for non-HTTP connections, codes other than 2xx or 3xx, a 3xx without
			// Location, or a URL or I/O error. In each case the current hop's URL is returned.
			return videoUrl;
		}
	}

	@Override
	public boolean accepts(VideoMetaData data) {
		// Unlike YoutubeSourceStrategy, this also requires a non-empty videoUrl, which is sent as
		// pageUrl.
		return "youtube".equalsIgnoreCase(data.videoSource)
				&& !TextUtils.isEmpty(data.videoId)
				&& !TextUtils.isEmpty(data.videoUrl);
	}

	@Override
	public boolean apply(ParseTask request) {
		RedirectResolver resolver = new RedirectResolver(request);
		// Cached path: onSuccess runs synchronously with a null Bundle, so receivers cannot assume
		// cost_tm is present.
		if (resolver.task.source.expireTime > System.currentTimeMillis() && !TextUtils.isEmpty(resolver.task.source.sourceUrl)) {
			resolver.task.onSuccess(resolver.task.source.videoUrl, resolver.task.source.sourceUrl, resolver.task.source.expireTime, null);
		} else {
			final long startTime = System.currentTimeMillis();
			final String pageUrl = resolver.task.source.videoUrl;
			try {
				String key = "YOUR_APP_ID";

				// A configured value overrides the built-in appId.
				String appId = BundleReporter.BundleReporterHolder.instance.extras.getString("9852D03D89D28F6DCC99B0433E8F24CF");
				if (TextUtils.isEmpty(appId)) {
					appId = key;
				}

				Map<String, String> params = new HashMap<>();
				params.put("appId", appId);
				params.put("action", "81");
				params.put("t", String.valueOf(startTime));
				params.put("pageUrl", pageUrl);

				// The sign is the md5 hex of pageUrl, the same millisecond timestamp sent as t,
				// and key. key is not replaced by the configured appId.
				String sign = SystemUtil.md5HexOfString(pageUrl + startTime + key);
				params.put("sign", sign);

				HashMap<String, String> headers = new HashMap<>();
				String requestUrl = BundleReporter.BundleReporterHolder.instance.extras
						.getString("730B441DDFCB47385F28660E10F0D4CB");
				if (TextUtils.isEmpty(requestUrl)) {
					requestUrl = HostConfig.resolve("http://vps.example") + "/video/parse";
				}
				String url = SystemUtil.addUrlParams(requestUrl, params);
				Logger.verbose("VIDEO.YoutubeVpsParseStrategy", "request vps url: " + url);
				Settings2 settings = Settings2.SettingsHolder.get();
				HttpRequest rq = new HttpRequest();
				rq.method = "GET";
				rq.url = url;
				rq.body = null;
				rq.headers = headers;

				VpsParseCallback callback = new VpsParseCallback(resolver, pageUrl, startTime, url);
				settings.config.request(rq, callback);
			} catch (Exception e) {
				Bundle b = new Bundle();
				b.putString("err_msg", e.getMessage());
				resolver.task.onResult(pageUrl, ParseCallback.ResultCode.PARSE_EXCEPTION, b);
			}
		}
		// Returns true whether the request was sent, answered from the cache, or failed.
		return true;
	}
}
