/*
 * Runs the settings screen, a list of rows built from a string array where each row position opens
 * a page, checks for upgrades, clears the cache, opens the account popup or logs out. Network
 * calls go through ApiClient and RxSchedulers and stay bound to the activity until DESTROY. Their
 * ApiObserver callbacks then open dialogs or clear the session. The account popup reads the saved
 * accounts from the application cache under "loginArr", lets the user switch or delete them, and
 * writes the list back to the same key. The activity field editMode is shared by the popup's click
 * handler and AccountAdapter, which reads it on every redraw.
 */
package com.quavitec.ag.a03.activity


import com.quavitec.ag.a03.account.UserSession
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.AccountObj
import com.quavitec.ag.a03.data.request.LoginOutRequest
import com.quavitec.ag.a03.data.request.UpgradeRequest
import com.quavitec.ag.a03.data.response.LoginOutResponse
import com.quavitec.ag.a03.data.response.UpgradeResponse
import com.quavitec.ag.a03.database.LockRecordDao
import com.quavitec.ag.a03.event.LogoutEvent
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.ActivityNavigator
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.AppUtils
import com.quavitec.ag.a03.util.CacheUtils
import com.quavitec.ag.a03.util.ProgressDialogHelper
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.util.ToastUtils2
import com.quavitec.ag.a03.util.UiUtils
import com.quavitec.ag.a03.util.UpdateHttpManager
import com.quavitec.ag.a03.view.CustomDialog
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.vector.update_app.UpdateAppBean
import com.vector.update_app.UpdateAppManager
import com.vector.update_app.service.DownloadService
import com.vector.update_app.utils.AppUpdateUtils
import com.selsaren.library.util.SPUtils
import com.selsaren.library.util.StringUtils

import java.io.File

import kotlinx.android.synthetic.main.activity_settings_center.*

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray

@NBSInstrumented
class SettingsCenterActivity : BaseToolBarActivity() {

    /**
     * Row titles from R.array.set_title. Item clicks and SettingsAdapter both pick rows by index
     * into this array, so its order must match the fixed positions used below.
     */
    lateinit var settings: Array<String>
    /**
     * True while the account popup is in delete mode. The popup click handler sets it and
     * AccountAdapter.getView reads it, so changing it needs a notifyDataSetChanged to show.
     */
    var editMode = false
    /**
     * Assigned in initData. The clear-cache OK handler calls notifyDataSetChanged on it, so it
     * must be set before that dialog can open.
     */
    lateinit var adapter: SettingsAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_settings_center
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarHelper.setStatusBar(this)

        setTile("设置")
        setBackground(R.color.white)
        isShowBack(true)

