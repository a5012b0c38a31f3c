package com.quavitec.ag.a03

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.priderex.caesar.sdk.PriderexDidSdk
import com.quavitec.ag.a03.data.request.GetNoticeRequest
import com.quavitec.ag.a03.data.response.GetNoticeResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiSubscriber
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.storage.ActivityStack
import com.quavitec.ag.a03.util.DataCache
import com.quavitec.ag.a03.util.LogUtils
import com.quavitec.ag.a03.util.StatisticsManager
import com.quavitec.ag.a03.view.FloatView
import com.quavitec.ag.a03.view.GameView
import com.valvonex.live800.LiveChatInitializer
import org.litepal.LitePal

/**
 * The application: the shared AG lobby view and its last container, the key-value cache, the
 * activity stack, the float view, a main-thread handler and the AG lobby connection state.
 */
class MyApplication : Application() {

    /** The AG lobby web view, built once and moved between AGActivity instances. */
    var gameView: GameView? = null

    /** The container the game view was last added to. */
    var container: ViewGroup? = null

    /** Main-thread handler. */
    val handler: Handler = Handler(Looper.getMainLooper())

    private val activityStack = ActivityStack()
    private var floatView: FloatView? = null

    /** Count of unread inbox letters from the last query. */
    var unreadLetterCount: Int = 0

    enum class ConnectionState {
        WAIT, DISCONNECT, TO_LOBBY_SUCCESS
    }

    override fun onCreate() {
        super.onCreate()
        app = this
        LitePal.initialize(this)
        startSdk("statistics") { StatisticsManager().initStatistics(this) }
        startSdk("live800") {
            LiveChatInitializer.initChat(this, setting("a03.live800.url", R.string.core_live800_server_url),
                getString(R.string.core_live800_app_key), getString(R.string.core_live800_authorities))
        }
        startSdk("priderex") {
            PriderexDidSdk.getInstance().init(this, getString(R.string.core_did_app_id),
                getString(R.string.core_did_app_key), setting("a03.did.url", R.string.core_did_server_url))
        }
    }

    /** An address: the system property if set (runs and tests point it at 127.0.0.1), else the string resource. */
    fun setting(property: String, defaultRes: Int): String =
        System.getProperty(property)?.takeIf { it.isNotEmpty() } ?: getString(defaultRes)

    /** A third-party part that fails to start is logged and the app goes on without it. */
    private inline fun startSdk(name: String, start: () -> Unit) {
        try {
            start()
        } catch (e: Throwable) {
            LogUtils.logError("MyApplication", "$name start failed", e)
        }
    }

    /** The app's key-value cache (files under the files dir, see DataCache). */
    fun getCache(): DataCache = DataCache.getInstance(this)

    fun getActivityStack(): ActivityStack = activityStack

    /** Counts the unread inbox letters (flag "0") and updates the float view's unread dot. */
    fun queryUnReadLetter() {
        val request = GetNoticeRequest()
        request.pageNo = 1
        request.pageSize = 100
        ApiClient.instance.service.noticeList(request)
                .compose(RxSchedulers.compose())
                .subscribe(object : ApiSubscriber<GetNoticeResponse>() {
                    override fun businessSuccess(data: GetNoticeResponse) {
                        unreadLetterCount = data.body?.data?.count { it.flag == "0" } ?: 0
                        floatView?.refresh()
                    }

                    override fun businessFail(data: GetNoticeResponse) {
                    }

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    }
                })
    }

    fun getFloatView(): FloatView? = floatView

    fun setFloatView(floatView: FloatView?) {
        this.floatView = floatView
    }

    companion object {
        private var app: MyApplication? = null

        /** State of the AG lobby page (AGFragment / GameFragment). */
        @JvmStatic
        var connectionState = ConnectionState.WAIT

        @JvmStatic
        fun getInstance(): MyApplication =
            app ?: throw IllegalStateException("MyApplication has not been created")
    }
}
