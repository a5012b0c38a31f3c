/*
 * Builds one of several dialogs from a single layout, choosing texts, visible views and the
 * confirm action from the "type" argument in onCreateView. The view references are kept in fields.
 * setContent, setShowTitle and the getters therefore only take effect once onCreateView has run,
 * and onCreateView re-applies the title setting. Listeners are plain fields set from outside. The
 * form variants pass what was typed to them when confirm is pressed, then dismiss.
 */
package com.quavitec.ag.a03.view

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.quavitec.ag.a03.R

/**
 * The app's common dialog. The "type" argument picks the variant: 2 a message with an OK button,
 * 4 "please log in" (opens the login page), 6 the WeChat payment notice, 7 the travel / club
 * booking form, 9 the visit form. Callers attach their callbacks right after show(); onShow fires
 * once the views exist.
 */
class CommonDialog : DialogFragment() {

    interface DialogCallback {
        fun onShow()
    }

    interface TravelSubmitListener {
        fun onSubmit(time: String, number: String, phone: String, title: String, name: String)
    }

    interface VisitSubmitListener {
        fun onSubmit(phone: String, userName: String)
    }

    private var callback: DialogCallback? = null
    private var travelSubmitListener: TravelSubmitListener? = null
    private var visitSubmitListener: VisitSubmitListener? = null
    private var showTitle = false

    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var confirmView: TextView? = null

    /**
     * Without arguments this is 2, but a bundle lacking "type" gives 0. Neither matches a branch
     * below, so both show the plain message with a closing confirm button.
     */
    private val type: Int get() = arguments?.getInt("type") ?: 2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_common_view, container, false)
        titleView = view.findViewById(R.id.tv_dialog_title)
        messageView = view.findViewById(R.id.tv_dialog_message)
        confirmView = view.findViewById(R.id.tv_dialog_confirm)
        val cancelView = view.findViewById<TextView>(R.id.tv_dialog_cancel)
        val timeInput = view.findViewById<EditText>(R.id.et_dialog_time)
        val numberInput = view.findViewById<EditText>(R.id.et_dialog_number)
        val phoneInput = view.findViewById<EditText>(R.id.et_dialog_phone)
        val nameInput = view.findViewById<EditText>(R.id.et_dialog_name)
        cancelView.setOnClickListener { dismissAllowingStateLoss() }

        when (type) {
            4 -> {
                messageView?.setText(R.string.views_dialog_login_message)
                confirmView?.setText(R.string.views_dialog_login)
                cancelView.visibility = View.VISIBLE
                confirmView?.setOnClickListener {
                    startActivity(Intent().setClassName(requireContext(), LOGIN_ACTIVITY))
                    dismissAllowingStateLoss()
                }
            }
            6 -> {
                messageView?.setText(R.string.views_dialog_wechat_message)
                confirmView?.setText(R.string.views_dialog_known)
            }
            // Type 9 reuses the travel form with the time and number inputs hidden.
            7, 9 -> {
                messageView?.visibility = View.GONE
                view.findViewById<View>(R.id.ll_dialog_form).visibility = View.VISIBLE
                if (type == 9) {
                    titleView?.setText(R.string.views_dialog_visit_title)
                    timeInput.visibility = View.GONE
                    numberInput.visibility = View.GONE
                }
                confirmView?.setText(R.string.views_dialog_submit)
                cancelView.visibility = View.VISIBLE
                confirmView?.setOnClickListener {
                    // Values are read when confirm is pressed and passed on untrimmed, empty
                    // strings included.
                    val phone = phoneInput.text.toString()
                    val name = nameInput.text.toString()
                    if (type == 9) {
                        visitSubmitListener?.onSubmit(phone, name)
                    } else {
                        // A missing "title" argument reaches the listener as an empty string.
                        travelSubmitListener?.onSubmit(timeInput.text.toString(), numberInput.text.toString(),
                                phone, arguments?.getString("title") ?: "", name)
                    }
                    dismissAllowingStateLoss()
                }
            }
        }
        // Variants that set no confirm action, such as 2 and 6, get one that only closes the
        // dialog.
        if (confirmView?.hasOnClickListeners() != true) {
            confirmView?.setOnClickListener { dismissAllowingStateLoss() }
        }
        // Applies a title requested before the views existed; for type 9, a shown title replaces
        // the visit title set above.
        applyTitle()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        callback?.onShow()
    }

    fun setCallback(callback: DialogCallback) {
        this.callback = callback
        // A non-null view means onCreateView has run, so the callback fires now; otherwise
        // onViewCreated fires it later. Either way it fires once.
        if (view != null) callback.onShow()
    }

    fun setTravelSubmitListener(listener: TravelSubmitListener) {
        travelSubmitListener = listener
    }

    fun setVisitSubmitListener(listener: VisitSubmitListener) {
        visitSubmitListener = listener
    }

    /** Shows the "title" argument as the dialog title. */
    fun setShowTitle(show: Boolean) {
        showTitle = show
        applyTitle()
    }

    private fun applyTitle() {
        val title = arguments?.getString("title")
        // Before onCreateView titleView is null and nothing changes, but showTitle is kept for the
        // call made there.
        if (showTitle && title != null) titleView?.text = title
    }

    /**
     * These getters return null until onCreateView has run.
     */
    fun getTitleView(): TextView? = titleView

    fun getMessageView(): TextView? = messageView

    fun getConfirmView(): TextView? = confirmView

    /**
     * Has no effect before onCreateView, and for types 7 and 9 the message view is hidden.
     */
    fun setContent(content: String) {
        messageView?.text = content
    }

    companion object {
        private const val LOGIN_ACTIVITY = "com.quavitec.ag.a03.activity.LoginActivity"
    }
}
