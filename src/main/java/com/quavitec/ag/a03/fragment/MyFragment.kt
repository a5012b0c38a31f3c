/*
 * Shows the signed-in user's account page: the profile, balance and monthly amounts loaded from
 * the server, a set of shortcuts to account activities, an invite banner and a share QR code
 * popup. onCreateView inflates the layout and decides whether the invite banner and recommend row
 * appear. requestData then offsets the refresh layout and wires every click listener. Each
 * onResume and each pull-to-refresh reload the balance and profile, and the profile response
 * stores the levels in UserSession that pick both the recharge label and where the recharge button
 * leads. The gift badge's visibility is shared state: it decides whether tapping the recommend row
 * claims a gift or opens the invite page.
 */
package com.quavitec.ag.a03.fragment


import com.quavitec.ag.a03.util.UiUtils
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.activity.AccountDetailsActivity
import com.quavitec.ag.a03.activity.ChangeLimitActivity
import com.quavitec.ag.a03.activity.PointExchangeActivity
import com.quavitec.ag.a03.activity.ProfileDetailActivity
import com.quavitec.ag.a03.activity.ReceiveGiftsActivity
import com.quavitec.ag.a03.activity.RechargeActivity
import com.quavitec.ag.a03.activity.SafeCenterActivity
import com.quavitec.ag.a03.activity.SettingsCenterActivity
import com.quavitec.ag.a03.activity.SmallTreasuryActivity
import com.quavitec.ag.a03.activity.TradingRecordActivity
import com.quavitec.ag.a03.activity.TransferActivity
import com.quavitec.ag.a03.activity.WashingCodeActivity
import com.quavitec.ag.a03.activity.WithdrawDepositActivity
import com.quavitec.ag.a03.activity.mvp.presenter.ApiRequestPresenter
import com.quavitec.ag.a03.activity.mvp.presenter2.QuickChargeManager
import com.quavitec.ag.a03.data.AccountObj
import com.quavitec.ag.a03.data.request.GetBalanceRequest
import com.quavitec.ag.a03.data.request.GetByLoginNameRequest
import com.quavitec.ag.a03.data.request.GetH5TicketRequest
import com.quavitec.ag.a03.data.request.QueryByKeyListRequest
import com.quavitec.ag.a03.data.request.ReceiveGiftsRequest
import com.quavitec.ag.a03.data.response.GetBalanceResponse
import com.quavitec.ag.a03.data.response.GetByLoginNameResponse
import com.quavitec.ag.a03.data.response.GetH5TicketRequestResponse
import com.quavitec.ag.a03.data.response.QueryByKeyListAppDownLoadUrlResponse
import com.quavitec.ag.a03.event.ReservedD
import com.quavitec.ag.a03.manager.FriendRequestManager
import com.quavitec.ag.a03.hybride.BrowserActivity
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.LoadingHelper
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.ActivityNavigator
import com.quavitec.ag.a03.util.Analytics
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.BlurTransformation
import com.quavitec.ag.a03.util.LogUtils
import com.quavitec.ag.a03.util.QrCodeUtils
import com.quavitec.ag.a03.util.ScreenUtils
import com.quavitec.ag.a03.util.StatisticsManager
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.util.ToastUtils2
import com.quavitec.ag.a03.view.LoadingHeader
import com.selsaren.library.util.BitmapUtil
import com.selsaren.library.util.PathUtils
import com.selsaren.library.util.SPUtils

import java.io.File
import java.io.FileOutputStream
import java.math.BigDecimal

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * Account tab fragment; as a QuickChargeManager.StatusCallback it receives statusCallBack after
 * onResume asks for the quick-charge status.
 */
class MyFragment : LazyLoadFragment(), QuickChargeManager.StatusCallback {

    private var chargeModel: ApiRequestPresenter? = null

    // 领取新人优惠活动和 好友推荐 分享 页面
    private var mRecommendView: View? = null
    /**
     * Badge inside the recommend row; queryInitResult shows it when unfinished shares exist, and
     * its visibility decides what a tap on the row does.
     */
    private var mRecommendGiftText: TextView? = null
    /**
     * Content encoded in the share QR code; replaced only by a non-empty imgLink from
     * requestDownLoadUrlforShare, so until that succeeds the initial value is used.
     */
    private var mAppShareDownLoadUrlText: String = "https://m.example"

