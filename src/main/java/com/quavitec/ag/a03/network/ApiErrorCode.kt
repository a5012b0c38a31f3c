package com.quavitec.ag.a03.network

/**
 * Codes of the failures that never reached a server answer (they arrive in ApiObserver.failure).
 * HTTP errors carry their own status code instead.
 */
enum class ApiErrorCode(val code: Int) {
    /** No connection to the server (refused, unknown host, cancelled). */
    NETWORK_NOT_CONNECT(1001),
    /** The server did not answer in time. */
    CONNECTION_TIMEOUT(1002),
    /** The answer could not be read. */
    PARSE_ERROR(1003),
    UNKNOWN(1000)
}
