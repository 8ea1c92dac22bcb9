/*
 * Expands a compact code string into URL query parameters, reading it as consecutive two-character
 * keys. buildExpandedParams drops duplicate keys, keys already in the URL and the special v2 key,
 * asks paramModel for each normalized key's value, and joins the results as URL-encoded key=value
 * pairs. expandUrl applies this to a URL that has uc_param_str and no exp_uc_param, and
 * expandToMap returns the same pairs as a map. stripExpandParam removes the query pairs whose keys
 * are listed in uc_param_str. throwOnError decides whether an unsupported key makes expandUrl
 * return the URL unchanged or keeps that key with an empty value.
 */
package uc.param

import android.net.Uri
import app.util.SystemUtil
import com.uc.sdk.ulog.LogInternal

class UcParamExpander(private var paramModel: UcParamModel, private var throwOnError: Boolean = false) {
    private fun buildExpandedParams(paramStr: String, existingQueryParams: Set<String>,
                                    allowNoBase64: Boolean): String {
        // The result stays empty when the code string is empty or malformed, or when it yields
        // only v2 and keys the URL already has.
        var resultStr = ""
        val paramItems = splitParamPairs(paramStr)
        if (!paramItems.isEmpty()) {
            //contain no repeat params except existingQueryParams
            val allNoRepeatParams: MutableList<String> = ArrayList(paramItems.size)
            //the v2 param is special
            var hasV2 = false
            for (item in paramItems) {
                // v2 is matched case-insensitively and never becomes a key; it only makes the
                // result be wrapped in exp_uc_param.
                if ("v2".equals(item, ignoreCase = true)) {
                    hasV2 = true
                    continue
                }
                //keep one of repeated keys and skip keys already in the url
                if (!existingQueryParams.contains(item) && !allNoRepeatParams.contains(item)) {
                    allNoRepeatParams.add(item)
                }
            }
            if (!allNoRepeatParams.isEmpty()) {
                //convert params to string
                var params: String? = ""
                if (!allNoRepeatParams.isEmpty()) {
                    val builder = StringBuilder()
                    for (i in allNoRepeatParams.indices) {
                        val param = allNoRepeatParams[i]
                        // Existing URL keys are compared against the raw key, while the key
                        // written out is the normalized one.
                        val normalizedParam = paramModel.normalizeKey(param)
                        var paramVal: String?
                        try {
                            paramVal = paramModel.getValue(normalizedParam, allowNoBase64)
                        } catch (re: UcParamException) {
                            if (!throwOnError) {
                                //unsupported key: keep it with an empty value
                                paramVal = ""
                            } else {
                                throw re
                            }
                        }
                        builder.append(normalizedParam)
                                .append("=")
                                .append(SystemUtil.urlEncode(paramVal))
                        // & goes only between pairs, so keys ab and cd give ab=x&cd=y with no
                        // trailing separator.
                        if (i != allNoRepeatParams.size - 1) {
                            builder.append('&')
                        }
                    }
                    params = builder.toString()
                }
                //assemble params
                if (!params.isNullOrEmpty()) {
                    val builder = StringBuilder("")
                    // With v2, the joined pairs are URL-encoded again and become the single value
                    // after &exp_uc_param=, so ab=x&cd=y turns into ab%3Dx%26cd%3Dy; without v2,
                    // the pairs are returned as they are.
                    if (hasV2) {
                        builder.append("&exp_uc_param=")
                        params = SystemUtil.urlEncode(params)
                    }
                    resultStr = builder.append(params).toString()
                }
            }
        }
        return resultStr
    }

    private fun splitParamPairs(paramStr: String?): List<String> {
        val paramItems = ArrayList<String>()
        if (SystemUtil.isEmpty(paramStr)) return paramItems
        val len = paramStr!!.length
        //illegal
        if (len % 2 != 0) {
            return paramItems
        }
        var i = 0
        val itemCount = len / 2
        while (i < itemCount) {
            val item = paramStr.substring(2 * i, 2 * i + 2)
            // Duplicates are already dropped here, and first-seen order is kept: abcdab gives [ab,
            // cd].
            if (!paramItems.contains(item)) {
                paramItems.add(item)
            }
            ++i
        }
        return paramItems
    }

