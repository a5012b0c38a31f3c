/*
 * Shows a VIP privilege screen with the current level, bet progress toward the next level, rate
 * figures, the account balance and the state of the promotion and sign-up buttons. createPresenter
 * builds a VipPrivilegePresenter with a VipPrivilegeModel. requestData and each pull-to-refresh
 * then start the same four loads: premiums, rates, balance and promotion status. The show*
 * overrides take the matching response types and write them into the views. Click handlers either
 * send a promotion code straight to the presenter, or open a CommonDialog whose submit listener
 * fills a travel or visit request with an RSA-encrypted phone number. Handlers that need a dialog
 * send users who are not logged in to LoginActivity instead. levelId is kept from showLevelInfo so
 * the level-rule link can use it.
 */
package com.quavitec.ag.a03.fragment


import com.quavitec.ag.a03.util.UiUtils
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.account.AppUtil
import com.quavitec.ag.a03.activity.LoginActivity
import com.quavitec.ag.a03.activity.NewMainActivity
import com.quavitec.ag.a03.activity.RechargeActivity
import com.quavitec.ag.a03.activity.mvp.BaseMvpFragment
import com.quavitec.ag.a03.activity.mvp.presenter.VipPrivilegeModel
import com.quavitec.ag.a03.activity.mvp.presenter2.BasePresenter
import com.quavitec.ag.a03.activity.mvp.presenter2.VipPrivilegePresenter
import com.quavitec.ag.app.activity.mvp.callback.VipPrivilegeView
import com.quavitec.ag.a03.data.request.GetBalanceRequest
import com.quavitec.ag.a03.data.request.PromotionsRequest
import com.quavitec.ag.a03.data.request.PromotionsStatusRequest
import com.quavitec.ag.a03.data.request.TravelRequest
import com.quavitec.ag.a03.data.request.VipPremiumsRequest
import com.quavitec.ag.a03.data.request.VipVisitRequest
import com.quavitec.ag.a03.data.request.XMRateRequest
import com.quavitec.ag.a03.data.response.GetBalanceResponse
import com.quavitec.ag.a03.data.response.PromotionsStatusResponse
import com.quavitec.ag.a03.data.response.TravelResponse
import com.quavitec.ag.a03.data.response.VipPremiumsReponse
import com.quavitec.ag.a03.data.response.VipVisitResponse
import com.quavitec.ag.a03.data.response.XMRateResponse
import com.quavitec.ag.a03.util.ActivityNavigator
import com.quavitec.ag.a03.util.RsaUtils
import com.quavitec.ag.a03.util.AppUtils
import com.quavitec.ag.a03.util.ToastUtils2
import com.quavitec.ag.a03.hybride.BrowserActivity
import com.quavitec.ag.a03.view.CommonDialog
import com.quavitec.ag.a03.view.LoadingHeader
import com.selsaren.library.util.StringUtils

import java.math.BigDecimal

import kotlinx.android.synthetic.main.fragment_vip_privilege.*

class VipPrivilegeFragment : BaseMvpFragment<VipPrivilegeView, VipPrivilegeModel>(), VipPrivilegeView {
    // Assigned only in createPresenter, so any load or click handler that runs before it throws
    // UninitializedPropertyAccessException.
    private lateinit var mPresenter: VipPrivilegePresenter
    // Stays null until showLevelInfo receives a body. While it is null, the level-rule link opens
    // the page without an id.
    private var levelId: Int? = null

    // Ends the SmartRefreshLayout pull-to-refresh animation and passes the flag through as the
    // finish result. It does not turn refreshing on or off.
    override fun setRefreshEnabled(enabled: Boolean) {
        refresh_layout.finishRefresh(enabled)
    }

    override val layoutId: Int
        get() = R.layout.fragment_vip_privilege

    // The model is attached before the presenter is returned, so the presenter already has it when
    // the first load is called.
    override fun createPresenter(): BasePresenter<VipPrivilegeView, VipPrivilegeModel> {
        mPresenter = VipPrivilegePresenter()
        mPresenter.setModel(VipPrivilegeModel())
        return mPresenter
    }

