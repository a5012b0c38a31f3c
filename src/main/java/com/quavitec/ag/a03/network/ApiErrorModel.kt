package com.quavitec.ag.a03.network

import com.google.gson.JsonParseException
import retrofit2.HttpException
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException

/**
 * A failed request: the code (an [ApiErrorCode] code or the HTTP status), the HTTP status when there
 * was one, and a message for the user.
 */
class ApiErrorModel(val code: Int, val status: Int, val message: String) {

    val errorMessage: String get() = message

    companion object {
        @JvmStatic
        fun from(e: Throwable): ApiErrorModel = when (e) {
            is HttpException -> ApiErrorModel(e.code(), e.code(), "服务器错误(${e.code()})")
            is SocketTimeoutException -> ApiErrorModel(ApiErrorCode.CONNECTION_TIMEOUT.code, 0, "网络连接超时")
            is InterruptedIOException -> ApiErrorModel(ApiErrorCode.CONNECTION_TIMEOUT.code, 0, "网络连接超时")
            is JsonParseException -> ApiErrorModel(ApiErrorCode.PARSE_ERROR.code, 0, "数据解析错误")
            is IOException -> ApiErrorModel(ApiErrorCode.NETWORK_NOT_CONNECT.code, 0, "网络连接失败，请检查网络")
            else -> ApiErrorModel(ApiErrorCode.UNKNOWN.code, 0, "网络请求失败")
        }
    }
}
