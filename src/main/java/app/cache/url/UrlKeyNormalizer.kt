/*
 * Turns a URL into a cache key by normalizing it and sorting its query parameters, so the same
 * parameters in any order give one key. A null result from the normalizer throws.
 */
package app.cache.url

import app.bundle.cache.PreloadCache
import app.url.params.UrlNormalizer
import app.config.ConfigReader

/**
 * 以处理后Url为Key的SuperCacheHandler
 */
class UrlKeyNormalizer : PreloadCache() {

    override fun processUrl(preloadUrlTmp: String): String {
        val newUrl = UrlNormalizer.sanitizer.normalizeUrl(preloadUrlTmp)!!
        val firstParamIndex = newUrl.indexOf("?")
        // A "?" at index 0 counts as no query, so the whole string stays as the path.
        val finalSplitIndex = if (firstParamIndex > 0) firstParamIndex else newUrl.length
        val sb = StringBuffer(newUrl.substring(0, finalSplitIndex))
        if (finalSplitIndex < newUrl.length) {
            val query = newUrl.substring(finalSplitIndex + 1)
            val params = query.split("&").toTypedArray()
            // Sorting is plain string order, so "b=2&a=1" becomes "a=1&b=2".
            params.sort()
            var isFirst = true
            for (param in params) {
                sb.append(if (isFirst) "?" else "&")
                sb.append(param)
                isFirst = false
            }
        }
        return sb.toString()
    }

    override fun getCacheType(): Int {
        return ConfigReader.getInt("super_cache_max_size", 60)
    }

}