    /**
     * Inflates without a parent, so the root's layout params come from the layout itself, and
     * caches the recommend views for initListener and the badge callbacks.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my, null).apply {
            mRecommendView = this?.findViewById(R.id.rl_recommend_friends)
            mRecommendGiftText = this?.findViewById(R.id.tv_recommend_gifts_news)

            this?.findViewById<ImageView>(R.id.iv_invite)!!.let {
                // With the flag unset (default false) the invite banner and recommend row are
                // shown and the banner is sized; a stored true hides both.
                if (!SPUtils.getBoolean("KEY_IS_LIMIT_SHARE_CHANNEL", false, activity)) {
                    it.visibility = View.VISIBLE

                    adapterInviteFriendsImg(it)

                    this@apply?.findViewById<RelativeLayout>(R.id.rl_recommend_friends)!!.visibility = View.VISIBLE
                } else {
                    it.visibility = View.GONE
                    this@apply?.findViewById<RelativeLayout>(R.id.rl_recommend_friends)!!.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Sizes the banner to the screen width minus 30dp at a 750:140 ratio, then loads the blurred
     * banner art into it.
     */
    fun adapterInviteFriendsImg(inviteImage: ImageView) {
        val layoutParams: ViewGroup.LayoutParams? = inviteImage.layoutParams
        // 获取屏幕宽度, 按 750 * 140 比例适配
        val screenWidth = ScreenUtils.getScreenWidth(activity) - UiUtils.dpToPx(30f)
        // Integer math, truncated: if the screen is 1080px wide and dpToPx(30f) gives 90, the
        // width is 990 and the height is 140 * 990 / 750 = 184.
        val imgHeight = 140 * screenWidth / 750
        layoutParams?.height = imgHeight
        layoutParams?.width = screenWidth
        inviteImage.layoutParams = layoutParams

        Glide.with(activity)
                .load(R.mipmap.bg_banner_invite)
                .transform(BlurTransformation(activity, UiUtils.pxToDp((imgHeight / 2).toFloat()), 347120))
                .into(inviteImage)
    }

