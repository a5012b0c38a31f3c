/*
 * Adapts the inherited mobile recharge screen to bank transfers through online or mobile banking.
 * initPayView reshapes the shared layout for this pay type: it hides the QR code, bank and quick
 * sections, shows the payer-name row and clears the amount. submitRecharge checks the payer name
 * before handing off to submitPayType. onConfirmClick opens a bottom popup that lists the banks in
 * payResponse and lets the user pick one. Its confirm button starts OrderBankCardActivity with the
 * amount, payer and bank fields, and selectedBankIndex is the state that links the bank picker to
 * those intent extras.
 */
package com.quavitec.ag.a03.fragment.recharge


import com.quavitec.ag.a03.util.UiUtils
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.activity.OrderBankCardActivity
import com.quavitec.ag.a03.data.BankInfo
import com.quavitec.ag.a03.data.response.QureyPayResponse
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.Analytics
import com.quavitec.ag.a03.util.StatisticsManager

/**
 * 银行卡转账（网银/手机银行转账）
 */
class BankRechargeFragment : MobileRechargeFragment() {
    override fun initPayView() {
        // Calls super first so the visibility and text changes below override whatever the base
        // setup applied to the same views.
        super.initPayView()
        val ivCard = requireView().findViewById<ImageView>(R.id.iv_card)
        ivCard.setImageResource(payType.payItemIcon)
        val tvTransferAccount = requireView().findViewById<TextView>(R.id.tv_transfer_account)
        tvTransferAccount.text = payType.payTypeName
        val tvBackMoney = requireView().findViewById<TextView>(R.id.tv_back_money)
        tvBackMoney.visibility = View.GONE
        val linearVisible = requireView().findViewById<LinearLayout>(R.id.linear_visible)
        linearVisible.visibility = View.VISIBLE
        val qrcodePayLayout = requireView().findViewById<RelativeLayout>(R.id.qrcode_pay_layout)
        qrcodePayLayout.visibility = View.GONE
        val payBankLayout = requireView().findViewById<RelativeLayout>(R.id.pay_bank_layout)
        payBankLayout.visibility = View.GONE
        val rlQuickLayout = requireView().findViewById<RelativeLayout>(R.id.rl_quick_layout)
        rlQuickLayout.visibility = View.GONE
        val tvNext = requireView().findViewById<TextView>(R.id.tv_next)
        // Only the text, colour and background of the next button change here, which gives it a
        // disabled look; its clickability is left untouched.
        tvNext.text = "下一步"
        tvNext.setTextColor(resources.getColor(R.color.deep_gray))
        tvNext.setBackgroundResource(R.drawable.bg_button_next_disable)
        // Runs last, so every entry into this pay type shows the payer-name row and starts with an
        // empty amount field.
        showPayNameLayout()
    }

    private fun showPayNameLayout() {
        val payNameLayout = requireView().findViewById<RelativeLayout>(R.id.pay_name_layout)
        payNameLayout.visibility = View.VISIBLE
        val etRechargeAmount = requireView().findViewById<EditText>(R.id.et_recharge_amount)
        etRechargeAmount.setText("")
    }