        // Adds an overscroll bounce effect to the settings list.
        OverScrollDecoratorHelper.setUpOverScroll(lv_settings)

    }

    override fun initData() {
        // The array is loaded before the adapter is built, so the adapter and the click handler
        // see the same titles.
        settings = resources.getStringArray(R.array.set_title)

        adapter = SettingsAdapter(this, settings)
        lv_settings.adapter = adapter
    }

    override fun initListener() {

        // Rows 0 to 3 are matched first and the last two rows by size, so the array needs at least
        // six entries. With five, size - 2 equals 3 and that row would clear the cache instead of
        // opening the account popup.
        lv_settings.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                if (position == 0) {
                    val intent = Intent()
                    intent.setClass(this@SettingsCenterActivity, NotificationSettingsActivity::class.java)
                    goToPage(intent)
                } else if (position == 1) {
                    val intent = Intent()
                    intent.setClass(this@SettingsCenterActivity, SuggestionActivity::class.java)
                    goToPage(intent)
                } else if (position == 2) {
                    checkUpgrade()
                } else if (position == 3) {
                    showClearCacheDialog()
                } else if (position == settings.size - 2) {
                    showAccountPopup(lv_settings)
                } else if (position == settings.size - 1) {
                    showQuitDialog()
                }
            }
        }

        val toolbarTitle: TextView = tool_bar.findViewById(R.id.toolbar_title)
        // Tapping the toolbar title the number of times given here (5) opens DebugInfoActivity.
        AppUtils.setMultiClickListener(toolbarTitle, 5, object : AppUtils.OnMultiClickListener {
            override fun onTriggered(start: Boolean) {
                ActivityNavigator.from(this@SettingsCenterActivity).startWithoutFlags(DebugInfoActivity::class.java)
            }
        })

    }

    private fun showQuitDialog() {
        val dialog = CustomDialog(this)
        dialog.show(0f)
        dialog.setTitle(getString(R.string.settings_center_quit_title))
        dialog.setContent(getString(R.string.settings_center_quit_tip))
        dialog.setLeftText(getString(R.string.cancel))
        dialog.setRightText(getString(R.string.settings_center_quit))
        dialog.setBtnCancelOnclick(QuitDialogCancelListener(dialog))
        // Confirming does not dismiss the dialog at once. requestLogout dismisses it in every one
        // of its result callbacks.
        dialog.setBtnOkOnclick(View.OnClickListener {
            requestLogout(dialog)
        })
    }

    private fun showClearCacheDialog() {
        val dialog = CustomDialog(this)
        dialog.show(0f)
        dialog.setTitle(getString(R.string.settings_center_clear_cache_title))
        dialog.setContent(getString(R.string.settings_center_clear_cache_tip))
        dialog.setLeftText(getString(R.string.cancel))
        dialog.setRightText(getString(R.string.settings_center_clear))
        dialog.setBtnCancelOnclick(CacheDialogCancelListener(dialog))
        // After the cache is cleared, the list is refreshed so that row 3 runs getTotalCacheSize
        // again and shows the new size.
        dialog.setBtnOkOnclick(View.OnClickListener {
            CacheUtils.clearAllCache(this@SettingsCenterActivity)
            ToastUtils2.show("清除缓存成功")
            dialog.dismiss()
            adapter.notifyDataSetChanged()
        })
    }

    /**
     * Reached only from handleUpgradeSuccess once flag is 1 or 2, so body is non-null on both
     * branches and the !! cannot throw there. Any other status leaves the shown dialog empty.
     */
    private fun showUpgradeDialog(upgradeResponse: UpgradeResponse) {
        val dialog = CustomDialog(this)
        val dialogWidth = 270f
        dialog.show(dialogWidth)

        // Defaults to 0 so a null body falls through the when with no branch taken.
        var status: Int? = 0

        if (upgradeResponse.body != null)
            status = upgradeResponse.body.flag
        when (status) {
            1 //1：有已发布的最新版本 ，可不升级（不强制升级）
            -> {
                // The title is the upgrade title string followed by the server's versionCode.
                dialog.setTitle(getString(R.string.settings_center_upgrade_title) + upgradeResponse.body!!.versionCode)
                dialog.setContent(getString(R.string.settings_center_upgrade_content))
                dialog.setLeftText(getString(R.string.settings_center_upgrade_not))
                dialog.setRightText(getString(R.string.settings_center_upgrade_now))
                // This rebuilds the content from the same base string and adds the server's
                // upgradeDesc.des on a new line when it is non-empty. The setContent call after it
                // replaces the plain content set just above.
                val buffer = StringBuffer(UiUtils.getString(R.string.settings_center_upgrade_content))
                var desStr = ""
                if (upgradeResponse.body.upgradeDesc != null) {
                    desStr = upgradeResponse.body.upgradeDesc.des
                }
                if (!StringUtils.isEmpty(desStr)) {
                    buffer.append("\n")
                    buffer.append(desStr)
                }
                dialog.setContent(buffer.toString())
                dialog.setBtnCancelOnclick(UpgradeDialogCancelListener(dialog))
                // The optional upgrade hands the download URL to AmountFormatter.openUrl, while
                // the forced upgrade downloads inside the app. An empty URL only shows a toast.
                dialog.setBtnOkOnclick(View.OnClickListener {
                    dialog.dismiss()
                    val url = upgradeResponse.body!!.appDownUrl
                    if (TextUtils.isEmpty(url)) {
                        Toast.makeText(baseContext, "应用更新失败！请联系客服", Toast.LENGTH_SHORT).show()
                        return@OnClickListener
                    }
                    AmountFormatter.openUrl(this@SettingsCenterActivity, url)
                })
            }

            2         //2：有已发布的最新版本 ，要求强制升级，不升级则无法使用 APP
            -> {
                dialog.setTitle(getString(R.string.settings_center_upgrade_title_warn) + upgradeResponse.body!!.versionCode)
                dialog.setContent(getString(R.string.settings_center_upgrade_content_warn))
                dialog.setLeftText(getString(R.string.settings_center_upgrade_exit))
                dialog.setRightText(getString(R.string.settings_center_upgrade_now))
                // In a forced upgrade the left button means exit. It starts NewMainActivity with
                // the extra "exit" set to true, and nothing else happens here.
                dialog.setBtnCancelOnclick(View.OnClickListener {
                    dialog.dismiss()
                    val i = Intent(this@SettingsCenterActivity, NewMainActivity::class.java)
                    i.putExtra("exit", true)
                    startActivity(i)
                })
                dialog.setBtnOkOnclick(View.OnClickListener {
                    dialog.dismiss()

                    val url = upgradeResponse.body!!.appDownUrl
                    if (TextUtils.isEmpty(url)) {
                        Toast.makeText(baseContext, "应用更新失败！请联系客服", Toast.LENGTH_SHORT).show()
                        return@OnClickListener
                    }
                    // Unlike the optional case, the APK is fetched and installed from within this
                    // activity through downloadApk.
                    downloadApk(url)
                })
            }
        }

    }

    /**
     * Posts the logout request. The success, business-fail and transport-failure callbacks all
     * dismiss the dialog and clear local login data, so the user is logged out locally whatever
     * the server answers.
     */
    private fun requestLogout(dialog: CustomDialog) {

        val loginOutRequest = LoginOutRequest()
        val observable = ApiClient.instance.service.loginOut(loginOutRequest)
                .compose(RxSchedulers.compose())
        // bindUntilEvent disposes the subscription when the activity reaches DESTROY, so no
        // callback touches a destroyed activity.
        observable.bindUntilEvent(this@SettingsCenterActivity, ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<LoginOutResponse>(this@SettingsCenterActivity, false) {
                    override fun businessSuccess(data: LoginOutResponse) {
                        handleLogoutSuccess(data)
                    }

                    override fun businessFail(data: LoginOutResponse) {
                        handleLogoutFail(data)
                    }

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        dialog.dismiss()
                        clearLoginData()
                    }

                    fun handleLogoutSuccess(data: LoginOutResponse) {
                        dialog.dismiss()
                        clearLoginData()
                    }

                    fun handleLogoutFail(data: LoginOutResponse) {
                        dialog.dismiss()
                        clearLoginData()
                    }
                })

    }

    /**
     * 检查版本升级
     */
    private fun checkUpgrade() {

        // The flow runs UpgradeRequest, then commonApi().upgrade, then the callbacks. A business
        // success branches on body.flag, a business fail shows head.errMsg, and a transport
        // failure shows the ApiErrorModel message.
        val request = UpgradeRequest()
        val observable = ApiClient.instance.commonApi().upgrade(request)
                .compose(RxSchedulers.compose())
        observable.bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<UpgradeResponse>(this@SettingsCenterActivity, false) {
                    override fun businessSuccess(data: UpgradeResponse) {
                        handleUpgradeSuccess(data)
                    }

                    override fun businessFail(data: UpgradeResponse) {
                        handleUpgradeFail(data)
                    }

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        Toast.makeText(baseContext, apiErrorModel.message, Toast.LENGTH_SHORT).show()
                    }

                    fun handleUpgradeSuccess(data: UpgradeResponse) {

                        // The safe calls make a null body count as "not 1 or 2", which shows the
                        // "already latest" toast instead of the dialog.
                        if (data.body?.flag != 1 && data.body?.flag != 2) {
                            Toast.makeText(baseContext, R.string.settings_center_the_latest, Toast.LENGTH_SHORT).show()
                        } else {

                            showUpgradeDialog(data)
                        }
                    }

                    fun handleUpgradeFail(data: UpgradeResponse) {
                        Toast.makeText(baseContext, data.head.errMsg, Toast.LENGTH_SHORT).show()
                    }
                })

    }

    /**
     * 清除登录信息
     */
    private fun clearLoginData() {
        // Every session field is reset to an empty string, and the login type to 0.
        UserSession.setLoginName("")
        UserSession.setUserInfo("")
        UserSession.setToken("")
        UserSession.setLoginType(0)
        UserSession.setAccountInfo("")
        UserSession.setCustomerId("")

        // The persisted login name and token are blanked in shared preferences as well, so they
        // are not read back later.
        SPUtils.putString("KEY_LOGINNAME", "", this@SettingsCenterActivity)
        SPUtils.putString("KEY_LOGIN_TOKEN", "", this@SettingsCenterActivity)

        // Emptying "loginArr" makes loadAccounts rebuild the list from the now-empty session the
        // next time the popup opens.
        if (MyApplication.getInstance().getCache().getString("loginArr") != null) {
            MyApplication.getInstance().getCache().putString("loginArr", "")
        }
        // LogoutEvent is posted on the default EventBus before finish, so subscribers can react
        // while this activity is still alive.
        EventBus.getDefault().post(LogoutEvent())

        finish()
    }

    /**
     * Does nothing for a null or empty URL. Otherwise it builds an UpdateAppBean with the URL, a
     * target folder and UpdateHttpManager, then starts UpdateAppManager.download with progress
     * callbacks.
     */
    private fun downloadApk(url: String?) {
        if (!TextUtils.isEmpty(url)) {

            val updateBean = UpdateAppBean()
            updateBean.apkFileUrl = url

            // Internal cacheDir is used only when external storage is neither mounted nor
            // non-removable. Otherwise externalCacheDir is tried first.
            var targetPath: String?

            if (!(Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable())) {
                targetPath = cacheDir?.absolutePath
            } else {
                // If reading externalCacheDir throws, the empty string makes the check below fall
                // back to the internal cacheDir. A null result falls back the same way.
                targetPath = try {
                    externalCacheDir?.absolutePath
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }

                if (TextUtils.isEmpty(targetPath)) {
                    targetPath = cacheDir?.absolutePath
                }
            }
            updateBean.targetPath = targetPath

            updateBean.httpManager = UpdateHttpManager()
            UpdateAppManager.download(this, updateBean, object : DownloadService.DownloadCallback {
                override fun onStart() {
                    ProgressDialogHelper.show(this@SettingsCenterActivity, "下载进度", false)
                }

                // Progress arrives as a fraction and is scaled to a percentage. For example, 0.456
                // becomes Math.round(45.6) = 46.
                override fun onProgress(progress: Float, totalSize: Long) {
                    ProgressDialogHelper.setProgress(Math.round(progress * 100))
                }

                override fun setMax(totalSize: Long) {

                }

                // The progress dialog is closed before installation starts, and true is returned
                // to the download service.
                override fun onFinish(file: File): Boolean {
                    ProgressDialogHelper.dismiss()
                    AppUpdateUtils.installApp(this@SettingsCenterActivity, file)

                    return true
                }

                // On error only the progress dialog is closed. No message is shown.
                override fun onError(msg: String) {
                    ProgressDialogHelper.dismiss()
                }

                override fun onInstallAppAndAppOnForeground(file: File): Boolean {
                    return false
                }
            })
        }
    }

    /**
     * 账号切换与管理弹窗
     */
    private fun showAccountPopup(view: View) {

        val popupWindow: PopupWindow
        var hasFooter = false
        // Each opening starts in normal mode so that a previous edit session does not carry over.
        editMode = false

        val popupView = LayoutInflater.from(this).inflate(R.layout.popup_window_account_selected_view, null)

        val cancel = popupView.findViewById<ImageView>(R.id.iv_close)
        val tvSet = popupView.findViewById<TextView>(R.id.popup_window_account_selected_view_tv_set)
        val acountListView = popupView.findViewById<ListView>(R.id.popup_window_account_selected_view_lv)
        // The popup is full width and 300 dp tall. Passing focusable true, together with setting
        // outside touch, lets taps outside close it.
        popupWindow = PopupWindow(popupView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                UiUtils.dpToPx(300f),
                true)

        popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.popup_window_transparent))
        popupWindow.isOutsideTouchable = true
        popupWindow.animationStyle = R.style.MyPopupWindow_anim_style

        // A var, because deleting in edit mode replaces it with a filtered copy. The click handler
        // then reads the replaced array through this captured variable.
        var accounts = loadAccounts()
        val adapter = AccountAdapter(this, accounts)
        acountListView.adapter = adapter

        // The add-account footer opens LoginActivity with addAccount set to true, then closes the
        // popup and this activity.
        val footViewLayout = LayoutInflater.from(this).inflate(R.layout.bottom_account_list_view, null)
        footViewLayout.setOnClickListener {
            val intent = Intent()
            intent.setClass(this@SettingsCenterActivity, LoginActivity::class.java)
            intent.putExtra("addAccount", true)
            popupWindow.dismiss()
            goToPage(intent)
            finish()
        }

        // The button label toggles between its two texts. Each toggle flips editMode and redraws
        // the rows so the delete icons appear or disappear.
        tvSet.setOnClickListener {
            if (tvSet.text == "编辑") {
                editMode = true
                tvSet.text = "确认"
                adapter.notifyDataSetChanged()
            } else if (tvSet.text == "确认") {
                editMode = false
                tvSet.text = "编辑"
                adapter.notifyDataSetChanged()
            }
        }

        // Adding another account is offered only below three saved accounts. hasFooter records
        // that the footer was added, because addFooterView must not run twice.
        if (accounts.length() < 3) {
            hasFooter = true
            acountListView.addFooterView(footViewLayout, null, false)
        }

        acountListView.setOnItemClickListener { _, _, position, _ -> // 切换账户
            if (!editMode) {
                // 切换成功 记录切换的时间
                val currentTime = System.currentTimeMillis()
                // Switching is blocked for 60000 ms after the last switch. For example, 45 s after
                // a switch the remaining time is (60000 - 45000) / 1000 = 15, so the toast says 15
                // seconds.
                if (currentTime - UserSession.getSwitchAccountTime() < 1 * 60 * 1000) {
                    val remainTime = ((1 * 60 * 1000 - (currentTime - UserSession.getSwitchAccountTime())) / 1000).toString()
                    ToastUtils2.show(remainTime + "秒内不可切换账户")
                    return@setOnItemClickListener
                } else {
                    // Picking the account that is already logged in only shows a toast and does
                    // not reset the cooldown.
                    if ((accounts.get(position) as AccountObj).username == (UserSession.getLoginName())) {
                        ToastUtils2.show("已选择当前账号")
                        return@setOnItemClickListener
                    } else {
                        val obj = accounts.get(position) as AccountObj
                        // The switch time is recorded first, then the chosen account's token,
                        // name, customer id and login date are copied into the session and
                        // persisted by AppUtils.saveLoginInfo.
                        UserSession.setSwitchAccountTime(System.currentTimeMillis())
                        UserSession.setToken(obj.token)
                        UserSession.setLoginName(obj.username)
                        UserSession.setCustomerId(obj.customerId)
                        UserSession.setLoginDate(obj.loginTime)

                        AppUtils.saveLoginInfo(this@SettingsCenterActivity)

                        ToastUtils2.show("切换账号成功")

                        // Every activity except NewMainActivity is finished, and then this one is
                        // too, so the user lands on the main screen under the new account.
                        MyApplication.getInstance()?.getActivityStack()?.finishAllExcept(NewMainActivity::class.java)

                        finish()
                    }
                }
            } else {
                // The logged-in account cannot be deleted, so the session always matches an entry
                // in the list.
                val item = accounts.get(position) as AccountObj
                if (item.username == UserSession.getLoginName()) {
                    ToastUtils2.show("当前登录账号不可删除")
                    return@setOnItemClickListener
                }
                // JSONArray has no removal here, so a new array is built with every element except
                // the tapped position.
                var array = JSONArray()
                for (i in 0 until accounts.length()) {
                    val json = accounts.get(i) as AccountObj
                    if (position != i) {
                        array.put(json)
                    }
                }

                accounts = array

                adapter.setAccounts(accounts)
                // The cache stores each account as the string form of its AccountObj, the same
                // shape loadAccounts parses back with one JSON object per element.
                var arr = JSONArray()
                for (i in 0 until accounts.length()) {
                    arr.put(accounts.get(i).toString())
                }

                MyApplication.getInstance().getCache().putString("loginArr", NBSJSONArrayInstrumentation.toString(arr))
                adapter.notifyDataSetChanged()
                // When a deletion drops the count below three, the add-account footer appears if
                // it was not already shown.
                if (accounts.length() < 3 && !hasFooter) {
                    hasFooter = true
                    acountListView.addFooterView(footViewLayout, null, false)
                }
            }
        }

        // 显示PopupWindow
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0)

        // A dim background view is shown while the popup is open, and the dismiss listener hides
        // it again.
        val mkView = findViewById<TextView>(R.id.view_bg)
        mkView.visibility = View.VISIBLE

        popupWindow.setOnDismissListener {
            val mkView = findViewById<TextView>(R.id.view_bg)
            mkView.visibility = View.GONE
        }

        cancel.setOnClickListener(ClosePopupClickListener(popupWindow))

    }

    /**
     * Returns the saved accounts as AccountObj elements. When nothing is cached, it creates a
     * one-entry list from the current session and stores it, so the popup always lists at least
     * the current account.
     */
    private fun loadAccounts(): JSONArray {
        var accounts = JSONArray()

        // A null value and an empty string are both treated as no saved list. clearLoginData
        // leaves the empty string.
        if (MyApplication.getInstance().getCache().getString("loginArr") == null || MyApplication.getInstance().getCache().getString("loginArr") == "") {
            val loginWithoutList = JSONArray()
            var account = AccountObj()
            account.username = UserSession.getLoginName()
            account.token = UserSession.getToken()
            account.customerId = UserSession.getCustomerId()
            account.loginTime = UserSession.getLoginDate()
            account.userPicture = UserSession.getAvatar()
            loginWithoutList.put(account)

            accounts = loginWithoutList

            var loginWithoutListStr = JSONArray()
            // The single account is stored as a one-element array of its string form, the same
            // format the delete path writes.
            loginWithoutListStr.put(loginWithoutList.get(0).toString())

            MyApplication.getInstance().getCache().putString("loginArr", NBSJSONArrayInstrumentation.toString(loginWithoutListStr))
        } else {
            // Each stored element is read as a JSON object. A missing key makes org.json's
            // getString throw JSONException, and the loop does not run for an empty array.
            val jsonArray = NBSJSONArrayInstrumentation.init(MyApplication.getInstance().getCache().getString("loginArr"))
            for (i in 0..(jsonArray.length() - 1)) {
                val obj = NBSJSONObjectInstrumentation.init(jsonArray.get(i).toString())
                val account = AccountObj()
                account.username = (obj.getString("username"))
                account.userPicture = obj.getString("userPicture")
                account.loginTime = obj.getString("loginTime")
                account.token = obj.getString("token")
                account.customerId = obj.getString("customerId")

                accounts.put(account)
            }
        }

        return accounts
    }

    /**
     * Lists saved accounts for the popup. Its row layout depends on the activity's editMode and on
     * whether a row's username equals the session login name.
     */
    inner class AccountAdapter(private val context: Context, private var accounts: JSONArray) : BaseAdapter() {

        override fun getCount(): Int {
            return accounts.length()
        }

        override fun getItem(position: Int): Any {
            return accounts.get(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Only replaces the data. The caller must call notifyDataSetChanged for the list to show
         * it.
         */
        fun setAccounts(accounts: JSONArray) {
            this.accounts = accounts
        }

        /**
         * Reuses convertView through the tag holder when one is given, and inflates a new row
         * otherwise. Every visibility below is set on both branches so that recycled rows show no
         * stale state.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val accountViewHolder: AccountViewHolder
            var view: View?
            val currentAccount = accounts.get(position) as AccountObj
            if (convertView == null) {
                accountViewHolder = AccountViewHolder()
                view = LayoutInflater.from(context).inflate(R.layout.item_list_account_view, parent, false)
                accountViewHolder.iconView = view!!.findViewById(R.id.iv_icon)
                accountViewHolder.usernameView = view.findViewById(R.id.tv_username)
                accountViewHolder.accountDesView = view.findViewById(R.id.tv_account_des)
                accountViewHolder.lineView = view.findViewById(R.id.line)
                accountViewHolder.accountDesLayout = view.findViewById(R.id.ll_account_des)
                accountViewHolder.selectedView = view.findViewById(R.id.iv_account_selected)
                accountViewHolder.deleteView = view.findViewById(R.id.iv_account_delete)

                view.tag = accountViewHolder
            } else {
                view = convertView
                accountViewHolder = view.tag as AccountViewHolder
            }

            // The avatar URL is loaded with Glide, and the app logo is used both while loading and
            // on error.
            Glide.with(baseContext)
                    .load(currentAccount.userPicture)
                    .placeholder(R.mipmap.icon_logo_ag)
                    .error(R.mipmap.icon_logo_ag)
                    .into(accountViewHolder.iconView)

            accountViewHolder.usernameView.text = currentAccount.username

            // In edit mode no row shows the selected mark. The current account shows its
            // description layout with no delete icon, and every other account shows its login time
            // and a delete icon.
            if (editMode) {
                accountViewHolder.selectedView.visibility = View.GONE
                if (currentAccount.username == UserSession.getLoginName()) {
                    accountViewHolder.accountDesView.visibility = View.GONE
                    accountViewHolder.accountDesLayout.visibility = View.VISIBLE
                    accountViewHolder.deleteView.visibility = View.GONE
                } else {
                    accountViewHolder.accountDesLayout.visibility = View.GONE
                    accountViewHolder.accountDesView.visibility = View.VISIBLE
                    accountViewHolder.accountDesView.text = currentAccount.loginTime
                    accountViewHolder.deleteView.visibility = View.VISIBLE
                }
            } else {
                // In normal mode no delete icon is shown. The current account gets the selected
                // mark, and other accounts show their login time.
                accountViewHolder.deleteView.visibility = View.GONE
                if (currentAccount.username == UserSession.getLoginName()) {
                    accountViewHolder.selectedView.visibility = View.VISIBLE
                    accountViewHolder.accountDesView.visibility = View.GONE
                    accountViewHolder.accountDesLayout.visibility = View.VISIBLE
                } else {
                    accountViewHolder.selectedView.visibility = View.GONE
                    accountViewHolder.accountDesLayout.visibility = View.GONE
                    accountViewHolder.accountDesView.visibility = View.VISIBLE
                    accountViewHolder.accountDesView.text = currentAccount.loginTime
                }
            }

            return view
        }

        /**
         * Caches the row's child views so findViewById runs only when a row is first inflated.
         */
        internal inner class AccountViewHolder {
            lateinit var iconView: ImageView
            lateinit var usernameView: TextView
            lateinit var accountDesView: TextView
            lateinit var lineView: TextView
            lateinit var accountDesLayout: LinearLayout
            lateinit var selectedView: ImageView
            lateinit var deleteView: ImageView
        }

    }

    /**
     * Draws one settings row per title. Row 2 shows version text, row 3 shows the current cache
     * size, the second-to-last row gets a top spacer, and the last row has no divider and uses the
     * accent colour.
     */
    inner class SettingsAdapter(private val context: Context, private val settings: Array<String>) : BaseAdapter() {

        override fun getCount(): Int {
            return settings.size
        }

        override fun getItem(position: Int): Any {
            return settings[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Rows are reused through SettingsViewHolder stored in the view tag. The label is always
         * reset, while the extra description and styling are applied only for the positions
         * checked below.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val settingsViewHolder: SettingsViewHolder
            var view: View?
            if (convertView == null) {
                settingsViewHolder = SettingsViewHolder()
                view = LayoutInflater.from(context).inflate(R.layout.item_settings_view, parent, false)
                settingsViewHolder.settingsTopView = view!!.findViewById(R.id.view_settings_top)
                settingsViewHolder.descView = view.findViewById(R.id.tv_settings_des)
                settingsViewHolder.labelView = view.findViewById(R.id.tv_settings_label)
                settingsViewHolder.lineView = view.findViewById(R.id.line)

                view.tag = settingsViewHolder
            } else {
                view = convertView
                settingsViewHolder = view.tag as SettingsViewHolder
            }

            if (position == 2) {
                // The version text is the version-name string, AmountFormatter.getVersionName(),
                // then in parentheses the H5 version from LockRecordDao followed by a fixed
                // suffix. A null H5 record inserts the text null.
                settingsViewHolder.descView.setText(getString(R.string.settings_center_version) + AmountFormatter.getVersionName() + "(" + LockRecordDao.getH5Version()?.version + ".2.5.7)")
                settingsViewHolder.descView.visibility = View.VISIBLE
            }

            // The size is computed on every bind of this row, which is why the clear-cache dialog
            // refreshes the adapter.
            if (position == 3) {
                //获取缓存大小
                val value = CacheUtils.getTotalCacheSize(this@SettingsCenterActivity).toString()

                settingsViewHolder.descView.setText(value)
                settingsViewHolder.descView.visibility = View.VISIBLE
            }

            // The spacer separates the account and quit rows from the rows above, and it matches
            // the click dispatch by position.
            if (position == settings.size - 2) {
                settingsViewHolder.settingsTopView.visibility = View.VISIBLE
            }

            if (position == settings.size - 1) {
                settingsViewHolder.lineView.visibility = View.GONE
                settingsViewHolder.labelView.setTextColor(resources.getColor(R.color.colorAccent))
            }

            settingsViewHolder.labelView.setText(settings[position])

            return view
        }

        /**
         * Holds the row's child views so they are looked up once per inflated row.
         */
        internal inner class SettingsViewHolder {
            lateinit var settingsTopView: View
            lateinit var labelView: TextView
            lateinit var descView: TextView
            lateinit var lineView: TextView
        }

    }

}
