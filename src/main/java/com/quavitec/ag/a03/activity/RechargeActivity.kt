/*
 * Runs the recharge screen: it loads the user's profile and promo data, then the list of payment
 * types, and shows one fragment per selected type in the fl_recharge container. initData starts
 * the user-info and promo requests together. The pay-ways request starts only after the user-info
 * call ends, whatever its outcome. applyPayWays filters that list into payTypes, moves the last
 * used type to the front and selects index 0. selectPayType keeps one cached fragment per kind,
 * hides the others, and passes user info, pay type and promo to the shown fragment as JSON
 * arguments. currentIndex and lastIndex are shared with the profile dialog, whose cancel button
 * uses them to choose which entry to fall back to.
 */
package com.quavitec.ag.a03.activity



import com.quavitec.ag.a03.util.Analytics
import com.quavitec.ag.a03.MyApplication
import android.app.ActionBar
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.AppUtil
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.data.request.BaseMsgRequest
import com.quavitec.ag.a03.data.request.GetByLoginNameRequest
import com.quavitec.ag.a03.data.request.RechargePromoRequest
import com.quavitec.ag.a03.data.response.GetByLoginNameResponse
import com.quavitec.ag.a03.data.response.QueryPayWaysV3Response
import com.quavitec.ag.a03.data.response.QueryquickChargeStatusResponse
import com.quavitec.ag.a03.data.response.RechargePromoResponse
import com.quavitec.ag.a03.fragment.recharge.AlipayRechargeFragment
import com.quavitec.ag.a03.fragment.recharge.BankRechargeFragment
import com.quavitec.ag.a03.fragment.recharge.JdRechargeFragment
import com.quavitec.ag.a03.fragment.recharge.OnlineRechargeFragment
import com.quavitec.ag.a03.fragment.recharge.QuickRechargeVipFragment
import com.quavitec.ag.a03.fragment.recharge.WechatRechargeFragment
import com.quavitec.ag.a03.hybride.BrowserActivity
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.DataCache
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.util.UiUtils
import com.quavitec.ag.a03.view.CustomDialog
import com.selsaren.library.util.SPUtils

open class RechargeActivity : BaseToolBarActivity() {
    /**
     * Index into payTypes to return to when the profile dialog is cancelled; -1 means none is
     * recorded. It is set by selectPayType only in the online and fallback branches, by the cancel
     * handler, and when a real name is already known.
     */
    var lastIndex = -1
    /**
     * Index into payTypes of the entry now shown, or -1 before the first selection; selectPayType
     * ignores a request for this same index.
     */
    var currentIndex = -1
        private set
    var loginName: String? = null
    /**
     * Read from preferences in initData. Only the value 3 lets quick-charge types into payTypes
     * and causes chargeStatusBody to be loaded.
     */
    private var quickChargeStatus: Int = 0
    private var quickRechargeVipFragment: QuickRechargeVipFragment? = null
    private var wechatFragment: WechatRechargeFragment? = null
    private var alipayFragment: AlipayRechargeFragment? = null
    private var bankFragment: BankRechargeFragment? = null
    private var onlineFragment: OnlineRechargeFragment? = null
    private var jdFragment: JdRechargeFragment? = null
    /**
     * Parsed from the cached "KEY_COIN_STATUS_LIST" JSON only when quickChargeStatus is 3. It
     * stays null otherwise, which makes isExclusiveEnabled return false.
     */
    private var chargeStatusBody: QueryquickChargeStatusResponse.BodyBean? = null
    var payWays: QueryPayWaysV3Response? = null
    var userInfo: GetByLoginNameResponse? = null
    var promo: RechargePromoResponse? = null
    /**
     * onResume clears this flag before showing the payment-finished popup, so each time it is set
     * the popup appears once.
     */
    var needsFinishPopup = false
    var dialog: CustomDialog? = null
        private set
    /**
     * Filtered and reordered copy of the server's pay types; selectPayType and the dialog's cancel
     * handler both index into it.
     */
    val payTypes: MutableList<QueryPayWaysV3Response.PayTypeObject> = ArrayList()

    /**
     * Tracks the payment page in Analytics as a side effect, since the base class asks for the
     * layout id.
     */
    override fun getLayoutId(): Int {
        Analytics.getInstance().trackPage(getString(R.string.three_statistics_payment), Analytics.getStartKey())
        return R.layout.activity_recharge
    }

