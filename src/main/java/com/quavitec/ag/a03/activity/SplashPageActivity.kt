/*
 * Runs the app's start screen. It prepares local web assets, shows any ad cached on an earlier
 * start, and sends the welcome, H5 upgrade and quick-charge queries. It then moves on to the
 * unlock, main or first page. Every exit goes through checkLoginAndGo, which is reached from the
 * countdown, the skip label, or onResume after an ad tap. A failing welcome call is retried, then
 * the screen fetches fallback server addresses and works through them with urls and retryCount; a
 * successful answer caches the next ad and later asks for phone-state permission.
 */
package com.quavitec.ag.a03.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.AppUtil
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.activity.mvp.presenter2.QuickChargeManager
import com.quavitec.ag.a03.data.request.BizCodeCommonRequest
import com.quavitec.ag.a03.data.request.ChangeUrlRequest
import com.quavitec.ag.a03.data.request.CreateTryAccountRequest
import com.quavitec.ag.a03.data.request.UpgradeRequest
import com.quavitec.ag.a03.data.request.WelcomeRequest
import com.quavitec.ag.a03.data.response.ChangeUrlResponse
import com.quavitec.ag.a03.data.response.CreateTryAccountResponse
import com.quavitec.ag.a03.data.response.UpgradeResponse
import com.quavitec.ag.a03.data.response.WelcomeResponseObject
import com.quavitec.ag.a03.database.LockRecordDao
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorCode
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.ApiSubscriber
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.ActivityHandler
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.AppUtils
import com.quavitec.ag.a03.util.LogUtils
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.util.TickTimer
import com.quavitec.ag.a03.util.UnzipTask
import com.quavitec.ag.a03.util.Analytics
import com.quavitec.ag.a03.hybride.BrowserActivity
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_splashpage.*
import java.net.URL

class SplashPageActivity : BaseActivity() {

    /**
     * Built only by startTimer when the delayed start runs, so every other use checks
     * isInitialized first.
     */
    private lateinit var mTimer: TickTimer

    /**
     * Counts welcome retries and is never reset, so once it reaches 3, each later failure moves
     * straight to the next fallback address instead of retrying.
     */
    var retryCount = 0
    /**
     * Null until requestChangeUrl succeeds. After that it holds only the fallback addresses not
     * yet tried, because each one is removed once it has been saved.
     */
    private var urls: MutableList<String>? = null

    /**
     * Set by an ad tap, so the delayed countdown never starts and onResume navigates when the user
     * comes back from the ad page.
     */
    private var adClicked = false
    private var paused = false

    /**
     * Stops checkLoginAndGo from overwriting the login type 0 that createTryAccount set.
     */
    private var tryAccountCreated = false

