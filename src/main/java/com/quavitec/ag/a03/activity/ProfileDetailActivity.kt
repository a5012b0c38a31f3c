/*
 * Shows and edits the signed-in user's profile: each resume fetches it with getByLoginName, and
 * fillProfile writes it into the views. Gender and birthday are chosen in a bottom popup built by
 * showPicker. A text watcher reverts invalid address input. The save action logs an analytics
 * event and then sends a ModifyUserInfoRequest, closing the screen on success. fillProfile sets
 * avatarUrl and birthday, which the avatar click and saveProfile later read, so a save before the
 * first load finishes treats the birthday as editable.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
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
import com.aigestudio.wheelpicker.widgets.WheelDatePicker
import com.bumptech.glide.Glide
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.data.request.GetByLoginNameRequest
import com.quavitec.ag.a03.data.request.ModifyUserInfoRequest
import com.quavitec.ag.a03.data.response.GetByLoginNameResponse
import com.quavitec.ag.a03.data.response.ModifyUserInfoResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.Analytics
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.util.ToastUtils2
import com.quavitec.ag.a03.view.GradationScrollView

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_profile_detail.*
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

/**
 * 类描述：信息修改界面
 */
class ProfileDetailActivity : BaseToolBarActivity() {

    /**
     * One watcher instance, attached to the address EditText in initData; it is an inner class so
     * it can reach et_address.
     */
    private val addressWatcher = AddressWatcher()

    /**
     * Null until a profile load completes, so an avatar click before then passes a null extra to
     * SetAvatarActivity.
     */
    var avatarUrl: String? = null
        private set