    override fun initData() {
        quickChargeStatus = SPUtils.getInt("QUICK_CHARGE_STATUS", 0, this)
        // The cached status list is parsed only for status 3, the one case in which applyPayWays
        // consults it through isExclusiveEnabled.
        if (3 == quickChargeStatus) {
            val str = DataCache.getInstance(this).getString("KEY_COIN_STATUS_LIST")
            val gson = Gson()
            chargeStatusBody = gson.fromJson(str, QueryquickChargeStatusResponse.BodyBean::class.java)
        }
        // Both requests start together and promo arrives on its own schedule, so selectPayType may
        // build its first bundle before promo is set.
        loadUserInfo()
        loadPromo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyTheme(findViewById<View>(android.R.id.content))
        StatusBarHelper.setStatusBar(this)
        setTile(getString(R.string.recharge_page_title))
        setBackground(R.color.white)
        isShowBack(true)
    }

    override fun onResume() {
        super.onResume()
        if (needsFinishPopup) {
            needsFinishPopup = false
            showPaymentFinishPopup()
        }
    }

    private fun loadUserInfo() {
        val request = GetByLoginNameRequest()
        request.inclVerifyCode = 1
        request.inclRealName = 1

        // Success, business failure and network failure all go on to requestPayWays. Only success
        // stores userInfo, so in the other cases it stays null.
        ApiClient.instance.service.getByLoginName(request)
            .compose(RxSchedulers.compose())
            .bindUntilEvent(this, ActivityEvent.DESTROY)
            .subscribe(object : ApiObserver<GetByLoginNameResponse>(this, false) {
                override fun businessSuccess(data: GetByLoginNameResponse) {
                    userInfo = data
                    requestPayWays()
                }

                override fun businessFail(data: GetByLoginNameResponse) {
                    requestPayWays()
                }

                override fun failure(code: Int, errorModel: ApiErrorModel) {
                    requestPayWays()
                }
            })
    }


    private fun loadPromo() {
        val request = RechargePromoRequest()

        ApiClient.instance.service.getRechargePromo(request)
            .compose(RxSchedulers.compose())
            .bindUntilEvent(this, ActivityEvent.DESTROY)
            .subscribe(object : ApiObserver<RechargePromoResponse>(this, false) {
                // promo is kept for the fragment bundles and the finish popup, and is also written
                // to the application cache under "promo". Both failure paths leave promo null.
                override fun businessSuccess(data: RechargePromoResponse) {
                    promo = data
                    MyApplication.getInstance().getCache().putString("promo", Gson().toJson(promo))
                }

                override fun businessFail(data: RechargePromoResponse) {
                }

                override fun failure(code: Int, errorModel: ApiErrorModel) {

                }
            })
    }

    private fun requestPayWays() {
        val request = BaseMsgRequest()

        ApiClient.instance.service.queryPayWays(request)
            .compose(RxSchedulers.compose())
            .bindUntilEvent(this, ActivityEvent.DESTROY)
            .subscribe(object : ApiObserver<QueryPayWaysV3Response>(this, true) {
                override fun businessSuccess(data: QueryPayWaysV3Response) {
                    // An empty list shows the contact layout with an online-service link. It
                    // returns before payWays is stored, so no fragment is shown.
                    if (data.body.payTypeList.isEmpty()) {
                        val ll = findViewById<LinearLayout>(R.id.activity_recharge_ll)
                        ll.visibility = View.VISIBLE

                        val tvContact = findViewById<TextView>(R.id.activity_recharge_tv_contact)
                        tvContact.setOnClickListener { AmountFormatter.openOnlineService(this@RechargeActivity) }
                        return
                    }
                    payWays = data

                    applyPayWays(data)
                }

                // Business and network failures show the server or error message as a long toast
                // and close the activity.
                override fun businessFail(data: QueryPayWaysV3Response) {
                    Toast.makeText(baseContext, data.head.errMsg, Toast.LENGTH_LONG).show()
                    finish()
                }

                override fun failure(code: Int, errorModel: ApiErrorModel) {
                    Toast.makeText(baseContext, errorModel.errorMessage, Toast.LENGTH_LONG).show()
                    finish()
                }
            })
    }

