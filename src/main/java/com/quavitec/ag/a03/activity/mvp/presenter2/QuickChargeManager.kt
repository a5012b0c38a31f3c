/*
 * Loads account details into UserSession, works out whether quick charge is available, and caches
 * channel, ad and share-limit flags, all from network callbacks. Each public query builds a
 * request and passes it to a presenter kept in this singleton, together with a listener nested
 * here; the listener then writes results to UserSession, SPUtils or DataCache. Quick charge takes
 * two steps: the status listener calls queryCoinScope when the switch status is 1, and that
 * listener compares the allowed level lists with the star and deposit levels that
 * LoginInfoListener stored. logout clears the session fields and restarts at FirstPageActivity.
 */
package com.quavitec.ag.a03.activity.mvp.presenter2


import com.quavitec.ag.a03.account.UserSession
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.activity.FirstPageActivity
import com.quavitec.ag.a03.activity.mvp.MvpView
import com.quavitec.ag.a03.activity.mvp.presenter.ApiRequestPresenter
import com.quavitec.ag.a03.activity.mvp.presenter.ChannelPresenter
import com.quavitec.ag.a03.activity.mvp.presenter.LoginNameApi
import com.quavitec.ag.a03.data.request.BizCodeCommonRequest
import com.quavitec.ag.a03.data.request.GetByLoginNameRequest
import com.quavitec.ag.a03.data.request.GetH5TicketRequest
import com.quavitec.ag.a03.data.request.QueryScopeOfCoinRequest
import com.quavitec.ag.a03.data.request.QueryquickChargeStatusRequest
import com.quavitec.ag.a03.data.response.GetByLoginNameResponse
import com.quavitec.ag.a03.data.response.GetH5TicketRequestResponse
import com.quavitec.ag.a03.data.response.LevelBean
import com.quavitec.ag.a03.data.response.QueryChannelListResponse
import com.quavitec.ag.a03.data.response.QueryLimitChannelRsponse
import com.quavitec.ag.a03.data.response.QueryScopeOfCoinResponse
import com.quavitec.ag.a03.data.response.QueryquickChargeStatusResponse
import com.quavitec.ag.a03.data.response.RegistSuccessAdvImgInfoRsponse
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.LoadingHelper
import com.quavitec.ag.a03.util.DataCache
import com.quavitec.ag.a03.util.LogUtils
import com.quavitec.ag.a03.util.UiUtils
import com.selsaren.library.util.SPUtils
import com.selsaren.library.util.StringUtils

/**
 * A singleton, so the two presenters below are shared by every caller and live as long as the
 * process.
 */
object QuickChargeManager {
    private val TAG = "charge"

    /**
     * Replaced on every checkQuickChargeStatus call; queryCoinScope reuses whichever instance is
     * current and creates one only if none exists yet.
     */
    private var quickChargePresenter: ApiRequestPresenter? = null
    /**
     * Created lazily on first use and then shared by queryChannelList, queryAdvImage,
     * queryLimitChannel and fetchH5Ticket.
     */
    private var commonPresenter: ChannelPresenter? = null

    /**
     * The nested listeners use both this and TAG directly; both give the same tag.
     */
    fun getTag(): String = TAG

    /**
     * 查询登陆信息
     */
    fun queryLoginInfo(activity: RxAppCompatActivity, request: GetByLoginNameRequest) {
        // A new LoginNameApi is built for each call, and only a successful response has any
        // effect, through LoginInfoListener.onSuccess.
        LoginNameApi().fetchByLoginName(request, activity, LoginInfoListener())
    }

    /**
     * ## 查询登陆信息
     */
    class LoginInfoListener : MvpView<GetByLoginNameResponse> {
        /**
         * A null body still runs every setter: the strings become null, the counts and levels 0
         * and mobile binding false, so an empty response wipes the earlier session values.
         */
        override fun onSuccess(data: GetByLoginNameResponse) {
            val body = data.body
            UserSession.setMobileNo(body?.mobileNo)
            UserSession.setRealName(body?.realName)
            UserSession.setVerifyCode(body?.verifyCode)
            // Only the value 1 counts as bound; null, 0 or any other value stores false.
            UserSession.setMobileBound(body?.mobileNoBind == 1)
            UserSession.setStarLevel(body?.starLevel ?: 0)
            UserSession.setDepositLevel(body?.depositLevel ?: 0)
            // Bank cards and btc entries are stored apart; SafeCenterActivity shows their sum.
            UserSession.setBankCardNum(body?.bankCardNum ?: 0)
            UserSession.setBtcNum(body?.btcNum ?: 0)
            UserSession.setLastLoginDate(body?.lastLoginDate)
            UserSession.setLoginDate(body?.loginDate)
            UserSession.setRegistDate(body?.registDate)
        }

