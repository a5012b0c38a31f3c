package com.quavitec.ag.a03.network

/**
 * Where ApiClient reads the saved base URL and the session token. Until the session store and
 * LockRecordDao are in the build, nothing is saved and no token is sent.
 */
internal object ApiSettings {
    fun savedUrl(): String? = null

    fun token(): String? = null
}
