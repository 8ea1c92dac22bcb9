/*
 * Gets a YouTube source URL by fetching a video info page and scanning it with a configurable
 * regex. apply loads a SourceConfig once per instance, from a JSON config string or from built-in
 * defaults. It then builds the info URL from the videoId and sends a GET; YoutubeSourceCallback
 * calls SourceParser.extractUrl on the body. The config, including its lazily compiled Pattern, is
 * shared by every SourceParser this instance creates.
 */
package video.parse.strategy;

import android.os.Bundle;
import android.text.TextUtils;

import h.g.util.TextUtil;
import app.util.SystemUtil;
import app.http.HttpRequest;
import app.video.meta.Settings2;
import app.video.meta.VideoMetaData;
import app.video.meta.BundleReporter;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 请求视频信息页面，再从页面源码中用正则提取视频源地址
 */
public class YoutubeSourceStrategy implements ParseStrategy {

	public static class SourceConfig {
		public String infoUrlFormat;
		public String streamBeginString;
		public String parseEndSeparator;
		public String parseKeyword;
		public String parseRegex;
		public String validKeyword;
		/**
		 * Compiled from parseRegex on first use and cached on the shared config.
		 */
		public Pattern compiledRegex;
	}

	public static class SourceParser {

		public ParseTask task;
		public SourceConfig config;
		public SourceParser(ParseTask task, SourceConfig config) {
			this.task = task;
			this.config = config;
		}

		/**
		 * 提取页面中的视频源
		 */
		public final String extractUrl(String body) throws Exception {
			String url = null;
			if (!TextUtils.isEmpty(body)) {
				SourceConfig c = config;
				if(c.compiledRegex == null)
					c.compiledRegex = Pattern.compile(c.parseRegex);
				Pattern pattern = c.compiledRegex;
				String[] sources;
				if (SystemUtil.isNotBlank(c.streamBeginString)) {
					// String.split treats streamBeginString as a regex, and the text before its
					// first occurrence is scanned too.
					sources = body.split(c.streamBeginString);
				} else {
					sources = new String[] { body };
				}
				for (String source : sources) {
					if (SystemUtil.isNotBlank(c.parseKeyword)
							&& !source.contains(c.parseKeyword))
						continue;
					
					// Appending the separator gives a match at the very end of a segment a
					// terminator for the regex's closing group.
					String temp = TextUtil.newBuilder(source).append(c.parseEndSeparator).toString();
					String result = null;
					Matcher matcher = pattern.matcher(temp);
					if (matcher.find()) {
						// Only capture group 1 is used, so any configured regex must define it.
						result = matcher.group(1);
					}
					// The value is URL-decoded twice; for example, "%253D" becomes "%3D" and then
					// "=".
					if (result != null) {
						// double decode
						String decodeTmp = URLDecoder.decode(result, "UTF-8");
						url = URLDecoder.decode(decodeTmp, "UTF-8");
						// 只有配置了校验关键字且地址包含它时才认为有效
						if (!(SystemUtil.isNotBlank(c.validKeyword)
								&& url.contains(c.validKeyword)))
							url = null;
						// The first segment with a match ends the scan, even if validation nulled
						// its URL; later segments are not tried.
						break;
					}
				}
			}
			return url;
		}
	}

	public SourceConfig config;

	@Override
	public boolean accepts(VideoMetaData data) {
		return "youtube".equalsIgnoreCase(data.videoSource)
				&& !TextUtils.isEmpty(data.videoId);
	}
	
	@Override
	public boolean apply(ParseTask request) {
		
		// Loaded once, so later changes to the config string do not reach this instance.
		if(config == null) {
			final String sourceConfig = BundleReporter.BundleReporterHolder.instance.extras
					.getString("BDDF26C40F305C34BCB7A1213FBD82B8");
			if (SystemUtil.isNotBlank(sourceConfig)) {
				try {
					JSONObject json = new JSONObject(sourceConfig);
					SourceConfig sc = new SourceConfig();
					// getString throws on any missing key, so one absent field discards the whole
					// JSON config in favour of the defaults below.
					sc.infoUrlFormat = json.getString("get_video_info_url_format");
					sc.parseRegex = json.getString("video_url_parse_regular");
					sc.streamBeginString = json.getString("stream_begin_string");
					sc.parseEndSeparator = json.getString("video_parse_url_end_separator");
					sc.parseKeyword = json.getString("video_url_parse_keyword");
					sc.validKeyword = json.getString("video_url_check_valid_keyword");
					config = sc;
				} catch (Exception e) {
					// 配置解析失败时使用下面的默认配置
				}
			}
			if(config == null) {
				config = new SourceConfig();
				config.infoUrlFormat = "https://www.youtube.com/get_video_info?video_id=%s&el=embedded&ps=default&eurl=&gl=US&hl=en";
				config.parseRegex = "url%3D(https(?:(?!https).)*?googlevideo(?:(?!https).)*?itag%253D18(?:(?!https).)*?)(%26|%(25)?2C)";
				config.streamBeginString = "url_encoded_fmt_stream_map";
				config.parseEndSeparator = "%2C";
				config.parseKeyword = "itag%253D18";
				config.validKeyword = "signature=";
			}
		}
		
		SourceParser parser = new SourceParser(request, config);
		
		final long startTime = System.currentTimeMillis();
		final String videoId = parser.task.source.videoId;
		final String pageUrl = parser.task.source.videoUrl;
		try {
			// The videoId fills the format's %s; a malformed format throws into the catch below
			// and is reported as PARSE_EXCEPTION.
			final String sourceUrl = String.format(parser.config.infoUrlFormat,
					videoId);
			HashMap<String, String> headers = new HashMap<>();
			Settings2 settings = Settings2.SettingsHolder.instance;
			HttpRequest rq = new HttpRequest();
			rq.method = "GET";
			rq.url = sourceUrl;
			rq.body = null;
			rq.headers = headers;

			YoutubeSourceCallback callback = new YoutubeSourceCallback(
					parser, startTime, pageUrl, sourceUrl);
			settings.config.request(rq, callback);
		} catch (Exception e) {
			Bundle b = new Bundle();
			b.putString("err_msg", e.getMessage());
			parser.task.onResult(pageUrl, ParseCallback.ResultCode.PARSE_EXCEPTION, b);
		}
		// Always returns true; the outcome arrives through the ParseTask callbacks.
		return true;
	}



}