    private var placeholder = ""
    /**
     * Rebuilds payTypes from the server list, moves the last used type to the front and selects
     * index 0. It also records the payment page in Analytics again.
     */
    fun applyPayWays(data: QueryPayWaysV3Response) {
        Analytics.getInstance().trackPage(getString(R.string.three_statistics_payment), Analytics.getStartKey())

        payTypes.clear()

        // Example with status 3 and types 1, 100 and 90: 1 and 90 are kept, and 100 is kept only
        // if exclusiveConfig800 has an entry with exclusiveLine "100" and status 1. With any other
        // status, 100 is dropped while 1 and 90 stay.
        if (3 == quickChargeStatus) {
            for (payType in data.body.payTypeList) {
                if (isQuickChargeType(payType.payType)) {
                    if (isExclusiveEnabled(payType.payType)) {
                        payTypes.add(payType)
                    }
                } else {
                    payTypes.add(payType)
                }
            }
        } else {
            for (payType in data.body.payTypeList) {
                if (!isQuickChargeType(payType.payType)) {
                    payTypes.add(payType)
                }
            }
        }

        // Promotion runs before selectPayType(0), so a matched last-used type is the one shown
        // first.
        if (data.body.lastPayType != null) {
            promoteLastPayType(data.body.lastPayType!!)
        }

        selectPayType(0)
    }

    /**
     * Moves the first entry whose payType matches to index 0. Entries with payType 0 are skipped,
     * so type 0 is never promoted. Example: types [1, 90, 91] promoted with 91 become [91, 1, 90].
     */
    fun promoteLastPayType(payType: Int) {
        for (p in payTypes) {
            if (p.payType == 0) continue

            if (p.payType == payType) {
                // The loop must stop right after this change, because continuing to iterate an
                // ArrayList that was just modified throws ConcurrentModificationException.
                payTypes.remove(p)
                payTypes.add(0, p)
                break
            }
        }
    }

