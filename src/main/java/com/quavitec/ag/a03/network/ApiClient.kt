package com.quavitec.ag.a03.network

import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.database.LockRecordDao
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The Retrofit client of the app's backend. Every service is built on the current base URL
 * ([baseUrl]); when that URL changes (the splash page saves another address) the services are
 * built again on the next access. Requests carry the session token in the "token" header.
 * A response is a business success when `head.errCode` is [SUCCESS_CODE].
 */
class ApiClient private constructor() {

    companion object {
        /** `head.errCode` of a successful call; any other code is a business failure. */
        const val SUCCESS_CODE = "0000"

        @JvmStatic
        val instance: ApiClient by lazy { ApiClient() }

        /**
         * The base URL setting: the address saved with LockRecordDao.saveUrl, else the default
         * (system property LockRecordDao.BASE_URL_PROPERTY, else the string resource).
         */
        @JvmStatic
        fun baseUrl(): String = withSlash(LockRecordDao.getUrlData().url)

        /** The address service that lists other domains: the one welcome named, else the default. */
        @JvmStatic
        fun addressServiceUrl(): String {
            val saved = LockRecordDao.queryUrlData()?.addrServiceUrl
            return withSlash(if (saved.isNullOrEmpty()) LockRecordDao.getDefaultUrl() else saved)
        }

        private fun withSlash(url: String) = if (url.endsWith("/")) url else "$url/"
    }

    private class Services(val url: String, retrofit: Retrofit) {
        val service: ApiService = retrofit.create(ApiService::class.java)
        val front: FrontService = retrofit.create(FrontService::class.java)
        val home: HomeService = retrofit.create(HomeService::class.java)
        val coverPoint: CoverPointService = retrofit.create(CoverPointService::class.java)
        val common: CommonApi = retrofit.create(CommonApi::class.java)
        val dynamicParams: DynamicParamsApi = retrofit.create(DynamicParamsApi::class.java)
    }

    private val okHttp: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .addInterceptor(Interceptor { chain ->
            val builder = chain.request().newBuilder().header("Accept", "application/json")
            val token = UserSession.getToken()
            if (!token.isNullOrEmpty()) builder.header("token", token)
            chain.proceed(builder.build())
        })
        .build()

    @Volatile
    private var current: Services? = null

    @Volatile
    private var addressApi: Pair<String, ChangeUrlApi>? = null

    private fun retrofit(url: String): Retrofit = Retrofit.Builder()
        .baseUrl(url)
        .client(okHttp)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    @Synchronized
    private fun services(): Services {
        val url = baseUrl()
        val s = current
        if (s != null && s.url == url) return s
        return Services(url, retrofit(url)).also { current = it }
    }

    /** The main API. */
    val service: ApiService get() = services().service

    /** Promotions, avatars, red packages, points. */
    val frontService: FrontService get() = services().front

    /** Home page data. */
    val homeService: HomeService get() = services().home

    /** Page statistics ("cover points"). */
    val coverPointService: CoverPointService get() = services().coverPoint

    /** Calls made before login: welcome, upgrade, trial account. */
    fun commonApi(): CommonApi = services().common

    /** The address service (its own host): other domains when the current one fails. */
    @Synchronized
    fun changeUrlApi(): ChangeUrlApi {
        val url = addressServiceUrl()
        addressApi?.let { if (it.first == url) return it.second }
        return retrofit(url).create(ChangeUrlApi::class.java).also { addressApi = url to it }
    }

    /** The account calls of the main API (balance, profile, H5 ticket). */
    fun getLoginClient(): ApiService = service

    /** Server-side parameters by key (download link). */
    fun getDynamicParamsClient(): DynamicParamsApi = services().dynamicParams

    /** Cancels every request in flight; their observers get a failure. */
    fun cancelRequests() {
        okHttp.dispatcher().cancelAll()
    }
}
