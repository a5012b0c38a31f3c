/*
 * Sets up the shared recharge screen for an online payment type, then runs a bottom popup to
 * confirm it. initPayView shows the chosen pay type's icon and name, hides the layouts other
 * payment modes use, gives the next button its disabled look and clears the amount box. Tapping
 * the transfer account row opens the popup. It holds a confirm panel and a bank list panel, and
 * slide animations swap between them. The chosen bank is kept in the fragment's selectedBankIndex.
 * Submitting starts the verification code step and sets the activity's needsFinishPopup flag. A
 * background mask on the activity stays visible for as long as the popup is open.
 */
package com.quavitec.ag.a03.fragment.recharge


import com.quavitec.ag.a03.util.UiUtils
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

import com.bumptech.glide.Glide
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.Analytics

/**
 * 在線充值模塊
 */
class OnlineRechargeFragment : BaseOnlineRechargeFragment() {

    override fun initPayView() {
        // The base setup runs first, so the visibility and text changes below are applied after it
        // for any view it also touches.
        super.initPayView()
        requireView().findViewById<ImageView>(R.id.iv_card).setImageResource(payType.payItemIcon)
        requireView().findViewById<TextView>(R.id.tv_transfer_account).apply {
            text = payType.payTypeName
        }
        requireView().findViewById<TextView>(R.id.tv_back_money).apply {
            visibility = View.GONE
        }
        requireView().findViewById<LinearLayout>(R.id.linear_visible).apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<RelativeLayout>(R.id.pay_name_layout).apply {
            visibility = View.GONE
        }
        requireView().findViewById<RelativeLayout>(R.id.qrcode_pay_layout).apply {
            visibility = View.GONE
        }
        requireView().findViewById<RelativeLayout>(R.id.pay_bank_layout).apply {
            visibility = View.GONE
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_quick_layout).apply {
            visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.tv_next).apply {
            text = "下一步"
        }
        // The next button gets grey text and the disabled background on every call, not only the
        // first.
        requireView().findViewById<TextView>(R.id.tv_next).setTextColor(resources.getColor(R.color.deep_gray))
        requireView().findViewById<TextView>(R.id.tv_next)
            .setBackgroundResource(R.drawable.bg_button_next_disable)
        // Runs last, so the amount box is cleared after the layouts are configured.
        fillPayDetails()
    }

    override fun onTransferAccountClick() {
        requireView().findViewById<RelativeLayout>(R.id.rl_transfer_account).apply {
            // The transfer account row is passed as the anchor view for the popup.
            showBankPopup(this)
        }
    }

    private fun fillPayDetails() {
        applyPayType(payType.payType)
        // An empty amount here means the popup later shows only what the user types after this
        // point.
        requireView().findViewById<EditText>(R.id.et_recharge_amount).setText("")
    }