    /**
     * Expects index to lie within payTypes. The existing fragments are hidden in one committed
     * transaction. The matching fragment is then added or shown in a second transaction with a
     * fresh argument bundle.
     */
    open fun selectPayType(index: Int) {
        if (payTypes.size == 0) {
            UiUtils.showToast("没有找到合适的充值方式!")
            return
        }
        // Reselecting the shown index does nothing. currentIndex is updated before any fragment
        // work begins.
        if (index == currentIndex) return

        currentIndex = index
        val payType = payTypes[index]
        var ft = supportFragmentManager.beginTransaction()
        hideFragments(ft)

        ft = supportFragmentManager.beginTransaction()
        val bundle = Bundle()

        // Gson writes a null userInfo or promo as the string "null", so every key in the bundle
        // always has a string value.
        bundle.putString("preMsg", Gson().toJson(userInfo))
        bundle.putString("payType", Gson().toJson(payType))
        bundle.putString("promo", Gson().toJson(promo))

        // All quick-charge types share one fragment. An existing instance is told the new type and
        // name before it is shown again, while a new instance learns them only from the bundle.
        if (isQuickChargeType(payType.payType)) {
            if (quickRechargeVipFragment == null) {
                quickRechargeVipFragment = QuickRechargeVipFragment()
                ft.add(R.id.fl_recharge, quickRechargeVipFragment!!)
            } else {
                quickRechargeVipFragment?.selectPayType(payType.payType, payType.payTypeName)
                ft.show(quickRechargeVipFragment!!)
            }
            quickRechargeVipFragment?.arguments = bundle
            ft.commitAllowingStateLoss()
        } else if (payType.payType == 1) {
            if (onlineFragment == null) {
                onlineFragment = OnlineRechargeFragment()
                ft.add(R.id.fl_recharge, onlineFragment!!)
            } else {
                ft.show(onlineFragment!!)
            }
            onlineFragment?.arguments = bundle
            ft.commitAllowingStateLoss()
            lastIndex = currentIndex
        } else if (payType.payType == 90) {
            if (bankFragment == null) {
                bankFragment = BankRechargeFragment()
                ft.add(R.id.fl_recharge, bankFragment!!)
            } else {
                ft.show(bankFragment!!)
            }
            bankFragment?.arguments = bundle
            ft.commitAllowingStateLoss()
        } else if (payType.payType == 91) {
            if (wechatFragment == null) {
                wechatFragment = WechatRechargeFragment()
                ft.add(R.id.fl_recharge, wechatFragment!!)
            } else {
                ft.show(wechatFragment!!)
            }
            wechatFragment?.arguments = bundle
            ft.commitAllowingStateLoss()
        } else if (payType.payType == 92) {
            if (alipayFragment == null) {
                alipayFragment = AlipayRechargeFragment()
                ft.add(R.id.fl_recharge, alipayFragment!!)
            } else {
                ft.show(alipayFragment!!)
            }
            alipayFragment?.arguments = bundle
            ft.commitAllowingStateLoss()
        } else {
            if (jdFragment == null) {
                jdFragment = JdRechargeFragment()
                ft.add(R.id.fl_recharge, jdFragment!!)
            } else {
                ft.show(jdFragment!!)
            }
            jdFragment?.arguments = bundle
            ft.commitAllowingStateLoss()
            lastIndex = currentIndex
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On return from the profile screen with RESULT_OK, the old dialog is dismissed and the
        // check runs again. If a real name is now set, no dialog is shown and lastIndex takes
        // currentIndex.
        if (requestCode == UserSession.getCompleteProfileRequestCode() && resultCode == Activity.RESULT_OK) {
            if (dialog != null) {
                dialog!!.dismiss()
            }
            showCompleteProfileDialog()
        }

    }

    /**
     * Toggles the view_bg mask, the same view that the finish popup shows and hides.
     */
    open fun setBackgroundMaskVisible(isVisible: Boolean) {
        if (isVisible) {
            val view = findViewById<TextView>(R.id.view_bg)
            view.visibility = View.VISIBLE
        } else {
            val view = findViewById<TextView>(R.id.view_bg)
            view.visibility = View.GONE
        }
    }

    /**
     * This method commits its own transaction, which is why selectPayType begins a new one
     * afterwards for the add or show.
     */
    private fun hideFragments(ft: FragmentTransaction) {
        if (alipayFragment != null) ft.hide(alipayFragment!!)
        if (wechatFragment != null) ft.hide(wechatFragment!!)
        if (bankFragment != null) ft.hide(bankFragment!!)
        if (onlineFragment != null) ft.hide(onlineFragment!!)
        if (quickRechargeVipFragment != null) ft.hide(quickRechargeVipFragment!!)
        if (jdFragment != null) {
            // jdFragment is removed and dropped, so each later JD selection adds a new instance.
            ft.remove(jdFragment!!)
            jdFragment = null
        }

        ft.commitAllowingStateLoss()
    }

    /**
     * Builds a bottom popup reporting that the payment finished. It has an optional promo banner,
     * a link to the order records and a button to stay and try another channel.
     */
    private fun showPaymentFinishPopup() {
        val contentView = LayoutInflater.from(this)
            .inflate(R.layout.popup_window_order_payment_finish_view, null)

        val ivClose = contentView.findViewById<View>(R.id.iv_close) as ImageView
        val tvWatchOrderDetail = contentView.findViewById<View>(R.id.tv_watch_order_detail) as TextView
        val tvTryOtherChannel = contentView.findViewById<View>(R.id.tv_try_other_channel) as TextView

        // The last argument makes the popup focusable. Together with isOutsideTouchable, this lets
        // a touch outside the popup close it.
        val pw = PopupWindow(
            contentView,
            ActionBar.LayoutParams.MATCH_PARENT,
            ActionBar.LayoutParams.WRAP_CONTENT,
            true
        )
        val tvPromo = contentView.findViewById<View>(R.id.tv_promo) as TextView
        val tvTake = contentView.findViewById<View>(R.id.tv_promo_take) as TextView
        pw.setBackgroundDrawable(
            resources.getDrawable(
                R.drawable.bg_hot_page_show_all
            )
        )
        pw.isOutsideTouchable = true
        pw.animationStyle = R.style.MyPopupWindow_anim_style
        pw.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        // Without DEPOSIT_BANNER_2 the banner text is hidden. Otherwise it is rendered as HTML,
        // and both it and the take button open BrowserActivity at webIndexUrl followed by
        // DEPOSIT_BANNER_2_LINK.
        if (promo?.body?.DEPOSIT_BANNER_2 == null) {
            tvPromo.visibility = View.GONE
        } else {

            tvPromo.setText(Html.fromHtml(promo?.body?.DEPOSIT_BANNER_2))
            tvPromo.setOnClickListener {
                val i = Intent(this@RechargeActivity, BrowserActivity::class.java)
                i.putExtra(
                    "param_url",
                    AppUtil.webIndexUrl + promo?.body?.DEPOSIT_BANNER_2_LINK
                )
                i.putExtra("show_action_bar", true)
                startActivity(i)
            }
            tvTake.setOnClickListener {
                val i = Intent(this@RechargeActivity, BrowserActivity::class.java)
                i.putExtra(
                    "param_url",
                    AppUtil.webIndexUrl + promo?.body?.DEPOSIT_BANNER_2_LINK
                )
                i.putExtra("show_action_bar", true)
                startActivity(i)
            }
        }


        ivClose.setOnClickListener(DismissPopupListener(pw))
        // Viewing order details opens TradingRecordActivity and finishes this activity, so back
        // navigation does not return to the recharge screen.
        tvWatchOrderDetail.setOnClickListener {
            val intent = Intent()
            intent.setClass(baseContext, TradingRecordActivity::class.java)
            startActivity(intent)
            finish()
        }

        tvTryOtherChannel.setOnClickListener(DismissPopupAltListener(pw))

        val rootView = findViewById<FrameLayout>(R.id.fl_container)
        pw.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)

        // The mask is shown together with the popup and hidden again by the dismiss listener,
        // however the popup is closed.
        val view = findViewById<TextView>(R.id.view_bg)
        view.visibility = View.VISIBLE
        pw.setOnDismissListener {
            val view = findViewById<TextView>(R.id.view_bg)
            view.visibility = View.GONE
        }
    }

