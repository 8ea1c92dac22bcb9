/*
 * Appends image parameters to URLs whose host matches a configured whitelist. A single lazily
 * created instance reads the whitelist from ConfigReader once, falling back to defaultWhitelist,
 * and compiles each entry as a regex; process checks the host against those patterns.
 */
package app.image.loader

import app.config.ConfigReader
import app.net.UrlUtils
import java.util.regex.Pattern

class ImageUrlProcessor{
    var whitelistPatterns: MutableSet<Pattern> = HashSet<Pattern>()
    val defaultWhitelist = "img.example|media.example"
    companion object{
        val instance: ImageUrlProcessor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ImageUrlProcessor() }
    }

    init {
        initWhitelist(ConfigReader.instance.getString("image_cloud_whitelist", defaultWhitelist))
    }

    /**
     * Returns url unchanged for empty params, any ".gif" URL or a host no pattern matches;
     * otherwise params are appended with no separator.
     */
    fun process(url: String, params: String?): String {
        return if (params != null && params.isNotEmpty() &&
            !url.contains(".gif")) {
            val host: String = UrlUtils.getHost(url)
            var matched = false

            whitelistPatterns.forEach {
                if (!matched){
                    // find() accepts a match anywhere in the host.
                    matched = it.matcher(host).find()
                }
            }
            if (matched) {
                url + params
            } else {
                url
            }
        } else {
            url
        }
    }

    private fun initWhitelist(urlListStr: String) {
        whitelistPatterns.clear()
        // Splits on the literal text "\|"; a plain "a|b" list stays one alternation pattern.
        val split = urlListStr.split("\\|").dropLastWhile { it.isEmpty() }.toTypedArray()
        val length = split.size

        for (i in 0 until length) {
            whitelistPatterns.add(Pattern.compile(split[i]))
        }
    }

}
