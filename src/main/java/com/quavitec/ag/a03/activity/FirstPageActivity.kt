/*
 * Start screen: it plays a bundled video in a loop player, shows the app and H5 version, and fires
 * three independent network requests (upgrade check, channel recommendation and, unless the cached
 * guide flag is "0", the channel list). onCreate sets the layout and asks for phone-state
 * permission. initData and initListener are the BaseActivity hooks that fill the screen and wire
 * four buttons. The buttons lead to online service, login, registration, or an instant trial
 * account. Upgrade responses with flag 1 or 2 open a CustomDialog; flag 2 leaves only "update" or
 * "exit app".
 */
package com.quavitec.ag.a03.activity


import com.quavitec.ag.a03.util.Analytics
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import cn.jzvd.Jzvd
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import cn.jzvd.JZDataSource
import com.valvonex.skynet.statistics.SkynetStatistics
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.activity.mvp.presenter2.QuickChargeManager
import com.quavitec.ag.a03.data.DynamicObj
import com.quavitec.ag.a03.data.request.BizCodeCommonRequest
import com.quavitec.ag.a03.data.request.CreateTryAccountRequest
import com.quavitec.ag.a03.data.request.DynamicRequest
import com.quavitec.ag.a03.data.request.UpgradeRequest
import com.quavitec.ag.a03.data.response.CreateTryAccountResponse
import com.quavitec.ag.a03.data.response.DynamicResponse
import com.quavitec.ag.a03.data.response.UpgradeResponse
import com.quavitec.ag.a03.database.LockRecordDao
import com.quavitec.ag.a03.mediaplayer.CustomJzvdVideoPlayer
import com.quavitec.ag.a03.mediaplayer.JzvdMediaPlayer
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.ApiSubscriber
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.LogUtils
import com.quavitec.ag.a03.util.StatisticsManager
import com.quavitec.ag.a03.util.UiUtils
import com.quavitec.ag.a03.view.CustomDialog
import com.quavitec.ag.a03.view.GradientTextView
import com.selsaren.library.util.SPUtils
import com.selsaren.library.util.StringUtils
import okhttp3.HttpUrl
import java.io.IOException
import java.util.Date

/**
 * Entry screen activity; it is its own click listener for all four buttons, and the NBS annotation
 * pairs with the trace calls in onClick.
 */
@NBSInstrumented
class FirstPageActivity : BaseActivity(), View.OnClickListener {

    /**
     * The layout is set before the permission request so the dialog has a window to appear over.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first_page)
        requestPhonePermission()
    }

    override fun initData() {
        // If the asset cannot be opened, the IOException is only printed and setUp receives a null
        // data source.
        var dataSource: JZDataSource? = null
        try {
            dataSource = JZDataSource(assets.openFd("play.mp4"))
            dataSource.title = ""
        } catch (e: IOException) {
            e.printStackTrace()
        }
        findViewById<CustomJzvdVideoPlayer>(R.id.videoplayer).setUp(dataSource, 0)
        // The media interface and display type are set between setUp and startVideo, so they apply
        // to this playback.
        CustomJzvdVideoPlayer.setMediaInterface(JzvdMediaPlayer())
        Jzvd.setVideoImageDisplayType(2)
        findViewById<CustomJzvdVideoPlayer>(R.id.videoplayer).startVideo()
        findViewById<TextView>(R.id.tv_version).text =
            "版本号：" + AmountFormatter.getVersionName() + " (" + LockRecordDao.getH5Version()?.version + ".2.5.7)"
        // These requests are not chained; each reports back on its own, in whatever order the
        // responses arrive.
        checkUpgrade()
        loadChannelRecommend()
        // QuickChargeManager stores the flag as "0"/"1" in the cache; unset counts as true, so the
        // channel list is also queried when it has never been stored.
        if (MyApplication.getInstance().getCache().getString("KEY_GUID_STATUE") != "0") {
            val request = BizCodeCommonRequest("APP_CHANNEL_QQC")
            QuickChargeManager.queryChannelList(this, request)
        }
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_live800).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_login).setOnClickListener(this)
        findViewById<GradientTextView>(R.id.tv_try).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_register).setOnClickListener(this)
    }

    /**
     * The clicked view is compared against a fresh lookup of each button; a view matching none of
     * them only passes through the trace enter/exit pair.
     */
    override fun onClick(v: View?) {
        NBSEventTraceEngine.onClickEventEnter(v, this)
        if (v == findViewById<TextView>(R.id.tv_live800)) {
            AmountFormatter.openOnlineService(this)
        } else if (v == findViewById<TextView>(R.id.tv_login)) {
            val intent = Intent().setClass(this, LoginActivity::class.java)
            goToPage(intent)
        } else if (v == findViewById<GradientTextView>(R.id.tv_try)) {
            Analytics.getInstance().trackEvent("startpage_trybutton")
            createTryAccount()
        } else if (v == findViewById<TextView>(R.id.tv_register)) {
            Analytics.getInstance().trackEvent("startpage_registered")
            val intent = Intent().setClass(this, RegisterActivity::class.java)
            goToPage(intent)
            LogUtils.debug("tag_id", "埋点sessionID: " + SkynetStatistics.getDeviceId())
            StatisticsManager.logDebug("A03_anewopen", "启动页注册", "启动页")
        }

        NBSEventTraceEngine.onClickEventExit()
    }

