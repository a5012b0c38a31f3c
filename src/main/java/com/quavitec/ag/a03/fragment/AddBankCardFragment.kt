/*
 * Runs the add-bank-card form inside AddBankCardActivity. The card number is grouped into blocks
 * of four as it is typed, and at twelve digits it is sent to a card-BIN lookup that fills in the
 * bank name, icon and card type. Region, card type and bank name can also be chosen from a popup
 * wheel. When the activity's action button fires, the callback set in repeat checks the SMS code
 * (only when the arguments' mode is 1 or more), then validateAndSubmit checks every field and
 * either verifies the code to get message and validate ids or goes straight to createBank.
 * requestData must run after the view exists, since it looks views up through requireView, and a
 * successful bind saves the returned real name to UserSession and closes the activity.
 */
package com.quavitec.ag.a03.fragment


import com.quavitec.ag.a03.util.ToastUtils2
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.aigestudio.wheelpicker.WheelPicker
import com.aigestudio.wheelpicker.widgets.WheelAreaPicker
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.activity.AddBankCardActivity
import com.quavitec.ag.a03.data.request.CreateBankRequest
import com.quavitec.ag.a03.data.request.GetByCardBinRequest
import com.quavitec.ag.a03.data.response.CreatBankResponse
import com.quavitec.ag.a03.data.response.GetByCardBinResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.IntentKeys
import com.quavitec.ag.a03.util.KeyboardUtils
import com.quavitec.ag.a03.util.RegexUtils
import com.quavitec.ag.a03.view.CommonDialog
import com.quavitec.ag.a03.view.CustomInputTextView
import com.quavitec.ag.a03.view.GetMsgCodeView
import com.quavitec.ag.a03.view.GradationScrollView
import com.selsaren.library.util.StringUtils

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

/**
 * Keeps one inflated view for the fragment's whole life and looks each child view up again through
 * requireView on every use, so no input view besides msgCodeView is held in a field.
 */
class AddBankCardFragment : LazyLoadFragment() {

    /**
     * Inflated once; later onCreateView calls return this same view with whatever is already typed
     * in it.
     */
    private var rootView: View? = null

    /**
     * Read from the arguments and used as the fragment-manager tag when the info dialog is shown.
     */
    private var tag: String? = null

    /**
     * Read from the arguments; 1 or more turns on SMS verification, while 0, also the default when
     * the key is absent, skips it.
     */
    private var mode = 0

    private var msgCodeView: GetMsgCodeView? = null

    /**
     * Set when GetMsgCodeView reports a sent code; while it is null or empty the action button
     * refuses to submit in verification mode, and it is later handed to verifyMsgCode.
     */
    private var msgCode: String? = null

