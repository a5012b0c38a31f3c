package com.quavitec.ag.a03.view

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R

/**
 * The floating customer-service / message entry (layout core_view_float, which holds a
 * MessageNoticeView) shown over the current activity. refresh() shows the unread dot while
 * MyApplication.unreadLetterCount is above zero. With a null context the activity on top of the
 * application's activity stack is used.
 */
class FloatView(private val context: Context?) {

    private var view: View? = null

    private fun hostActivity(): Activity? {
        val stack = MyApplication.getInstance().getActivityStack()
        return (context as? Activity) ?: stack.currentActivity ?: stack.activities.lastOrNull()
    }

    /** Adds the view to the current activity (once per activity) and refreshes it. */
    fun show() {
        val activity = hostActivity() ?: return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        var v: View? = view
        if (v == null || v.context !== activity) {
            (v?.parent as? ViewGroup)?.removeView(v)
            v = LayoutInflater.from(activity).inflate(R.layout.core_view_float, content, false)
            view = v
        }
        if (v == null) return
        if (v.parent !== content) {
            (v.parent as? ViewGroup)?.removeView(v)
            val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.gravity = Gravity.END or Gravity.BOTTOM
            content.addView(v, lp)
        }
        refresh()
    }

    /** Moves the view to the current activity if needed and updates the unread dot. */
    fun refresh() {
        val v = view
        if (v == null || v.context !== hostActivity()) {
            if (v != null) show()
            if (view == null) return
        }
        val unread = MyApplication.getInstance().unreadLetterCount > 0
        view?.findViewById<View>(R.id.iv_read_mark)?.visibility = if (unread) View.VISIBLE else View.INVISIBLE
    }
}