    /**
     * 顯示彈出框窗口提交線上充值的數據
     */
    override fun showBankPopup(v: View) {
        val popView = LayoutInflater.from(rechargeContext)
            .inflate(R.layout.pop_window_query_online, null)
        // The height is 240dp with no banks and 295dp when at least one bank exists. The extra
        // space fits the bank row, which is hidden below when the list is empty.
        var popHeight = 240f
        if (bankList != null && bankList!!.isNotEmpty()) {
            popHeight = 295f
        }

        // The final true makes the window focusable, so it takes key input and the back key can
        // close it.
        val popWindow = PopupWindow(
            popView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            UiUtils.dpToPx(popHeight),
            true
        )
        popWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.popup_window_transparent))
        popWindow.isOutsideTouchable = true
        popWindow.animationStyle = R.style.MyPopupWindow_anim_style
        // The popup window resizes when the soft keyboard appears.
        popWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        val imgClose: ImageView = popView.findViewById(R.id.image_close)
        val tvBankName: TextView = popView.findViewById(R.id.tv_bank_name)
        val ivBankIcon: ImageView = popView.findViewById(R.id.image_bank_icon)
        val tvCancelRemind: TextView = popView.findViewById(R.id.tv_cancle)
        val btnSubmit: TextView = popView.findViewById(R.id.tv_sure)
        val tvBankMsg: TextView = popView.findViewById(R.id.tv_bank_msg)
        val tvTransferMoney: TextView = popView.findViewById(R.id.tv_money)
        val linearBankMsg: LinearLayout = popView.findViewById(R.id.linear_bank_msg)
        val lvBankList: ListView = popView.findViewById(R.id.lv_bank_list)
        val ivBack: ImageView = popView.findViewById(R.id.iv_back)
        val lvPopBankList: ConstraintLayout = popView.findViewById(R.id.pop_bank_list)
        val lvPopConfirm: LinearLayout = popView.findViewById(R.id.pop_confirm)

        // The adapter stays null when there are no banks, and the null-safe notify call in the
        // item listener allows for that.
        var bankListAdapter: BaseRechargeFragment.BankListAdapter? = null
        if (bankList != null && bankList!!.size > 0) {
            bankListAdapter =
                BankListAdapter(bankList!!)
            lvBankList.adapter = bankListAdapter
            // The initial icon and name come from selectedBankIndex, which lives on the fragment,
            // so reopening the popup shows the last chosen bank.
            Glide.with(rechargeContext)
                .load(onlineBanks?.body?.bankList!![selectedBankIndex].bankIcon)
                .placeholder(R.mipmap.blank_card_icon)
                .error(R.mipmap.insted_imag_smarll)
                .into(ivBankIcon)
            tvBankName.text = onlineBanks?.body?.bankList!![selectedBankIndex].bankName
        } else {
            linearBankMsg.visibility = View.GONE
        }

        btnSubmit.text = "前往支付"
        tvBankMsg.text = "将跳转至银行官网进行支付"
        // The order is to log the event, start verification and flag the activity, then dismiss,
        // which also hides the mask through the dismiss listener.
        btnSubmit.setOnClickListener {
            Analytics.getInstance().trackEvent("charge_go")
            showVerifyCode()
            rechargeActivity?.needsFinishPopup = true
            popWindow.dismiss()
        }

        linearBankMsg.setOnClickListener {
            // Both panels share one popup. The list slides in from the right while the confirm
            // panel slides out to the left.
            var animation = AnimationUtils.loadAnimation(rechargeContext, R.anim.right_slide_in)
            lvPopBankList.startAnimation(animation)
            lvPopBankList.visibility = View.VISIBLE
            animation = AnimationUtils.loadAnimation(rechargeContext, R.anim.left_slide_out)
            lvPopConfirm.startAnimation(animation)
            lvPopConfirm.visibility = View.GONE

            //點擊選中其中一個條目後，返回上一個頁面
            lvBankList.setOnItemClickListener { _, _, position, _ ->
                selectedBankIndex = position
                // selectedBankIndex has just been set to the tapped row. This listener is
                // registered again each time the list panel opens, and each registration replaces
                // the previous one. notifyDataSetChanged makes the rows redraw against the new
                // index.
                Glide.with(rechargeContext)
                    .load(bankList?.get(selectedBankIndex)?.bankIcon)
                    .placeholder(R.mipmap.blank_card_icon)
                    .error(R.mipmap.insted_imag_smarll)
                    .into(ivBankIcon)
                bankListAdapter?.notifyDataSetChanged()
                val bankName = bankList!![selectedBankIndex]?.bankName
                tvBankName.text = bankName


                // Reverses the opening animation to return to the confirm panel once a bank is
                // picked.
                var animation =
                    AnimationUtils.loadAnimation(rechargeContext, R.anim.right_slide_out)
                lvPopBankList.startAnimation(animation)
                lvPopBankList.visibility = View.GONE
                animation = AnimationUtils.loadAnimation(rechargeContext, R.anim.left_slide_in)
                lvPopConfirm.startAnimation(animation)
                lvPopConfirm.visibility = View.VISIBLE
            }
        }

        // The back arrow returns to the confirm panel and leaves the selection unchanged.
        ivBack.setOnClickListener {
            var animation = AnimationUtils.loadAnimation(rechargeContext, R.anim.right_slide_out)
            lvPopBankList.startAnimation(animation)
            lvPopBankList.visibility = View.GONE
            animation = AnimationUtils.loadAnimation(rechargeContext, R.anim.left_slide_in)
            lvPopConfirm.startAnimation(animation)
            lvPopConfirm.visibility = View.VISIBLE
        }

        //設置轉賬金額
        val input = requireView().findViewById<EditText>(R.id.et_recharge_amount)
        // The amount is read once, when the popup is built. Typing 100 shows ¥ followed by
        // AmountFormatter's result for "100", and later edits do not update it.
        tvTransferMoney.text = String.format("¥%s", AmountFormatter.formatAmount(input.text.toString()))

        imgClose.setOnClickListener(DismissClickListener(popWindow))
        tvCancelRemind.setOnClickListener(CancelClickListener(popWindow))
        // The anchor only supplies the window. Gravity.BOTTOM with zero offsets pins the popup to
        // the bottom edge.
        popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0)
        // The dismiss listener is set after the popup is shown, yet it still runs on every way of
        // closing it: close, cancel, submit, outside touch or back.
        rechargeActivity?.setBackgroundMaskVisible(true)
        //設置消失監聽事件
        popWindow.setOnDismissListener { rechargeActivity?.setBackgroundMaskVisible(false) }
    }


    override fun onDestroyView() {
        // This override only delegates to the base class.
        super.onDestroyView()
    }

}
