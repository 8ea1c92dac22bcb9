package com.garrovan.business.debug

/** The push test server's reply. */
data class DebugPushResponse(var success: Boolean = false, var message: String? = null)