    /**
     * Needs the view to exist, since requireView throws otherwise; the cast requires the refresh
     * layout's parent to be a LinearLayout.
     */
    override fun requestData() {
        val statusBarHeight = StatusBarHelper.getStatusBarHeight(context)
        val layoutParams: LinearLayout.LayoutParams = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).layoutParams as LinearLayout.LayoutParams
        // Pushes the refresh layout below the status bar by exactly the bar's height.
        layoutParams.topMargin = statusBarHeight
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).layoutParams = layoutParams
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setRefreshHeader(LoadingHeader(context!!))
        // Listeners are attached last, after the header is installed, and they read the views
        // cached in onCreateView.
        initListener()
    }

    /**
     * Every resume reloads the profile and balance, fetches the share URL again and asks for the
     * quick-charge status, so changes made in pushed activities show on return.
     */
    override fun onResume() {
        super.onResume()
        refreshUserInfo()
        requestDownLoadUrlforShare()
        QuickChargeManager.checkQuickChargeStatus(activity!!, this)
    }

    /**
     * Also the pull-to-refresh handler. The two server calls run in parallel, and only
     * getByLoginName finishes the refresh animation, so a slow balance reply can land after the
     * spinner stops.
     */
    fun refreshUserInfo() {
        getBalance()
        getByLoginName()

        // The share list is requested only for non-zero login types, and its results are ignored
        // here.
        if (UserSession.getLoginType() != 0) {
            FriendRequestManager.getInstance().requestShareList(callbackFriendRequestResult = {
                shares, errMsg ->
            },
                    callbackFinish = {
                    })
        }

        // Same badge rule as in initListener: shown when unFinishedSharesCount > 0, hidden at
        // zero; onlineSharesCount is not used.
        FriendRequestManager.getInstance().queryInitResult(callbackInitResult = {
            unFinishedSharesCount, onlineSharesCount ->
            if (unFinishedSharesCount > 0) {
                mRecommendGiftText?.visibility = View.VISIBLE
            } else {
                mRecommendGiftText?.visibility = View.GONE
            }
        })
    }

    private fun getByLoginName() {
        // Each incl* flag set to 1 asks the server to include that field in the response.
        val request = GetByLoginNameRequest().apply {
            inclPromoAmountByMonth = 1
            inclRebatedAmountByMonth = 1
            inclMobileNo = 1
            inclMobileNoBind = 1
            inclRealName = 1
            inclBankAccount = 1
            inclBtcAccount = 1
        }
        // The subscription is disposed at the fragment's DESTROY_VIEW event, so callbacks stop
        // after that. getBalance does the same; the other requests here end at DESTROY.
        ApiClient.instance.getLoginClient()
                .getByLoginName(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, FragmentEvent.DESTROY_VIEW)
                .subscribe(object : ApiObserver<GetByLoginNameResponse>(activity!!, false) {
                    // Stops the pull-to-refresh as failed and toasts the server message, or an
                    // empty string when there is none.
                    override fun businessFail(response: GetByLoginNameResponse) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(false)
                        ToastUtils2.show(response?.head?.errMsg ?: "")
                    }

                    // Marks the refresh successful before reading the body, so the spinner stops
                    // even if a later step throws.
                    override fun businessSuccess(response: GetByLoginNameResponse) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(true)
                        UserSession.setMobileNo(response.body?.mobileNo)
                        UserSession.setRealName(response.body?.realName)
                        // Counts as bound only when mobileNoBind is exactly 1; any other value or
                        // null counts as unbound.
                        UserSession.setMobileBound(response.body?.mobileNoBind == 1)

                        // Missing levels default to 0, and 0 for both levels is what selects the
                        // recharge helper path in initListener and statusCallBack.
                        val starLevel = response.body?.starLevel ?: 0
                        UserSession.setStarLevel(starLevel)
                        val depositLevel = response.body?.depositLevel ?: 0
                        UserSession.setDepositLevel(depositLevel)
                        Log.e("zzz", "starLevel: ${UserSession.getStarLevel()} depositLevel: ${UserSession.getDepositLevel()}")

                        // Bank cards and btc entries are stored apart; SafeCenterActivity shows their sum.
                        UserSession.setBankCardNum(response.body?.bankCardNum!!)
                        UserSession.setBtcNum(response.body?.btcNum!!)
                        response.body?.loginName?.let {
                            requireView().findViewById<TextView>(R.id.tv_nickname).text = it
                        }
                        response.body?.starLevelName?.let {
                            requireView().findViewById<TextView>(R.id.tv_level).text = "您是 $it"
                        }
                        response.body?.avatar?.let {
                            Glide.with(context).apply {
                                load(it).into(requireView().findViewById<ImageView>(R.id.iv_avatar))
                            }
                        }
                        response.body?.promoAmountByMonth?.let {
                            // ROUND_DOWN truncates toward zero: 12.349 shows "12.34" and -1.239
                            // shows "-1.23".
                            requireView().findViewById<TextView>(R.id.tv_dividend).text = "${it.setScale(2, BigDecimal.ROUND_DOWN)}"
                        }

                        response.body?.rebatedAmountByMonth?.let {
                            requireView().findViewById<TextView>(R.id.tv_chip).text = "${it.setScale(2, BigDecimal.ROUND_DOWN)}"
                        }
                        // The cached "loginArr" holds one JSON object string per saved account.
                        // When present, only the entry whose username equals the current login
                        // name gets its userPicture replaced, and the whole array is written back
                        // under the same key. An account missing from the list is not added.
                        if (!TextUtils.isEmpty(MyApplication.getInstance().getCache().getString("loginArr"))) {
                            val arr: JSONArray = NBSJSONArrayInstrumentation.init(MyApplication.getInstance().getCache().getString("loginArr"))

                            for (i in 0..(arr.length() - 1)) {
                                val json: JSONObject = NBSJSONObjectInstrumentation.init(arr.get(i).toString())
                                // Exact, case-sensitive string comparison.
                                if (json.getString("username").equals(UserSession.getLoginName())) {
                                    json.put("userPicture", "${response.body?.avatar}")
                                    arr.put(i, json)
                                }
                            }
                            MyApplication.getInstance().getCache().putJSONArray("loginArr", arr)
                        } else {
                            // No cache yet, so the list is seeded with a single entry built from
                            // the current session.
                            val arr = JSONArray()
                            val acc = AccountObj().apply {
                                username = UserSession.getLoginName()
                                token = UserSession.getToken()
                                customerId = UserSession.getCustomerId()
                                loginTime = UserSession.getLoginDate()
                                userPicture = UserSession.getAvatar()
                            }
                            arr.put(acc.toString())
                            MyApplication.getInstance().getCache().putJSONArray("loginArr", arr)
                        }
                    }

                    override fun failure(errorCode: Int, errorModel: ApiErrorModel) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(false)
                        ToastUtils2.show(errorModel.errorMessage)
                    }
                })
    }

    /**
     * The status argument is ignored. The label depends only on the levels UserSession holds when
     * the callback arrives, which getByLoginName may still be updating.
     */
    override fun statusCallBack(status: Int) {
        if (UserSession.getDepositLevel() == 0 && UserSession.getStarLevel() == 0) {
            requireView().findViewById<TextView>(R.id.tv_charge).text = "充值小助手"
        } else {
            requireView().findViewById<TextView>(R.id.tv_charge).text = "充值"
        }
    }

    /**
     * Server failures are swallowed, leaving the previous balance texts on screen.
     */
    fun getBalance() {
        val request = GetBalanceRequest()
        ApiClient.instance.getLoginClient()
                .getBalance(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, FragmentEvent.DESTROY_VIEW)
                .subscribe(object : ApiObserver<GetBalanceResponse>(activity!!, false) {
                    override fun businessFail(response: GetBalanceResponse) {

                    }

                    override fun businessSuccess(response: GetBalanceResponse) {

                        response.body?.balance?.let {
                            // The balance gets a yuan sign and two truncated decimals, e.g.
                            // 100.559 shows "¥100.55"; the treasury amount uses the same format
                            // without the sign.
                            requireView().findViewById<TextView>(R.id.tv_balance).text = "¥${it.setScale(2, BigDecimal.ROUND_DOWN)}"
                        }

                        response.body?.yebAmount?.let {
                            requireView().findViewById<TextView>(R.id.tv_small_treasury).text = "${it.setScale(2, BigDecimal.ROUND_DOWN)}"
                        }
                    }

                    override fun failure(errorCode: Int, errorModel: ApiErrorModel) {

                    }
                })
    }

    /**
     * Must run after the view is created, since every lookup goes through requireView.
     */
    private fun initListener() {
        this@MyFragment.requireView().findViewById<LinearLayout>(R.id.ll_red).setOnClickListener {
            // The red and chip cards both open the trading record and differ only in the "index"
            // extra (5 and 3); the trade-list row passes none.
            goToPage(Intent(activity, TradingRecordActivity::class.java).putExtra("index", 5))
        }
        this@MyFragment.requireView().findViewById<LinearLayout>(R.id.ll_chip).setOnClickListener {
            goToPage(Intent(activity, TradingRecordActivity::class.java).putExtra("index", 3))
        }
        this@MyFragment.requireView().findViewById<ImageView>(R.id.iv_invite).setOnClickListener {
            StatisticsManager.logVerbose("A03_ycenter_yqhy", "邀请好友", "个人中心")
            Analytics.getInstance().trackEvent("myhome_recommend")
            // 跳转到 邀请好友页面
            gotoRecommendFriends()
        }
        this@MyFragment.requireView().findViewById<LinearLayout>(R.id.ll_small_treasury).setOnClickListener {
            goToPage(Intent(activity, SmallTreasuryActivity::class.java))
        }
        this@MyFragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refresh: RefreshLayout) {
                refreshUserInfo()
            }
        })
        this@MyFragment.requireView().findViewById<LinearLayout>(R.id.ll_customer_service).setOnClickListener {
            StatisticsManager.logVerbose("A03_ycenter_kf", "我的客服", "个人中心")
            Analytics.getInstance().trackEvent("myhome_service")
            AmountFormatter.openCustomerService(activity!!)
        }
        this@MyFragment.requireView().findViewById<LinearLayout>(R.id.ll_balance_num).setOnClickListener {
            goToPage(Intent(activity, AccountDetailsActivity::class.java))
        }
        this@MyFragment.requireView().findViewById<LinearLayout>(R.id.ll_exchange_point).setOnClickListener {
            StatisticsManager.logVerbose("A03_ycenter_jfdh", "积分兑换", "个人中心")
            Analytics.getInstance().trackEvent("myhome_redeem")
            goToPage(Intent(activity, PointExchangeActivity::class.java))
        }
        this@MyFragment.requireView().findViewById<LinearLayout>(R.id.ll_recharge).setOnClickListener {
            StatisticsManager.logVerbose("A03_ycharge_char", "充值", "个人中心")
            Log.e("zzz", "starLevel: ${UserSession.getStarLevel()} depositLevel: ${UserSession.getDepositLevel()}")
            // Same condition as the tv_charge label below, so the button text and its destination
            // agree. With both levels at 0 a helper ticket is fetched; otherwise the recharge page
            // opens.
            if (UserSession.getDepositLevel() == 0 && UserSession.getStarLevel() == 0) {
                this.getH5Ticket()
            } else {
                goToPage(Intent(activity, RechargeActivity::class.java))
            }
        }
        this@MyFragment.requireView().findViewById<LinearLayout>(R.id.ll_withdraw).setOnClickListener {
            StatisticsManager.logVerbose("A03_yhome_withdraw", "提现", "个人中心")
            Analytics.getInstance().trackEvent("myhome_withdraw")
            goToPage(Intent(activity, WithdrawDepositActivity::class.java))
        }
        this@MyFragment.requireView().findViewById<LinearLayout>(R.id.fragment_my_ll_change_limit).setOnClickListener {
            Analytics.getInstance().trackEvent("myhome_limit")
            goToPage(Intent(activity, ChangeLimitActivity::class.java))
        }
        this@MyFragment.requireView().findViewById<LinearLayout>(R.id.ll_rebate).setOnClickListener {
            Analytics.getInstance().trackEvent("myhome_wash")
            goToPage(Intent(activity, WashingCodeActivity::class.java))
        }
        this@MyFragment.requireView().findViewById<LinearLayout>(R.id.ll_trade_list).setOnClickListener {
            goToPage(Intent(activity, TradingRecordActivity::class.java))
        }
        this@MyFragment.requireView().findViewById<LinearLayout>(R.id.ll_transfer).setOnClickListener {
            StatisticsManager.logVerbose("A03_ycenter_zz", "转账", "个人中心")
            Analytics.getInstance().trackEvent("myhome_transfer")
            goToPage(Intent(activity, TransferActivity::class.java))
        }
        this@MyFragment.requireView().findViewById<LinearLayout>(R.id.ll_safe_center).setOnClickListener {
            Analytics.getInstance().trackEvent("myhome_safety")
            goToPage(Intent(activity, SafeCenterActivity::class.java))
        }
        this@MyFragment.requireView().findViewById<LinearLayout>(R.id.ll_nickname).setOnClickListener {
            goToPage(Intent(activity, ProfileDetailActivity::class.java))
        }
        this@MyFragment.requireView().findViewById<ImageView>(R.id.iv_avatar).setOnClickListener {
            Analytics.getInstance().trackEvent("myhome_picture")
            goToPage(Intent(activity, ProfileDetailActivity::class.java))
        }
        this@MyFragment.requireView().findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            // 保存二维码
            saveQRcode(mAppShareDownLoadUrlText)
        }
        this@MyFragment.requireView().findViewById<LinearLayout>(R.id.fragment_my_ll_setting).setOnClickListener {
            Analytics.getInstance().trackEvent("myhome_set")
            goToPage(Intent(activity, SettingsCenterActivity::class.java))
        }

        // 好友推荐
        mRecommendView?.setOnClickListener {
            StatisticsManager.logVerbose("A03_ycenter_tj", "好友推荐", "个人中心")

            // A visible badge means a gift can be claimed, so the tap claims it. After a
            // successful claim requestReceiveGifts hides the badge, and later taps go to the
            // invite page.
            if (mRecommendGiftText != null && mRecommendGiftText!!.visibility == View.VISIBLE) {
                // 接口领取新人礼金
                requestReceiveGifts()
            } else {
                // 跳转到 邀请好友页面
                gotoRecommendFriends()
            }
        }

        // Sets the badge from the current share counts as soon as the listeners are attached,
        // without waiting for the next refresh.
        FriendRequestManager.getInstance().queryInitResult(callbackInitResult = {
            unFinishedSharesCount, onlineSharesCount ->
            if (unFinishedSharesCount > 0) {
                mRecommendGiftText?.visibility = View.VISIBLE
            } else {
                mRecommendGiftText?.visibility = View.GONE
            }
        })

        // Initial recharge label; statusCallBack rewrites it with the same rule after the
        // quick-charge check.
        if (UserSession.getDepositLevel() == 0 && UserSession.getStarLevel() == 0) {
            this@MyFragment.requireView().findViewById<TextView>(R.id.tv_charge).text = "充值小助手"
        } else {
            this@MyFragment.requireView().findViewById<TextView>(R.id.tv_charge).text = "充值"
        }
    }

    /**
     * Claims the newcomer gift through FriendRequestManager with request type "6" and shows the
     * loading indicator while waiting.
     */
    private fun requestReceiveGifts() {
        LogUtils.debug("ReceiveGifts", "请求领取18元新人礼金接口")
        val req = ReceiveGiftsRequest().apply {
            type = "6"
        }

        LoadingHelper.show(activity)

        // A body of exactly 1 means success: the badge is hidden, ReservedD is posted on the
        // default EventBus and the gift page opens. Any other value toasts the server message, or
        // an empty string.
        FriendRequestManager.getInstance().receiveGifts(request = req, callbackResult = { it ->
            if (it.body == 1) {
                mRecommendGiftText!!.visibility = View.GONE
                LogUtils.debug("ReceiveGifts", "领取成功!")
                EventBus.getDefault().post(ReservedD())
                // 可以领取的状态
                ActivityNavigator.from(activity).startWithoutFlags(ReceiveGiftsActivity::class.java)
            } else {
                LogUtils.debug("ReceiveGifts", "领取失败： " + it.head.errMsg)
                ToastUtils2.show(it.head.errMsg ?: "")
            }
        })
    }

    /**
     * The cast throws unless the host activity is an RxAppCompatActivity.
     */
    private fun gotoRecommendFriends() {
        AmountFormatter.openRecommendFriends(activity as RxAppCompatActivity)
    }

    /**
     * 保存二维码
     */
    fun saveQRcode(downUrl: String) {
        // Encodes the share URL in a QR bitmap 112dp wide; a null result ends with an error toast
        // and no popup.
        val bitmap: Bitmap? = QrCodeUtils.createQrCode(downUrl, UiUtils.dpToPx(112f))
        if (bitmap == null) {
            ToastUtils2.show("保存二维码出错")
            return
        }
        showPopWindow(bitmap)
    }

    /**
     * Shows a full-screen, focusable popup holding the QR image. It closes from the save button or
     * from a tap on the background area.
     */
    fun showPopWindow(bitmap: Bitmap) {
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.pop_window_share_qrcode_view, null)
        val window = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        window.setBackgroundDrawable(resources.getDrawable(R.drawable.popup_window_transparent))
        // 设置点击外面消失
        window.isOutsideTouchable = true
        //设置输入方式
        window.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // 保存图片按钮
        val btnSave = view.findViewById<Button>(R.id.btn_save_qrcode)
        // 二维码
        val imgQrcode = view.findViewById<ImageView>(R.id.iv_qrcode)
        // 分享图背景区
        val clShareBg = view.findViewById<ConstraintLayout>(R.id.cl_share_bg)

        imgQrcode.setImageBitmap(bitmap)

        // Dismisses the popup whether or not the save succeeded.
        btnSave.setOnClickListener {
            saveImageToGallery(bitmap)
            window.dismiss()
        }

        clShareBg.setOnClickListener(PopupDismissListener(window))

        // Anchored to iv_share's window; with MATCH_PARENT size, bottom gravity and zero offsets,
        // it covers the whole screen.
        window.showAtLocation(requireView().findViewById<View>(R.id.iv_share),
                Gravity.BOTTOM, 0, 0)


        // Set after showing; the listener does nothing on dismiss.
        window.setOnDismissListener(EmptyDismissListener)
    }

    /**
     * 保存图片
     */
    private fun saveImageToGallery(bmp: Bitmap?) {
        // Writes the bitmap as a quality-100 JPEG named with the current millisecond time, e.g.
        // game_qrcode_123.jpg, and then also hands it to BitmapUtil. Any exception in either step
        // toasts the error, and use closes the stream even when compress fails.
        if (bmp == null) {
            ToastUtils2.show("保存二维码出错")
            return
        }

        val path = PathUtils.getExternalPicturesPath()
        val fileName = "game_qrcode_" + System.currentTimeMillis() + ".jpg"

        val file = File(path, fileName)
        try {
            FileOutputStream(file).use { fos ->
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            }
            BitmapUtil.saveImageToGallery(activity, bmp)
            ToastUtils2.show("成功保存二维码到本地 /appgallery")
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils2.show("保存二维码出错")
        }
    }

    /**
     * Asks the dynamic-params service for the "appDownLoad" key; failures are ignored, so the last
     * URL stays in place.
     */
    private fun requestDownLoadUrlforShare() {
        val req: QueryByKeyListRequest = QueryByKeyListRequest().apply {
            keys = mutableListOf("appDownLoad")
        }

        ApiClient.instance.getDynamicParamsClient()
                .getDynamicParams(req)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, FragmentEvent.DESTROY)
                .subscribe(object : ApiObserver<QueryByKeyListAppDownLoadUrlResponse>(activity!!, false) {
                    override fun businessFail(response: QueryByKeyListAppDownLoadUrlResponse) {
                    }

                    override fun businessSuccess(queryByKeyListDownLoadUrlResponse: QueryByKeyListAppDownLoadUrlResponse) {
                        queryByKeyListDownLoadUrlResponse.body?.appDownLoad?.let {
                            // Elvis binds before the comparison, so a null or empty imgLink gives
                            // 0 and leaves the current URL unchanged.
                            if (it.imgLink?.length ?: 0 > 0) {
                                mAppShareDownLoadUrlText = it.imgLink ?: ""
                            }
                        }
                    }

                    override fun failure(errorCode: Int, errorModel: ApiErrorModel) {

                    }
                })
    }

    override fun repeat() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 获取充值免登陆webTicket网址
     */
    private fun getH5Ticket() {
        // Fetches a ticket and opens the recharge helper with it. This call is bound until
        // DESTROY, unlike the profile calls, which end at DESTROY_VIEW.
        val req = GetH5TicketRequest()

        ApiClient.instance.getLoginClient()
                .getH5Ticket(req)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, FragmentEvent.DESTROY)
                .subscribe(object : ApiObserver<GetH5TicketRequestResponse>(activity!!, true) {
                    override fun businessFail(response: GetH5TicketRequestResponse) {
                        ToastUtils2.show("小助手打开异常~ " + response.head.errMsg)
                    }

                    override fun businessSuccess(response: GetH5TicketRequestResponse) {
                        // An empty or null ticket stops with a toast instead of opening the
                        // helper.
                        if (TextUtils.isEmpty(response.body.ticket)) {
                            ToastUtils2.show("服务端返回异常~ ")
                            return
                        }
                        getWebTokenToJumpChargeHelper(response.body.ticket)
                    }

                    override fun failure(errorCode: Int, errorModel: ApiErrorModel) {
                        ToastUtils2.show("小助手打开异常 " + errorModel.errorMessage)
                    }
                })
    }

    /**
     * 充值小助手真实入口
     */
    fun getWebTokenToJumpChargeHelper(ticket: String) {
        val intent = Intent(activity!!, BrowserActivity::class.java)
        // Appends loginName and ticket as query parameters, e.g. BASE?loginName=abc&ticket=T1; the
        // debug log below leaves out the ticket.
        intent.putExtra("param_url",
                UserSession.getChargeHelperUrl() + "?loginName=" + UserSession.getLoginName() + "&ticket=" + ticket)
        LogUtils.debug("cunkuan", UserSession.getChargeHelperUrl() + "?loginName=" + UserSession.getLoginName())
        intent.putExtra("show_action_bar", true)

        intent.putExtra("PARAM_CHARGE_HELPER", true)
        intent.putExtra("title_name", resources.getString(R.string.charge_helper_title))
        startActivity(intent)
    }
}
