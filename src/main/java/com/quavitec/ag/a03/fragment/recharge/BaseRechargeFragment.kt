/*
 * Provides the shared recharge form that each pay-type screen builds on: an amount field with
 * preset chips, a payer-name field with saved-depositor chips, a pay-channel picker popup and a
 * "next" button. When the fragment is shown, requestData reads the fragment arguments, wires the
 * text watchers and click handlers, and then lets the subclass set up its own rows.
 * queryAmountList fetches the presets, depositors and limits for a pay type and feeds them to
 * showSelections, showDepositors and setAmountRange. The text watcher keeps the amount within
 * maxAmount, and the next button checks it against minAmount..maxAmount before calling the
 * subclass's submitRecharge. The host activity must be a RechargeActivity, since it supplies the
 * pay-type list, the login name and the pay-type switch.
 */
package com.quavitec.ag.a03.fragment.recharge


import com.quavitec.ag.a03.util.UiUtils
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.activity.RechargeActivity
import com.quavitec.ag.a03.adapter.DepositorSelectionAdapter
import com.quavitec.ag.a03.adapter.SelectionAdapter
import com.quavitec.ag.a03.data.BankInfo
import com.quavitec.ag.a03.data.request.PayTypeRequest
import com.quavitec.ag.a03.data.response.GetByLoginNameResponse
import com.quavitec.ag.a03.data.response.OnlineBanksResponse
import com.quavitec.ag.a03.data.response.QueryAmountListResponse
import com.quavitec.ag.a03.data.response.QueryPayWaysV3Response
import com.quavitec.ag.a03.data.response.QureyPayResponse
import com.quavitec.ag.a03.data.response.RechargePromoResponse
import com.quavitec.ag.a03.fragment.LazyLoadFragment
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiSubscriber
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.Analytics
import com.quavitec.ag.a03.util.KeyboardUtils
import com.quavitec.ag.a03.util.LogUtils
import com.quavitec.ag.a03.util.StatisticsManager
import com.quavitec.ag.a03.util.ToastUtils2
import com.quavitec.ag.a03.view.GradationScrollView
import com.quavitec.ag.a03.view.MyGrideView
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent

import java.math.BigDecimal
import java.util.ArrayList

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

/**
 * 充值页面相同部分的fragment基类
 * 子类需要重写 submitRecharge()方法来实现不同的提交操作
 */
abstract class BaseRechargeFragment : LazyLoadFragment(), TextWatcher {
    /**
     * Inflated once and kept, so later onCreateView calls return the same view tree with the typed
     * text and listeners still in place.
     */
    private var rootView: View? = null
    /**
     * Set in onCreateView by casting the host activity, so hosting this fragment anywhere but a
     * RechargeActivity throws a ClassCastException.
     */
    protected var rechargeActivity: RechargeActivity? = null
    private var payWaysResponse: QueryPayWaysV3Response? = null
    private var accountResponse: GetByLoginNameResponse? = null
    /**
     * Parsed from the "promo" argument; updatePromoText shows its deposit banner as HTML.
     */
    private var promoResponse: RechargePromoResponse? = null
    // Plain fields (no property accessors), so the setters and getters below keep their names.
    @JvmField protected var payResponse: QureyPayResponse? = null
    @JvmField protected var onlineBanks: OnlineBanksResponse? = null
    /**
     * Row of bankList that is currently chosen; BankListAdapter shows the tick image only on this
     * position.
     */
    @JvmField protected var selectedBankIndex: Int = 0
    @JvmField protected var bankList: List<BankInfo>? = null
    /**
     * The host activity's base context, captured in onCreateView and used by the chip adapters and
     * keyboard calls that need a non-null context.
     */
    private var context: Context? = null
    private var selectionAdapter: SelectionAdapter? = null
    /**
     * Amount chip that is checked now; afterTextChanged unchecks it and clears it on any edit of
     * the amount field.
     */
    private var selectedAmountView: CheckedTextView? = null
    /**
     * Depositor chip that is checked now; any edit of the payer-name field unchecks it and sets it
     * to null.
     */
    protected var selectedDepositorView: CheckedTextView? = null
    private val selections = ArrayList<String>()
    /**
     * Amount text just before the latest edit, recorded by beforeTextChanged so onTextChanged can
     * roll back an entry above maxAmount.
     */
    private var lastAmount = ""
    /**
     * Default limits until setAmountRange replaces them; the next button checks the entered amount
     * against this inclusive range.
     */
    private var maxAmount = BigDecimal(1000000)
    private var minAmount = BigDecimal(10)

