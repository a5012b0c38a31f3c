package com.quavitec.ag.a03.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.activity.mvp.BaseMvpActivity
import com.quavitec.ag.a03.activity.mvp.callback.MainView
import com.quavitec.ag.a03.activity.mvp.presenter.ActiveAndAreaLimitApi
import com.quavitec.ag.a03.activity.mvp.presenter2.BasePresenter
import com.quavitec.ag.a03.activity.mvp.presenter2.MainPresenter
import com.quavitec.ag.a03.activity.mvp.presenter2.QuickChargeManager
import com.quavitec.ag.a03.data.response.AutoLoginResponse
import com.quavitec.ag.a03.data.response.NewActiveResponse
import com.quavitec.ag.a03.data.request.QueryGameRequest
import com.quavitec.ag.a03.data.response.QueryAreaLimitResponse
import com.quavitec.ag.a03.data.response.QueryGameResponse
import com.quavitec.ag.a03.data.response.UpgradeResponse
import com.quavitec.ag.a03.event.CodeHolder
import com.quavitec.ag.a03.event.LogoutEvent
import com.quavitec.ag.a03.event.ReservedE
import com.quavitec.ag.a03.event.ReservedF
import com.quavitec.ag.a03.event.ScoreHolder
import com.quavitec.ag.a03.fragment.DiscoverFragment
import com.quavitec.ag.a03.fragment.GameFragment
import com.quavitec.ag.a03.fragment.MyFragment
import com.quavitec.ag.a03.fragment.ProfitFragment
import com.quavitec.ag.a03.fragment.VipFragment
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiSubscriber
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.GeTuiPushHandler
import com.quavitec.ag.a03.util.IntentKeys
import com.quavitec.ag.a03.view.CustomDialog
import com.quavitec.ag.a03.view.ExitConfirmDialog
import com.quavitec.ag.a03.view.HomeRadioGroup
import com.selsaren.library.util.SPUtils
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main shell: five tabs (0 game, 1 VIP, 2 discover, 3 bonuses and promotions, 4 my) in one container, switched by the
 * bottom HomeRadioGroup or by a posted ScoreHolder(index). MainPresenter runs the start-up chain
 * (area limit, upgrade, latest activity) and the login check; its answers come back through
 * MainView. The extra "exit" = true ends the app.
 */
class NewMainActivity : BaseMvpActivity<MainView, ActiveAndAreaLimitApi>(), MainView {

    private val presenter = MainPresenter()
    private val tabs = arrayOfNulls<Fragment>(5)
    private val buttonIds = intArrayOf(R.id.rb_main_game, R.id.rb_main_vip, R.id.rb_main_discover, R.id.rb_main_profit, R.id.rb_main_my)
    private var current = -1
    private var upgradeDialog: CustomDialog? = null
    private var upgrade: UpgradeResponse? = null
    private var activityDialog: CustomDialog? = null

    /** Read by AGFragment: true between onResume and onPause. */
    var isForeground = false

