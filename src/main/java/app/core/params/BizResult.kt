/*
 * Holds the outcome of a business call: a success flag, an error code and message, a Pack of
 * extras and an optional typed payload. toString leaves the payload out.
 */
package app.core.params

import app.core.utils.Pack

class BizResult<T> {
    @JvmField
    var success: Boolean = false
    @JvmField
    var errorCode: Int = 0
    @JvmField
    var errorMsg: String? = null
    @JvmField
    var extra: Pack<String> = Pack()
    @JvmField
    var data: T? = null

    public fun getExtra(): Pack<String> {
        return this.extra
    }

    public override fun toString(): String {
        return "BizResult{success=$success, errorCode=$errorCode, errorMsg=$errorMsg, extra=$extra}"
    }
}