    /**
     * Must be set by loadArguments from the "payType" argument before any ListViewAdapter row is
     * drawn, since getView reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var payType: QueryPayWaysV3Response.PayTypeObject

    fun setPayResponse(res: QureyPayResponse?) {
        payResponse = res
    }

    fun getPayResponse(): QureyPayResponse? {
        return payResponse
    }

    fun setOnlineBanks(onlineBanks: OnlineBanksResponse?) {
        this.onlineBanks = onlineBanks
    }

    fun getOnlineBanks(): OnlineBanksResponse? {
        return this.onlineBanks
    }

    fun setSelectedBankIndex(index: Int) {
        this.selectedBankIndex = index
    }

    fun getSelectedBankIndex(): Int {
        return this.selectedBankIndex
    }

    fun setBankList(bankList: List<BankInfo>?) {
        this.bankList = bankList
    }

    fun getBankList(): List<BankInfo>? {
        return this.bankList
    }

    fun getSelections(): List<String> {
        return this.selections
    }

    fun setMaxAmount(maxAmount: BigDecimal) {
        this.maxAmount = maxAmount
    }

    fun getMaxAmount(): BigDecimal {
        return this.maxAmount
    }

    fun setMinAmount(minAmount: BigDecimal) {
        this.minAmount = minAmount
    }

    fun getMinAmount(): BigDecimal {
        return minAmount
    }


    fun setSelectedAmountView(v: CheckedTextView?) {
        selectedAmountView = v
    }

    fun getSelectedAmountView(): CheckedTextView? {
        return selectedAmountView
    }

    /**
     * Exposes the captured context to subclasses and inner adapters; it is null until onCreateView
     * has run.
     */
    protected val rechargeContext: Context?
        get() = context

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The null parent means the inflated root gets no layout params from the container; the
        // cached root is returned again on later calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recharge_base_view, null)
        }
        rechargeActivity = activity as RechargeActivity
        context = activity?.baseContext
        payWaysResponse = rechargeActivity?.payWays
        return rootView
    }

    /**
     * loadArguments runs first so that payType, the account data and the promo data exist before
     * listeners are bound and initPayView runs.
     */
    override fun requestData() {
        loadArguments()
        bindListeners()
        bindClickListeners()
        initPayView()
    }

    /** Sets up the form for the current pay type; subclasses show their own rows. */
    open fun initPayView() {
    }

    /** A tap on the pay-channel row: the pay-channel picker. */
    open fun onTransferAccountClick() {
        showPaymentPopup(requireView().findViewById(R.id.rl_transfer_account))
    }

    /**
     * Hiding resets the form so the next pay type starts blank; showing again puts back the payer
     * name that showPaymentPopup saved on the activity.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            //清除内容，不显示键盘：
            requireView().findViewById<EditText>(R.id.et_recharge_amount).setText("")
            requireView().findViewById<EditText>(R.id.recharge_account_payment_name).setText("")
            //隐藏软键盘
            if (context != null) {
                KeyboardUtils.hideKeyboard(requireView().findViewById<EditText>(R.id.et_recharge_amount),
                        context!!)
            }
            // The preMsg argument is parsed again so the verify-code row matches the latest
            // argument values.
            val bundle = arguments
            if (bundle != null) {
                val gson = Gson()
                accountResponse = gson.fromJson(
                        bundle.getString("preMsg"),
                        GetByLoginNameResponse::class.java)
                showVerifyCode()
            }
        } else {//若当前被显示。。。则在返回时应该显示上一个页面的内容：
            val etName = requireView().findViewById<EditText>(R.id.recharge_account_payment_name)
            etName.setText(rechargeActivity?.loginName)
            // Redraws the amount chips, because the cleared amount has already unchecked the chip
            // that was selected.
            selectionAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Each missing argument key leaves its field unchanged; if the bundle has no "payType",
     * payType stays uninitialized.
     */
    open fun loadArguments() {
        val bundle = arguments
        if (bundle != null) {
            val gson = Gson()
            accountResponse = gson.fromJson(bundle.getString("preMsg"),
                    GetByLoginNameResponse::class.java)
            payType = gson.fromJson(bundle.getString("payType"),
                    QueryPayWaysV3Response.PayTypeObject::class.java)
            promoResponse = gson.fromJson(bundle.getString("promo"),
                    RechargePromoResponse::class.java)
        }
        showVerifyCode()
        updatePromoText()
    }

    /**
     * Focus goes to the amount field even when there is no banner; the banner text is set only
     * when DEPOSIT_BANNER_1 is non-empty.
     */
    open fun updatePromoText() {
        requireView().findViewById<EditText>(R.id.et_recharge_amount).requestFocus()
        val msg = promoResponse?.getBody()?.getDEPOSIT_BANNER_1()
        if (!TextUtils.isEmpty(msg)) {
            requireView().findViewById<TextView>(R.id.tv_money).text = Html.fromHtml(promoResponse?.getBody()?.getDEPOSIT_BANNER_1())
        }
    }

    /**
     * Registers this fragment as the amount field's TextWatcher, so onTextChanged,
     * beforeTextChanged and afterTextChanged below run on every edit of that field.
     */
    private fun bindListeners() {
        //监听充值金额的输入
        requireView().findViewById<EditText>(R.id.et_recharge_amount).addTextChangedListener(this)
        OverScrollDecoratorHelper.setUpOverScroll(requireView().findViewById<GradationScrollView>(R.id.sv_recharge))
    }

    /**
     * 显示可选的充值金额
     */
    fun showSelections(items: List<String>?) {
        // A null or empty list leaves the preset grid in whatever state it was before and keeps
        // the old adapter.
        if (items == null || items.isEmpty()) return
        requireView().findViewById<MyGrideView>(R.id.lv_selections).visibility = View.VISIBLE
        selectionAdapter = SelectionAdapter(context!!, items)
        selectionAdapter
                ?.setClickListener(object : SelectionAdapter.OnSelectionClickListener {
                    override fun onItemClick(position: Int, textView: CheckedTextView) {
                        // The text is set before the chip is checked because setText runs
                        // afterTextChanged, which unchecks the old chip and clears
                        // selectedAmountView; checking first would have the new chip unchecked
                        // again.
                        requireView().findViewById<EditText>(R.id.et_recharge_amount).setText(items[position])
                        // Puts the cursor after the preset value so further typing adds to its
                        // end.
                        requireView().findViewById<EditText>(R.id.et_recharge_amount).setSelection(
                                requireView().findViewById<EditText>(R.id.et_recharge_amount).text.length)
                        textView.isChecked = true
                        if (getSelectedAmountView() != null) {
                            if (getSelectedAmountView() != textView) {
                                getSelectedAmountView()?.isChecked = false
                            }
                        }
                        setSelectedAmountView(textView)
                    }
                })
        requireView().findViewById<MyGrideView>(R.id.lv_selections).adapter = selectionAdapter
    }



    /**
     * 显示存款人
     */
    fun showDepositors(depositors: List<QueryAmountListResponse.Depositor>?) {
        // With no depositors the grid and the "更多" (more) toggle keep their previous state.
        if (depositors == null || depositors.isEmpty()) return

        // The grid starts collapsed at three entries; for example, five depositors show the first
        // three plus the toggle.
        val newDepositors = if (depositors.size > 3) {
            depositors.subList(0,
                    3)
        } else {
            depositors
        }

        requireView().findViewById<MyGrideView>(R.id.lv_depositor).visibility = View.VISIBLE
        val adapter = DepositorSelectionAdapter(context!!, newDepositors)
        adapter.setClickListener(object : DepositorSelectionAdapter.OnDepositorClickListener {
            override fun onItemClick(position: Int, textView: CheckedTextView?) {
                // Each list shown is a prefix of depositors, so a grid position maps to the same
                // index in the full list.
                val depositor = depositors[position].depositor
                val accountName = requireView().findViewById<EditText>(R.id.recharge_account_payment_name)
                // setText fires the name watcher from bindClickListeners, which unchecks and
                // clears the previous chip first; only after that is the tapped chip checked and
                // stored.
                accountName.setText(depositor)
                accountName.setSelection(depositor.length)
                textView?.isChecked = true
                if (selectedDepositorView != null) {
                    if (selectedDepositorView != textView) {
                        selectedDepositorView?.isChecked = false
                    }
                }
                selectedDepositorView = textView
            }
        })
        requireView().findViewById<MyGrideView>(R.id.lv_depositor).adapter = adapter

        // The toggle switches between the first three entries and up to six; for example, with
        // eight depositors "更多" shows six and "收起" (collapse) shows three again.
        if (depositors.size > 3) {
            requireView().findViewById<TextView>(R.id.tv_more_name).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_more_name).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (requireView().findViewById<TextView>(R.id.tv_more_name).text.equals("更多")) {
                        requireView().findViewById<TextView>(R.id.tv_more_name).text = "收起"
                        if (depositors.size > 6) {
                            adapter.setDepositors(
                                    depositors.subList(0, 6))
                        } else {
                            adapter.setDepositors(depositors)
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_more_name).text = "更多"
                        adapter.setDepositors(
                                depositors.subList(0, 3))
                    }
                    // Passes the current trimmed payer name to the adapter before the redraw.
                    adapter.setCurrentName(
                            requireView().findViewById<EditText>(
                                                                R.id.recharge_account_payment_name)
                                    .text.toString()
                                    .trim())
                    adapter.notifyDataSetChanged()
                }
            })
        } else {
            requireView().findViewById<TextView>(R.id.tv_more_name).visibility = View.GONE
        }
    }

    /**
     * The click listeners here make the views clickable, so disableNextButton must run after this
     * method for the disabled state to hold.
     */
    open fun bindClickListeners() {
        requireView().findViewById<RelativeLayout>(R.id.rl_transfer_account)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // A second tap that comes too soon after the last one, as judged by
                        // AmountFormatter.isFastClick, is ignored.
                        if (AmountFormatter.isFastClick()) {
                            return
                        }
                        //隐藏软键盘
                        KeyboardUtils.hideKeyboard(requireView().findViewById(R.id.et_recharge_amount),
                                rechargeContext!!)
                        // Subclasses may override onTransferAccountClick; by default it opens the
                        // pay-channel popup anchored on this row.
                        onTransferAccountClick()
                    }
                })

        requireView().findViewById<TextView>(R.id.tv_next).setOnClickListener(object :
                    View.OnClickListener {
            override fun onClick(v: View) {
                // The statistics event depends on the button's label: "下一步" (next step) logs one
                // event and any other label logs the other.
                if (requireView().findViewById<TextView>(R.id.tv_next).text.equals("下一步")) {
                    StatisticsManager.logWarn("A03_ycharge_sure",
                            "下一步", "充值")
                } else {
                    StatisticsManager.logWarn("A03_ycharge_now",
                            "币商立即充值", "充值")
                }
                // Analytics is sent before the fast-click guard, so taps that are then ignored are
                // still counted.
                Analytics.getInstance().trackEvent("charge_next")
                if (AmountFormatter.isFastClick()) {
                    return
                }

                // This subclass skips the keyboard hide, the empty check and the limit check and
                // submits straight away.
                if (this@BaseRechargeFragment is QuickRechargeVipFragment) {
                    submitRecharge()
                    return
                }
                //隐藏软键盘
                KeyboardUtils.hideKeyboard(requireView().findViewById(R.id.et_recharge_amount),
                        rechargeContext!!)
                // An empty amount shows a "please enter amount" toast and stops here.
                if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_recharge_amount).text.toString())) {
                    Toast.makeText(rechargeContext, "请输入金额",
                            Toast.LENGTH_LONG).show()
                    return
                }

                // If either limit is negative, both are reset to 1000000 and 20 before the check.
                if (!(minAmount >= BigDecimal(0) &&
                                maxAmount >= BigDecimal(0))) {
                    setMaxAmount(BigDecimal(1000000))
                    setMinAmount(BigDecimal(
                            20))//金额限制无效时使用默认充值金额
                }

                // Both ends are inclusive; for example, with limits 10..1000000, "10" and
                // "1000000" submit, while "5" shows the limit toast.
                if (BigDecimal(
                                requireView().findViewById<EditText>(R.id.et_recharge_amount).text.toString()).compareTo(
                                minAmount) >= 0 &&
                        BigDecimal(
                                requireView().findViewById<EditText>(R.id.et_recharge_amount).text.toString()).compareTo(
                                maxAmount) <= 0) {
                    submitRecharge()
                } else {
                    Toast.makeText(rechargeContext,
                            "单笔限额" + minAmount + "元~" + maxAmount + "元",
                            Toast.LENGTH_SHORT).show()
                }
            }
        })

        // Typing in the payer-name field by hand unchecks the depositor chip, so no chip stays
        // checked for a name that has been changed.
        requireView().findViewById<EditText>(R.id.recharge_account_payment_name)
                .addTextChangedListener(object : TextWatcher {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        if (selectedDepositorView != null) {
                            if (selectedDepositorView != null) {
                                selectedDepositorView!!.isChecked = false
                            }
                            selectedDepositorView = null
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }
                })
    }

    /**
     * Runs on every edit of the amount field. Text that does not parse as a decimal, such as a lone
     * ".", is left as it is. Calling setText from inside here fires this watcher again with the new
     * text.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        if (TextUtils.isEmpty(s.toString())) {
            requireView().findViewById<TextView>(R.id.tv_back_money).visibility = View.GONE
        } else {
            // Non-numeric text such as "." returns here and leaves the field as it is.
            val money = s.toString().toBigDecimalOrNull() ?: return
            // Kotlin == on BigDecimal uses equals, which also compares scale, so a plain "0" is
            // cleared while "0.0" is kept as typed.
            if (money == BigDecimal(0)) {
                requireView().findViewById<EditText>(R.id.et_recharge_amount).setText("")
                return
            }
            var isOver = false
            // Only the upper limit is enforced while typing; the lower limit is checked when the
            // next button is tapped.
            if (money.compareTo(maxAmount) > 0) {
                isOver = true
            }
            if (isOver) {
                // Rolls back to the text from before the edit when that text was within the limit;
                // for example, with max 1000000 and "100000" typed, adding a 0 gives "1000000" and
                // is kept, and adding one more restores "1000000".
                if (lastAmount != "" && BigDecimal(lastAmount).compareTo(maxAmount) <= 0) {
                    val restored = lastAmount
                    requireView().findViewById<EditText>(R.id.et_recharge_amount).run {
                        setText(restored)
                        setSelection(restored.length)
                    }

                    ToastUtils2.show("单笔限额" + minAmount + "元~" + maxAmount + "元")
                } else {
                    // If there is no earlier text, or it was also over the limit, the field is
                    // emptied.
                    requireView().findViewById<EditText>(R.id.et_recharge_amount).setText("")
                    ToastUtils2.show("单笔限额" + minAmount + "元~" + maxAmount + "元")
                }
            }
        }
    }

    /**
     * Runs after every amount edit, including edits made by tapping a preset, and unchecks the
     * current amount chip.
     */
    override fun afterTextChanged(p0: Editable?) {
        if (selectedAmountView != null) {
            selectedAmountView!!.isChecked = false
        }
        selectedAmountView = null
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        lastAmount = s.toString()
    }

    /**
     * Makes the button look grey and unclickable; enableNextButton below undoes all three changes.
     */
    fun disableNextButton() {
        requireView().findViewById<TextView>(R.id.tv_next).setBackgroundResource(R.drawable.bg_button_next_disable)
        requireView().findViewById<TextView>(R.id.tv_next).setTextColor(Color.parseColor("#999999"))
        requireView().findViewById<TextView>(R.id.tv_next).isClickable = false
    }

    fun enableNextButton() {
        requireView().findViewById<TextView>(R.id.tv_next).setBackgroundResource(R.drawable.bg_button_next)
        requireView().findViewById<TextView>(R.id.tv_next).setTextColor(
                resources.getColor(R.color.them_text_color))
        requireView().findViewById<TextView>(R.id.tv_next).isClickable = true
    }

    /**
     * The verify-code row is only shown here, never hidden, so it stays visible once a code has
     * been seen.
     */
    private fun showVerifyCode() {
        if (!TextUtils.isEmpty(accountResponse?.getBody()?.getVerifyCode())) {
            requireView().findViewById<RelativeLayout>(R.id.predict_layout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_email_label_content).text = accountResponse?.getBody()?.getVerifyCode()
        }
    }

    /**
     * The popup lists the host activity's payTypes. It is focusable and closes on an outside tap,
     * and while it is open the activity shows a background mask, which the dismiss listener
     * removes.
     */
    protected fun showPaymentPopup(target: View) {
        val popupView = LayoutInflater.from(activity)
                .inflate(R.layout.popup_window_recharge_payment_view, null)
        val closeImg = popupView.findViewById<ImageView>(R.id.iv_close)
        val paymentChannelsListView = popupView.findViewById<ListView>(R.id.lv_payment_channel)
        // A fixed 370 dp height, converted to pixels, at full screen width.
        val popup = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(370f), true)
        popup.setBackgroundDrawable(resources.getDrawable(R.drawable.popup_window_transparent))
        popup.isOutsideTouchable = true
        popup.animationStyle = R.style.MyPopupWindow_anim_style
        popup.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        paymentChannelsListView.adapter =
                ListViewAdapter(activity!!.baseContext,
                        rechargeActivity!!.payTypes
                )
        paymentChannelsListView.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
            ) {
                // Only rows with itemType 1 are pay channels; taps on label rows (types 0 and 2)
                // are ignored.
                if (rechargeActivity!!.payTypes[position].itemType != 1) return
                Analytics.getInstance().trackEvent("charge_select")
                if (rechargeActivity != null) {
                    // Saves the typed payer name on the activity before switching, so
                    // onHiddenChanged(false) can put it back when this screen is shown again.
                    rechargeActivity!!.loginName =
                            requireView().findViewById<EditText>(
                                            R.id.recharge_account_payment_name)
                                    .text.toString()
                                    .trim()
                }
                // selectPayType is handed the position in payTypes, which is the same list this
                // adapter shows, so the indexes line up.
                rechargeActivity?.selectPayType(position)
                popup.dismiss()
            }
        })
        // The mask is turned on after the popup is shown and turned off in onDismiss, which covers
        // the close icon, an outside tap and a row pick.
        popup.showAtLocation(target, Gravity.BOTTOM, 0, 0)
        rechargeActivity?.setBackgroundMaskVisible(true)
        popup.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                rechargeActivity?.setBackgroundMaskVisible(false)
            }
        })
        closeImg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popup.dismiss()
            }
        })
    }

    /**
     * 设置单笔限额，任一值为负时使用默认限额
     */
    fun setAmountRange(min: Double, max: Double) {
        // Both values must be zero or more to be used; a negative value on either side restores
        // the 10..1000000 defaults, which is how the failure callbacks below pass "use defaults".
        if (!(max < 0.0) && !(min < 0.0)) {
            maxAmount = BigDecimal(max)
            minAmount = BigDecimal(min)
        } else {
            maxAmount = BigDecimal(1000000)
            minAmount = BigDecimal(10)
        }
        // The hint shows the active range, for example "单笔限额10元~1000000元" after a failed query.
        requireView().findViewById<EditText>(R.id.et_recharge_amount).hint =
                "单笔限额" + minAmount + "元~" + maxAmount + "元"
        // The button is enabled whether the query worked or not, because both paths end here.
        enableNextButton()
    }

    /**
     * Shows the pay type's amount presets, saved depositors and limits; without them the default
     * limits apply.
     */
    fun queryAmountList(payType: Int) {
        // Bound until DESTROY_VIEW so no callback runs after the view is gone, where requireView
        // would throw.
        ApiClient.instance.service.queryAmountList(PayTypeRequest(payType))
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, FragmentEvent.DESTROY_VIEW)
                .subscribe(object : ApiSubscriber<QueryAmountListResponse>() {
                    // Presets and depositors are shown before the limits are set; an empty list
                    // leaves its grid as it was.
                    override fun businessSuccess(data: QueryAmountListResponse) {
                        showSelections(data.body.amountList)
                        showDepositors(data.body.depositors)
                        setAmountRange(data.body.minAmount, data.body.maxAmount)
                    }

                    // Both a business failure and a network failure fall back to the default
                    // limits through negative values.
                    override fun businessFail(data: QueryAmountListResponse) {
                        setAmountRange(-1.0, -1.0)
                    }

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        setAmountRange(-1.0, -1.0)
                    }
                })
    }

    /**
     * 充值方式适配器：
     */
    inner class ListViewAdapter(
            private val context: Context,
            private val payTypes: List<QueryPayWaysV3Response.PayTypeObject>
    ) :
            BaseAdapter() {

        override fun getItem(position: Int): Any {
            return payTypes[position]
        }

        override fun getCount(): Int {
            return payTypes.size
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getItemViewType(position: Int): Int {
            return payTypes[position].itemType
        }

        /**
         * ListView keeps one recycling pool per view type, so every itemType must fall within
         * 0..2.
         */
        override fun getViewTypeCount(): Int {
            return 3
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            var view: View?
            when (getItemViewType(position)) {
                // 标签
                0 -> {
                    view = LayoutInflater.from(context).inflate(R.layout.item_pay_type_lable,
                            parent,
                            false)

                }
                // This label is inflated new each time and returned at once, without using
                // convertView.
                2 -> {
                    val labelView =
                            LayoutInflater.from(context).inflate(R.layout.item_pay_type_lable,
                                    parent,
                                    false)
                    labelView.findViewById<TextView>(R.id.tv_pay_type_name).text = "其他支付方式"
                    labelView.findViewById<TextView>(R.id.tv_pay_type_name).setTextColor(
                            Color.parseColor("#999999"))
                    return labelView
                }
                // 支付方式
                else -> {
                    val viewHolder: MyViewHolder
                    // A recycled row reuses its holder from the tag; only channel rows create one.
                    if (convertView == null) {
                        viewHolder = MyViewHolder()
                        view =
                                LayoutInflater.from(context).inflate(R.layout.item_list_payment_channel_view,
                                        parent,
                                        false)
                        viewHolder.setIcon(view.findViewById(R.id.iv_icon))
                        viewHolder.setName(view.findViewById(R.id.tv_payment_name))
                        viewHolder.setDesc(view.findViewById(R.id.tv_payment_channel_des))
                        viewHolder.setCheck(view.findViewById(R.id.image_correct))
                        viewHolder.setLine(view.findViewById(R.id.line))
                        view.tag = viewHolder
                    } else {
                        view = convertView
                        viewHolder = view.tag as MyViewHolder
                    }

                    viewHolder.getIcon().setImageResource(payTypes[position].payItemIcon)
                    viewHolder.getName().text = payTypes[position].payTypeName
                    if (TextUtils.isEmpty(payTypes[position].payTypeTip)) {
                        viewHolder.getDesc().visibility = View.GONE
                    } else {
                        viewHolder.getDesc().visibility = View.GONE
                    }
                    viewHolder.getDesc().text = ""
                    payType.getPayType()
                    LogUtils.debug("payType" + payType.getPayType() + "  PayTypeName:" + payType.getPayTypeName())
                    // The tick shows on the row whose payType matches the fragment's current
                    // payType, and INVISIBLE keeps its space so rows stay aligned.
                    if (payType.getPayType() == payTypes[position].payType) {
                        viewHolder.getCheck().visibility = View.VISIBLE
                    } else {
                        viewHolder.getCheck().visibility = View.INVISIBLE
                    }
                }
            }
            return view
        }

        /**
         * Holds a channel row's views so that a recycled row skips the findViewById lookups; the
         * setters must run before any getter, because the fields are lateinit.
         */
        inner class MyViewHolder {
            private lateinit var iv_icon: ImageView
            private lateinit var tv_payment_name: TextView
            private lateinit var tv_payment_channel_des: TextView
            private lateinit var lineView: TextView
            private lateinit var image_correct: ImageView

            fun getIcon(): ImageView {
                return this.iv_icon
            }

            fun setIcon(icon: ImageView) {
                this.iv_icon = icon
            }

            fun setName(nameView: TextView) {
                this.tv_payment_name = nameView
            }

            fun getName(): TextView {
                return this.tv_payment_name
            }

            fun setDesc(descView: TextView) {
                this.tv_payment_channel_des = descView
            }

            fun getDesc(): TextView {
                return this.tv_payment_channel_des
            }

            fun setLine(lineView: TextView) {
                this.lineView = lineView
            }

            fun setCheck(checkView: ImageView) {
                this.image_correct = checkView
            }

            fun getCheck(): ImageView {
                return this.image_correct
            }
        }
    }

    /**
     * Lists bankInfos with each bank's icon and name, and ticks the row at selectedBankIndex; the
     * list must not be null once the ListView asks for its count.
     */
    inner class BankListAdapter constructor(private val bankInfos: List<BankInfo>?) : BaseAdapter() {
        override fun getItem(position: Int): Any {
            return bankInfos!![position]
        }

        override fun getCount(): Int {
            return bankInfos!!.size
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            var view: View?
            val bankViewHolder: MyViewHolder
            if (convertView == null) {
                view = LayoutInflater.from(rechargeContext).inflate(R.layout.item_bank_list_view,
                        parent,
                        false)
                bankViewHolder = MyViewHolder()
                bankViewHolder.setIcon(view.findViewById<ImageView>(R.id.iv_icon))
                bankViewHolder.setName(view.findViewById<TextView>(R.id.tv_bank_name))
                bankViewHolder.setSelected(view.findViewById<ImageView>(R.id.image_selected))
                view.tag = bankViewHolder
            } else {
                view = convertView
                bankViewHolder = convertView.tag as MyViewHolder
            }
            // Loads the bank icon through Glide with a placeholder while it loads and a fallback
            // image if loading fails.
            Glide.with(rechargeContext)
                    .load(bankInfos!![position].getBankIcon())
                    .placeholder(R.mipmap.blank_card_icon).error(
                            R.mipmap.insted_imag_smarll).into(bankViewHolder.getIcon())
            bankViewHolder.getName().text = bankInfos!![position].getBankName()
            // selectedBankIndex is read at draw time, so after changing it the adapter has to be
            // notified before the tick moves.
            if (position == selectedBankIndex) {
                bankViewHolder.getSelected().visibility = View.VISIBLE
            } else {
                bankViewHolder.getSelected().visibility = View.GONE
            }

            return view
        }

        /**
         * Caches a bank row's icon, name and tick views; like the channel holder, its setters must
         * run before its getters.
         */
        inner class MyViewHolder {
            private lateinit var iv_icon: ImageView
            private lateinit var tv_bank_name: TextView
            private lateinit var image_selected: ImageView

            fun getIcon(): ImageView {
                return this.iv_icon
            }

            fun setIcon(icon: ImageView) {
                this.iv_icon = icon
            }

            fun setName(name: TextView) {
                this.tv_bank_name = name
            }

            fun getName(): TextView {
                return this.tv_bank_name
            }

            fun setSelected(selected: ImageView) {
                this.image_selected = selected
            }

            fun getSelected(): ImageView {
                return this.image_selected
            }
        }
    }

    /**
     * Called from the next button after the amount has passed the empty and limit checks, or
     * straight away for QuickRechargeVipFragment.
     */
    abstract fun submitRecharge()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun repeat() {
    }
}
