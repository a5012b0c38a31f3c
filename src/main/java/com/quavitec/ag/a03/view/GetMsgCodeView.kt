/*
 * A tap starts the countdown first and only then requests the code; both failure paths reset the
 * button so the user can ask again. The messageId received through the listener has to be kept by
 * the caller and handed back to verifyMsgCode with the typed text. Both request kinds record their
 * subscriptions in one container, which release() clears. Each ApiObserver receives whatever
 * activity setMActivity last supplied, or null before that.
 */
package com.quavitec.ag.a03.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.request.MobileLoginRequest
import com.quavitec.ag.a03.data.request.SendCodeByLoginNameRequest
import com.quavitec.ag.a03.data.response.MobileLoginResponse
import com.quavitec.ag.a03.data.response.SendSmsResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The SMS code row of the add-bank-card page: the button sends a code to the account's bound
 * phone (its messageId goes to the MsgCodeListener) and counts down; verifyMsgCode checks the
 * typed code against that messageId and hands back the messageId and validateId.
 */
class GetMsgCodeView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Gets the messageId of the sent code, which is null when the response has no body.
     */
    interface MsgCodeListener {
        fun onMsgCodeSent(code: String?)
    }

    private val codeInput: EditText
    private val button: CountDownButton
    /**
     * Read when each request is made, so a request made before setMActivity gets null.
     */
    private var activity: Activity? = null
    private var listener: MsgCodeListener? = null
    /**
     * Holds the subscriptions of both send and check requests, shared by every call this view
     * makes.
     */
    private val calls = CompositeDisposable()

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.view_get_msg_code, this, true)
        codeInput = findViewById(R.id.et_msg_code)
        button = findViewById(R.id.btn_get_msg_code)
        button.setBtnOnClickListener(OnClickListener { sendCode() })
    }

    fun setMActivity(activity: Activity?) {
        this.activity = activity
    }

    fun setMsgCodeListener(listener: MsgCodeListener) {
        this.listener = listener
    }

    /**
     * Surrounding whitespace is dropped, so " 1234 " is checked as "1234".
     */
    fun getMsgCode(): String = codeInput.text.toString().trim()

    private fun sendCode() {
        // The countdown runs from the tap, not from success; the two failure callbacks below undo
        // it with reset().
        button.startCountDown()
        val request = SendCodeByLoginNameRequest()
        request.use = USE_BANK_CARD
        ApiClient.instance.service.sendCodeByLoginName(request)
                .compose(RxSchedulers.compose())
                .subscribe(object : ApiObserver<SendSmsResponse>(activity, false) {
                    // Records the subscription so release() can dispose it.
                    override fun onSubscribe(d: Disposable) {
                        calls.add(d)
                    }

                    override fun businessSuccess(data: SendSmsResponse) {
                        listener?.onMsgCodeSent(data.body?.messageId)
                    }

                    override fun businessFail(data: SendSmsResponse) {
                        button.reset()
                        toast(data.head?.errMsg)
                    }

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        button.reset()
                        toast(apiErrorModel.message)
                    }
                })
    }

    /** Checks the typed code; the callback gets the messageId and validateId (empty when unknown). */
    fun verifyMsgCode(messageId: String?, callback: (String, String) -> Unit) {
        val request = MobileLoginRequest()
        request.messageId = messageId
        request.smsCode = getMsgCode()
        ApiClient.instance.service.checkSmsCode(request)
                .compose(RxSchedulers.compose())
                .subscribe(object : ApiObserver<MobileLoginResponse>(activity, true) {
                    override fun onSubscribe(d: Disposable) {
                        calls.add(d)
                        super.onSubscribe(d)
                    }

                    override fun businessSuccess(data: MobileLoginResponse) {
                        // Reached only on business success; on either kind of failure the callback
                        // is never called and only a toast appears.
                        callback(messageId ?: "", data.body?.validateId ?: "")
                    }

                    override fun businessFail(data: MobileLoginResponse) {
                        toast(data.head?.errMsg)
                    }

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        toast(apiErrorModel.message)
                    }
                })
    }

    private fun toast(message: String?) {
        // Null or empty messages show nothing, so a failure without errMsg stays silent.
        if (!message.isNullOrEmpty()) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /** Stops the countdown and drops the answers of calls still running. */
    fun release() {
        // clear() rather than dispose() keeps the container usable, so requests made after release
        // are still tracked.
        calls.clear()
        button.reset()
    }

    companion object {
        /** SendCodeByLoginNameRequest.use of the bank card check. */
        private const val USE_BANK_CARD = "3"
    }
}
