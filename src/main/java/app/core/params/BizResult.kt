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
    var extra: Pack<String>? = null
    @JvmField
    var data: T? = null

    /**
     * Creates the extra pack on first call, so this getter never returns null; the field itself
     * stays null until then.
     */
    public fun getExtra(): Pack<String> {
        if (this.extra == null) {
            this.extra = Pack()
        }
        return this.extra as Pack<String>
    }

    public override fun toString(): String {
        return "BizResult{success=$success, errorCode=$errorCode, errorMsg=$errorMsg, extra=$extra}"
    }
}
