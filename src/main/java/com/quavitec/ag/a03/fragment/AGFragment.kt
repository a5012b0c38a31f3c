/*
 * Shows a list of live games above a web lobby in ag_web. On first start, and on each refresh tap,
 * it asks the backend for a lobby URL through inGame and loads it. handleUrlOverride then watches
 * the page's navigations to fixed localhost URLs, which switch orientation, hide or restore the
 * surrounding tabs and navigation, and set the shared MyApplication.connectionState. loadGame sets
 * the state to WAIT; disconnect signals and failures set DISCONNECT; the portrait signal sets
 * TO_LOBBY_SUCCESS. setUserVisibleHint, onResume and onPause read that state together with
 * userVisible to decide whether ag_web runs and whether volume is restored or muted.
 */
package com.quavitec.ag.a03.fragment



import com.quavitec.ag.a03.util.Analytics
import com.quavitec.ag.a03.account.UserSession
import android.annotation.TargetApi
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.Toast

import com.androidkun.xtablayout.XTabLayout
import com.gyf.barlibrary.BarHide
import com.gyf.barlibrary.ImmersionBar
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.activity.NewMainActivity
import com.quavitec.ag.a03.activity.RechargeActivity
import com.quavitec.ag.a03.activity.RegisterActivity
import com.quavitec.ag.a03.activity.WithdrawDepositActivity
import com.quavitec.ag.a03.adapter.GameNameAdapter
import com.quavitec.ag.a03.data.GameData
import com.quavitec.ag.a03.data.request.InGameRequest
import com.quavitec.ag.a03.data.request.ToGameRequest
import com.quavitec.ag.a03.data.response.InGameResponse
import com.quavitec.ag.a03.data.response.ToGameResponse
import com.quavitec.ag.a03.database.LockRecordDao
import com.quavitec.ag.a03.hybride.BrowserFragment
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.LoadingHelper
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.LogUtils
import com.valvonex.utils.DebugLog
import com.quavitec.ag.a03.util.RotationAnimator
import com.quavitec.ag.a03.util.VolumeHelper
import com.quavitec.ag.a03.view.HomeRadioGroup
import kotlinx.android.synthetic.main.fragment_ag.*

import java.net.URLDecoder

/**
 * Game tab "真人娱乐": the backend's live games, and below them the AG lobby (inGame A03003) in
 * ag_web, whose signals set the connection state.
 */
class AGFragment : BrowserFragment() {

    /**
     * Created only in onResume, when the tab is visible and the state is WAIT or TO_LOBBY_SUCCESS.
     * Until then the volume calls in setUserVisibleHint do nothing.
     */
    private var volumeController: VolumeHelper? = null

    /**
     * Holds the last setUserVisibleHint value. It gates the loading dialog, isMainVisible, volume
     * and the choice to resume or pause ag_web.
     */
    private var userVisible = false
    /**
     * Holds the volume read from UserSession the last time the tab became visible.
     */
    private var savedVolume: Int? = 0

    /**
     * The lobby is fetched once per fragment instance; started stops later onStart calls from
     * fetching it again. silent is true, so a failure on this first load shows no toast.
     */
    override fun onStart() {
        super.onStart()
        if (!started) {
            started = true
            loadGame(true)
        }
    }

    /**
     * Set on the first onStart and never cleared in this class, so later loads come only from the
     * refresh controls.
     */
    private var started = false
    /**
     * Found in initView by scanning the activity's fragments, and the last GameFragment in the
     * list wins. While it is null, the pager, tab and action bar calls that use it are skipped.
     */
    private var gameFragment: GameFragment? = null


    override fun getContentViewId(): Int {
        return R.layout.fragment_ag
    }
    /**
     * Created in initData and released in onDestroy. Before initData, setStatusBarFlag has no
     * effect.
     */
    private var statusBarHelper: ImmersionBar? = null

    private val liveGames = GameNameAdapter()