    override fun getLayoutId(): Int {
        return R.layout.activity_profile_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this@ProfileDetailActivity)
        val title = getString(R.string.profile_detail_title)
        setTile(title)
        isShowBack(true)
        setBackground(R.color.white)
        val save = resources.getString(R.string.profile_detail_save)
        setActionText(save)
        // Adds an over-scroll bounce effect to the profile scroll view.
        OverScrollDecoratorHelper.setUpOverScroll(sv_profile_detail)
    }

    override fun initListener() {
        //头像点击事件
        iv_profile_avatar.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(this@ProfileDetailActivity, SetAvatarActivity::class.java)
                        .putExtra(UserSession.getAvatarKey(),avatarUrl)
                goToPage(intent)
            }
        })
        //滑动监听
        sv_profile_detail.setScrollViewListener(object :GradationScrollView.ScrollListener{
            override fun onScrollChanged(scrollView: GradationScrollView, x: Int, y: Int, oldX: Int, oldY: Int) {
                // The divider shows only while the content is scrolled away from the top: y = 0
                // hides it, and any positive y shows it.
                if (y > 0){
                    tv_div_line.visibility = View.VISIBLE
                } else {
                    tv_div_line.visibility = View.GONE
                }
            }
        })
        //性别的点击
        et_gender.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Any index other than 0 takes the gender branch of showPicker.
                showPicker(et_gender,1)
            }
        })
        //保存: the "data_save" event, then the save
        getActionView()?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The analytics event is recorded first, and the save request is sent on every
                // click whatever the field contents.
                SaveClickListener.onClick(v)
                saveProfile()
            }
        })
    }

    override fun initData() {
        // The watcher goes on the inner EditText of the composite address view, not on the
        // composite itself.
        et_address.editText.addTextChangedListener(addressWatcher)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from SetAvatarActivity fetches the whole profile
        // again, including the avatar, and each resume sends a new request.
        loadProfile()
    }


    /**
     * description：填入信息至界面
     *
     * @param response
     */
    private fun fillProfile(response: GetByLoginNameResponse) {
        // The user name comes from the session, not from the response.
        tv_user_name.text = UserSession.getLoginName()
        if (!TextUtils.isEmpty(response.body?.gender)) {
            // Only "M" and "F" are mapped; any other value leaves the gender field as it already
            // was.
            when (response.body?.gender) {
                "M" -> et_gender.setText(R.string.profile_detail_male)
                "F" -> et_gender.setText(R.string.profile_detail_female)
            }
        }
        tv_register_time.text = resources.getString(R.string.profile_detail_register_time) + response.body?.registDate
        if (!TextUtils.isEmpty(response.body?.address)) {
            // TextUtils.isEmpty returns true for null, so reaching here means the address is
            // non-null and non-empty.
            et_address.setEditText(response.body?.address!!)
        }
        if (!TextUtils.isEmpty(response.body?.birthday)) {
            et_birthday.text = response.body?.birthday
            // A server birthday is kept in the field and gets no picker listener, so it stays
            // display-only, and saveProfile then sends no birth value.
            birthday = response.body?.birthday
        } else {
            et_birthday.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    showPicker(et_birthday,0)
                }
            })
        }
        // Kept for the avatar click, which forwards it to SetAvatarActivity.
        avatarUrl = response.body?.avatar
        Glide.with(this).load(response.body?.avatar).into(iv_profile_avatar)
    }

    /**
     * description：选择器选择
     *
     * @param view
     */
    private fun showPicker(view:View,index:Int){
        //获取整个控件布局
        val customView = LayoutInflater.from(this).inflate(R.layout.view_popup_window_date_picker, null)
        val cancelView = customView.findViewById<ImageView>(R.id.tv_cancle)
        val sureView = customView.findViewById<TextView>(R.id.tv_sure)
        val titleView = customView.findViewById<TextView>(R.id.title)
        // The popup is focusable, and with a background drawable set and outside touch enabled,
        // tapping outside it dismisses it.
        val popupWindow = PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.popup_window_transparent))
        popupWindow.isOutsideTouchable = true
        popupWindow.animationStyle = R.style.MyPopupWindow_anim_style
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // The popup layout holds both pickers; index 0 reveals the date picker and any other index
        // reveals the gender wheel.
        if (index == 0) {
            titleView.setText(R.string.profile_detail_date_title)
            val datePicker = customView.findViewById<WheelDatePicker>(R.id.datePicker)
            datePicker.visibility = View.VISIBLE
            datePicker.ClassicModel()
            sureView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    val format = SimpleDateFormat("yyyy-MM-dd")
                    // The parse assumes selectDate uses the yyyy-MM-dd pattern and throws
                    // ParseException otherwise.
                    val date = format.parse(datePicker.selectDate)
                    val age = AmountFormatter.getAge(date)
                    // The range is inclusive: an age of 18 or 80 is accepted and closes the popup,
                    // while 17 or 81 shows the toast and leaves the popup open. Only the text is
                    // set, so birthday stays null and saveProfile sends this date.
                    if (18 <= age && 80 >= age) {
                        et_birthday.text = datePicker.selectDate
                        popupWindow.dismiss()
                    } else {
                        ToastUtils2.show("年龄限制为18-80")
                    }
                }
            })
        }else{
            titleView.setText(R.string.profile_detail_sex_title)
            val genderPicker = customView.findViewById<WheelPicker>(R.id.gender_picker)
            genderPicker.visibility = View.VISIBLE
            // Position 1 is the second label.
            genderPicker.selectedItemPosition = 1
            genderPicker.data = arrayListOf("男", "女")
            sureView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Writes the chosen label text, which saveProfile maps back to "M" or "F".
                    et_gender.text = genderPicker.data[genderPicker.currentItemPosition].toString()
                    popupWindow.dismiss()
                }
            })
        }
        popupWindow.showAtLocation(view,Gravity.BOTTOM,0,0)
        // The dimming view is hidden again in the dismiss listener, which runs however the popup
        // closes: confirm, cancel or an outside tap.
        view_bg.visibility = View.VISIBLE
        popupWindow.setOnDismissListener(object :PopupWindow.OnDismissListener{
            override fun onDismiss() {
                view_bg.visibility = View.GONE
            }
        })
        cancelView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                popupWindow.dismiss()
            }
        })
    }

    /**
     * Non-null only when the loaded profile had a birthday; saveProfile uses it to decide whether
     * to send a birth date.
     */
    private var birthday: String? = null

    /**
     * A stateless singleton, used only to log the save event before saveProfile runs.
     */
    private object SaveClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            Analytics.getInstance().trackEvent("data_save")
        }
    }

    private inner class AddressWatcher : TextWatcher {
        /**
         * A snapshot of the text taken before each edit, used as the value to restore.
         */
        private var lastText = ""

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            lastText = s.toString()
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            // 输入不合法时恢复为修改前的内容
            if (!TextUtils.isEmpty(s.toString())) {
                // Reverting only while the field has focus lets fillProfile's programmatic
                // setEditText through unchecked. The restoring setText fires the watcher again,
                // but the restored text passes the check, so it does not loop.
                if (!AmountFormatter.isValidInput(s!!.toString()) && et_address.editText.isFocused) {
                    et_address.editText.setText(lastText)
                    // Moves the cursor to the end of the restored text.
                    et_address.editText.setSelection(et_address.editTextContent.length)
                }
            }
        }
    }

    /**
     * description：加载用户信息
     */
    private fun loadProfile() {
        //设置信息
        val request = GetByLoginNameRequest()
        // Both include flags are set to 1 in the request.
        request.inclRealName = 1
        request.inclAddress = 1

        ApiClient
                .instance
                .service
                .getByLoginName(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<GetByLoginNameResponse>(this@ProfileDetailActivity, false) {

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        // failure shows the message from the error model, while businessFail below
                        // shows errMsg from the response head.
                        Toast.makeText(this@ProfileDetailActivity, apiErrorModel.message, Toast.LENGTH_SHORT).show()
                    }

                    override fun businessSuccess(data: GetByLoginNameResponse) {
                        fillProfile(data)
                    }

                    override fun businessFail(data: GetByLoginNameResponse) {
                        Toast.makeText(this@ProfileDetailActivity, data.head.errMsg, Toast.LENGTH_SHORT).show()
                    }
                })
    }

    /**
     * description：保存个人信息
     */
    private fun saveProfile() {
        val request = ModifyUserInfoRequest()
        // "男" is sent as "M" and "女" as "F". Any other text, including an empty field when no
        // gender was loaded or picked, sends no gender, so the labels here must match those
        // offered by the gender picker.
        request.gender =
                when (et_gender.text.toString()) {
                    "男" -> "M"
                    "女" -> "F"
                    else -> null
                }
        //只有创建信息是可以修改生日
        request.birth = if (birthday == null) et_birthday.text.toString() else null
        // The address text is sent as it stands, including when it is empty.
        request.address = et_address.editTextContent
        ApiClient.instance.service.modifyUserInfo(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<ModifyUserInfoResponse>(this@ProfileDetailActivity, true) {
                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        Toast.makeText(this@ProfileDetailActivity, apiErrorModel.message, Toast.LENGTH_SHORT).show()
                    }

                    //保存成功
                    override fun businessSuccess(data: ModifyUserInfoResponse) {

                        // The success toast is shown, and then finish closes the screen and
                        // returns to the previous page.
                        Toast.makeText(this@ProfileDetailActivity, "修改成功", Toast.LENGTH_SHORT).show()

                        //跳回上一页
                        finish()
                    }

                    override fun businessFail(data: ModifyUserInfoResponse) {
                        Toast.makeText(this@ProfileDetailActivity, data.head.errMsg, Toast.LENGTH_SHORT).show()
                    }
                })
    }
}
