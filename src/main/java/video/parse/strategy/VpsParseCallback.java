/*
 * Turns a VPS parse response into a playable URL. It picks a preferred quality for the current
 * network type and matches it against the response's resolution and video lists. It then takes the
 * first fragment's url and expiry and can follow redirects through the RedirectResolver before
 * calling onSuccess. Transport errors become REQUEST_FAILED; a nonzero code, an empty URL or any
 * exception becomes PARSE_EXCEPTION. Everything after the response runs on
 * ExecutorHolder.executor, so redirect following blocks an executor thread.
 */
package video.parse.strategy;

import android.os.Bundle;
import android.text.TextUtils;

import app.util.SystemUtil;
import app.http.HttpError;
import app.http.HttpResponse;
import app.http.HttpCallback;
import app.thread2.ExecutorHolder;
import app.thread2.RunnableTask;
import app.log.Logger;
import app.video.meta.BundleReporter;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VpsParseCallback implements HttpCallback {

    public final VpsParseStrategy.RedirectResolver parser;
    public final String pageUrl;
    public final long startTime;
    /**
     * The full VPS request URL, used only in the log line.
     */
    public final String requestUrl;
    public VpsParseCallback(VpsParseStrategy.RedirectResolver parser, String pageUrl, long startTime, String requestUrl) {
        this.parser = parser;
        this.pageUrl = pageUrl;
        this.startTime = startTime;
        this.requestUrl = requestUrl;
    }

    @Override
    public void onError(final HttpError error) {
        Bundle bundle = new Bundle();
        bundle.putString("err_code", String.valueOf(error.code));
        bundle.putString("err_msg", error.message);
        parser.task.onResult(pageUrl, ParseCallback.ResultCode.REQUEST_FAILED, bundle);
    }

    @Override
    public void onResponse(final HttpResponse response) {
        RunnableTask task = new RunnableTask() {
            @Override
            public void run() {
                try {
                	// Fallback quality, used when there is no network-type map or the map has no
                	// entry for the current network.
                	String quality = "360P";
                    Map<String, String> netTypeToQualityMap = VpsParseStrategy.getResolutionMap();
                	if (netTypeToQualityMap != null) {
						String tmpQId = netTypeToQualityMap.get(SystemUtil.getNetworkTypeName(SystemUtil.appContext));
						if (!TextUtils.isEmpty(tmpQId)) {
							quality = tmpQId;
						}
					}
                    JSONObject json = new JSONObject(response.body);
                    long expiredTime = 0;
                    String url = "";
                    String resolution = "";
                    int code = json.optInt("code");
                    // Any nonzero code leaves url empty, so the failure branch below reports it
                    // together with this code.
                    if (code == 0) {
                    	// 匹配清晰度
						JSONArray jsonArray0 = json.optJSONArray("resolutionList");
						if (jsonArray0 != null) {
							for (int i = 0; i < jsonArray0.length(); ++i) {
								String itemStr = jsonArray0.optString(i);
								// Exact, case-sensitive match; if the preferred quality is not
								// listed, resolution stays empty.
								if (quality.equals(itemStr)) {
									resolution = itemStr;
									break;
								}
							}
						}
						// 匹配清晰度对应的videoUrl
						JSONArray jsonArray = json.optJSONArray("videoList");
						if (jsonArray != null && jsonArray.length() > 0) {
							JSONArray fragmentArray = null;
							// With a matched resolution, only a videoList entry of that resolution
							// is used; if none matches, fragmentArray stays null and the parse
							// fails. Without a match, the first entry is used, and a first entry
							// that is not an object throws into the catch.
							if (!TextUtils.isEmpty(resolution)) {
								for (int i = 0; i < jsonArray.length(); ++i) {
		                            JSONObject videoObj = jsonArray.optJSONObject(i);
		                            if (videoObj != null && resolution.equals(videoObj.optString("resolution"))) {
		                                fragmentArray = videoObj.optJSONArray("fragment");
		                                break;
		                            }
		                        }
							} else {
								fragmentArray = jsonArray.optJSONObject(0).optJSONArray("fragment");
							}
							if (fragmentArray != null && fragmentArray.length() > 0) {
								// Only the first fragment is used.
								url = fragmentArray.optJSONObject(0).optString("url");
								if (TextUtils.isEmpty(url)) {
									url = "";
								} else {
									// 过期时间，秒转毫秒
									expiredTime = fragmentArray.optJSONObject(0).optLong("expireTime") * 1000l;
								}
							}
						}
					}
                    String errorMsg = json.optString("errorMsg");
                    Logger.verbose("VIDEO.YoutubeVpsParseStrategy", "code: " + code + ", errorMsg: " + errorMsg);
                    if(TextUtils.isEmpty(url)) {
                        Bundle b = new Bundle();
                        b.putString("err_code", String.valueOf(code));
                        b.putString("err_msg", errorMsg);
                        parser.task.onResult(pageUrl, ParseCallback.ResultCode.PARSE_EXCEPTION, b);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    String realVideoUrl = url;
                    // Following redirects is opt-in; when the flag is off, the VPS url is
                    // delivered unchanged.
                    if(BundleReporter.BundleReporterHolder.instance.extras
							.getBoolean("ECFF51A893823980A048CC4D712D468E", false)) {
                        // 跟随重定向拿到真实的视频地址
                        long rrqStartTime = System.currentTimeMillis();
                        // Makes blocking HEAD requests, up to five hops, each with 20-second
                        // timeouts. It does not throw: on failure it returns the URL reached at
                        // the failing hop.
                        realVideoUrl = parser.resolveRedirect(pageUrl, url, 0);
                        long rrqCostTime = System.currentTimeMillis() - rrqStartTime;
                        Logger.info("VIDEO.YoutubeVpsParseStrategy", "parseVideoUrl costTime: " + rrqCostTime + ", realVideoUrl: " + realVideoUrl);
                        bundle.putLong("rq_cost_tm", rrqCostTime);
                    }
                    // Measured after redirect resolution, so cost_tm includes rq_cost_tm when that
                    // ran.
                    final long costTime = System.currentTimeMillis() - startTime;
                    bundle.putLong("cost_tm", costTime);
                    if (expiredTime == 0) {
                        // Sets an absolute time five hours ahead: 5 * 3600 * 1000 = 18,000,000 ms
                        // added to now.
                        expiredTime = System.currentTimeMillis() + 5 * 3600 * 1000;
                    }
                    parser.task.onSuccess(pageUrl, realVideoUrl, expiredTime, bundle);
                    String text = "vps parse costTime: " + costTime + ", resolution: " + resolution + ", url: " + requestUrl + ", sourceUrl: " + url + ", realVideoUrl: " + realVideoUrl;
					Logger.info("VIDEO.YoutubeVpsParseStrategy", text);

                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("err_msg", e.getMessage());
                    parser.task.onResult(pageUrl, ParseCallback.ResultCode.PARSE_EXCEPTION, b);
                }
            }
        };
        ExecutorHolder.executor.execute(task);
    }
}