    /**
     * Returns true when UserSession has no real name and the profile dialog is shown. Otherwise it
     * records currentIndex as lastIndex and returns false. The dialog's ok button opens
     * CompleteProfileActivity for a result that onActivityResult handles.
     */
    fun showCompleteProfileDialog(): Boolean {
        if (TextUtils.isEmpty(UserSession.getRealName())) {
            dialog = CustomDialog(this)
            dialog?.show(0.0f)
            dialog?.setTitle(getString(R.string.please_complete_profile))
            dialog?.setLeftText("取消")
            dialog?.setRightText("去设置")

            dialog?.setBtnCancelOnclick(View.OnClickListener {
                // Cancel goes back to the remembered entry. With none recorded, index 1 is chosen
                // and remembered, unless index 1 is already current or does not exist.
                if (currentIndex != lastIndex && !(lastIndex == -1 && (currentIndex == 1 || payTypes.size < 2))) {
                    // Example: with lastIndex -1, currentIndex 0 and three types, index 1 is
                    // selected and stored as lastIndex. With lastIndex 2 and currentIndex 0, index
                    // 2 is selected.
                    if (lastIndex == -1) {
                        selectPayType(1)
                        lastIndex = 1
                    } else {
                        selectPayType(lastIndex)
                    }


                } else {
                    // Select the first non-bank/wechat/alipay type; finish if there is none
                    for (i in payTypes.indices) {
                        val p = payTypes[i].payType
                        if (90 <= p && 92 >= p) {
                            // Example: types [90, 91, 1] select index 2. Types [90, 92] finish the
                            // activity when the loop reaches the last index.
                            if (i == payTypes.size - 1) {
                                finish()
                            }
                        } else {
                            // The first non-90..92 entry is selected and the loop stops there.
                            selectPayType(i)
                            break
                        }
                    }
                }
                // The dialog is dismissed on both branches, including after finish has been
                // called.
                dialog?.dismiss()
            })
            dialog?.setBtnOkOnclick(View.OnClickListener {
                val intent = Intent(baseContext, CompleteProfileActivity::class.java)
                intent.putExtra("isFromRechargeActivity", true)
                goToPageForResult(intent, true, UserSession.getCompleteProfileRequestCode())
            })
            return true
        } else {
            lastIndex = currentIndex
            return false
        }
    }

    // Quick-charge types are 100-102 or codes starting with 1000, 1001 or 1002
    fun isQuickChargeType(payType: Int): Boolean {
        // Values are compared by their decimal text: 101 has three digits and matches, and 10023
        // starts with "1002" and matches. 103 and 1003 do not match, and a negative value such as
        // -1000 fails because it starts with "-100".
        val str = payType.toString()
        if (str.length == 3) {
            if (payType == 102 || payType == 101 || payType == 100) {
                return true
            }
        } else if (str.length > 3) {
            val first4 = str.substring(0, 4)
            if ("1000" == first4 || "1001" == first4 || "1002" == first4) {
                return true
            }
        }
        return false
    }

    /**
     * Finds the first exclusiveConfig800 entry whose exclusiveLine equals the decimal text of
     * payType and returns whether its status is 1. Example: payType 100 with an entry ("100",
     * status 2) gives false. No matching entry, or no cached config, also gives false.
     */
    fun isExclusiveEnabled(payType: Int): Boolean {
        val exclusiveConfig800 = chargeStatusBody?.exclusiveConfig800
        if (null != exclusiveConfig800 && exclusiveConfig800.size > 0) {
            for (bean in exclusiveConfig800) {
                if (bean.exclusiveLine.equals(payType.toString())) {
                    return bean.status == 1
                }
            }
        }
        return false
    }

    override fun initListener() {}

    companion object
}