    /**
     * Wires the live game list: a tap passes the item at that position, as GameData, to openGame.
     * The list is filled by loadGames with "LIVE".
     */
    override fun initData() {
        super.initData()
        statusBarHelper = ImmersionBar.with(this)
        rv_live_games.layoutManager = LinearLayoutManager(context)
        rv_live_games.adapter = liveGames
        liveGames.setOnItemClickListener { a, _, position -> openGame(this, a.getItem(position) as GameData) }
        loadGames(this, "LIVE", null, liveGames)
    }

    override fun initListener() {
        super.initListener()
        // Only logs the container height on each layout pass; it changes nothing.
        web_content.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                LogUtils.debug("height " + web_content.height)
            }
        })
        // Starts the icon spinning, hides the refresh panel and reloads the lobby with toasts on.
        // Every loadGame callback stops the rotation, so it ends on success or failure alike.
        iv_refresh.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                RotationAnimator.startRotation(iv_refresh)
                ll_refresh.visibility = View.GONE
                loadGame(false)
            }
        })
        // Same reload as the icon, but without starting the rotation.
        btn_refresh.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ll_refresh.visibility = View.GONE
                loadGame(false)
            }
        })
    }

    override fun initView() {
        super.initView()

        // Searches the activity's fragment manager. showGameTabs and hideGameTabs use this
        // fragment's own fragmentManager instead.
        activity?.let {
            val fragments = it.supportFragmentManager?.fragments
            fragments?.let {
                it.forEach {
                    if (it is GameFragment) {
                        gameFragment = it
                    }
                }
            }
        }
        web_content.setBackgroundResource(R.mipmap.ag_bg)
        ag_web.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The loading dialog appears only while the tab is visible, so page loads in the
                // background show nothing. onPageFinished dismisses it in every case.
                if (userVisible) {

                    LoadingHelper.show(activity!!)
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                LoadingHelper.dismiss()

            }

            // The Lollipop request variant forwards to the string variant. That variant returns
            // null, so every resource loads through the WebView as usual.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                val url = request.url.toString()
                return this.shouldInterceptRequest(view, url)
            }

            override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
                return null
            }

            // handleUrlOverride decides first. Only URLs it does not consume reach the default
            // handling.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (handleUrlOverride(view, url)) {
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            // Any certificate error cancels the load, so such a page is never shown.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler?.cancel()
            }


        }
    }

    /**
     * 打开/刷新 AG游戏（返回游戏链接）
     */
    private fun loadGame(silent: Boolean) {
        // Shows the tabs, refresh icon and status bar again and forces portrait before the
        // request. This leaves full-screen mode even if a game was open.
        setLoadingVisible(false)

        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Records a refresh page event with the start key.
        var track = getString(R.string.three_statistics_agqj_refresh)
        Analytics.getInstance().trackPage(track, Analytics.getStartKey())

        // Requests the lobby with game type "BAC" and game code "A03003", the same code enterGame
        // sends.
        val request = InGameRequest()
        request.setGameType("BAC")
        request.setGameCode("A03003")

        // The state is WAIT while the request runs, and success keeps it WAIT. Only the page's
        // portrait signal later moves it to TO_LOBBY_SUCCESS.
        MyApplication.connectionState = MyApplication.ConnectionState.WAIT
        // bindUntilEvent with DESTROY ends the subscription when the fragment is destroyed, so
        // late callbacks do not run after that point.
        ApiClient.instance
                .service
                .inGame(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, FragmentEvent.DESTROY)
                .subscribe(object : ApiObserver<InGameResponse>(activity!!, false) {
                    override fun businessSuccess(data: InGameResponse) {
                        MyApplication.connectionState = MyApplication.ConnectionState.WAIT
                        RotationAnimator.stopRotation(iv_refresh)

                        // The suffix is appended first and the whole string is URL-decoded
                        // afterwards, so escaped characters in the returned URL are decoded too.
                        // If body or url is null, the concatenation gives "null&webApp=true".
                        val url = data.body?.url + "&webApp=true"
                        initClient(URLDecoder.decode(url))

                    }

                    // A business error sets DISCONNECT. The server's errMsg is shown as a long
                    // toast only when silent is false.
                    override fun businessFail(data: InGameResponse) {
                        MyApplication.connectionState = MyApplication.ConnectionState.DISCONNECT
                        RotationAnimator.stopRotation(iv_refresh)
                        if (!silent) {
                            Toast.makeText(activity, data.head.errMsg, Toast.LENGTH_LONG).show()
                        }
                    }

                    // A transport or other failure shows the error model's message as a short
                    // toast when not silent, then sets DISCONNECT.
                    override fun failure(errorCode: Int, apiErrorModel: ApiErrorModel) {
                        RotationAnimator.stopRotation(iv_refresh)
                        if (!silent) {
                            Toast.makeText(activity, apiErrorModel.message, Toast.LENGTH_SHORT).show()
                        }
                        MyApplication.connectionState = MyApplication.ConnectionState.DISCONNECT
                    }
                })
    }

    /**
     * In landscape, ag_web gets match-parent layout params and the game tabs are hidden. In
     * portrait, only the tabs are shown again; ag_web keeps the params it already has.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT)
            ag_web.layoutParams = lp
            hideGameTabs()
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            showGameTabs()
        }
    }

    /**
     * Calls showTab on every GameFragment held by this fragment's manager. A null manager does
     * nothing.
     */
    private fun showGameTabs() {
        val fragments = fragmentManager?.fragments
        fragments?.let {
            it.forEach {
                if (it is GameFragment) {
                    it.showTab()
                }
            }
        }
    }

    /**
     * Counterpart of showGameTabs: calls hiddeTab on each GameFragment.
     */
    private fun hideGameTabs() {
        var fragments = fragmentManager?.fragments
        fragments?.let {
            it.forEach {
                if (it is GameFragment) {
                    it.hiddeTab()
                }
            }
        }
    }

    /**
     * true is passed while this tab is visible, so swiping the pager does not leave the lobby.
     * false is passed when the tab is hidden.
     */
    private fun setPagerScrollDisabled(disabled: Boolean) {
        gameFragment?.setViewPagerNoScroll(disabled)
    }

    fun handleUrlOverride(view: WebView, url: String): Boolean {
        LogUtils.debug("shouldOverrideUrlLoading $url")
        if (TextUtils.isEmpty(url)) {
            return false
        }
        val uri = Uri.parse(url) ?: return false

        // Shown for every non-empty URL before any branch runs. The landscape and sensor branches
        // may hide it again.
        iv_refresh?.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(url)) {
            when (url) {
                "https://localhost/disconnect.html" -> {
                    // Disconnect signal: shows the refresh panel, reloads the page and sets
                    // DISCONNECT.
                    ll_refresh?.visibility = View.VISIBLE
                    ag_web?.reload()
                    MyApplication.connectionState = MyApplication.ConnectionState.DISCONNECT

                    return true
                }
                "https://localhost/landscape.html" -> {
                    // Enters full-screen landscape only while the main screen shows this tab. The
                    // URL is consumed either way.
                    if (isMainVisible()) {
                        UserSession.setGameFullScreen(true)
                        hideNavigation()
                        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        setLoadingVisible(true)
                        iv_refresh?.visibility = View.GONE
                    }
                    return true
                }
                "https://localhost/portrait.html" -> {
                    // Lobby signal: leaves full screen, restores navigation and returns to
                    // portrait. If the tab or main screen is not visible, ag_web is paused, so a
                    // lobby reached in the background stays paused.
                    UserSession.setInLobby(true)
                    UserSession.setGameFullScreen(false)
                    restoreNavigation()
                    setLoadingVisible(false)
                    iv_refresh?.visibility = View.VISIBLE
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    if (!userVisible || !isMainVisible()) {
                        if (ag_web != null) {
                            Log.e("AGQJSTATUS", "onpause-111->" + ag_web.toString())
                        }
                        ag_web?.onPause()
                    }
                    // This is the only place the state becomes TO_LOBBY_SUCCESS, the state in
                    // which onPause and hiding the tab pause ag_web.
                    MyApplication.connectionState = MyApplication.ConnectionState.TO_LOBBY_SUCCESS

                    return true
                }
                "https://localhost/sensor.html" -> {
                    // Same as the landscape signal, but the orientation follows the device sensor.
                    if (isMainVisible()) {
                        UserSession.setGameFullScreen(true)
                        hideNavigation()
                        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                        setLoadingVisible(true)
                        iv_refresh?.visibility = View.GONE
                    }
                    return true
                }
                else -> {
                    val backData = LockRecordDao.queryUrlData()
                    var isDomainEquals = backData?.domain?.equals(uri.host) ?: false
                    if (isDomainEquals) {
                        ag_web.reload()
                        activity?.finish()
                        MyApplication.connectionState = MyApplication.ConnectionState.DISCONNECT

                        return true
                    }
                }
            }
        }

        // The path must be exactly "/forwardPage.do". Example: query "x=1@method=dp" gives method
        // "dp", which opens RechargeActivity.
        if (uri.encodedPath == "/forwardPage.do") {
            val method = extractMethodName(uri)
            if (!TextUtils.isEmpty(method)) {
                // If handleAction throws, the error is logged and the method returns false, so the
                // WebView then loads the URL itself.
                try {
                    handleAction(method)
                    return true
                } catch (e: Exception) {
                    DebugLog.log("}}}}}}}}}}}}}}" + e)
                }

            }
        }

        return false
    }

    /**
     * Maps a method name to a screen. Unknown names do nothing, yet handleUrlOverride still
     * reports the URL as consumed.
     */
    private fun handleAction(method: String) {
        when (method) {
        //存款
            "dp" -> {
                val depositIntent = Intent(activity, RechargeActivity::class.java)
                goToPage(depositIntent)
            }
        //注册
            "rg" -> {
                val registerIntent = Intent(activity, RegisterActivity::class.java)
                goToPage(registerIntent)
            }
        //提款
            "wd" -> {
                val withdrawIntent = Intent(activity, WithdrawDepositActivity::class.java)
                goToPage(withdrawIntent)
            }
        //退出
            "et" -> {
                // Reloads the page and closes the activity, setting WAIT rather than the
                // DISCONNECT that the domain-match branch sets.
                ag_web.reload()
                activity?.finish()
                MyApplication.connectionState = MyApplication.ConnectionState.WAIT
            }
        //在线客服
            "pcs", "cs" -> AmountFormatter.openOnlineService(activity!!)
            else -> {
            }
        }
    }

    /**
     * Returns "" for a null uri, an empty query or a query without "@". Otherwise the query is
     * split on "@", and the first item starting with "method=" wins.
     */
    private fun extractMethodName(uri: Uri?): String {
        if (null == uri) {
            return ""
        }
        val query = uri.query
        if (TextUtils.isEmpty(query)) {
            return ""
        }

        if (!query!!.contains("@")) {
            return ""
        }
        // Trailing empty items are dropped, so a query of just "@" becomes an empty array and the
        // method returns "".
        val parts = query.split("@".toRegex()).dropLastWhile(
                { it.isEmpty() }).toTypedArray()
        return if (parts.isNotEmpty()) {
            for (item in parts) {
                if (item.startsWith("method=")) {
                    // Removes every "method=" and every space, then trims control characters.
                    // Example: "method= et " becomes "et".
                    return item.replace("method=", "").replace(" ", "").trim { it <= ' ' }
                }
            }
            ""
        } else {
            ""
        }
    }

    /**
     * On show: restores the stored volume, records the enter event, resumes ag_web, calls
     * enterGame when the enter flag is non-zero, and locks the pager. On hide: mutes, unlocks the
     * pager, and pauses ag_web only when the state is TO_LOBBY_SUCCESS.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        if (isVisibleToUser) {
            // Restores the stored user volume; with no controller yet this sets nothing.
            savedVolume = UserSession.getVolume()
            volumeController?.setVolumePercent(savedVolume ?: 0)
            val track = getString(R.string.three_statistics_agqj_enter)
            Analytics.getInstance().trackPage(track, Analytics.getStartKey())
            Log.e("AGQJSTATUS", "onResume-111")
            ag_web.onResume()

            if (activity != null) {
                if (UserSession.getEnterFlag() != 0) {
                    enterGame()
                }
            }

            // The end event is recorded with the same page string as the start event above.
            setPagerScrollDisabled(true)
            val trackEnd = getString(R.string.three_statistics_agqj_enter)
            Analytics.getInstance().trackPage(trackEnd, Analytics.getEndKey())
        } else {
            // Hiding mutes through the controller, so nothing happens if onResume has not created
            // one yet.
            volumeController?.setVolumePercent(0)
            setPagerScrollDisabled(false)
            when (MyApplication.connectionState) {
                MyApplication.ConnectionState.TO_LOBBY_SUCCESS -> {
                    Log.e("AGQJSTATUS", "onPause-222")
                    ag_web?.onPause()

                }
                else -> {}
            }

        }
    }

    /**
     * Pauses ag_web only in TO_LOBBY_SUCCESS. In WAIT or DISCONNECT the page keeps running.
     */
    override fun onPause() {
        super.onPause()
        when (MyApplication.connectionState) {
            MyApplication.ConnectionState.TO_LOBBY_SUCCESS -> {
                Log.e("AGQJSTATUS", "onPause-333")
                ag_web?.onPause()
            }
            else -> {}
        }
    }

    /**
     * If any GameFragment in the activity is not visible, the return inside the inline forEach
     * exits onResume entirely. Otherwise a new VolumeHelper is created and ag_web resumed when the
     * tab is visible and the state is TO_LOBBY_SUCCESS or WAIT. A null fragment list throws, and
     * the catch ends the method quietly.
     */
    override fun onResume() {
        super.onResume()

        try {
            val fragments = activity?.supportFragmentManager?.fragments
            fragments?.let {

                it.forEach {

                    if (it is GameFragment) {
                        if (!it.isVisible) {
                            return
                        }
                    }
                }

                if (userVisible && (MyApplication.connectionState == MyApplication.ConnectionState.TO_LOBBY_SUCCESS ||
                        MyApplication.connectionState == MyApplication.ConnectionState.WAIT)) {
                    volumeController = VolumeHelper(context)
                    volumeController?.setVolumePercent(UserSession.getVolume())
                    Log.e("AGQJSTATUS", "voice" + UserSession.getVolume())
                    Log.e("AGQJSTATUS", "onResume-444" + UserSession.getVolume())
                    ag_web?.onResume()
                }

            } ?: throw NullPointerException()
        } catch (t: Throwable) {
        }
    }

    /**
     * Sends toGame with code "A03003". All three callbacks are empty, so the outcome changes
     * nothing here.
     */
    fun enterGame() {

        val request = ToGameRequest()
        request.setGameCode("A03003")
        ApiClient.instance.service
                .toGame(request)
                .bindUntilEvent(this, FragmentEvent.DESTROY)
                .compose(RxSchedulers.compose())
                .subscribe(object : ApiObserver<ToGameResponse>(activity!!, false) {
                    override fun businessSuccess(data: ToGameResponse) {

                    }

                    override fun businessFail(data: ToGameResponse) {
                    }

                    override fun failure(errorCode: Int, apiErrorModel: ApiErrorModel) {

                    }
                })

    }

    /**
     * Brings back the bars that hideNavigation removed. The navigation group is shown again with
     * popupwindow_show_anim.
     */
    fun restoreNavigation() {
        if (null != gameFragment) {
            val actionBar = gameFragment?.view?.findViewById<RelativeLayout>(R.id.action_bar)
            // Acts only when the action bar is currently hidden. Each bar is shown again only if
            // UserSession does not mark it hidden.
            if (null != actionBar && actionBar.visibility == View.GONE) {
                if(!UserSession.isActionBarHidden()){
                    actionBar.visibility = View.VISIBLE
                }
                // Throws if the activity is null or is not a NewMainActivity.
                val mainActivity = activity as NewMainActivity
                if (mainActivity.findViewById<HomeRadioGroup>(R.id.activity_main_navigation_group_button).visibility == View.GONE && !UserSession.isNavigationHidden()) {
                    val show = AnimationUtils.loadAnimation(mainActivity, R.anim.popupwindow_show_anim)
                    mainActivity.findViewById<HomeRadioGroup>(R.id.activity_main_navigation_group_button)
                            .startAnimation(show)
                    mainActivity.findViewById<HomeRadioGroup>(R.id.activity_main_navigation_group_button)
                            .visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The action bar is hidden whenever it is visible, whatever UserSession says.
     */
    fun hideNavigation() {
        if (null != gameFragment) {
            val actionBar = gameFragment?.view?.findViewById<RelativeLayout>(R.id.action_bar)
            if (null !=actionBar && actionBar.visibility == View.VISIBLE) {
                gameFragment?.view?.findViewById<RelativeLayout>(R.id.action_bar)?.visibility = View.GONE
            }
        }

        // Returns before the cast when detached, so the navigation check below needs an attached
        // NewMainActivity.
        if (activity == null) return
        val mainActivity = activity as NewMainActivity
        // The bottom navigation is hidden only when UserSession marks it hidden; otherwise it stays
        // while the action bar goes.
        if (mainActivity.findViewById<HomeRadioGroup>(R.id.activity_main_navigation_group_button).visibility == View.VISIBLE && UserSession.isNavigationHidden()) {
            val hidden = AnimationUtils.loadAnimation(mainActivity, R.anim.popupwindow_hidden_anim)
            mainActivity.findViewById<HomeRadioGroup>(R.id.activity_main_navigation_group_button)
                    .startAnimation(hidden)
            mainActivity.findViewById<HomeRadioGroup>(R.id.activity_main_navigation_group_button)
                    .visibility = View.GONE
        }
    }

    /**
     * True only when this tab is visible, the activity's first fragment is visible and the
     * activity is in the foreground. It throws if the activity is not a NewMainActivity or has no
     * fragments.
     */
    fun isMainVisible(): Boolean {
        val mainActivity = activity as NewMainActivity
        val supportFragmentManager = mainActivity.supportFragmentManager
        val mainFragment = supportFragmentManager.fragments[0]
        return userVisible && mainFragment.isVisible && mainActivity.isForeground
    }

    /**
     * true means full-screen game mode and false means normal mode. The status bar is hidden or
     * shown first, so in game mode it is hidden even when isMainVisible is false and the tabs
     * stay.
     */
    fun setLoadingVisible(visible: Boolean) {
        setStatusBarFlag(!visible)
        if (visible) {
            if (!isMainVisible()) return
            gameFragment?.view?.findViewById<XTabLayout>(R.id.fragment_game_tabs)?.visibility = View.GONE
            iv_refresh?.visibility = View.GONE

        } else {
            gameFragment?.view?.findViewById<XTabLayout>(R.id.fragment_game_tabs)?.visibility = View.VISIBLE
            iv_refresh?.visibility = View.VISIBLE
        }
    }

    /**
     * true shows the status bar and false hides it. Exceptions from the helper are printed and do
     * not propagate.
     */
    private fun setStatusBarFlag(flag: Boolean) {
        try {
            if (flag) {
                statusBarHelper?.hideBar(BarHide.FLAG_SHOW_BAR)
            } else {
                statusBarHelper?.hideBar(BarHide.FLAG_HIDE_BAR)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Releases the status bar helper created in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        statusBarHelper?.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