    private val branchNameWatcher: BranchNameWatcher = BranchNameWatcher()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so the container's layout params are not applied; the null
        // check makes every later call reuse the first view.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_add_bank_card, null)
        }

        msgCodeView = rootView?.findViewById(R.id.get_msg_code_view)
        return rootView
    }

    /**
     * Reads the arguments before binding listeners; both look views up, so this must not run
     * before onCreateView has returned.
     */
    override fun requestData() {
        restoreArguments()
        bindListeners()
    }

    /**
     * Casts the host to AddBankCardActivity to register the action-button callback, so this
     * fragment only works inside that activity. The SMS checks run only while msgCodeView is
     * visible, which restoreArguments arranges when mode is 1 or more.
     */
    override fun repeat() {
        (activity as AddBankCardActivity).setCallBack(object : AddBankCardActivity.ActionCallback {
            override fun onActionClick() {
                if (msgCodeView?.visibility == View.VISIBLE) {
                    //需验证
                    if (TextUtils.isEmpty(msgCode)) {
                        ToastUtils2.show("请先获取验证码")
                        return
                    }
                    val code = msgCodeView?.getMsgCode()
                    // The elvis binds tighter than <, so a null code counts as length 0; a code
                    // shorter than six characters is rejected, while a longer one goes on to
                    // verification.
                    if (TextUtils.isEmpty(code) || (code?.length ?: 0 < 6)) {
                        ToastUtils2.show("验证码必须是6位数字")
                        return
                    }
                }
                validateAndSubmit()
            }
        })
    }

    private fun restoreArguments() {
        val bundle: Bundle? = this.arguments
        if (null != bundle) {
            tag = bundle.getString("tag")
            mode = bundle.getInt(IntentKeys.typeKey, 0)
        }

        // When the session already holds a real name, the cardholder field is filled with it and
        // locked against editing.
        if (!TextUtils.isEmpty(UserSession.getRealName())) {
            val mCardholder: EditText = requireView().findViewById(R.id.et_cardholder)
            mCardholder.setText(UserSession.getRealName())
            mCardholder.isFocusable = false
            mCardholder.isFocusableInTouchMode = false
            mCardholder.isClickable = false
        }

        // Only in verification mode is the code view shown and wired; the listener stores the
        // reported code so the submit checks can tell that a code was requested.
        if (mode >= 1) {
            msgCodeView?.visibility = View.VISIBLE
            msgCodeView?.setMActivity(activity)
            msgCodeView?.setMsgCodeListener(object : GetMsgCodeView.MsgCodeListener {
                override fun onMsgCodeSent(code: String?) {
                    msgCode = code
                }
            })
        }
    }

    private fun bindListeners() {
        val mInfoIcon: ImageView = requireView().findViewById(R.id.iv_info)
        mInfoIcon.setOnClickListener {
            // The dialog text is set in onShow, when the dialog's title and confirm views
            // exist.
            val commonDialogFragment = createInfoDialog()
            commonDialogFragment.setCallback(object : CommonDialog.DialogCallback {
                override fun onShow() {
                    val title = commonDialogFragment.getTitleView()
                    title?.setText(R.string.add_bank_card_cardholder_tip)
                    val content = getString(R.string.add_bank_card_cardholder_tip_content)
                    commonDialogFragment.setContent(content)
                    val tvOk = commonDialogFragment.getConfirmView()
                    tvOk?.setText(R.string.add_bank_card_ok)
                }
            })
        }

        val mCardNumber: CustomInputTextView = requireView().findViewById(R.id.et_card_number)
        // Holds the after count from beforeTextChanged: 0 means characters were removed with
        // nothing inserted, and 1 means one character was typed. Pastes of several characters and
        // the setText calls below hit neither branch.
        var insertedCount = 0
        mCardNumber.editText!!.addTextChangedListener(object : TextWatcher {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable) {
                val length = s.toString().length
                // When the text left after a deletion ends just after a group space (lengths 5,
                // 10, 15, 20), that space is cut too: deleting the 5 from "1234 5" leaves "1234 ",
                // which becomes "1234".
                if (insertedCount == 0) {
                    // 删除
                    if (length == 5) {
                        mCardNumber.editText!!.setText(s.subSequence(0, 4))
                    }
                    if (length == 10) {
                        mCardNumber.editText!!.setText(s.subSequence(0, 9))
                    }
                    if (length == 15) {
                        mCardNumber.editText!!.setText(s.subSequence(0, 14))
                    }
                    if (length == 20) {
                        mCardNumber.editText!!.setText(s.subSequence(0, 19))
                    }
                    // At 14 characters or fewer the earlier lookup no longer matches the typed
                    // number, so bank name, type and icon are cleared and the bank and type fields
                    // become pickable again.
                    if (length <= 14) {
                        val bankNameTextView: TextView = requireView().findViewById(R.id.tv_bank_name)
                        bankNameTextView.text = ""
                        bankNameTextView.isClickable = true
                        val cardTypeTextView: TextView = requireView().findViewById(R.id.tv_card_type)
                        cardTypeTextView.text = ""
                        cardTypeTextView.isClickable = true

                        mCardNumber.setDrawableLeft(R.mipmap.icon_card_blank)
                        mCardNumber.clearError()
                        mCardNumber.setLength(23)
                    }
                }
                // Each new group gets a space put in front of its first character: typing the
                // fifth digit turns "12345" into "1234 5". The nested setText calls
                // beforeTextChanged with the whole new length, so insertedCount is neither 0 nor 1
                // and the nested pass only moves the cursor.
                if (insertedCount == 1) {
                    //添加
                    if (length == 5) {
                        val start = s.subSequence(0, 4).toString()
                        val end = s.subSequence(4, length).toString()
                        mCardNumber.editText!!.setText("$start $end")
                    }
                    if (length == 10) {
                        val start = s.subSequence(0, 9).toString()
                        val end = s.subSequence(9, length).toString()
                        mCardNumber.editText!!.setText("$start $end")
                    }
                    if (length == 15) {
                        val start = s.subSequence(0, 14).toString()
                        val end = s.subSequence(14, length).toString()
                        mCardNumber.editText!!.setText("$start $end")
                    }
                    if (length == 20) {
                        val start = s.subSequence(0, 19).toString()
                        val end = s.subSequence(19, length).toString()
                        mCardNumber.editText!!.setText("$start $end")
                    }
                    // Length 14 is twelve digits plus two spaces, e.g. "1234 5678 9012"; the
                    // spaces are stripped and those twelve digits go to the BIN lookup each time a
                    // typed character brings the text to that length.
                    if (s.length == 14) {
                        queryCardBin(s.toString().replace(" ", ""))
                    }
                }
                // Puts the cursor at the end after every change, including the reformatting
                // setText calls, which would otherwise move it to the start.
                mCardNumber.editText!!.setSelection(mCardNumber.editText!!.text.toString().length)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                insertedCount = after
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        val scrollView: GradationScrollView = requireView().findViewById(R.id.sv_add_card)
        OverScrollDecoratorHelper.setUpOverScroll(scrollView)

        val mAddress: TextView = requireView().findViewById(R.id.et_province)
        // Province and city both open the area picker (type 1), which fills both fields at once;
        // type 2 is the card-type list and type 3 the bank list. The anchor only supplies the
        // window for showAtLocation at the bottom.
        mAddress.setOnClickListener {
            val view = requireView().findViewById<TextView>(R.id.et_province)
            showPicker(view, 1)
        }
        val mCity: TextView = requireView().findViewById(R.id.et_city)
        mCity.setOnClickListener {
            val view = requireView().findViewById<TextView>(R.id.et_province)
            showPicker(view, 1)
        }
        val mCardType: TextView = requireView().findViewById(R.id.tv_card_type)
        mCardType.setOnClickListener {
            val view = requireView().findViewById<TextView>(R.id.et_province)
            showPicker(view, 2)
        }
        val mBankName: TextView = requireView().findViewById(R.id.tv_bank_name)
        mBankName.setOnClickListener {
            val view = requireView().findViewById<TextView>(R.id.et_province)
            showPicker(view, 3)
        }
    }

    /**
     * Rejects any non-empty text that RegexUtils.isChinese refuses by putting back the text from
     * before the change. The restored text goes through the same check on the nested call.
     */
    private inner class BranchNameWatcher// 最后一次的值，用于判断是否非法字符
        (private var lastChar: String = "") : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            lastChar = s.toString()
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            if (!TextUtils.isEmpty(s.toString())) {
                if (!RegexUtils.isChinese(s!!.toString())) {
                    val editText:CustomInputTextView = requireView().findViewById(R.id.et_blank_branch)
                    editText.editText!!.setText(lastChar)
                    editText.editText!!.setSelection(editText.editTextContent.length)
                }
            }
        }
    }

    /**
     * Checks the fields in a fixed order and keeps only the first failure: cardholder, card
     * number, bank name, card type, province, city, branch present, then branch in Chinese. Only
     * the card number also shows an inline error, and every message appears as a long toast.
     */
    private fun validateAndSubmit() {
        val cardNumber: CustomInputTextView = requireView().findViewById(R.id.et_card_number)
        cardNumber.clearError()
        val mCardholder: EditText = requireView().findViewById(R.id.et_cardholder)
        var errorMessage: String? = null
        if (TextUtils.isEmpty(mCardholder.text.toString())) {
            errorMessage = "持卡人不能为空"
        } else {
            if (TextUtils.isEmpty(cardNumber.editTextContent)) {
                errorMessage = "银行卡号不能为空"
                cardNumber.showError(errorMessage)
            } else {
                val bankName: TextView = requireView().findViewById(R.id.tv_bank_name)
                if (TextUtils.isEmpty(bankName.text.toString())) {
                    errorMessage = "银行名称不能为空"
                } else {
                    val cardType: TextView = requireView().findViewById(R.id.tv_card_type)
                    if (TextUtils.isEmpty(cardType.text.toString())) {
                        errorMessage = "银行卡类型不能为空"
                    } else {
                        val province: TextView = requireView().findViewById(R.id.et_province)
                        if (TextUtils.isEmpty(province.text.toString())) {
                            errorMessage = "请填写完整开户地区"
                        } else {
                            val city: TextView = requireView().findViewById(R.id.et_city)
                            if (TextUtils.isEmpty(city.text.toString())) {
                                errorMessage = "请填写完整开户地区"
                            } else {
                                val branch: CustomInputTextView =
                                    requireView().findViewById(R.id.et_blank_branch)
                                if (TextUtils.isEmpty(branch.editTextContent)) {
                                    errorMessage = "请填写分行名称"
                                } else {
                                    if (!RegexUtils.isChinese(branch.editTextContent)) {
                                        errorMessage = "开户网点只支持中文"
                                    } else {
                                        if (!RegexUtils.isChinese(branch.editTextContent)) {
                                            errorMessage = "开户网点只支持中文"
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(activity?.baseContext, errorMessage, Toast.LENGTH_LONG).show()
        } else {
            // In verification mode the code is checked first, and createBank runs only when both
            // returned ids are non-empty; in mode 0 it runs at once with empty ids.
            if (mode >= 1) {
                msgCodeView?.verifyMsgCode(msgCode) { messageId, validateId ->
                    if (StringUtils.isEmpty(messageId) || StringUtils.isEmpty(validateId)) {
                        // Builds a two-digit marker with 1 where that id is present, messageId
                        // first and validateId second: messageId present and validateId empty
                        // gives "10". A failed verification also closes the activity.
                        val chain = if (StringUtils.isEmpty(messageId) && StringUtils.isEmpty(validateId)) {
                            "00"
                        } else if (!StringUtils.isEmpty(messageId) && StringUtils.isEmpty(validateId)) {
                            "10"
                        } else {
                            "01"
                        }
                        ToastUtils2.show("短信验证失败!$chain")
                        activity?.finish()
                    } else {
                        createBank(messageId, validateId)
                    }
                }

            } else {
                createBank("", "")
            }

        }
    }

    /**
     * Shows the dialog at once with type 2 in its arguments and returns it, so the caller can
     * attach the onShow callback that fills in its text.
     */
    private fun createInfoDialog(): CommonDialog {
        val bundle = Bundle()
        bundle.putInt("type", 2)
        val commonDialogFragment = CommonDialog()
        commonDialogFragment.arguments = bundle
        commonDialogFragment.show(activity?.supportFragmentManager, tag)

        return commonDialogFragment
    }

    /**
     * Takes the twelve digits sent by the watcher. The subscription is dropped when the fragment
     * is destroyed, and transport or business failures leave the form unchanged.
     */
    private fun queryCardBin(cardBin: String) {
        val request = GetByCardBinRequest()
        request.bankCardNo = cardBin
        ApiClient
            .instance
            .service
            .getByCardBin(request)
            .compose(RxSchedulers.compose())
            .bindUntilEvent(this, FragmentEvent.DESTROY)
            .subscribe(object : ApiObserver<GetByCardBinResponse>(activity!!, false) {
                override fun businessSuccess(response: GetByCardBinResponse) {
                    onBinSuccess(response)
                }

                override fun businessFail(response: GetByCardBinResponse) {
                    onBinFailure(response)
                }

                override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    // Do nothing
                }
            })
    }

    /**
     * Fills the card icon, bank name and card type from the lookup and makes the bank and type
     * fields non-clickable. The pickers then cannot overwrite them until the number is cut back to
     * 14 characters or fewer.
     */
    private fun onBinSuccess(data: GetByCardBinResponse) {
        val cardNumber: CustomInputTextView = requireView().findViewById(R.id.et_card_number)
        cardNumber.setDrawableLeft(data.body!!.bankIcon!!)
        cardNumber.clearError()
        val bank: TextView = requireView().findViewById(R.id.tv_bank_name)
        bank.text = data.body!!.bankName!!
        bank.isClickable = false
        val cardType: TextView = requireView().findViewById(R.id.tv_card_type)
        cardType.text = data.body?.cardTypeDesc
        cardType.isClickable = false
    }

    private fun onBinFailure(data: GetByCardBinResponse?) {}

    /**
     * Reads every form field at submit time. The card number is sent without its grouping spaces,
     * and messageId and validateId are empty strings when no SMS verification took place.
     */
    private fun createBank(messageId: String, validateId: String) {
        val request = CreateBankRequest()

        val mCardholder: EditText = requireView().findViewById(R.id.et_cardholder)
        request.accountName = mCardholder.text.toString()
        val mCardNumber: CustomInputTextView = requireView().findViewById(R.id.et_card_number)
        request.accountNo = mCardNumber.editTextContent.replace(" ", "")
        val cardType: TextView = requireView().findViewById(R.id.tv_card_type)
        request.accountType = cardType.text.toString()
        val bankName: TextView = requireView().findViewById(R.id.tv_bank_name)
        request.bankName = bankName.text.toString()
        val branch: CustomInputTextView =
            requireView().findViewById<CustomInputTextView>(R.id.et_blank_branch)
        request.bankBranchName = branch.editTextContent
        val city: TextView = requireView().findViewById(R.id.et_city)
        request.city = city.text.toString()
        val province: TextView = requireView().findViewById(R.id.et_province)
        request.province = province.text.toString()
        request.messageId = messageId
        request.validateId = validateId
        ApiClient
            .instance
            .service
            .createBank(request)
            .compose(RxSchedulers.compose())
            .bindUntilEvent(this, FragmentEvent.DESTROY)
            .subscribe(object : ApiObserver<CreatBankResponse>(activity!!, true) {
                override fun businessSuccess(response: CreatBankResponse) {
                    onCreateSuccess(response)
                }

                override fun businessFail(response: CreatBankResponse) {
                    onCreateFailure(response)
                }

                // Transport errors show the error model's message, while businessFail above shows
                // errMsg from the response head.
                override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    Toast.makeText(activity, apiErrorModel.errorMessage, Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Storing the returned real name means the cardholder field comes up prefilled and locked the
     * next time this form opens.
     */
    private fun onCreateSuccess(data: CreatBankResponse) {
        UserSession.setRealName(data.body?.realName)
        Toast.makeText(activity, "绑定成功", Toast.LENGTH_SHORT).show()
        activity?.finish()
    }

    private fun onCreateFailure(data: CreatBankResponse) {
        Toast.makeText(activity, data.head.errMsg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Builds a fresh popup on each call and shows the area wheel or the list wheel according to
     * type 1, 2 or 3. Any other type shows the popup without adjusting either wheel and with no
     * confirm action.
     */
    private fun showPicker(anchor: View, type: Int) {
        val pickerView = LayoutInflater.from(context).inflate(R.layout.view_popup_window_city_picker, null)
        val cancleView: ImageView = pickerView.findViewById(R.id.tv_cancle)
        val mSure: TextView = pickerView.findViewById(R.id.tv_sure)
        val mAreaPicker: WheelAreaPicker = pickerView.findViewById(R.id.area_picker)
        val cityPickerPopWindow = PopupWindow(pickerView,  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        val editText:CustomInputTextView = requireView().findViewById(R.id.et_card_number)
        // Hides the keyboard through the card number field before the popup slides up.
        KeyboardUtils.hideKeyboard(editText, context!!)
        // A background drawable together with outside touch lets a tap outside the popup dismiss
        // it.
        cityPickerPopWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.popup_window_transparent))
        cityPickerPopWindow.isOutsideTouchable = true
        cityPickerPopWindow.animationStyle = R.style.MyPopupWindow_anim_style
        cityPickerPopWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        val mPickerPicker: WheelPicker = pickerView.findViewById(R.id.card_type_picker)
        val title: TextView = pickerView.findViewById(R.id.title)
        when (type) {
            1 -> {
                title.setText(R.string.profile_detail_address_title)
                mPickerPicker.visibility = View.GONE
                mAreaPicker.visibility = View.VISIBLE
                mSure.setOnClickListener {
                    val province = mAreaPicker.province
                    val city = mAreaPicker.city
                    val view = requireView().findViewById<TextView>(R.id.et_city)
                    view.text = city
                    val view2 = requireView().findViewById<TextView>(R.id.et_province)
                    view2.text = province
                    cityPickerPopWindow.dismiss()
                }

            }
            2 -> {
                title.setText(R.string.profile_detail_card_type)
                mAreaPicker.visibility = View.GONE
                mPickerPicker.visibility = View.VISIBLE
                // The selected position is set before setData. The confirm button reads
                // currentItemPosition, so whatever item the wheel rests on is written to the card
                // type field.
                mPickerPicker.selectedItemPosition = 1
                mPickerPicker.setData(arrayListOf("借记卡", "信用卡"))
                mSure.setOnClickListener {
                    val cardType: TextView = requireView().findViewById(R.id.tv_card_type)
                    cardType.text = mPickerPicker.data[mPickerPicker.currentItemPosition].toString()

                    cityPickerPopWindow.dismiss()
                }
            }
            3 -> {
                title.setText(R.string.profile_detail_card_name_select)
                mAreaPicker.visibility = View.GONE
                mPickerPicker.visibility = View.VISIBLE
                mPickerPicker.selectedItemPosition = 2
                mPickerPicker.setData(arrayListOf("工商银行", "农业银行",
                    "建设银行", "交通银行",
                    "民生银行", "光大银行",
                    "兴业银行", "浦东发展银行",
                    "广东发展银行", "深圳发展银行",
                    "平安银行", "邮政银行",
                    "华夏银行", "农村信用社",
                    "中信银行", "招商银行", "中国银行"))
                mSure.setOnClickListener {
                    val bankName: TextView = requireView().findViewById(R.id.tv_bank_name)
                   bankName.text = mPickerPicker.data[mPickerPicker.currentItemPosition].toString()
                    cityPickerPopWindow.dismiss()
                }

            }
        }
        // view_bg is shown while the popup is open and hidden again by the dismiss listener,
        // whether the popup closes by confirm, cancel or an outside tap.
        cityPickerPopWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
        val view = requireView().findViewById<TextView>(R.id.view_bg)
        view.visibility = View.VISIBLE
        cityPickerPopWindow.setOnDismissListener {
            val view = requireView().findViewById<TextView>(R.id.view_bg)
            view.visibility = View.GONE
        }
        cancleView.setOnClickListener(DismissOnClickListener(cityPickerPopWindow))
    }

    /**
     * msgCodeView belongs to the cached rootView, which lives as long as the fragment, so it is
     * released here rather than in onDestroyView.
     */
    override fun onDestroy() {
        super.onDestroy()
        msgCodeView?.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