    // context!! requires the fragment to be attached. The header is set before the loads so it is
    // in place for the refresh that finishRefresh later closes.
    override fun requestData() {
        // Installs the custom LoadingHeader on the refresh layout.
        refresh_layout.setRefreshHeader(LoadingHeader(context!!))
        mPresenter.loadVipPremiums(VipPremiumsRequest())
        mPresenter.loadXmRate(XMRateRequest())
        mPresenter.loadBalance(GetBalanceRequest())
        mPresenter.loadPromotionsStatus(PromotionsStatusRequest())
    }


    // A fragment switched with FragmentTransaction show/hide gets no onResume when it becomes
    // visible again, so the balance is reloaded here when it is unhidden.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden){
            mPresenter.loadBalance(GetBalanceRequest())
        }
    }

    // Reloads the balance on every resume. On first display this adds to the balance load already
    // made in requestData.
    override fun onResume() {
        super.onResume()
        mPresenter.loadBalance(GetBalanceRequest())
    }

    // Login type 0 shows tv_try and hides iv_add. Any other login type does the opposite.
    override fun repeat() {
        if (UserSession.getLoginType() == 0){
            tv_try.visibility = View.VISIBLE
            iv_add.visibility = View.GONE
        }else{
            tv_try.visibility = View.GONE
            iv_add.visibility = View.VISIBLE
        }
    }

    // The bottom view is visible only for login type 0.
    override fun updateBottomVisibility() {
        if (UserSession.getLoginType() == 0){
            fragment_privilege_view_bottom.visibility = View.VISIBLE
        }else{
            fragment_privilege_view_bottom.visibility = View.GONE
        }
    }


    // Wires every click and refresh handler. These handlers read mPresenter and levelId at click
    // time, not when they are set up.
    override fun initListener() {
        // Repeats exactly the four loads in requestData, so the list of loads must be kept the
        // same in both places.
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                mPresenter.loadVipPremiums(VipPremiumsRequest())
                mPresenter.loadXmRate(XMRateRequest())
                mPresenter.loadBalance(GetBalanceRequest())
                mPresenter.loadPromotionsStatus(PromotionsStatusRequest())
            }
        })

        rl_account.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Login type 0 opens a CommonDialog with type 4. Any other type goes to
                // RechargeActivity.
                if (UserSession.getLoginType() == 0){
                    openTypedDialog(4)
                }else{
                    goToPage(Intent(activity!!, RechargeActivity::class.java))
                }
            }
        })
        //等级规则监听
        fragment_vip_privilege_tv_level_rule.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent()
                // For example, with levelId 5 the URL is webIndexUrl + "/levelRule/5". Before any
                // level data arrives it is webIndexUrl + "/levelRule".
                if (levelId != null){
                    intent.putExtra("param_url", AppUtil.webIndexUrl + "/levelRule"+ "/" + levelId)

                }else{
                    intent.putExtra("param_url", AppUtil.webIndexUrl + "/levelRule")
                }
                intent.putExtra("show_action_bar", true)
                // The cast that follows assumes the host activity is a NewMainActivity. Any other
                // host throws a ClassCastException.
                intent.setClass(activity, BrowserActivity::class.java)
                (activity as NewMainActivity).openPage(intent)

            }

        })
        //会员奖金优惠申请监听
        fragment_vip_privilege_benefit_btn_jj.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                // Each promotion button sends only a fixed promoCode. How the button looks and
                // whether it can be clicked come from showPromotionStatus.
                var request: PromotionsRequest= PromotionsRequest()
                request.promoCode = "VIPJJYH"
                mPresenter.submitPromotion(request)
            }
        })
        //优惠申请监听
        fragment_vip_privilege_benefit_btn_yy.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                var request: PromotionsRequest= PromotionsRequest()
                request.promoCode = "VIPZYLYH"
                mPresenter.submitPromotion(request)

            }
        })
        //vip旅游报名监听
        fragment_vip_privilege_benefit_btn_tr.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Users who are not logged in go to LoginActivity without opening a dialog. The
                // same check guards each club handler below.
                if (!AppUtils.isLoggedIn()) {
                    ActivityNavigator.from(activity)
                            .startWithoutFlags(LoginActivity::class.java)
                }else{
                    // openTitledDialog returns the dialog after showing it, so the submit listener
                    // is attached before the user can submit.
                    openTitledDialog(7,getString(R.string.tv_vip_TR)).setTravelSubmitListener(object : CommonDialog.TravelSubmitListener{
                        override fun onSubmit(time: String, number: String, phone: String, title: String, name: String) {
                            var request: TravelRequest = TravelRequest()
                            // Spaces are removed before encryption. For example, "12 34 56" is
                            // encrypted as "123456".
                            request.mobileNo = RsaUtils.encrypt(phone.replace(" ", ""))
                            request.visitDate = time
                            request.userName = name
                            request.numbers = number

                            mPresenter.submitTravel(request)
                        }

                    })
                }
            }

        })

        //VIP俱乐部监听
        fragment_vip_privilege_activity_ll_club1.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                if (!AppUtils.isLoggedIn()) {
                    ActivityNavigator.from(activity)
                            .startWithoutFlags(LoginActivity::class.java)
                }else{
                    // Opens a type 7 dialog titled with tv_vip_club1. codeType is taken from the
                    // title argument the dialog passes back to onSubmit. The club2 to club5
                    // handlers below are the same apart from their title strings.
                    openTitledDialog(7,getString(R.string.tv_vip_club1)).setTravelSubmitListener(object : CommonDialog.TravelSubmitListener{
                        override fun onSubmit(time: String, number: String, phone: String, title: String, name: String) {
                            var request: VipVisitRequest = VipVisitRequest()
                            request.mobileNo = RsaUtils.encrypt(phone.replace(" ", ""))
                            request.visitDate = time
                            // This value is replaced by name two lines below, so the request
                            // carries the name typed into the dialog.
                            request.userName = fragment_vip_privilege_benefit_tv_tr.text.toString()
                            request.numbers = number
                            request.userName = name
                            request.codeType = title

                            mPresenter.submitVisit(request)
                        }

                    })
                }
            }

        })

        // Same flow as the club1 handler, using the tv_vip_club2 title.
        fragment_vip_privilege_activity_ll_club2.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                if (!AppUtils.isLoggedIn()) {
                    ActivityNavigator.from(activity)
                            .startWithoutFlags(LoginActivity::class.java)
                }else{
                    openTitledDialog(7,getString(R.string.tv_vip_club2)).setTravelSubmitListener(object : CommonDialog.TravelSubmitListener{
                        override fun onSubmit(time: String, number: String, phone: String, title: String, name: String) {
                            var request: VipVisitRequest = VipVisitRequest()
                            request.mobileNo = RsaUtils.encrypt(phone.replace(" ", ""))
                            request.visitDate = time
                            request.userName = fragment_vip_privilege_benefit_tv_tr.text.toString()
                            request.numbers = number
                            request.userName = name
                            request.codeType = title

                            mPresenter.submitVisit(request)
                        }

                    })
                }
            }

        })

        fragment_vip_privilege_activity_ll_club3.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                if (!AppUtils.isLoggedIn()) {
                    ActivityNavigator.from(activity)
                            .startWithoutFlags(LoginActivity::class.java)
                }else{
                    openTitledDialog(7,getString(R.string.tv_vip_club3)).setTravelSubmitListener(object : CommonDialog.TravelSubmitListener{
                        override fun onSubmit(time: String, number: String, phone: String, title: String, name: String) {
                            var request: VipVisitRequest = VipVisitRequest()
                            request.mobileNo = RsaUtils.encrypt(phone.replace(" ", ""))
                            request.visitDate = time
                            request.userName = fragment_vip_privilege_benefit_tv_tr.text.toString()
                            request.numbers = number
                            request.userName = name
                            request.codeType = title

                            mPresenter.submitVisit(request)
                        }

                    })
                }
            }

        })

        fragment_vip_privilege_activity_ll_club4.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                if (!AppUtils.isLoggedIn()) {
                    ActivityNavigator.from(activity)
                            .startWithoutFlags(LoginActivity::class.java)
                }else{
                    openTitledDialog(7,getString(R.string.tv_vip_club4)).setTravelSubmitListener(object : CommonDialog.TravelSubmitListener{
                        override fun onSubmit(time: String, number: String, phone: String, title: String, name: String) {
                            var request: VipVisitRequest = VipVisitRequest()
                            request.mobileNo = RsaUtils.encrypt(phone.replace(" ", ""))
                            request.visitDate = time
                            request.userName = fragment_vip_privilege_benefit_tv_tr.text.toString()
                            request.numbers = number
                            request.userName = name
                            request.codeType = title

                            mPresenter.submitVisit(request)
                        }

                    })
                }
            }

        })

        fragment_vip_privilege_activity_ll_club5.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                if (!AppUtils.isLoggedIn()) {
                    ActivityNavigator.from(activity)
                            .startWithoutFlags(LoginActivity::class.java)
                }else{
                    openTitledDialog(7,getString(R.string.tv_vip_club5)).setTravelSubmitListener(object : CommonDialog.TravelSubmitListener{
                        override fun onSubmit(time: String, number: String, phone: String, title: String, name: String) {
                            var request: VipVisitRequest = VipVisitRequest()
                            request.mobileNo = RsaUtils.encrypt(phone.replace(" ", ""))
                            request.visitDate = time
                            request.userName = fragment_vip_privilege_benefit_tv_tr.text.toString()
                            request.numbers = number
                            request.userName = name
                            request.codeType = title

                            mPresenter.submitVisit(request)
                        }

                    })
                }
            }

        })

        fragment_vip_privilege_activity_ll_club6.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                if (!AppUtils.isLoggedIn()) {
                    ActivityNavigator.from(activity)
                            .startWithoutFlags(LoginActivity::class.java)
                }else{
                    // Club6 uses a type 9 dialog that returns only a phone number and a user name,
                    // with no date, count or title.
                    openPlainDialog(9).setVisitSubmitListener(object : CommonDialog.VisitSubmitListener{
                        override fun onSubmit(phone: String, userName: String) {
                            var request: VipVisitRequest = VipVisitRequest()
                            request.userName = userName
                            // A phone number typed in the dialog takes precedence. Otherwise the
                            // session's mobile number is used. If both are empty, the request is
                            // sent without a mobileNo.
                            if (!StringUtils.isEmpty(phone)){
                                request.mobileNo = RsaUtils.encrypt(phone.replace(" ", ""))
                            }else if (!StringUtils.isEmpty(UserSession.getMobileNo())){
                                request.mobileNo = RsaUtils.encrypt(UserSession.getMobileNo())
                            }

                            mPresenter.submitVisit(request)
                        }

                    })
                }
            }

        })

        fragment_vip_privilege_activity_ll_tip3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // ACTION_DIAL only opens the dialer with the number filled in. It does not place
                // the call, so no call permission is needed.
                var intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:" + getString(R.string.tv_vip_tip4_2))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                this@VipPrivilegeFragment.context.startActivity(intent)
            }

        })

    }

    // The balance view is left unchanged when the body or the balance is missing.
    override fun showBalance(data: GetBalanceResponse) {
        if (data.body != null && data.body!!.balance != null){
            // ROUND_DOWN truncates rather than rounds. For example, 12.349 is shown as "12.34".
            tv_account.text = data.body!!.balance!!.setScale(2,BigDecimal.ROUND_DOWN).toString()
        }

    }

    // Both showLevelInfo and showBetProgress take a VipPremiumsReponse. This one handles the level
    // text and the icon.
    override fun showLevelInfo(data: VipPremiumsReponse) {
        if (data.body != null){
            //等级id
            levelId = data.body!!.currentLevelId
            if (!StringUtils.isEmpty(data.body!!.currentLevelName)){
                // Keeps the part before the first space. For example, "VIP3 Gold" becomes "VIP3",
                // and a name with no space is kept whole.
                fragment_vip_privilege_tv_level.text = data.body!!.currentLevelName!!.substringBefore(" ")
            }
            fragment_vip_privilege_tv_next_level.text = "下一等级" + data.body!!.nextLevelName
            fragment_vip_privilege_tv_level2.text = data.body!!.currentLevelName
            fragment_vip_privilege_tv_vip_target.text = data.body!!.nextLevelDesc
            if (data.body!!.completed != null){
                fragment_vip_privilege_tv_vip_completed.text = data.body!!.completed
            }
            // currentLevelId!! throws if the body has no level id. Ids 0 to 23 map to six icons in
            // bands. Any other id leaves the previous image in place.
            when(data.body!!.currentLevelId!!){
                0,1,2,3,4 -> fragment_vip_privilege_iv_level.setImageResource(R.mipmap.vip_logo1)
                5,6,7,8 -> fragment_vip_privilege_iv_level.setImageResource(R.mipmap.vip_logo2)
                9,10,11,12 -> fragment_vip_privilege_iv_level.setImageResource(R.mipmap.vip_logo3)
                13,14,15,16 -> fragment_vip_privilege_iv_level.setImageResource(R.mipmap.vip_logo4)
                17,18,19,20 -> fragment_vip_privilege_iv_level.setImageResource(R.mipmap.vip_logo5)
                21,22,23 -> fragment_vip_privilege_iv_level.setImageResource(R.mipmap.vip_logo6)
            }
        }

    }

    // Each rate text is copied as given. When the body is null, all rate views keep their old
    // values.
    override fun showXmRates(data: XMRateResponse) {
        if (data.body != null){
            fragment_vip_privilege_benefit_tv_zr.text = data.body!!.ZRXmRate
            fragment_vip_privilege_benefit_tv_ty.text = data.body!!.TYXmRate
            fragment_vip_privilege_benefit_tv_dy.text = data.body!!.DYXmRate
            fragment_vip_privilege_benefit_tv_cp.text = data.body!!.CPXmRate
            fragment_vip_privilege_benefit_tv_jj.text = data.body!!.BonusJJLJ
            fragment_vip_privilege_benefit_tv_yy.text = data.body!!.RevateYLFL
            var travelTitle : String? = null
            var travelText : String? = null
            // TravelFLBY is split at its first comma. For example, "A,B,C" gives the title "A" and
            // the text "B,C". With no comma, the whole string becomes the title and the text is
            // empty.
            if (data.body!!.TravelFLBY != null){
                travelTitle = data.body!!.TravelFLBY!!.substringBefore(",")
            }
            if (data.body!!.TravelFLBY != null){
                travelText = data.body!!.TravelFLBY!!.substringAfter(",", "")
            }
            fragment_vip_privilege_benefit_tv_tr_title.text = travelTitle
            fragment_vip_privilege_benefit_tv_tr.text = travelText
        }

    }

    // The percentage assumes betCount parses as an integer and is the full-scale value. The label
    // is only repositioned while the bet is below that value.
    override fun showBetProgress(data: VipPremiumsReponse) {
        if (data.body != null){
            var percentage: Int = 0
            if (data.body!!.currentBet != null){
                // The multiplication is done in Long so that bet times 100 does not overflow Int
                // before the division. Integer division truncates. For example, 2599 * 100 / 10000
                // gives 25.
                percentage  = (data.body!!.currentBet!!.toLong() * 100 / Integer.parseInt(data.body!!.betCount!!)).toInt()
            }
            //进度条设置
            fragment_vip_privilege_sb.progress = percentage
            fragment_vip_privilege_sb_text.text = data.body!!.currentBetName
            // A missing currentBet counts as 0 here, so the label is placed at the left end of the
            // bar.
            if ((data.body!!.currentBet?.toInt() ?: 0) < Integer.parseInt(data.body!!.betCount!!)){

                // The text bounds of currentBetName give the pixel width of the label, which is
                // used to centre it over the bar position.
                var rect :Rect = Rect()
                fragment_vip_privilege_sb_text.paint.getTextBounds(data.body!!.currentBetName, 0, data.body!!.currentBetName!!.length, rect)
                var textWidth : Int = rect.width()
                var x : Int = fragment_vip_privilege_sb.left
                var max : Int = fragment_vip_privilege_sb.max
                max = Math.abs(max)
                // The bar's left and width are 0 until it has been laid out, so the offset is only
                // correct after layout.
                var dp_37 = UiUtils.dpToPx(37f)//距离边界的距离
                var width = fragment_vip_privilege_sb.width - 2 * dp_37//获取滑动条的宽度
                var pxPerUnit : Float = width.toFloat() / max//长的移动精度
                // Example with a 800 px bar, dp_37 of 111 px, max of 100, left of 0, a 60 px label
                // and 25 percent: 5.78 px per unit, so x = 0 - 30 + 111 + 144.5 = 225.5.
                var finalX : Float = x - textWidth / 2 + dp_37 + pxPerUnit * percentage //最终的移动值
                fragment_vip_privilege_sb_ll_text.x = finalX
            }else{
                // When the bet reaches or passes betCount, the label is centred instead of placed
                // at an offset.
                fragment_vip_privilege_ll_progress.gravity = Gravity.CENTER_HORIZONTAL
            }

            // Disabling the bar keeps it display-only so the user cannot drag the progress.
            fragment_vip_privilege_sb.isEnabled = false
        }

    }

    // A toast is shown only when the body equals 1. Any other value, or a null body, shows
    // nothing.
    override fun showTravelResult(data: TravelResponse) {
        if (data.body != null && data.body!! == 1){
            showToast("报名成功,等待客服电话回复")
        }

    }

    override fun showVisitResult(data: VipVisitResponse) {
        if (data.body != null && data.body!! == 1){
            showToast("报名成功,等待客服电话回复")
        }

    }

    // A null errMsg becomes an empty toast text instead of throwing.
    override fun showPremiumsError(data: VipPremiumsReponse) {
        ToastUtils2.show(data.head.errMsg ?: "")
    }

    override fun showXmRateError(data: XMRateResponse) {
        ToastUtils2.show(data.head.errMsg ?: "")
    }

    // Each of the three statuses is handled separately. A null or unrecognised value leaves that
    // button as it was.
    override fun showPromotionStatus(data: PromotionsStatusResponse) {
        if (data.body != null){
            if (data.body!!.GetVIPZYLYH != null){
                // "0" makes the button claimable and clickable. "1" and "-1" both use the
                // non-claimable background and turn clicking off, each with its own label.
                if (data.body!!.GetVIPZYLYH == "0"){
                    fragment_vip_privilege_benefit_btn_yy.setText(R.string.tv_vip_get)//待领取
                    fragment_vip_privilege_benefit_btn_yy.setBackgroundResource(R.drawable.bg_button_get)
                    // View.setOnClickListener makes a view clickable again, so isClickable = false
                    // lasts only if initListener has already run before this callback.
                    fragment_vip_privilege_benefit_btn_yy.isClickable = true
                }else if (data.body!!.GetVIPZYLYH == "1"){
                    fragment_vip_privilege_benefit_btn_yy.setText(R.string.tv_vip_get_ad)//已领取
                    fragment_vip_privilege_benefit_btn_yy.setBackgroundResource(R.drawable.bg_button_non)
                    fragment_vip_privilege_benefit_btn_yy.isClickable = false
                }else if (data.body!!.GetVIPZYLYH == "-1"){
                    fragment_vip_privilege_benefit_btn_yy.setText(R.string.tv_vip_get_non)//不可领取
                    fragment_vip_privilege_benefit_btn_yy.setBackgroundResource(R.drawable.bg_button_non)
                    fragment_vip_privilege_benefit_btn_yy.isClickable = false
                }
            }

            if (data.body!!.GetVIPJJYH != null){
                if (data.body!!.GetVIPJJYH == "0"){
                    fragment_vip_privilege_benefit_btn_jj.setText(R.string.tv_vip_get)//待领取
                    fragment_vip_privilege_benefit_btn_jj.setBackgroundResource(R.drawable.bg_button_get)
                    fragment_vip_privilege_benefit_btn_jj.isClickable = true
                }else if (data.body!!.GetVIPJJYH == "1"){
                    fragment_vip_privilege_benefit_btn_jj.setText(R.string.tv_vip_get_ad)//已领取
                    fragment_vip_privilege_benefit_btn_jj.setBackgroundResource(R.drawable.bg_button_non)
                    fragment_vip_privilege_benefit_btn_jj.isClickable = false
                }else if (data.body!!.GetVIPJJYH == "-1"){
                    fragment_vip_privilege_benefit_btn_jj.setText(R.string.tv_vip_get_non)//不可领取
                    fragment_vip_privilege_benefit_btn_jj.setBackgroundResource(R.drawable.bg_button_non)
                    fragment_vip_privilege_benefit_btn_jj.isClickable = false
                }
            }
            //vip 报名状态
            if (data.body!!.GetVisit != null){
                if (data.body!!.GetVisit == "0"){
                    fragment_vip_privilege_benefit_btn_tr.setText(R.string.tv_vip_join)//报名
                    fragment_vip_privilege_benefit_btn_tr.setBackgroundResource(R.drawable.bg_button_get)
                    fragment_vip_privilege_benefit_btn_tr.isClickable = true
                }else if (data.body!!.GetVisit == "1"){
                    fragment_vip_privilege_benefit_btn_tr.setText(R.string.tv_vip_join_ad)//已报名
                    fragment_vip_privilege_benefit_btn_tr.setBackgroundResource(R.drawable.bg_button_non)
                    fragment_vip_privilege_benefit_btn_tr.isClickable = false
                }else if (data.body!!.GetVisit == "-1"){
                    fragment_vip_privilege_benefit_btn_tr.setText(R.string.tv_vip_join_non)//不可报名
                    fragment_vip_privilege_benefit_btn_tr.setBackgroundResource(R.drawable.bg_button_non)
                    fragment_vip_privilege_benefit_btn_tr.isClickable = false
                }
            }
        }

    }

    // The dialog is shown with the "login" tag, and activity?. passes a null fragment manager when
    // the fragment is detached. Nothing is returned, so callers cannot attach a listener.
    private fun openTypedDialog(type: Int) {
        var bundle = Bundle()
        bundle.putInt("type", type)
        val fragment = CommonDialog()
        fragment.arguments = bundle
        fragment.show(activity?.supportFragmentManager, "login")
    }

    // Shown with the "dialog" tag and returned so the caller can attach a VisitSubmitListener.
    // activity!! throws if the fragment is detached.
    private fun openPlainDialog(type: Int): CommonDialog {
        val bundle = Bundle()
        bundle.putInt("type", type)
        val dialog = CommonDialog()
        dialog.arguments = bundle
        dialog.show(activity!!.supportFragmentManager, "dialog")
        return dialog
    }

    // The title goes into the dialog arguments next to the type, and setShowTitle(true) is called
    // after show before the dialog is returned for the caller's listener.
    private fun openTitledDialog(type: Int, title: String): CommonDialog {
        val bundle = Bundle()
        bundle.putInt("type", type)
        bundle.putString("title", title)
        val dialog = CommonDialog()
        dialog.arguments = bundle
        dialog.show(activity!!.supportFragmentManager, "dialog")
        dialog.setShowTitle(true)
        return dialog
    }


    // Only calls the base implementation and adds no cleanup of its own.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
