/*
 * Collects the details of a manual deposit and submits them to the server. The amount comes in
 * through the launching intent and the payer name comes from UserSession. The payment way, date
 * and location are filled from a bottom popup, whose confirm button writes the choice into the
 * matching text view. The confirm button checks that the payer, way, date and location are filled,
 * then submitDeposit copies them into one request built in initData and posts it. A business reply
 * of either kind ends this screen.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.aigestudio.wheelpicker.WheelPicker
import com.aigestudio.wheelpicker.widgets.WheelAreaPicker
import com.aigestudio.wheelpicker.widgets.WheelDatePicker
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.data.request.CreateHandDepositRequest
import com.quavitec.ag.a03.data.response.BaseResponseObject
import com.quavitec.ag.a03.data.response.CreateHandDepositResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.KeyboardUtils
import com.quavitec.ag.a03.util.StatusBarHelper
import kotlinx.android.synthetic.main.activity_create_hand_deposi.*
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import java.math.BigDecimal
import java.util.ArrayList

class CreateHandDepositActivity : BaseToolBarActivity() {
    
    /**
     * Labels for the type 1 wheel in showPicker. The wheel's selected position indexes straight
     * into this list, so the wheel data and this list must keep the same order.
     */
    val paymentWays: MutableList<String> = ArrayList()
    
    /**
     * Each field opens the shared popup with its own type code. The view passed is only the anchor
     * for showAtLocation, and the popup always appears at the bottom of the window.
     */
    override fun initListener() {
        tv_pay_way.setOnClickListener {
            showPicker(tv_pay_way, 1)
        }
        tv_choose_time.setOnClickListener {
            showPicker(tv_pay_way, 2)
        }
        tv_address.setOnClickListener {
            showPicker(tv_pay_way, 3)
        }
    }
    
    /**
     * Reads the date, way and location from the picker text views at the moment of the call, not
     * when the picker closed, then posts the request.
     */
    private fun submitDeposit(request: CreateHandDepositRequest, amount: String, depositor: String, bankCardId: String, bankName: String) {
        // amount must be a plain decimal string such as "100.50". Any other text in tv_money makes
        // BigDecimal throw NumberFormatException before anything is sent.
        request.setAmount(BigDecimal(amount))
        request.setDepositor(depositor)
        request.setBankCardId(bankCardId)
        request.setDepositDate(tv_choose_time.text.toString())
        request.setDepositType(tv_pay_way.text.toString())
        request.setDepositLocation(tv_address.text.toString())
        ApiClient.instance.service.createHandDeposit(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<BaseResponseObject?>(this, true) {
                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    }
                    
                    // Both business callbacks cast the reply to CreateHandDepositResponse, so
                    // another BaseResponseObject subtype would throw ClassCastException here.
                    override fun businessSuccess(response: BaseResponseObject?) {
                        handleSuccess(response as CreateHandDepositResponse)
                    }
                    
                    override fun businessFail(response: BaseResponseObject?) {
                        handleFailure(response as CreateHandDepositResponse)
                    }
                    
                    // Hands the submitted amount string on to CreatWPActivity with tag 1 and
                    // closes this screen, so Back does not return to the filled form.
                    fun handleSuccess(data: CreateHandDepositResponse) {
                        val intent = Intent()
                        intent.setClass(this@CreateHandDepositActivity, CreatWPActivity::class.java)
                        intent.putExtra("money", amount)
                        intent.putExtra("tag", 1)
                        startActivity(intent)
                        finish()
                    }
                    
                    // Shows the server's error text and also closes the screen, so the user has to
                    // start again from the previous page.
                    fun handleFailure(data: CreateHandDepositResponse) {
                        Toast.makeText(baseContext, data.head.errMsg, Toast.LENGTH_LONG).show()
                        finish()
                    }
                })
    }
    
    override fun initData() {
        val amount = intent.getStringExtra("money")
        val userName = intent.getStringExtra("userName")
        val bankCardId = intent.getStringExtra("bankCardId")
        val bankName = intent.getStringExtra("bankName")
        // One request object serves the whole screen, and each confirm press reuses it,
        // overwriting every field submitDeposit sets.
        val request = CreateHandDepositRequest()
        tv_money.setText(amount)
        val realName = UserSession.getRealName()
        realName?.let {
            tv_pay_person.setText(it)
        }
        // Cleared first so a repeated initData does not double the list. The order here is the
        // order shown on the wheel.
        paymentWays.clear()
        paymentWays.add("柜台转账")
        paymentWays.add("ATM转账")
        paymentWays.add("网银转账")
        paymentWays.add("电话转账")
        paymentWays.add("跨行转账")
        paymentWays.add("自动终端机")
        paymentWays.add("手机转账")
        paymentWays.add("其他方式")
        var isHasError = false
        
        tv_sure.setOnClickListener {
            // Reset on each click so an earlier failed attempt does not block a later valid one.
            // Every empty field shows its own toast, so two empty fields give two queued messages,
            // and the request is sent only when none was empty.
            isHasError = false
            if (TextUtils.isEmpty(tv_pay_person.text.toString())) {
                Toast.makeText(baseContext, "付款人不能为空", Toast.LENGTH_LONG).show()
                isHasError = true
            }
            if (TextUtils.isEmpty(tv_pay_way.text.toString())) {
                Toast.makeText(baseContext, "付款方式不能为空", Toast.LENGTH_LONG).show()
                isHasError = true
            }
            if (TextUtils.isEmpty(tv_choose_time.text.toString())) {
                Toast.makeText(baseContext, "提交时间不能为空", Toast.LENGTH_LONG).show()
                isHasError = true
            }
            if (TextUtils.isEmpty(tv_address.text.toString())) {
                Toast.makeText(baseContext, "地址不能为空", Toast.LENGTH_LONG).show()
                isHasError = true
            }
            
            
            if (!isHasError) {
                submitDeposit(request, tv_money.text.toString(), tv_pay_person.text.toString(), bankCardId, bankName)
            }
        }
        OverScrollDecoratorHelper.setUpOverScroll(sv_order_payment_2)
    }
    
    /**
     * Pops up a picker for the payment way, the time or the location.
     */
    
    // type: 1 选择付款方式
    //       2 选择时间
    //       3 选择地点
    private fun showPicker(mView: View, type: Int) {
        // Closes the soft keyboard opened by the payer field so it does not cover the popup.
        KeyboardUtils.hideKeyboard(tv_pay_person, baseContext)
        var popWindowView = LayoutInflater.from(this).inflate(R.layout.popup_window_bank_pick, null)
        // A fresh popup is inflated on every call. The focusable flag together with outside touch
        // lets a tap outside close it.
        var popWindow = PopupWindow(popWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.popup_window_transparent))
        popWindow.isOutsideTouchable = true
        popWindow.animationStyle = R.style.MyPopupWindow_anim_style
        popWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        val tvSure = popWindowView.findViewById(R.id.tv_sure) as TextView
        val title = popWindowView.findViewById(R.id.title) as TextView
        val genderPicker = popWindowView.findViewById(R.id.gender_picker) as WheelPicker
        val datePicker = popWindowView.findViewById(R.id.datePicker) as WheelDatePicker
        val addressPicker = popWindowView.findViewById(R.id.address_picker) as WheelAreaPicker
        val tvCancle = popWindowView.findViewById(R.id.tv_cancle) as ImageView
        tvSure.text = "确定"
        tvCancle.setOnClickListener { popWindow.dismiss() }
        // The layout holds all three pickers, and only the one for this type is made visible here.
        // A type outside 1 to 3 shows no picker and leaves the title unset.
        when (type) {
            1 -> {
                genderPicker.visibility = View.VISIBLE
                genderPicker.data = paymentWays
                title.text = "选择付款方式"
            }
            2 -> {
                datePicker.visibility = View.VISIBLE
                title.text = "选择时间"
            }
            3 -> {
                title.text = "选择地点"
                addressPicker.visibility = View.VISIBLE
            }
        }
        tvSure.setOnClickListener {
            when (type) {
                // Example: with the wheel at position 1, tv_pay_way gets the second label added in
                // initData.
                1 -> tv_pay_way.setText(paymentWays[genderPicker.currentItemPosition])
                2 -> tv_choose_time.setText(datePicker.selectDate)
                // Joins province and city with two spaces, giving text shaped like "P  C".
                3 -> tv_address.setText(addressPicker.province.toString() + "  " + addressPicker.city.toString())
            }
            popWindow.dismiss()
        }
        popWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0)
        // The backdrop view stays shown while the popup is open. The dismiss listener hides it
        // however the popup closes: confirm, the cancel icon or an outside touch.
        view_bg_2.visibility = View.VISIBLE
        popWindow.setOnDismissListener { view_bg_2.visibility = View.GONE }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)
        setBackground(R.color.white)
        setTile("填写支付明细")
        isShowBack(true)
    }
    
    override fun getLayoutId(): Int {
        return R.layout.activity_create_hand_deposi
    }
}