        /**
         * Errors, failures and completion are ignored, so UserSession keeps whatever values it
         * held before the query.
         */
        override fun onError(model: ApiErrorModel) {

        }

        override fun onFinish() {

        }

        override fun onFailure(data: GetByLoginNameResponse) {

        }

    }


    /**
     * 通用退出登录
     */
    fun logout(context: Context) {
        // Only these session fields are cleared; others such as star level, deposit level and card
        // counts keep their values until the next login-info query.
        UserSession.setToken("")
        UserSession.setRealName("")
        UserSession.setLoginName("")
        UserSession.setMobileBound(false)
        UserSession.setMobileNo("")
        UserSession.setChannelNo("")
        //清除loginArr缓存
        if (MyApplication.getInstance().getCache().getString("loginArr") != null) {
            MyApplication.getInstance().getCache().putString("loginArr", "")
        }
        //清除webtoken
        MyApplication.getInstance().getCache().remove("webtoken")
        //跳转至首页
        val intent = Intent(context, FirstPageActivity::class.java)
        // NEW_TASK lets this start from a non-Activity context, and CLEAR_TASK drops the existing
        // back stack so FirstPageActivity becomes the only screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
    }

    /**
     * 查询快充开关情况
     */
    fun checkQuickChargeStatus(activity: Activity, callback: StatusCallback?) {
        LogUtils.debug(TAG, "准备获取快充开关是否打开")
        // With no token the check ends here and the callback is never called, so callers cannot
        // wait on it for every outcome.
        if (UserSession.getToken() == null) return
        if (UserSession.getToken() == "") return
        val quickChargeRequest = QueryquickChargeStatusRequest().apply {
            inclExclusiveConfig800 = 1
        }

        // A fresh presenter is created per check and stored so the follow-up coin-scope query can
        // reuse it.
        quickChargePresenter = ApiRequestPresenter()
        quickChargePresenter?.let {
            it.queryQuickChargeStatus(quickChargeRequest, activity, QuickChargeStatusListener(activity, callback))
        }
    }

    /**
     * Called at most once per check. It is not called when the token is missing, when the switch
     * list is empty, or when the level list comes back empty. Just before each call the same code
     * is written to QUICK_CHARGE_STATUS.
     */
    interface StatusCallback {
        /**
         * 状态码回调
         * @param status 状态码
         * 0：查询快充状态失败
         * 2：快充开关打开，不满足币商用户等级范围
         * 3：快充开关打开，满足币商用户等级范围
         * 其他：快充开关关闭时查询到的状态
         */
        fun statusCallBack(status: Int)
    }

    class QuickChargeStatusListener(private val activity: Activity, private val callback: StatusCallback?) : MvpView<QueryquickChargeStatusResponse> {

        override fun onFinish() {
        }

        /**
         * Errors and failures are handled the same way: status 0 is stored and reported.
         */
        override fun onError(model: ApiErrorModel) {
            LogUtils.debug(TAG, "查询快充状态失败")
            SPUtils.putInt("QUICK_CHARGE_STATUS", 0, activity)
            callback?.statusCallBack(0)
        }

        override fun onFailure(data: QueryquickChargeStatusResponse) {
            LogUtils.debug(TAG, "查询快充状态失败")
            SPUtils.putInt("QUICK_CHARGE_STATUS", 0, activity)
            callback?.statusCallBack(0)
        }

        override fun onSuccess(data: QueryquickChargeStatusResponse) {
            val exclusive = data.body?.exclusiveConfig800
            // A missing or empty switch list stops here with no callback, leaving the previous
            // QUICK_CHARGE_STATUS untouched.
            if (exclusive == null || exclusive.size <= 0) {
                return
            }
            val status = exclusive[0].status
            //查询快充状态成功，快充开关打开状态去查询币商用户等级范围
            SPUtils.putInt("QUICK_CHARGE_STATUS", exclusive[0].status, activity)
            if (status == 1) {
                LogUtils.debug(TAG, "查询快充状态成功，快充开关已打开")
                // queryCoinScope only issues an asynchronous request, so the cache write below
                // happens before the level result arrives.
                queryCoinScope(activity, callback)
                val gson = Gson()
                val json = gson.toJson(data.body)
                DataCache.getInstance(activity).putString("KEY_COIN_STATUS_LIST", json)
                return
            }
            LogUtils.debug(TAG, "查询快充状态成功，快充开关已关闭")
            // Any status other than 1 is passed through as is, for example 0 reports 0.
            callback?.statusCallBack(status)
        }
    }