    fun expandUrl(url: String, allowNoBase64: Boolean): String {
        val parsedUrl = Uri.parse(url)
        var paramNames: Set<String>? = null
        if (parsedUrl != null) {
            try {
                paramNames = parsedUrl.queryParameterNames
            } catch (e: UnsupportedOperationException) {
                e.printStackTrace()
            }
        }
        // A URL that already has exp_uc_param, which the v2 path produces, comes back unchanged,
        // as does any URL without uc_param_str.
        if (paramNames != null && !paramNames.isEmpty() && !paramNames.contains("exp_uc_param")
                && paramNames.contains("uc_param_str")) {
            val uri = Uri.parse(url)
            if (uri != null) {
                var hasParamStr: String? = null
                lateinit var existParams: Set<String>
                try {
                    hasParamStr = uri.getQueryParameter("uc_param_str")
                    existParams = uri.queryParameterNames
                } catch (e: UnsupportedOperationException) {
                    e.printStackTrace()
                }
                if (hasParamStr.isNullOrEmpty()) return url
                try {
                    // With throwOnError set, an unsupported key ends up in this catch: the URL is
                    // logged and returned unexpanded.
                    return SystemUtil.addParamsToUrl(url, buildExpandedParams(hasParamStr, existParams, allowNoBase64))
                } catch (e: UcParamException) {
                    LogInternal.e("UcParam", "" + e.message + ": url :" + url)
                    return url
                }
            }
        }
        return url
    }

    /**
     * Unlike buildExpandedParams, v2 gets no special handling here and no URL keys are excluded.
     * Unsupported keys are left out rather than given empty values, whatever throwOnError is. Only
     * an empty input gives null, while an odd-length one gives an empty map.
     */
    fun expandToMap(paramStr: String, allowNoBase64: Boolean): Map<String, String>? {
        if (paramStr.isEmpty()) {
            return null
        }
        val paramItems = splitParamPairs(paramStr)
        val encodedParams = LinkedHashMap<String, String>()
        for (item in paramItems) {
            val normalizedParam = paramModel.normalizeKey(item)
            try {
                val paramVal = paramModel.getValue(normalizedParam, allowNoBase64)
                encodedParams[normalizedParam] = SystemUtil.urlEncode(paramVal)
            } catch (e: UcParamException) {
                //unsupported key: skipped
            }
        }
        return encodedParams
    }

    companion object {
        /**
         * The value is read from the raw text by skipping the name plus one character for the '='
         * and cutting at the next '&'. It is split into two-character keys only when its length is
         * even; otherwise nothing is removed.
         */
        fun stripExpandParam(url: String): String {
            var registeredParams: MutableList<String>? = null
            if (url.isNotEmpty()) {
                val paramIndex = url.indexOf("uc_param_str")
                if (paramIndex >= 0) {
                    var params = url.substring(paramIndex + "uc_param_str".length + 1)
                    if (params.indexOf("&") > 0) {
                        params = params.substring(0, params.indexOf("&"))
                    }
                    val paramsLen = params.length
                    if (paramsLen % 2 == 0) {
                        registeredParams = ArrayList()
                        var i = 0
                        val itemCount = paramsLen / 2
                        while (i < itemCount) {
                            val item = params.substring(2 * i, 2 * i + 2)
                            registeredParams.add(item)
                            ++i
                        }
                    }
                }
            }
            val kvPairs = url.split("&").dropLastWhile { it.isEmpty() }.toTypedArray()
            val builder = StringBuilder("")
            for (i in kvPairs.indices) {
                val kvPair = kvPairs[i].split("=").dropLastWhile { it.isEmpty() }.toTypedArray()
                var found = false
                if (kvPair.isNotEmpty() && registeredParams != null) {
                    for (registeredParam in registeredParams) {
                        if (registeredParam.equals(kvPair[0], ignoreCase = true)) {
                            found = true
                            break
                        }
                    }
                }
                if (!found) {
                    builder.append("&").append(kvPairs[i])
                }
            }
            // Each kept piece was prefixed with '&', so the first character is dropped, and an
            // empty builder gives an empty string.
            return if (builder.isEmpty()) "" else builder.substring(1)
        }
    }
}
