/*
 * Drives the home screen's start-up requests and login handling for a MainView. The requests chain
 * through callbacks. queryAreaLimit shows the limit on success, and on failure or error it moves
 * on to checkUpgrade. Every outcome of checkUpgrade, while the view is attached, then moves on to
 * queryLatestActivity, which acts only for a logged-in user. Separately, checkLogin chooses
 * between the float view, refreshing login info, auto-login and logout, based on the stored login
 * type and tokens. Most methods force-unwrap getView(), so they must be called while a view is
 * attached, and callbacks recheck isViewAttached() because a response can arrive after detach.
 */
package com.quavitec.ag.a03.activity.mvp.presenter2



import com.quavitec.ag.a03.util.StatisticsManager
import com.quavitec.ag.a03.account.UserSession
import android.os.Build
import android.support.annotation.RequiresApi
import android.text.TextUtils
import com.valvonex.skynet.statistics.SkynetStatistics
import com.valvonex.skynet.statistics.models.StatisticsUserModel
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.activity.mvp.MvpView
import com.quavitec.ag.a03.activity.mvp.callback.MainView
import com.quavitec.ag.a03.activity.mvp.presenter.ActiveAndAreaLimitApi
import com.quavitec.ag.a03.data.request.AutoLoginRequest
import com.quavitec.ag.a03.data.request.BizCodeCommonRequest
import com.quavitec.ag.a03.data.request.GetByLoginNameRequest
import com.quavitec.ag.a03.data.request.UpgradeRequest
import com.quavitec.ag.a03.data.response.AutoLoginResponse
import com.quavitec.ag.a03.data.response.NewActiveResponse
import com.quavitec.ag.a03.data.response.QueryAreaLimitResponse
import com.quavitec.ag.a03.data.response.UpgradeResponse
import com.quavitec.ag.a03.database.LockRecordDao
import com.quavitec.ag.a03.database.NewActivitySport
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.storage.GeTuiPushManager
import com.quavitec.ag.a03.util.AppUtils
import com.quavitec.ag.a03.util.DateUtils
import com.quavitec.ag.a03.util.LogUtils
import com.quavitec.ag.a03.view.FloatView
import com.selsaren.library.util.StringUtils
import org.litepal.crud.DataSupport
import java.util.Date

/**
 * 首页业务逻辑实现类
 */
public class MainPresenter : BasePresenter<MainView, ActiveAndAreaLimitApi>() {
    private val TAG: String = "MainPresenter"
    /**
     * API helper used by queryAreaLimit and queryLatestActivity, built in init when the presenter
     * is constructed.
     */
    private var model: ActiveAndAreaLimitApi? = null

    init {
        if (model == null) {
            model = ActiveAndAreaLimitApi()
        }
    }

    /**
     * Registers the statistics user from the values stored in UserSession. The quick charge status
     * is checked only for a logged-in user. Needs an attached view, since getView() is
     * force-unwrapped.
     */
    fun reportStatistics() {
        GeTuiPushManager.initialize()
        StatisticsManager().initStatistics(MyApplication.getInstance())
        //注册统计用户
        val user = StatisticsUserModel()
        user.user_id = UserSession.getCustomerId()
        user.star_level = UserSession.getStarLevel().toString()
        user.before_login_date = UserSession.getLastLoginDate()
        user.created_date = UserSession.getRegistDate()
        SkynetStatistics.setUser(user)
        if (AppUtils.isLoggedIn()) {
            QuickChargeManager.checkQuickChargeStatus((getView()!!).getRxActivity(), null)
        }
    }

    /**
     * 查询地域限制接口
     */
    fun queryAreaLimit() {
        // The activity is passed with the request; the callbacks below decide whether the chain
        // continues to checkUpgrade.
        model?.fetchAreaLimit((getView()!!).getRxActivity(), object : MvpView<QueryAreaLimitResponse> {
            // A successful answer ends the chain here: the limit is shown, and neither the upgrade
            // check nor the activity query runs.
            override fun onSuccess(data: QueryAreaLimitResponse) {
                if (!isViewAttached()) {
                    return
                } else {
                    getView()?.showAreaLimit(data)
                }
            }

            override fun onFailure(data: QueryAreaLimitResponse) {
                if (!isViewAttached()) {
                    return
                } else {
                    LogUtils.logError(TAG, "-->查询地域限制接口失败!" + AppUtils.getErrorMessage(data))
                    checkUpgrade()
                }
            }

            // The error is logged even after detach; only the follow-up upgrade check needs an
            // attached view.
            override fun onError(model: ApiErrorModel) {
                LogUtils.logError(TAG, "-->查询地域限制接口失败!" + AppUtils.getErrorMessage(model))
                if (isViewAttached()) {
                    checkUpgrade()
                }
            }

            // This method does not show loading itself; onFinish only hides it once the request
            // ends.
            override fun onFinish() {
                if(isViewAttached()){
                    getView()?.hideLoading()
                }
            }
        })
    }