    /**
     * Only called from QuickChargeStatusListener after the switch was found open.
     */
    private fun queryCoinScope(activity: Activity, callback: StatusCallback?) {
        LogUtils.debug(TAG, "准备查询使用币商用户等级范围")

        val scopeRequest = QueryScopeOfCoinRequest()
        scopeRequest.bizCode = "CURRECY_MANAGE_LEVEL"
        // Normally already set by checkQuickChargeStatus; the null check covers a call with no
        // earlier check.
        if (quickChargePresenter == null) {
            quickChargePresenter = ApiRequestPresenter()
        }
        quickChargePresenter?.let { it.queryScopeOfCoin(scopeRequest, activity, CoinScopeListener(activity, callback)) }
    }

    class CoinScopeListener(private val activity: Activity, private val callback: StatusCallback?) : MvpView<QueryScopeOfCoinResponse> {

        override fun onFinish() {
        }

        /**
         * A failed level query is treated as not qualifying and reports 2 rather than 0.
         */
        override fun onError(model: ApiErrorModel) {
            LogUtils.debug(TAG, "查询使用币商用户等级范围失败")
            SPUtils.putInt("QUICK_CHARGE_STATUS", 2, activity)
            callback?.statusCallBack(2)
        }

        override fun onFailure(data: QueryScopeOfCoinResponse) {
            LogUtils.debug(TAG, "查询使用币商用户等级范围失败")
            SPUtils.putInt("QUICK_CHARGE_STATUS", 2, activity)
            callback?.statusCallBack(2)
        }

        override fun onSuccess(data: QueryScopeOfCoinResponse) {
            val coinScopeList = data.body?.data
            // A missing or empty level list ends without storing or calling back.
            if (coinScopeList != null && coinScopeList.size > 0) {
                val level = coinScopeList[0].level
                val gson = Gson()
                // level arrives as a JSON string and is parsed separately into LevelBean.
                val levelObj = gson.fromJson(level, LevelBean::class.java)
                // split keeps surrounding spaces, so a list written as "1, 2" yields " 2", which
                // does not match a user level of 2.
                val starLevel = levelObj.starLevel
                val depositLevel = levelObj.depositLevel
                LogUtils.debug(getTag(), "查询币商用户等级范围成功  满足范围：starLevel:$starLevel depositLevel:$depositLevel")
                LogUtils.debug(getTag(), "用户等级：starLevel:${UserSession.getStarLevel()} depositLevel:${UserSession.getDepositLevel()}")
                val dataCache = DataCache.getInstance(activity)
                dataCache.putString("KEY_COIN_CONFIGS_STATUS_LIST", gson.toJson(data.body))
                // Qualification looks the user's levels up in the comma lists. For example,
                // starLevel "1,2,3" with a user star level of 2 finds "2" (and "10,11" does not
                // find 1); the deposit level must pass the same test to reach status 3.
                if (starLevel.split(",").contains("${UserSession.getStarLevel()}") && depositLevel.split(",").contains("${UserSession.getDepositLevel()}")) {
                    LogUtils.debug(getTag(), "满足币商充值用户等级范围")
                    SPUtils.putInt("QUICK_CHARGE_STATUS", 3, activity)
                    callback?.statusCallBack(3)
                } else {
                    LogUtils.debug(getTag(), "不满足币商充值用户等级范围")
                    SPUtils.putInt("QUICK_CHARGE_STATUS", 2, activity)
                    callback?.statusCallBack(2)
                }
            }
        }

    }

    /**
     * The result only updates the KEY_GUID_STATUE cache entry; nothing is returned to the caller.
     */
    fun queryChannelList(activity: RxAppCompatActivity, request: BizCodeCommonRequest) {
        if (commonPresenter == null) {
            commonPresenter = ChannelPresenter()
        }
        commonPresenter?.loadChannelList(request, activity, ChannelListListener())
    }

    class ChannelListListener() : MvpView<QueryChannelListResponse> {

        override fun onFinish() {

        }

        override fun onError(model: ApiErrorModel) {
        }

        override fun onFailure(data: QueryChannelListResponse) {
        }

        override fun onSuccess(data: QueryChannelListResponse) {
            val channelNo = UserSession.getChannelNo() //用户的渠道号
            // The flag is reset to "0" before the check, so any successful response without a
            // matching enabled channel leaves "0", while errors keep the old value.
            DataCache.getInstance(UiUtils.getAppContext()).putString("KEY_GUID_STATUE", "0")
            if (StringUtils.isEmpty(channelNo)) {
                return
            }

            data.body?.data?.let { result ->
                for (bean in result) {
                    // The match needs an exact channel number and isTrue equal to the string "1";
                    // the first match sets "1" and stops the loop.
                    if (bean.channelNo == channelNo && bean.isTrue == "1") {
                        DataCache.getInstance(UiUtils.getAppContext()).putString("KEY_GUID_STATUE", "1")
                        break
                    }
                }
            }
        }

    }