    override fun createPresenter(): BasePresenter<MainView, ActiveAndAreaLimitApi> = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (exitRequested(intent)) return
        setContentView(R.layout.activity_new_main)
        takeLoginExtras(intent)
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // A recreated screen (rotation, process death) gets its tabs back from the fragment manager.
        tabs.indices.forEach { tabs[it] = supportFragmentManager.findFragmentByTag("tab$it") }
        selectTab(0)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (exitRequested(intent)) return
        takeLoginExtras(intent)
    }

    override fun initListener() {
        // Absent when onCreate ended at once for the "exit" extra.
        findViewById<HomeRadioGroup?>(R.id.activity_main_navigation_group_button)
                ?.setOnCheckedChangeListener { _, checkedId -> selectTab(buttonIds.indexOf(checkedId)) }
    }

    override fun initData() {
        if (isFinishing) return
        presenter.checkLogin()
        presenter.reportStatistics()
        presenter.queryAreaLimit()
        queryAgStatus()
    }

    /**
     * The AG hall's state (game A03003's flag), which the home page reads before it asks for the
     * promotion; a home page that loaded before a changed state arrived (the first session) loads again.
     */
    private fun queryAgStatus() {
        ApiClient.instance.service.query(QueryGameRequest())
            .compose(RxSchedulers.compose())
            .bindUntilEvent(this, ActivityEvent.DESTROY)
            .subscribe(object : ApiSubscriber<QueryGameResponse>() {
                override fun businessSuccess(data: QueryGameResponse) {
                    val status = data.body?.get("A03003")?.flag ?: 0
                    if (status == UserSession.getAgStatus()) return
                    UserSession.setAgStatus(status)
                    (tabs[0] as GameFragment?)?.choicenessFragment?.takeIf { it.loaded && it.view != null }
                        ?.run { requestData(); updateBottomViewVisibility() }
                }

                override fun businessFail(data: QueryGameResponse) {}

                override fun failure(code: Int, apiErrorModel: ApiErrorModel) {}
            })
    }

    override fun onResume() {
        super.onResume()
        isForeground = true
        // A push opened while the app was closed leaves its target here (GeTuiPushHandler.openPushUrl).
        val pushUrl = SPUtils.getString("KEY_GETUI_PUSH_URL", "", this)
        if (!TextUtils.isEmpty(pushUrl)) {
            GeTuiPushHandler(null).handleTarget(pushUrl)
        }
    }

    override fun onPause() {
        super.onPause()
        isForeground = false
    }

    private fun exitRequested(intent: Intent): Boolean {
        if (!intent.getBooleanExtra("exit", false)) return false
        MyApplication.getInstance().getActivityStack().exitApp()
        finish()
        return true
    }

    /** After a registration the login name and user type come with the intent. */
    private fun takeLoginExtras(intent: Intent) {
        val loginName = intent.getStringExtra(IntentKeys.GiftKeys.getLoginNameKey())
        if (!TextUtils.isEmpty(loginName)) UserSession.setLoginName(loginName)
        if (intent.hasExtra("usertype")) UserSession.setLoginType(intent.getIntExtra("usertype", 0))
    }

    /** Shows tab [index] (adding it on first use) and hides the others; the radio button follows. */
    fun selectTab(index: Int) {
        if (index !in tabs.indices || index == current) return
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEach { if (it != null) transaction.hide(it) }
        var fragment = tabs[index]
        if (fragment == null) {
            fragment = when (index) {
                0 -> GameFragment()
                1 -> VipFragment()
                2 -> DiscoverFragment()
                3 -> ProfitFragment()
                else -> MyFragment()
            }
            tabs[index] = fragment
            transaction.add(R.id.fl_main_content, fragment, "tab$index")
        } else {
            transaction.show(fragment)
        }
        transaction.commitNowAllowingStateLoss()
        current = index
        findViewById<HomeRadioGroup>(R.id.activity_main_navigation_group_button).check(buttonIds[index])
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabEvent(event: ScoreHolder) {
        selectTab(event.value)
    }

    /** Logged out on the settings page: back to the first page, as every session end does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogout(event: LogoutEvent) {
        QuickChargeManager.logout(this)
    }

    /** Registered by user name and password (RegistByPwdActivity): the success page shows the new account. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRegistered(event: ReservedE) {
        startActivity(Intent(this, RegisterSucceedActivity::class.java)
                .putExtra(IntentKeys.GiftKeys.REGISTER_ACCOUNT_NAME, UserSession.getLoginName()))
    }

    /** The guide's last step for a trial user (GuidePage): registration. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRegisterEvent(event: ReservedF) {
        openPage(Intent(this, RegisterActivity::class.java))
    }

    /** Back: the discover tab's video leaves its full screen first; otherwise exiting the app is confirmed. */
    override fun onBackPressed() {
        if ((tabs[2] as DiscoverFragment?)?.onBackPressed() == true) return
        val dialog = ExitConfirmDialog()
        dialog.setOnExitListener(object : ExitConfirmDialog.ExitConfirmListener {
            override fun onExit() {
                MyApplication.getInstance().getActivityStack().exitApp()
            }
        })
        dialog.show(this, R.string.shell_exit_message)
    }

    fun openPage(intent: Intent) {
        startAddActivity(intent)
    }

    override fun showAreaLimit(data: QueryAreaLimitResponse) {
        val dialog = CustomDialog(this)
        dialog.show(200.0f)
        dialog.setTitle(getString(R.string.shell_area_limit_title))
        dialog.setContent(data.head?.errMsg ?: getString(R.string.shell_area_limit_content))
        dialog.setRightText(getString(R.string.settings_center_upgrade_exit))
        dialog.setBtnOkOnclick(NewMainStaticClickListener.INSTANCE)
    }

    /** Flag 1 offers the upgrade, flag 2 forces it (declining exits); as on the start page. */
    override fun showUpgrade(data: UpgradeResponse) {
        val body = data.body ?: return
        upgrade = data
        val dialog = CustomDialog(this)
        upgradeDialog = dialog
        dialog.show(270.0f)
        if (body.flag == 2) {
            dialog.setTitle(getString(R.string.settings_center_upgrade_title_warn) + body.versionCode)
            dialog.setContent(getString(R.string.settings_center_upgrade_content_warn))
            dialog.setLeftText(getString(R.string.settings_center_upgrade_exit))
        } else {
            dialog.setTitle(getString(R.string.settings_center_upgrade_title) + body.versionCode)
            val desc = body.upgradeDesc?.des
            dialog.setContent(getString(R.string.settings_center_upgrade_content) + if (TextUtils.isEmpty(desc)) "" else "\n" + desc)
            dialog.setLeftText(getString(R.string.settings_center_upgrade_not))
        }
        dialog.setRightText(getString(R.string.settings_center_upgrade_now))
        dialog.setBtnOkOnclick(NewMainFirstClickListener(this))
        dialog.setBtnCancelOnclick(NewMainSecondClickListener(this))
    }

    /** Upgrade now: flag 2 downloads the APK, flag 1 opens the download link. */
    fun handleFirstClick(v: View) {
        upgradeDialog?.dismiss()
        val body = upgrade?.body ?: return
        if (TextUtils.isEmpty(body.appDownUrl)) {
            Toast.makeText(this, getString(R.string.shell_upgrade_failed), Toast.LENGTH_SHORT).show()
        } else if (body.flag == 2) {
            AmountFormatter.downloadApk(this, body.appDownUrl, false)
        } else {
            AmountFormatter.openUrl(this, body.appDownUrl)
        }
    }

    /** Not now: a forced upgrade (flag 2) exits the app, an optional one only closes the dialog. */
    fun handleSecondClick(v: View) {
        upgradeDialog?.dismiss()
        if (upgrade?.body?.flag == 2) {
            MyApplication.getInstance().getActivityStack().exitApp()
            finish()
        }
    }

    /** A new activity: the popup leads to the VIP tab's activity page. */
    override fun showNewActivity(data: NewActiveResponse) {
        val dialog = CustomDialog(this)
        activityDialog = dialog
        dialog.show(200.0f)
        dialog.setTitle(getString(R.string.shell_new_activity_title))
        dialog.setContent(getString(R.string.shell_new_activity_content))
        dialog.setLeftText(getString(R.string.settings_center_upgrade_not))
        dialog.setRightText(getString(R.string.shell_new_activity_view))
        dialog.setBtnCancelOnclick(View.OnClickListener { dialog.dismiss() })
        dialog.setBtnOkOnclick(NewMainViewClickListener(this))
    }

    fun handleViewClick(v: View) {
        activityDialog?.dismiss()
        selectTab(1)
        EventBus.getDefault().post(CodeHolder(1))
    }

    /** The cached web token logged the user in again: keep the new session token. */
    override fun onAutoLoginSuccess(data: AutoLoginResponse) {
        val token = data.body?.token
        if (!TextUtils.isEmpty(token)) UserSession.setToken(token)
        UserSession.setLoginType(2)
        UserSession.setAutoLoginFailed(false)
    }

    companion object {
        /** "ag": GameFragment opens the AG page the next time it is shown, then clears this. */
        @JvmStatic
        var jumpTarget: String? = null

        /** The area-limit dialog's only button: the app cannot be used here, so it exits. */
        @JvmStatic
        fun handleStaticClick(v: View) {
            MyApplication.getInstance().getActivityStack().exitApp()
        }
    }
}
