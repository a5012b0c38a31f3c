/*
 * Wraps a non-cancelable AlertDialog whose window gets a custom layout. show must be called first,
 * because it builds the dialog and looks up the title, content, description, button and scroll
 * views that every setter and listener method writes to. Before show the view fields are null, so
 * the safe calls make those methods do nothing. The left and right buttons take either a plain
 * View.OnClickListener or an OnDialogButtonClickListener, which receives the dialog itself.
 * Registering a delete listener replaces the right button with the delete button.
 */
package com.quavitec.ag.a03.view

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.util.UiUtils

class CustomDialog(private val context: Context) {

    /**
     * All of these stay null until show runs, and each call to show replaces them with new views.
     */
    private var dialog: AlertDialog? = null
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var desView: TextView? = null
    private var leftButton: TextView? = null
    private var rightButton: TextView? = null
    private var deleteButton: TextView? = null
    private var scrollView:ScrollView?=null

    fun show(height:Float) {
        // setCancelable(false) means back presses and outside taps do not close it; only dismiss
        // or a button callback ends it.
        dialog = AlertDialog.Builder(context)
                .setCancelable(false)
                .create()
        try {
            // The dialog is shown before setContentView, so the custom layout replaces the default
            // AlertDialog content.
            dialog?.show()
        } catch (e: Exception) {}

        val window = dialog?.window ?: throw NullPointerException()
        window.setContentView(R.layout.custom_dialog_view)
        val layoutParams = window.attributes
        window.attributes = layoutParams

        titleView = window.findViewById(R.id.tv_title)
        contentView = window.findViewById(R.id.tv_content)
        desView = window.findViewById(R.id.tv_des)
        leftButton = window.findViewById(R.id.btn_left)
        rightButton = window.findViewById(R.id.btn_right)
        deleteButton = window.findViewById(R.id.btn_delete)
        scrollView=window.findViewById(R.id.sc_content)
        val layoutParams1=scrollView!!.layoutParams
        // Any non-zero height, such as 250f or 1f, fixes the scroll area at 100 dp; 0f keeps the
        // height from the layout.
        if (height!=0f) {
            layoutParams1.height= UiUtils.dpToPx(100f)
            scrollView!!.layoutParams=layoutParams1
        }
    }

    fun setTitle(title: String) {
        titleView?.text = title
        titleView?.visibility = View.VISIBLE
    }

    fun setContent(content: String) {
        contentView?.text = content
        contentView?.visibility = View.VISIBLE
    }

    fun setDescription(des: String) {
        desView?.text = des
        desView?.visibility = View.VISIBLE
    }

    //设置左按钮文字
    fun setLeftText(left: String) {
        leftButton?.text = left
        leftButton?.visibility = View.VISIBLE
    }

    //设置左按钮文字颜色
    fun setLeftTextColor(color: Int) {
        leftButton?.setTextColor(UiUtils.getColor(color))

    }

    //设置右按钮文字颜色
    fun setRightTextColor(color: Int) {
        rightButton?.setTextColor(UiUtils.getColor(color))
    }

    //设置右按钮文字
    fun setRightText(left: String) {
        rightButton?.text = left
        rightButton?.visibility = View.VISIBLE
    }

    // 隐藏左边取消按钮
    fun hideLeftButton() {
        leftButton?.visibility = View.GONE
    }

    /*点特殊的删除按钮*/
    private fun switchToDeleteMode() {
        rightButton?.visibility = View.GONE
        deleteButton?.visibility = View.VISIBLE
    }

    //ok按钮事件回调
    fun setBtnOkOnclick(onClickListener: View.OnClickListener) {
        rightButton?.setOnClickListener(onClickListener)
    }

    //cancel按钮事件回调
    fun setBtnCancelOnclick(onClickListener: View.OnClickListener) {
        leftButton?.setOnClickListener(onClickListener)
    }

    //删除按钮事件回调
    fun setBtnDeleteOnclick(onClickListener: View.OnClickListener) {
        // This hides the right button, so any right text or listener set earlier is no longer
        // visible.
        switchToDeleteMode()
        deleteButton?.setOnClickListener(onClickListener)
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    //第二类按钮事件回调
    interface OnDialogButtonClickListener {
        fun onClick2(dialog: AlertDialog)
    }

    fun setLeftBtnOncli(onClickListener: View.OnClickListener) {

    }

    fun setLeftClickListener(onClickListener: OnDialogButtonClickListener) {
        leftButton?.setOnClickListener {
            // The live AlertDialog is passed on so the callback can dismiss it.
            onClickListener.onClick2(dialog ?: throw NullPointerException())
        }
    }

    fun setRightClickListener(onClickListener: OnDialogButtonClickListener) {
        rightButton?.setOnClickListener { onClickListener.onClick2(dialog ?: throw NullPointerException()) }
    }
}