    /**
     * Length of the countdown in seconds; it also fills the skip label before the first tick.
     */
    private val waitSeconds = 3L


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)

        setContentView(R.layout.activity_splashpage)

        tv_jump.text = String.format(getString(R.string.splash_activity_wait_tip), waitSeconds)
    }

    override fun initData() {
        AmountFormatter.prepare()
        // 解压静态网页资源文件
        val webAssets = assets.open("web.zip")
        // The bundled archive is unpacked into the cache's web folder only when shouldUnzip
        // agrees; otherwise the task is cancelled without being executed here.
        val webTask = UnzipTask(webAssets, AppUtil.cacheDirectory, baseContext, "/web", "32")
        if (webTask.shouldUnzip()) {
            webTask.execute()
        } else {
            webTask.cancel(true)
        }
        Analytics.getInstance().send()

        // Runs before the network calls, so the screen shows the ad that cacheAd stored on an
        // earlier start, not the one this start's welcome answer brings.
        showAd()

        // 请求欢迎接口
        requestWelcome()
        // 请求h5包更新接口
        requestUpgrade()
        // The countdown starts one second after setup, unless a skip tap or ad tap came before
        // then.
        ActivityHandler(this).postDelayed({
            if (!adClicked && !isFinishing) startTimer(waitSeconds).start()
        }, 1000)
        //快充渠道配置数据信息
        QuickChargeManager.queryLimitChannel(this, BizCodeCommonRequest("MAKET_DOMAIN_LIMIT"))
    }

    override fun initListener() {
        tv_jump.setOnClickListener {
            // the timer only exists once the delayed start has run
            if (::mTimer.isInitialized) mTimer.cancel()
            checkLoginAndGo()
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen, for example for the ad page, stops the countdown so it cannot
        // navigate while this activity is in the background.
        if (::mTimer.isInitialized) mTimer.cancel()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // After an ad tap opened the browser, coming back goes straight on instead of restarting
        // the countdown.
        if (adClicked) {
            checkLoginAndGo()
        }
        Analytics.getInstance().trackEvent(getString(R.string.three_statistics_init))
    }

    private fun showAd() {
        val dataCache = MyApplication.getInstance().getCache()
        // The bitmap is looked up under the ad URL itself, the same key cacheAd stored the image
        // bytes under.
        if (!TextUtils.isEmpty(dataCache.getString("newAdUrl"))) {
            iv_ad.setImageBitmap(dataCache.getBitmap(dataCache.getString("newAdUrl")))
        }
        tv_jump.visibility = View.VISIBLE
        iv_ad.setOnClickListener {
            // Without a cached link the tap does nothing: the timer keeps running and adClicked
            // stays false.
            if (TextUtils.isEmpty(dataCache.getString("adLink"))) {
                return@setOnClickListener
            }
            // A user with no login name gets a trial account first, and createTryAccount opens the
            // link only after that call succeeds.
            if (TextUtils.isEmpty(UserSession.getLoginName())) {
                // 创建体验账号
                createTryAccount()
            } else {
                openAdLink()
            }
            if (::mTimer.isInitialized) mTimer.cancel()
            adClicked = true
        }
    }

    /** The welcome answer's ad, for the next start: its image is cached under its URL, then the keys showAd reads. */
    private fun cacheAd(body: WelcomeResponseObject.BodyBean) {
        val url = body.newAdUrl
        if (TextUtils.isEmpty(url)) return
        val dataCache = MyApplication.getInstance().getCache()
        // The download runs on RxSchedulers' threads. The image is written before the two keys, so
        // on a later start newAdUrl only names an image already in the cache. A failed download
        // changes nothing and only logs, and a missing adLink is saved as an empty string, which
        // makes a later ad tap do nothing.
        Observable.fromCallable { URL(url).readBytes() }
                .compose(RxSchedulers.compose())
                .subscribe({ image ->
                    dataCache.putBytes(url, image)
                    dataCache.putString("newAdUrl", url)
                    dataCache.putString("adLink", body.adLink ?: "")
                }, { e -> LogUtils.logError("SplashPageActivity", "ad image: " + e.message) })
    }

    private fun openAdLink() {
        val intent = Intent(this, BrowserActivity::class.java)
        // Reads the link from the cache at call time, from the same key showAd checks before
        // calling here.
        intent.putExtra("param_url", MyApplication.getInstance().getCache().getString("adLink"))
        intent.putExtra("show_action_bar", true)
        intent.putExtra("mode", 1)
        goToPage(intent)
    }

    //请求开场页
    private fun requestWelcome() {
        val request = WelcomeRequest()
        request.deviceBrand = Build.BRAND.toString()
        request.deviceModel = Build.MODEL.toString()
        request.deviceSystemVersion = "android-" + Build.VERSION.RELEASE
        request.deviceType = "Android"
        ApiClient.instance.commonApi().welcome(request)
                .compose(RxSchedulers.compose())
                .subscribe(object : ApiSubscriber<WelcomeResponseObject>() {
                    override fun businessSuccess(data: WelcomeResponseObject) {
                        // Session info is replaced only when the answer carries some, and webInfo
                        // is set together with it.
                        if (!TextUtils.isEmpty(data.body.info)) {
                            UserSession.setInfo(data.body.info!!)
                            MyApplication.getInstance().getCache().putString("info", UserSession.getInfo())
                            UserSession.setWebInfo(data.body.webInfo)
                        }
                        LockRecordDao.saveAddrServiceUrl(data.body.addrServiceUrl!!)
                        cacheAd(data.body)
                        // Phone-state permission is requested three seconds after a successful
                        // welcome answer, and only then.
                        ActivityHandler(this@SplashPageActivity).postDelayed({ requestPermissions() }, 3000L)
                    }

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        // With no connection the user only sees a toast; no retry or address
                        // switch follows.
                        if (apiErrorModel.code == ApiErrorCode.NETWORK_NOT_CONNECT.code) {
                            Toast.makeText(baseContext, apiErrorModel.message, Toast.LENGTH_SHORT).show()
                        } else {
                            // Allows three retries on the current address: retryCount goes 0→1,
                            // 1→2 and 2→3, so the fourth failure in a row is the first to reach
                            // the address switch.
                            if (retryCount < 3) {
                                retryCount++
                                requestWelcome()
                            } else {
                                //请求切换地址
                                if (urls == null) {
                                    // The first time retries run out, the fallback list is
                                    // fetched, and requestChangeUrl calls requestWelcome again
                                    // with its first address.
                                    requestChangeUrl()
                                } else {
                                    if (urls!!.isNotEmpty()) {
                                        // The next fallback becomes the saved base URL and leaves
                                        // the list, and pending calls are cancelled before the new
                                        // attempt. Once the list is empty, nothing more is tried.
                                        LockRecordDao.saveUrl(urls!![0])
                                        urls!!.removeAt(0)
                                        ApiClient.instance.cancelRequests()
                                        requestWelcome()
                                    }
                                }
                            }
                        }
                    }

                    override fun businessFail(data: WelcomeResponseObject) {
                    }
                })
    }

    private fun requestUpgrade() {
        val upgradeCache = LockRecordDao.getH5Version()
        // Null when no H5 version has been stored, and the success handler then downloads whatever
        // the server offers.
        val localVersion = upgradeCache?.version?.toInt()
        val request = UpgradeRequest()
        request.h5V = localVersion
        ApiClient.instance.commonApi().upgrade(request)
                .compose(RxSchedulers.compose())
                .subscribe(object : ApiObserver<UpgradeResponse>(this, false) {
                    override fun businessFail(response: UpgradeResponse) {
                        handleFail(response)
                    }

                    override fun businessSuccess(response: UpgradeResponse) {
                        handleSuccess(response)
                    }

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    }

                    fun handleFail(data: UpgradeResponse) {

                    }

                    fun handleSuccess(data: UpgradeResponse) {
                        // A missing body counts as version 0, so it never beats a stored local
                        // version.
                        val remoteVersion = if (data.body == null) 0 else data.body!!.h5VersionId
                        //判断远程版本大 就下载最新的包
                        if (localVersion == null || remoteVersion > localVersion) {
                            if (!TextUtils.isEmpty(data.body?.h5DownUrl)) {
                                val webh5Url = data.body?.h5DownUrl
                                // The task gets the remote version and MD5 along with the download
                                // URL, and is executed only if its shouldUpdate agrees.
                                val webTask = UnzipTask(webh5Url!!, AppUtil.cacheDirectory, baseContext, "/web", data.body?.h5VersionId!!.toString(), data.body?.h5Md5)
                                if (webTask.shouldUpdate()) {
                                    webTask.execute()
                                } else {
                                    webTask.cancel(true)
                                }
                            }
                        }
                    }
                })
    }

    private fun requestPermissions() {
        PermissionsUtil.requestPermission(this, PermissionCallback(), *arrayOf(Manifest.permission.READ_PHONE_STATE))
    }

    /**
     * Both callbacks are empty, so the permission request's outcome changes nothing on this
     * screen.
     */
    class PermissionCallback : PermissionListener {
        override fun permissionGranted(permissions: Array<String>) {

        }

        override fun permissionDenied(permissions: Array<String>) {
        }
    }

    private fun requestChangeUrl() {
        // Sends the currently saved address to the change-URL API, and the addresses in the answer
        // become urls.
        val data = LockRecordDao.getUrlData()
        val request = ChangeUrlRequest()
        request.url = data?.url!!
        ApiClient.instance.changeUrlApi().changeUrl(request)
                .compose(RxSchedulers.compose())
                .subscribe(object : ApiObserver<ChangeUrlResponse>(this, false) {
                    override fun businessFail(response: ChangeUrlResponse) {
                        handleFail(response)
                    }

                    override fun businessSuccess(response: ChangeUrlResponse) {
                        handleSuccess(response)
                    }

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    }

                    fun handleFail(data: ChangeUrlResponse) {

                    }

                    fun handleSuccess(data: ChangeUrlResponse) {
                        // A missing or empty list ends the recovery: urls stays null and no
                        // further welcome request is sent.
                        if (data.body != null && !data.body!!.isEmpty()) {
                            urls = data.body
                            LockRecordDao.saveUrl(data.body!![0])
                            // The head is removed after being saved, so urls holds only untried
                            // addresses for requestWelcome's failure path.
                            urls!!.removeAt(0)
                            ApiClient.instance.cancelRequests()
                            requestWelcome()
                        }
                    }
                })
    }

    private fun startTimer(seconds: Long): TickTimer {
        // Adds 50 ms to the length. With 3 seconds the timer runs 3050 ms, and integer division
        // turns readings of 3050, 2050 and 1050 into 3, 2 and 1, so a tick up to 50 ms late still
        // shows the intended whole second.
        mTimer = object : TickTimer(1000 * seconds + 50, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_jump.text = String.format(getString(R.string.splash_activity_wait_tip), millisUntilFinished / 1000)
                // Navigation happens when the count reads 1, about a second before the timer ends.
                // onFinish moves on only if a late tick skipped that reading.
                when ((millisUntilFinished / 1000).toString()) {
                    "1" -> checkLoginAndGo()
                }
            }

            override fun onFinish() {
                // isFinishing is already true once the tick at 1 has called checkLoginAndGo, which
                // ends in finish(), so this call only runs if that tick was missed.
                if (!isFinishing) checkLoginAndGo()
            }
        }
        return mTimer
    }

    private fun checkLoginAndGo() {
        // Saved login data is restored first, so a name stored on an earlier run counts here.
        AppUtils.restoreLoginInfo(this)
        if (!TextUtils.isEmpty(UserSession.getLoginName())) {
            LogUtils.log("loginLog", "splash loginName is not null" + MyApplication.getInstance().getCache().getString("loginName"))
            if (!tryAccountCreated)
                // Login type 2 applies to a returning user, while a trial account created from the
                // ad keeps the 0 set in createTryAccount.
                UserSession.setLoginType(2)
            val lockRecordModel = LockRecordDao.getLockRecord(UserSession.getLoginName()!!)
            // A fingerprint or gesture lock on this login name's record sends the user to
            // UnlockActivity first.
            if (lockRecordModel?.fingerPrint == true || LockRecordDao.getLockRecord(UserSession.getLoginName()!!)?.gestureLock == true) {
                goToPage(Intent(this, UnlockActivity::class.java))
            } else {
                goToPage(Intent(this, NewMainActivity::class.java))
            }
        } else {
            LogUtils.log("loginLog", "splash loginName is null")
            goToPage(Intent(this, FirstPageActivity::class.java))
        }

        // Every branch finishes, which makes isFinishing true; the timer's onFinish and the
        // delayed start both check that flag.
        finish()
    }

    private fun createTryAccount() {
        val request = CreateTryAccountRequest()
        ApiClient.instance.commonApi().createTryAccount(request)
                .compose(RxSchedulers.compose())
                .subscribe(object : ApiObserver<CreateTryAccountResponse>(this, false) {
                    override fun businessFail(response: CreateTryAccountResponse) {
                        handleFail(response)
                    }

                    override fun businessSuccess(response: CreateTryAccountResponse) {
                        handleSuccess(response)
                    }

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    }

                    fun handleFail(data: CreateTryAccountResponse) {

                    }

                    fun handleSuccess(data: CreateTryAccountResponse) {
                        // The flag is set before openAdLink, so when the user returns, onResume's
                        // checkLoginAndGo keeps login type 0 for this trial name with its empty
                        // password.
                        tryAccountCreated = true
                        UserSession.setLoginType(0)
                        UserSession.setLoginName(data.body.loginName)
                        UserSession.setPassword("")
                        openAdLink()
                    }
                })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancels a countdown that may still be running, so its ticks cannot navigate from a
        // destroyed activity.
        if (::mTimer.isInitialized) mTimer.cancel()
    }
}