    /**
     * Requests a trial account with no input fields; the observer is built with true here, whereas
     * checkUpgrade passes false.
     */
    private fun createTryAccount() {
        val request = CreateTryAccountRequest()
        ApiClient.instance.commonApi().createTryAccount(request).compose(RxSchedulers.compose())
            .subscribe(object : ApiObserver<CreateTryAccountResponse>(this@FirstPageActivity, true) {
                override fun businessFail(data: CreateTryAccountResponse) {
                    Toast.makeText(this@FirstPageActivity, data.head.errMsg, Toast.LENGTH_SHORT).show()
                }

                // A trial login is recorded as login type 0 with an empty channel number;
                // finishing afterwards keeps the start page out of the back stack.
                override fun businessSuccess(data: CreateTryAccountResponse) {
                    UserSession.setLoginType(0)
                    UserSession.setLoginName(data.body.loginName)
                    UserSession.setChannelNo("")
                    val intent = Intent().setClass(this@FirstPageActivity, NewMainActivity::class.java)
                    this@FirstPageActivity.goToPage(intent)
                    this@FirstPageActivity.finish()
                }

                // Transport or HTTP failures show the error model's message; business failures
                // above show the response header's errMsg instead.
                override fun failure(statusCode: Int, apiErrorModel: ApiErrorModel) {
                    Toast.makeText(this@FirstPageActivity, apiErrorModel.message, Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun checkUpgrade() {
        val h5Version = LockRecordDao.getH5Version()
        // A stored H5 version is parsed as a decimal int (Integer.parseInt throws
        // NumberFormatException otherwise); with no stored version, h5V is sent as null.
        val version: Int? = h5Version?.version?.let { Integer.parseInt(it) }
        val request = UpgradeRequest()
        request.h5V = version
        ApiClient.instance.commonApi().upgrade(request).compose(RxSchedulers.compose())
            .subscribe(object : ApiObserver<UpgradeResponse>(this@FirstPageActivity, false) {
                override fun businessFail(data: UpgradeResponse) {
                }

                override fun businessSuccess(data: UpgradeResponse) {
                    val body = data.body
                    // A flag of 0 means no prompt. Only flags 1 and 2 reach showUpgradeDialog,
                    // which fills in content for those flags.
                    if (body != null && (body.flag == 1 || body.flag == 2)) {
                        showUpgradeDialog(data)
                    }
                }

                override fun failure(statusCode: Int, apiErrorModel: ApiErrorModel) {
                }
            })
    }

    /**
     * The dialog is shown with 270.0f before any title or buttons are set, and is then filled
     * according to the flag.
     */
    private fun showUpgradeDialog(response: UpgradeResponse) {
        val dialog = CustomDialog(this)
        dialog.show(270.0f)
        val appDownUrl = response.body?.appDownUrl
        when (response.body?.flag) {
            1 -> {
                // Worked example: a stored time of 1000 and now equal to 1000 + 172800000 gives a
                // difference exactly equal to the limit, so the dialog is dismissed; one
                // millisecond later it stays and the time is rewritten.
                val lastUpdateTime = MyApplication.getInstance().getCache().getString("last_update_time")
                val now = Date().time
                // The optional update is prompted at most once every 48 hours
                if (lastUpdateTime != null && now - lastUpdateTime.toLong() <= 172800000) {
                    dialog.dismiss()
                } else {
                    // The timestamp is written only when the prompt is kept, so a dismissed prompt
                    // does not restart the 48-hour window.
                    MyApplication.getInstance().getCache().putString("last_update_time", now.toString())
                }

                // The title and content are still set after an early dismiss; they simply never
                // become visible.
                dialog.setTitle(getString(R.string.settings_center_upgrade_title) + response.body?.versionCode)
                val updateContent = StringBuffer(UiUtils.getString(R.string.settings_center_upgrade_content))
                // The description line is appended only when upgradeDesc exists and its text is
                // non-empty; otherwise the content is the fixed string alone.
                var desc: String? = ""
                if (response.body.upgradeDesc != null) {
                    desc = response.body.upgradeDesc!!.des
                }

                if (!StringUtils.isEmpty(desc)) {
                    updateContent.append("\n")
                    updateContent.append(desc)
                }

                dialog.setContent(updateContent.toString())
                dialog.setLeftText(getString(R.string.settings_center_upgrade_not))
                dialog.setRightText(getString(R.string.settings_center_upgrade_now))
                dialog.setBtnCancelOnclick(View.OnClickListener { dialog.dismiss() })
                dialog.setBtnOkOnclick(View.OnClickListener {
                    dialog.dismiss()
                    // The URL must be non-empty and accepted by OkHttp's HttpUrl.parse, which
                    // returns null for anything that is not a valid http or https URL; otherwise a
                    // toast asks the user to contact support.
                    if (!TextUtils.isEmpty(appDownUrl) && HttpUrl.parse(appDownUrl) != null) {
                        AmountFormatter.openUrl(this, appDownUrl)
                    } else {
                        Toast.makeText(baseContext, "应用更新失败！请联系客服", Toast.LENGTH_SHORT).show()
                    }
                })
            }
            // The forced update has no time throttle: it is shown on every launch that gets flag 2
            // back.
            2 -> {
                dialog.setTitle(getString(R.string.settings_center_upgrade_title_warn) + response.body?.versionCode)
                dialog.setContent(getString(R.string.settings_center_upgrade_content_warn))
                dialog.setLeftText(getString(R.string.settings_center_upgrade_exit))
                dialog.setRightText(getString(R.string.settings_center_upgrade_now))
                // Declining this update exits the app
                dialog.setBtnCancelOnclick(View.OnClickListener {
                    dialog.dismiss()
                    MyApplication.getInstance()?.getActivityStack()?.exitApp()
                })
                dialog.setBtnOkOnclick(View.OnClickListener {
                    dialog.dismiss()
                    if (!TextUtils.isEmpty(appDownUrl) && HttpUrl.parse(appDownUrl) != null) {
                        // Unlike flag 1, which opens the URL, the forced update hands it to
                        // downloadApk.
                        AmountFormatter.downloadApk(this, appDownUrl, false)
                    } else {
                        Toast.makeText(baseContext, "应用更新失败！请联系客服", Toast.LENGTH_SHORT).show()
                    }
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Analytics.getInstance().trackPage("startpage", Analytics.getStartKey())
        // On each resume this activity is taken out of the activity list held by the application's
        // activity stack.
        MyApplication.getInstance().getActivityStack().getActivities().remove(this)
    }

    override fun onPause() {
        super.onPause()
        // The end key here pairs with the start key set in onResume, bracketing the time the start
        // page is visible.
        Analytics.getInstance().trackPage("startpage", Analytics.getEndKey())
    }

    private fun requestPhonePermission() {
        // Both callbacks are empty, so granting or denying READ_PHONE_STATE does not change what
        // the screen does.
        PermissionsUtil.requestPermission(this, object : PermissionListener {
            override fun permissionGranted(permissions: Array<String>) {
            }

            override fun permissionDenied(permissions: Array<String>) {
            }
        }, *arrayOf("android.permission.READ_PHONE_STATE"))
    }

    /**
     * Queries the CHANNEL_RECOMMEND dynamic business code, filtered by the session's current
     * channel number; the result itself is not kept.
     */
    fun loadChannelRecommend() {
        val request = DynamicRequest()
        request.bizCode = "CHANNEL_RECOMMEND"
        val conditions = ArrayList<DynamicObj>()
        conditions.add(DynamicObj("channelNo", UserSession.getChannelNo()))
        request.conditions = conditions
        ApiClient.instance.service.queryDynamic(request).compose(RxSchedulers.compose())
            .subscribe(object : ApiSubscriber<DynamicResponse>() {
                override fun businessSuccess(data: DynamicResponse) {
                    val list = data.body?.data
                    // The loaded flag is set to true only for a non-empty list; an empty list, a
                    // null body or any failure leaves it as it was.
                    if (list != null && list.size != 0) {
                        UserSession.setRecommendLoaded(true)
                    }
                }

                override fun failure(statusCode: Int, apiErrorModel: ApiErrorModel) {
                }

                override fun businessFail(data: DynamicResponse) {
                }
            })
    }
}
