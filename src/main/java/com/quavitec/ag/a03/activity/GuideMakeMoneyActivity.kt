/*
 * Shows a guide screen whose submit button opens a full-screen popup that prompts the user to
 * recharge. The popup can be closed three ways: the charge button, the cancel icon or the
 * background layout. The charge button also opens RechargeActivity and finishes this screen. While
 * the popup is shown, a CountDownTimer rewrites a label every second with a countdown from five
 * minutes and restarts itself when it ends, until the popup's dismiss listener cancels it.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.util.StatusBarHelper
import kotlinx.android.synthetic.main.activity_guide_make_money.*

/**
 * 立即赚钱引导页
 */
class GuideMakeMoneyActivity : BaseToolBarActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_guide_make_money
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)
        setTile("选择星辰立即赚钱")
        isShowBack(true)
    }

    override fun initData() {

    }

    override fun initListener() {
        // Each click inflates a new popup view and creates a new timer; nothing from an earlier
        // click is reused.
        btn_submit.setOnClickListener {
            val rootView = LayoutInflater.from(this).inflate(R.layout.pop_window_guide_charge_view, null)
            // The final true makes the popup focusable, so it takes input focus while shown.
            val popView = PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
            popView.setBackgroundDrawable(resources.getDrawable(R.drawable.popup_window_transparent))
            popView.isOutsideTouchable = true
            popView.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            val btnGoCharge: Button = rootView.findViewById(R.id.btn_go_charge)
            btnGoCharge.setOnClickListener {
                popView.dismiss()
                startActivity(Intent(this@GuideMakeMoneyActivity, RechargeActivity::class.java))
                finish()
            }
            val dialogMobileChargeIvCancel: ImageView = rootView.findViewById(R.id.dialog_mobile_charge_iv_cancel)
            dialogMobileChargeIvCancel.setOnClickListener {
                popView.dismiss()
            }
            val clShareBg: ConstraintLayout = rootView.findViewById(R.id.cl_share_bg)
            clShareBg.setOnClickListener {
                popView.dismiss()
            }
            popView.showAtLocation(btn_submit, Gravity.BOTTOM, 0, 0)
            // Declared before the dismiss listener so the listener can capture it; it is null
            // until the assignment below, hence the safe call on cancel.
            var countDownTimer: CountDownTimer? = null
            popView.setOnDismissListener {
                countDownTimer?.cancel()
            }
            val tvTimerLabel: TextView = rootView.findViewById(R.id.tv_timer_label)
            // 5 分钟倒计时，结束后重新开始
            countDownTimer = object : CountDownTimer(300000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Example: millisUntilFinished 125400 gives 125 s, so seconds is 5 and minutes
                    // is (125 - 5) / 60 = 2.
                    val seconds: Long = (millisUntilFinished / 1000 % 60)
                    val minutes: Long = (millisUntilFinished / 1000 - seconds) / 60
                    var sec: String = seconds.toString()
                    if (sec.length == 1) {
                        sec = "0" + sec
                    }
                    // Minutes is written after a fixed leading 0, which fits because a 300000 ms
                    // start keeps minutes at 5 or below; the example above shows 00:02:05.
                    tvTimerLabel.text = "00:0$minutes:$sec"
                }

                override fun onFinish() {
                    // Restarts this same timer from 300000 ms, so the countdown loops until
                    // dismissal cancels it.
                    start()
                }
            }.start()
        }
    }

}
