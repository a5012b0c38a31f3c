/*
 * Shows the account's current limit and lets the user pick another range from a wheel picker in a
 * bottom popup, then submit it. createPresenter connects a ChangeLimitPresenter to a
 * ChangeLimitModel, and initData uses that presenter to request the current value. The results
 * come back through showRedLimit, showModifyResult and showModifyError. limitOptions is state
 * shared by several steps: showRedLimit removes the current value from it, the popup hands it to
 * the picker, and the confirm button indexes it by the picker position. The submit button sends
 * whatever text the content view holds at that moment.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.aigestudio.wheelpicker.WheelPicker
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.activity.mvp.BaseMvpActivity
import com.quavitec.ag.a03.activity.mvp.presenter.ChangeLimitModel
import com.quavitec.ag.a03.activity.mvp.presenter2.BasePresenter
import com.quavitec.ag.a03.activity.mvp.presenter2.ChangeLimitPresenter
import com.quavitec.ag.app.activity.mvp.callback.ChangeLimitView
import com.quavitec.ag.a03.data.request.ModifyLimitRedRequest
import com.quavitec.ag.a03.data.request.RedLimitedRequest
import com.quavitec.ag.a03.data.response.ModifyLimitRedResponse
import com.quavitec.ag.a03.data.response.RedLimitedResponse
import com.quavitec.ag.a03.util.StatusBarHelper

class ChangeLimitActivity : BaseMvpActivity<ChangeLimitView, ChangeLimitModel>(), ChangeLimitView {

    /**
     * These are the ranges the picker offers, in display order, and this order is also the index
     * space for picker.currentItemPosition. The list is mutable so that showRedLimit can drop the
     * value already in effect.
     */
    private var limitOptions = mutableListOf("20-5万", "1000-10万", "2000-20万", "10000-50万", "20000-100万")
    /**
     * This is lateinit and is assigned only in createPresenter, so initData and the click
     * listeners need createPresenter to have run first. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: ChangeLimitPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)
        setContentView(R.layout.activity_change_limited)
    }

    override fun createPresenter(): BasePresenter<ChangeLimitView, ChangeLimitModel> {
        mPresenter = ChangeLimitPresenter()
        mPresenter.model = ChangeLimitModel()
        return mPresenter
    }

    override fun initData() {
        var toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.text = getString(R.string.tv_title_change_limit)

        // Only the limitRedValue key is requested, and it is the only field showRedLimit reads.
        val keys = mutableListOf("limitRedValue")
        val request = RedLimitedRequest()
        request.setKeys(keys)
        mPresenter.getLimitRed(request)

    }

    override fun initListener() {
        val imgToolbarIcon = findViewById<ImageView>(R.id.toolbar_icon)
        imgToolbarIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        val contentView = findViewById<TextView>(R.id.activity_change_limited_tv_content)
        contentView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showLimitPopup()
            }
        })

        val btnSubmit = findViewById<TextView>(R.id.activity_change_limited_btn_submit)
        btnSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val request = ModifyLimitRedRequest()
                val contentView = findViewById<TextView>(R.id.activity_change_limited_tv_content)
                // The text is sent as displayed: either the server value reformatted by
                // showRedLimit or the option picked in the popup.
                request.setContent(contentView.text.toString())

                mPresenter.modifyLimitRed(request)
            }
        })

        val goToTracing = findViewById<TextView>(R.id.activity_change_limited_tv_tip3)
        goToTracing.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var intent = Intent(this@ChangeLimitActivity, CustomerHelperActivity::class.java)
                startAddActivity(intent)
            }
        })
    }

    override fun showRedLimit(data: RedLimitedResponse) {
        // 去掉末尾四位，以"万"为单位显示
        val rawLimitRedValue = data.body.limitRedValue ?: return
        // The last four characters are cut and "万" is appended. For example, "20-50000" loses
        // "0000" and becomes "20-5万", which matches the first entry of limitOptions.
        var limitedRedValue = rawLimitRedValue.substring(0, rawLimitRedValue.length - 4) + "万"
        var tvLimitRedValue = findViewById<TextView>(R.id.activity_change_limited_tv_content)
        tvLimitRedValue.text = limitedRedValue
        // This removes by value. When the formatted text equals an option, the picker no longer
        // offers it; otherwise the list is unchanged.
        limitOptions.remove(limitedRedValue)
    }

    override fun showModifyResult(data: ModifyLimitRedResponse) {
        // Only a body equal to "1" counts as success and closes the screen. A null or any other
        // body keeps the screen open and shows the failure toast.
        if (data.body != null && data.body.equals("1")) {
            showToast("修改限红成功")
            finish()
        } else {
            showToast("修改限红失败")
        }
    }

    override fun showModifyError(data: ModifyLimitRedResponse) {
        // A null errMsg gives an empty toast.
        showToast(data.head.errMsg ?: "")
    }

    private fun showLimitPopup() {
        val contentView = LayoutInflater.from(baseContext).inflate(R.layout.popup_window_change_limit_view, null)
        val root = findViewById<TextView>(R.id.activity_change_limited_tv_content)
        // The popup is full-screen, and the last argument makes it focusable, so it takes input
        // until dismissed.
        val popWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        popWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.popup_window_transparent))
        popWindow.isOutsideTouchable = true
        popWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popWindow.animationStyle = R.style.MyPopupWindow_anim_style

        val tvSure = contentView.findViewById<TextView>(R.id.tv_sure)
        val pickerTitle = contentView.findViewById<TextView>(R.id.title)
        pickerTitle.text = getString(R.string.tv_limit_tip4)
        val picker = contentView.findViewById<WheelPicker>(R.id.gender_picker)
        val dismissPopup = contentView.findViewById<ImageView>(R.id.tv_cancle)
        // The cancel icon dismisses through DismissPopupListener, which also fires the dismiss
        // listener set below.
        dismissPopup.setOnClickListener(DismissPopupListener(popWindow))
        picker.visibility = View.VISIBLE
        picker.setData(limitOptions)
        tvSure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popWindow.dismiss()
                var tvLimitContent = findViewById<TextView>(R.id.activity_change_limited_tv_content)
                // This reads the same list that was passed to setData, so the position points at
                // the option the user sees.
                tvLimitContent.text = limitOptions.get(picker.currentItemPosition)
            }
        })

        popWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0)

        // view_bg stays visible while the popup is open. The dismiss listener hides it again for
        // every kind of dismissal: confirm, cancel icon or outside touch.
        val bg = findViewById<TextView>(R.id.view_bg)
        bg.visibility = View.VISIBLE
        popWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                val bg = findViewById<TextView>(R.id.view_bg)
                bg.visibility = View.GONE
            }
        })

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }
}