    /**
     * When a saved depositor view is selected, the typed name is not checked. Otherwise the name
     * must pass AmountFormatter.isValidName, and a failing name shows a toast and nothing is
     * submitted.
     */
    override fun submitRecharge() {
        if (selectedDepositorView != null) {
            submitPayType(payType.payType)
        } else {
            val etRechargeDepositor = requireView().findViewById<EditText>(R.id.recharge_account_payment_name)
            val text = etRechargeDepositor.text.toString()
            if (AmountFormatter.isValidName(text)) {
                submitPayType(payType.payType)
            } else {
                Toast.makeText(rechargeContext, "请正确填写付款人姓名", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onConfirmClick() {
        showTransferPopup()
    }

    private fun showTransferPopup() {
        val view = LayoutInflater.from(rechargeContext).inflate(R.layout.pop_window_transfer, null)
        // The popup has a fixed height of 340dp and is created focusable. The keyboard resizes its
        // content, and with the background drawable set, touches outside the popup dismiss it.
        val height = UiUtils.dpToPx(340f)
        val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height, true)
        popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.popup_window_transparent))
        popupWindow.isOutsideTouchable = true
        // 设置动画
        popupWindow.animationStyle = R.style.MyPopupWindow_anim_style
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        val imageCancel = view.findViewById<ImageView>(R.id.image_close)
        val imageBankIcon = view.findViewById<ImageView>(R.id.image_bank_icon)
        val tvCancle = view.findViewById<TextView>(R.id.tv_cancle)
        val tvSure = view.findViewById<TextView>(R.id.tv_sure)
        val tvUseInformation = view.findViewById<TextView>(R.id.tv_use_information)
        val tvMoney = view.findViewById<TextView>(R.id.tv_money)
        val tvUserName = view.findViewById<TextView>(R.id.tv_user_name)
        val tvBankName = view.findViewById<TextView>(R.id.tv_bank_name)
        val poplayout = view.findViewById<LinearLayout>(R.id.linear_user_msg)
        val rlBankSelect = view.findViewById<RelativeLayout>(R.id.rl_bank_select)
        val popBankLayout = view.findViewById<ConstraintLayout>(R.id.pop_bank_list)
        val popConfirmLayout = view.findViewById<LinearLayout>(R.id.pop_confirm)
        val imageBack = view.findViewById<ImageView>(R.id.iv_back)
        val lvBankList = view.findViewById<ListView>(R.id.lv_bank_list)
        var adapter: BaseRechargeFragment.BankListAdapter? = null
        var bankIcon: String? = null
        val mBankList: MutableList<BankInfo> = ArrayList()
        // A null response, null body, null list or empty list all count as zero. In that case the
        // method returns before the popup is shown, so the background mask is never turned on.
        if ((payResponse?.body?.bankList?.size ?: 0) == 0) {

            Toast.makeText(rechargeContext, "当前充值渠道无可用银行卡，请更换其他充值渠道", Toast.LENGTH_LONG).show()
            return
        }

        // Copies each bank into BankInfo by index, so mBankList keeps the same order as
        // payResponse's bankList. The intent extras later rely on that order. The !! operators
        // only run after the guard above.
        for (index in payResponse?.body?.bankList!!.indices) {
            val bank = BankInfo(payResponse?.body?.bankList!![index].bankName, payResponse?.body?.bankList!![index].bankCode, payResponse?.body?.bankList?.get(index)?.bankIcon)
            mBankList.add(bank)
        }

        adapter = BankListAdapter(mBankList)
        poplayout.visibility = View.VISIBLE
        tvUseInformation.text = "使用网银/手机银行转账"
        val etRechargeDepositor = requireView().findViewById<EditText>(R.id.recharge_account_payment_name)
        tvUserName.text = etRechargeDepositor.text.toString()
        tvBankName.text = payResponse?.body?.bankList?.get(selectedBankIndex)?.bankName
        bankIcon =  mBankList[selectedBankIndex].bankIcon
        // This overwrites the label set two lines up. The shown name and icon both come from
        // selectedBankIndex, the same index the confirm button reads.
        tvBankName.text = mBankList[selectedBankIndex].bankName

        lvBankList.adapter = adapter
        // Tapping the bank row slides the bank list in from the right and the confirm panel out to
        // the left. The item listener is attached inside this handler, so picks only take effect
        // once the list has been opened.
        rlBankSelect.setOnClickListener {
            val bankListAnimUpIn = AnimationUtils.loadAnimation(rechargeContext, R.anim.right_slide_in)
            popBankLayout.startAnimation(bankListAnimUpIn)
            popBankLayout.visibility = View.VISIBLE
            val bankInfoAnimUpOut = AnimationUtils.loadAnimation(rechargeContext, R.anim.left_slide_out)
            popConfirmLayout.startAnimation(bankInfoAnimUpOut)
            popConfirmLayout.visibility = View.GONE
            // A pick stores its position in selectedBankIndex, then reloads the icon, refreshes
            // the list and updates the name. It then reverses the slide to bring the confirm panel
            // back.
            lvBankList.setOnItemClickListener { parent, view, position, id ->
                selectedBankIndex = position
                bankIcon = mBankList[selectedBankIndex].bankIcon
                Glide.with(rechargeContext).load(bankIcon).placeholder(R.mipmap.blank_card_icon).error(R.mipmap.insted_imag_smarll).into(imageBankIcon)
                adapter?.notifyDataSetChanged()
                tvBankName.text = mBankList[selectedBankIndex].bankName
                val bankListAnimUpIn = AnimationUtils.loadAnimation(rechargeContext, R.anim.right_slide_out)
                popBankLayout.startAnimation(bankListAnimUpIn)
                popBankLayout.visibility = View.GONE
                val bankInfoAnimUpOut = AnimationUtils.loadAnimation(rechargeContext, R.anim.left_slide_in)
                popConfirmLayout.startAnimation(bankInfoAnimUpOut)
                popConfirmLayout.visibility = View.VISIBLE
            }
        }
        // The back arrow reverses the slide and keeps the current selection as it is.
        imageBack.setOnClickListener {
            val bankListAnimUpIn = AnimationUtils.loadAnimation(rechargeContext, R.anim.right_slide_out)
            popBankLayout.startAnimation(bankListAnimUpIn)
            popBankLayout.visibility = View.GONE
            val bankInfoAnimUpOut = AnimationUtils.loadAnimation(rechargeContext, R.anim.left_slide_in)
            popConfirmLayout.startAnimation(bankInfoAnimUpOut)
            popConfirmLayout.visibility = View.VISIBLE
        }
        // Loads the initial bank icon. The placeholder shows while the image loads and the second
        // drawable is used if loading fails.
        Glide.with(rechargeContext).load(bankIcon).placeholder(R.mipmap.blank_card_icon).error(R.mipmap.insted_imag_smarll).into(imageBankIcon)
        val etRechargeAmount = requireView().findViewById<EditText>(R.id.et_recharge_amount)
        // Prefixes "¥" to the amount field's raw text after it passes through
        // AmountFormatter.formatAmount.
        tvMoney.text = "¥" + AmountFormatter.formatAmount(etRechargeAmount.text.toString())

        imageCancel.setOnClickListener(CloseDialogClickListener(popupWindow))
        tvCancle.setOnClickListener(CancelClickListener(popupWindow))
        // Logs the tap and tracks "charge_go", then reads the current screen values into the
        // intent. The bank code, name and icon come from payResponse at selectedBankIndex, which
        // matches the bank shown in the popup.
        tvSure.setOnClickListener {
            StatisticsManager.logWarn("A03_ycharge_sure2", "转账确定按钮", "充值")
            Analytics.getInstance().trackEvent("charge_go")
            val intent = Intent()
            intent.setClass(rechargeContext, OrderBankCardActivity::class.java)
            val etRechargeAmount = requireView().findViewById<EditText>(R.id.et_recharge_amount)
            intent.putExtra("money", etRechargeAmount.text.toString())
            val tvTransferAccount = requireView().findViewById<TextView>(R.id.tv_transfer_account)
            intent.putExtra("title", tvTransferAccount.text)
            val etRechargeDepositor = requireView().findViewById<EditText>(R.id.recharge_account_payment_name)
            intent.putExtra("payName", etRechargeDepositor.text.toString())
            intent.putExtra("bankCode", payResponse?.body?.bankList?.get(selectedBankIndex)?.bankCode)
            intent.putExtra("bankName", payResponse?.body?.bankList?.get(selectedBankIndex)?.bankName)
            intent.putExtra("bankIcon", payResponse?.body?.bankList?.get(selectedBankIndex)?.bankIcon)
            // payName is always sent. A selected saved depositor adds depositorId taken from that
            // view's text, and otherwise the typed name is also sent as depositor.
            if (selectedDepositorView != null) {
                intent.putExtra("depositorId", selectedDepositorView?.text.toString())
            } else {
                intent.putExtra("depositor", etRechargeDepositor.text.toString())
            }
            intent.putExtra("payWay", 2)
            startActivity(intent)
            // Dismissing after the activity starts fires the dismiss listener, which hides the
            // background mask.
            popupWindow.dismiss()
        }
        // Anchors the popup at the bottom of the window that holds rl_transfer_account. The mask
        // goes up right after. The listener set below clears it on every dismiss path: close,
        // cancel, confirm and outside touch.
        popupWindow.showAtLocation(requireView().findViewById<View>(R.id.rl_transfer_account), Gravity.BOTTOM, 0, 0)
        rechargeActivity?.setBackgroundMaskVisible(true)
        popupWindow.setOnDismissListener { rechargeActivity?.setBackgroundMaskVisible(false) }
    }

    /**
     * Dismisses the popup without logging anything, which is the difference from
     * CancelClickListener.
     */
    internal class CloseDialogClickListener(private val window: PopupWindow) : View.OnClickListener {
        override fun onClick(v: View) {
            window.dismiss()
        }
    }

    /**
     * Logs the cancel action and tracks the same "charge_go" event name as the confirm button
     * before dismissing.
     */
    internal class CancelClickListener(private val window: PopupWindow) : View.OnClickListener {
        override fun onClick(v: View) {
            StatisticsManager.logWarn("A03_ycharge_cancle", "取消按钮", "充值")
            Analytics.getInstance().trackEvent("charge_go")
            window.dismiss()
        }
    }

    /**
     * Only delegates to the base class, because the popup and its listeners are held locally and
     * not in fragment fields.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
