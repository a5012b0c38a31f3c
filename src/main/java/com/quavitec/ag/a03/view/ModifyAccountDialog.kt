/*
 * show() builds a new view and Dialog on each call and keeps the two input fields, which
 * getLoginName and getPassword read later, typically from onConfirm. Confirm only notifies the
 * listener and leaves the dialog open, so the listener decides when to call dismiss(); cancel
 * closes it directly.
 */
package com.quavitec.ag.a03.view

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import com.quavitec.ag.a03.R

/**
 * The dialog of the username registration page that changes the generated account. Opened
 * without values it edits the name and password (the name is checked when it loses focus);
 * opened with the current name and password it edits only the password.
 */
class ModifyAccountDialog @JvmOverloads constructor(
        private val context: Context?,
        private val presetName: String? = null,
        private val presetPassword: String? = null
) {

    interface OnDialogListener {
        fun onConfirm()
        fun onCheckLoginName(isCheck: Boolean)
    }

    private var dialog: Dialog? = null
    private var nameInput: EditText? = null
    private var passwordInput: EditText? = null
    private var listener: OnDialogListener? = null

    fun setOnDialogListener(listener: OnDialogListener) {
        this.listener = listener
    }

    fun show() {
        // With a null context nothing is shown and both getters return an empty string.
        val ctx = context ?: return
        val view = LayoutInflater.from(ctx).inflate(R.layout.dialog_modify_account, null)
        val name = view.findViewById<EditText>(R.id.et_modify_name)
        val password = view.findViewById<EditText>(R.id.et_modify_password)
        nameInput = name
        passwordInput = password
        if (presetName != null) {
            name.setText(presetName)
            name.isEnabled = false
            view.findViewById<TextView>(R.id.tv_modify_title).setText(R.string.views_modify_password_title)
        } else {
            // Fires when focus leaves a non-empty name field, always passing true; with a preset
            // name this listener is never installed.
            name.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus && name.text.isNotEmpty()) listener?.onCheckLoginName(true)
            }
        }
        // Set independently of presetName, so a preset password can appear next to an editable
        // name.
        presetPassword?.let { password.setText(it) }
        view.findViewById<TextView>(R.id.tv_modify_cancel).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.tv_modify_confirm).setOnClickListener { listener?.onConfirm() }
        dialog = Dialog(ctx).apply {
            setContentView(view)
            show()
        }
    }

    /**
     * Trimmed, so a name typed with spaces around it comes back without them.
     */
    fun getLoginName(): String = nameInput?.text?.toString()?.trim() ?: ""

    fun getPassword(): String = passwordInput?.text?.toString()?.trim() ?: ""

    fun dismiss() {
        dialog?.dismiss()
    }
}
