/*
 * Shows the security center rows for real name, mobile binding, card count, unlock method and
 * passwords. The screen registers with EventBus in onCreate. initData and every
 * UpdateSafeCenterInfoEvent call loadSafeInfo, which fetches the user's profile, writes its fields
 * into UserSession and then calls updateViews, which reads UserSession back into the rows.
 * onResume sets the unlock label separately from the local lock record. The phone row's click
 * picks its target from the check mark visibility that updateViews last set, so it follows the
 * most recent successful load.
 */
package com.quavitec.ag.a03.activity


import org.greenrobot.eventbus.EventBus
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.data.request.GetByLoginNameRequest
import com.quavitec.ag.a03.data.response.BaseResponseObject
import com.quavitec.ag.a03.data.response.GetByLoginNameResponse
import com.quavitec.ag.a03.database.LockRecordDao
import com.quavitec.ag.a03.event.UpdateSafeCenterInfoEvent
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.view.GradationScrollView
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SafeCenterActivity : BaseToolBarActivity(){
    override fun getLayoutId(): Int {
        return R.layout.activity_safe_center
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarHelper.setStatusBar(this)

        val title = getString(R.string.safe_center_title)
        setTile(title)
        isShowBack(true)
        OverScrollDecoratorHelper.setUpOverScroll(this.findViewById<GradationScrollView>(R.id.sv_safe_center))

        // Paired with unregister in onDestroy, so the bus stops delivering events to this activity
        // once it is destroyed.
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        loadSafeInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, because loadSafeInfo ends in updateViews, which changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUserInfo(@Suppress("UNUSED_PARAMETER") updateSafeCenterInfoEvent: UpdateSafeCenterInfoEvent) {
        loadSafeInfo()
    }

    override fun initListener() {

        findViewById<RelativeLayout>(R.id.rl_safe_center_real_name)
        .setOnClickListener{
            val intent = Intent(this@SafeCenterActivity,CompleteProfileActivity::class.java)
            goToPage(intent)
        }

        findViewById<RelativeLayout>(R.id.rl_safe_card_manager)
        .setOnClickListener{
            val intent = Intent(this@SafeCenterActivity,CardManagerActivity::class.java)
            goToPage(intent)
        }

        findViewById<RelativeLayout>(R.id.rl_safe_unlock)
        .setOnClickListener{
            val intent = Intent(this@SafeCenterActivity,UnlockDetailActivity::class.java)
            goToPage(intent)
        }

        findViewById<RelativeLayout>(R.id.rl_modify_pwd)
        .setOnClickListener{
            val intent = Intent(this@SafeCenterActivity,ModifyPassWordActivity::class.java)
            goToPage(intent)
        }

        findViewById<RelativeLayout>(R.id.rl_modify_pt_pwd)
        .setOnClickListener{
            val intent = Intent(this@SafeCenterActivity,ModifyPTPassWordActivity::class.java)
            goToPage(intent)
        }

        findViewById<RelativeLayout>(R.id.rl_cellphone)
        .setOnClickListener(View.OnClickListener {
            // 如果本地是绑定过手机，唤醒换绑页面，没有绑定过唤醒绑定页面
            val mobile_check_mark = findViewById<ImageView>(R.id.mobile_check_mark)

            // updateViews makes the mark VISIBLE only when the last load reported mobileNoBind ==
            // 1, and INVISIBLE otherwise, so an unbound account opens the bind guide.
            if (mobile_check_mark.visibility == View.VISIBLE) {
                val intent = Intent(this, ChangePhoneNumberActivity::class.java)
                goToPage(intent)
            } else {
                val intent = Intent(this, BindMobilePhoneGuideActivity::class.java)
                goToPage(intent)
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // 根据本地数据库记录判断是否设置了指纹或手势解锁
        if (TextUtils.isEmpty(UserSession.getLoginName())) {
            return
        }

        // The label reads "set" if either flag is true; a missing record counts as false. For
        // example, fingerPrint false with gestureLock true reaches the already-set line.
        val fingerPrint = LockRecordDao.getLockRecord(UserSession.getLoginName()!!)?.fingerPrint == true
        if (!fingerPrint){
            val gestureLock = LockRecordDao.getLockRecord(UserSession.getLoginName()!!)?.gestureLock == true
            if (!gestureLock){
                findViewById<TextView>(R.id.tv_safe_unlock_label).setText(R.string.safe_center_unset)
                return
            }
        }
        findViewById<TextView>(R.id.tv_safe_unlock_label).setText(R.string.safe_center_already_set)
    }

    private fun loadSafeInfo() {
        val request  = GetByLoginNameRequest()
        // Each incl flag set to 1 asks the server to include that field in the response body.
        request.inclRealName = 1
        request.inclMobileNo = 1

        request.inclMobileNoBind = 1
        request.inclBankAccount = 1
        request.inclVerifyCode = 1
        request.inclPhoneActivityFlag = 1
        ApiClient.instance.service.getByLoginName(request)
        .compose(RxSchedulers.compose())
        .bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<BaseResponseObject>(this@SafeCenterActivity, false) {
                    override fun businessFail(responseObject: BaseResponseObject) {
                        // Business failures are cast to GetByLoginNameResponse and reported by
                        // toasting head.errMsg.
                        showError(responseObject as GetByLoginNameResponse)
                    }

                    override fun businessSuccess(responseObject: BaseResponseObject) {
                        handleSuccess(responseObject as GetByLoginNameResponse)
                    }

                    // 失败回调
                    fun showError(data: GetByLoginNameResponse) {
                        Toast.makeText(this@SafeCenterActivity, data.head!!.errMsg, Toast.LENGTH_SHORT).show()
                    }

                    // 成功回调
                    fun handleSuccess(data: GetByLoginNameResponse) {
                        val body = data.body
                        // UserSession is written first and updateViews reads from it, so the rows
                        // show the stored values, not the response directly.
                        UserSession.setRealName(body?.realName)
                        UserSession.setMobileNo(body?.mobileNo)

                        // Missing counts become 0, which matters to the bank-card check in
                        // updateViews.
                        UserSession.setBankCardNum(body?.bankCardNum ?: 0)
                        UserSession.setBtcNum(body?.btcNum ?: 0)
                        // Only a value of exactly 1 marks the mobile as bound; null or any other
                        // value stores false.
                        if (body?.mobileNoBind != null && body.mobileNoBind == 1) {
                            UserSession.setMobileBound(true)
                        } else {
                            UserSession.setMobileBound(false)
                        }

                        updateViews()

                    }

                    override fun failure(errCode: Int, errModel: ApiErrorModel) {
                        // Non-business failures show only errModel.message and leave UserSession
                        // and the rows unchanged.
                        Toast.makeText(this@SafeCenterActivity, errModel.message, Toast.LENGTH_SHORT).show()
                    }
                })
    }

    private fun updateViews() {
        // An empty real name leaves the previous text in place instead of clearing it.
        if (!TextUtils.isEmpty(UserSession.getRealName())) {
            findViewById<TextView>(R.id.tv_real_name).text = UserSession.getRealName().toString()
        }

        //手机号
        if (UserSession.isMobileBound()) {
            val mobileNum = UserSession.getMobileNo()
            if (mobileNum != null)
                findViewById<TextView>(R.id.tv_phone_number_content).text = mobileNum.toString()
            findViewById<TextView>(R.id.tv_phone_number_content).visibility = android.view.View.VISIBLE
            findViewById<TextView>(R.id.tv_phone_num_label).text = getString(R.string.safe_center_already_verify)
            findViewById<ImageView>(R.id.mobile_check_mark).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_phone_num_label).text = "未绑定"
            findViewById<TextView>(R.id.tv_phone_number_content).text = "请绑定手机号"
            findViewById<ImageView>(R.id.mobile_check_mark).visibility = android.view.View.INVISIBLE

        }

        // The label changes only when there is at least one bank card, but it shows bank plus BTC
        // counts. For example, 2 bank cards and 1 BTC gives "3张", while 0 bank cards and 1 BTC
        // leaves the label as it was.
        if ((UserSession.getBankCardNum()) > 0) {
            findViewById<TextView>(R.id.tv_safe_card_manager_label).text = (UserSession.getBankCardNum() + UserSession.getBtcNum()).toString() + "张"
        }
        // The status label checks the same real name as above, so "已完善" appears exactly when
        // tv_real_name was filled.
        if (TextUtils.isEmpty(UserSession.getRealName())) {
            findViewById<TextView>(R.id.tv_safe_real_name_label).text = "未完善"
        } else {
            findViewById<TextView>(R.id.tv_safe_real_name_label).text = "已完善"
        }
    }
}