    /**
     * The result is cached only, under KEY_CACHE_RG_SUCCESS_AD_INFO.
     */
    fun queryAdvImage(activity: RxAppCompatActivity, request: BizCodeCommonRequest) {
        if (commonPresenter == null) {
            commonPresenter = ChannelPresenter()
        }
        commonPresenter?.loadAdvImgInfo(request, activity, AdvImageListener(activity))
    }

    class AdvImageListener(private val activity: RxAppCompatActivity?) : MvpView<RegistSuccessAdvImgInfoRsponse> {

        override fun onFinish() {
        }

        override fun onError(model: ApiErrorModel) {
        }

        override fun onFailure(data: RegistSuccessAdvImgInfoRsponse) {

        }

        override fun onSuccess(data: RegistSuccessAdvImgInfoRsponse) {
            val body = data.body
            if (activity == null || body == null) return
            val res = body.data
            // Only the first entry is cached as JSON; an empty list leaves any earlier cached
            // entry in place.
            if (res == null || res.size == 0) return
            val gson = Gson()
            val json = gson.toJson(res[0])
            DataCache.getInstance(activity).putString("KEY_CACHE_RG_SUCCESS_AD_INFO", json)
        }

    }

    /**
     * The result only sets the KEY_IS_LIMIT_SHARE_CHANNEL preference.
     */
    fun queryLimitChannel(activity: RxAppCompatActivity, request: BizCodeCommonRequest) {
        if (commonPresenter == null) {
            commonPresenter = ChannelPresenter()
        }
        commonPresenter?.loadLimitChannels(request, activity, LimitChannelListener(activity))
    }


    class LimitChannelListener(private val activity: RxAppCompatActivity?) : MvpView<QueryLimitChannelRsponse> {
        override fun onFinish() {

        }

        override fun onError(model: ApiErrorModel) {

        }

        override fun onFailure(data: QueryLimitChannelRsponse) {

        }

        override fun onSuccess(data: QueryLimitChannelRsponse) {
            val result = data.body?.data

            // With no activity or no entries the flag is left unchanged rather than set to false.
            if (activity == null || result == null || result.size == 0) {
                return
            }

            // The flag becomes true only when the user has a channel number and the first entry's
            // chanelID contains it; every other successful case, including an empty channel
            // number, stores false.
            if (!StringUtils.isEmpty(UserSession.getChannelNo())) {
                val channels = result[0].chanelID
                if (channels.contains(UserSession.getChannelNo()!!)) {
                    SPUtils.putBoolean("KEY_IS_LIMIT_SHARE_CHANNEL", true, activity)
                    return
                }
            }
            SPUtils.putBoolean("KEY_IS_LIMIT_SHARE_CHANNEL", false, activity)
        }
    }

    fun fetchH5Ticket(activity: RxAppCompatActivity, request: GetH5TicketRequest, callback: TicketCallback) {
        // The loading view shown here is dismissed in H5TicketListener.onFinish, not in the
        // success or error paths.
        LoadingHelper.GameLauncher.show(activity)

        if (commonPresenter == null) {
            commonPresenter = ChannelPresenter()
        }
        commonPresenter?.loadH5Ticket(request, activity, H5TicketListener(callback, activity))
    }

    /**
     * Every failure path reports an empty string, so callers test for "" rather than for null.
     */
    interface TicketCallback {
        /**
         * @param ticket : "" 为空
         */
        fun onTicket(ticket: String)
    }

    class H5TicketListener(private val callback: TicketCallback?, private val activity: RxAppCompatActivity?) : MvpView<GetH5TicketRequestResponse> {
        override fun onFinish() {
            LoadingHelper.GameLauncher.dismiss()
        }

        /**
         * The error is shown to the user first, then an empty ticket is reported.
         */
        override fun onError(model: ApiErrorModel) {
            UiUtils.showError(model)
            callback?.onTicket("")
        }

        override fun onFailure(data: GetH5TicketRequestResponse) {
            UiUtils.showError(data)
            callback?.onTicket("")
        }

        override fun onSuccess(data: GetH5TicketRequestResponse) {
            // With no callback the response is dropped; with no activity or body an empty ticket
            // is reported.
            if (callback == null) {
                return
            }
            val body = data.body
            if (activity == null || body == null) {
                callback.onTicket("")
            } else {
                callback.onTicket(body.ticket)
            }
        }

    }
}