    /**
     * 检测升级
     */
    fun checkUpgrade() {
        // The stored H5 version feeds the upgrade request; with no record or no version, h5V stays
        // null.
        val browse = LockRecordDao.getH5Version()

        val request = UpgradeRequest()
        // The version text must be a plain decimal integer, for example "12" gives 12; any other
        // text makes parseInt throw NumberFormatException.
        request.h5V = browse?.version?.let { Integer.parseInt(it) }
        //发起升级查询请求
        val deferredCall = ApiClient.instance.commonApi().upgrade(request).compose(RxSchedulers.compose())
        //非阻塞回调
        deferredCall.subscribe(object : ApiObserver<UpgradeResponse>((getView()!!).getRxActivity(), false) {
            // The latest-activity query runs whatever the upgrade answer is, so a rejected upgrade
            // check does not stop it.
            override fun businessFail(data: UpgradeResponse) {
                if (!isViewAttached()) {
                    return
                } else {
                    queryLatestActivity()
                    LogUtils.logError(TAG, "-->查询升级接口失败!" + AppUtils.getErrorMessage(data))
                }
            }

            override fun businessSuccess(data: UpgradeResponse) {
                if (!isViewAttached()) {
                    return
                } else {
                    queryLatestActivity()
                    val body = data.body
                    if (body != null) {
                        // A flag of 0 shows nothing; any other value hands the whole response to
                        // showUpgrade.
                        if(body.flag != 0){
                            (getView()!!).showUpgrade(data)
                        }
                    }
                }
            }

            // A transport failure still continues the chain while attached, and is logged in
            // either case.
            override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                if (isViewAttached()) {
                    queryLatestActivity()
                }
                LogUtils.logError(TAG, "-->查询升级接口失败!" + AppUtils.getErrorMessage(apiErrorModel))
            }
        })
    }

    /**
     * 检测登录状态，必要时自动登录
     */
    fun checkLogin() {
        // Login type 0 only shows the float view. Type 2 with a stored token refreshes login info
        // and unread letters and shows the float view. Any other case needs a cached webtoken to
        // auto-login; there, the float view appears only after autoLogin succeeds.
        if (UserSession.getLoginType() == (0)) {
            showFloatView()
        } else if (UserSession.getLoginType() == (2) && !TextUtils.isEmpty(UserSession.getToken())) {
            queryLoginInfo()
            MyApplication.getInstance().queryUnReadLetter()
            showFloatView()
        } else {
            val webToken = MyApplication.getInstance().getCache().getString("webtoken")
            if (!TextUtils.isEmpty(webToken)) {
                autoLogin()
                queryLoginInfo()
                MyApplication.getInstance().queryUnReadLetter()
            } else {
                LogUtils.debug("loginLog", "newMainActivity 条件不符合 userType: " + UserSession.getLoginType() + "token: " + (if (TextUtils.isEmpty(UserSession.getToken())) "" else "***") + " webToken: " + MyApplication.getInstance().getCache().getString("webtoken"))
                // With neither a type-2 token nor a webtoken, the user is logged out through the
                // view's context.
                QuickChargeManager.logout((getView()!!).getContext())
            }
        }
    }

    /**
     * 查询最新活动
     */
    fun queryLatestActivity() {
        // Latest activities are only checked for a logged-in user; otherwise the upgrade chain
        // ends silently.
        if (!AppUtils.isLoggedIn()) {
            return
        }
        val query = BizCodeCommonRequest("LATEST_ACTIVITY")
        model?.fetchNewActive(query, (getView()!!).getRxActivity(), object : MvpView<NewActiveResponse> {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            override fun onSuccess(data: NewActiveResponse) {
                if (!isViewAttached()) {
                    return
                } else {
                    val body = data.body
                    if (body != null) {
                        var list: List<*>? = body.data
                        // A missing or empty list returns without showing anything.
                        if (list == null || list.size == 0) {
                            return
                        } else {
                            //取第一条活动
                            val bean = list[0] as NewActiveResponse.BodyBean.DataBean
                            //构建条件
                            var args: Array<String>
                            // Only the first entry is checked; an existing NewActivitySport row
                            // with its id means it was already shown.
                            args = arrayOf("activityId=?", bean.id.toString())
                            //执行查询
                            var activityList = DataSupport.where(*args)
                                    .find<NewActivitySport>(NewActivitySport::class.java)
                            //判断数据库中是否能查询到该活动的记录，若查不到，说明是新活动
                            if (activityList == null || activityList.size == 0) {
                                // An empty end date leaves end_date null, so nothing is shown or
                                // saved and the same activity is checked again next time.
                                var end_date: Date? = null
                                if (!StringUtils.isEmpty(bean.activityEndDate)) {
                                    // The date text must match this pattern exactly; the activity
                                    // is shown only when isBeforeOrEqual(end_date, now) is false.
                                    end_date = DateUtils.parseDate(bean.activityEndDate, "yyyy-MM-dd HH:mm:ss")
                                }
                                //当前时间是否在活动结束时间之前
                                if (end_date != null && !DateUtils.isBeforeOrEqual(end_date, DateUtils.now())) {
                                    (getView()!!).showNewActivity(data)
                                    // Saving after showing records this id, so the same activity
                                    // is shown at most once.
                                    NewActivitySport(bean.id, bean.activityEndDate).save() //插入数据
                                }
                            }
                        }
                    }
                }
            }

            // Failures are only logged, with no view call and no retry.
            override fun onFailure(data: NewActiveResponse) {
                LogUtils.logError(TAG, "-->查询最新活动接口失败!" + AppUtils.getErrorMessage(data))
            }

            override fun onError(model: ApiErrorModel) {
                LogUtils.logError(TAG, "-->查询最新活动接口失败!" + AppUtils.getErrorMessage(model))
            }

            // Nothing to hide here, since this query shows no loading.
            override fun onFinish() {
            }
        })
    }

    /**
     * 查询登录信息
     */
    private fun queryLoginInfo() {
        //get user info
        val request = GetByLoginNameRequest()
        // Each include flag is set to 1, asking for mobile number, binding, real name, bank
        // account, BTC account and verify code in one request.
        request.inclMobileNo = (1)
        request.inclMobileNoBind = (1)
        request.inclRealName = (1)
        request.inclBankAccount = (1)
        request.inclBtcAccount = (1)
        request.inclVerifyCode = (1)
        // The request is handed to QuickChargeManager with the activity; this presenter receives
        // no callback for it.
        QuickChargeManager.queryLoginInfo((getView()!!).getRxActivity(), request)
    }

    /**
     * 显示悬浮窗
     */
    fun showFloatView() {

        // The float view is kept in MyApplication so that later calls refresh the same instance
        // instead of creating another.
        var floatView: FloatView? = MyApplication.getInstance()?.getFloatView()
        if (floatView == null) {
            // Created with a null argument and shown only on first use.
            floatView = FloatView(null)
            floatView.show()
            MyApplication.getInstance()?.setFloatView(floatView)
        } else {
            floatView.refresh()
        }
        // Stored again in both branches, so after this call MyApplication holds the view that was
        // shown or refreshed.
        MyApplication.getInstance()?.setFloatView(floatView)
    }

    /**
     * 用户自动登录
     */
    private fun autoLogin() {
        val request = AutoLoginRequest()
        // Auto-login is sent with only the stored login name.
        request.loginName = UserSession.getLoginName()
        val apiResponseDeferredCall = ApiClient.instance.service.autoLogin(request).compose(RxSchedulers.compose())
        // Disposed when the activity is destroyed, so callbacks do not run on a destroyed
        // activity.
        apiResponseDeferredCall.bindUntilEvent((getView()!!).getRxActivity(), ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<AutoLoginResponse>((getView()!!).getRxActivity(), false) {
                    // A business rejection logs the user out.
                    override fun businessFail(data: AutoLoginResponse) {
                        QuickChargeManager.logout((getView()!!).getContext())
                    }

                    override fun businessSuccess(data: AutoLoginResponse) {
                        // A null body clears both loginName and customerId in the session.
                        UserSession.setLoginName(if (data.body != null)data.body!!.loginName else null)
                        UserSession.setCustomerId(if (data.body != null)data.body!!.customerId else null)
                        // On the webtoken path of checkLogin, this is where the float view first
                        // appears.
                        showFloatView()

                        (getView()!!).onAutoLoginSuccess(data)
                    }

                    // A transport failure keeps the session and only records the failed attempt in
                    // UserSession.
                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        UserSession.setAutoLoginFailed(true)
                    }
                })
    }

}
