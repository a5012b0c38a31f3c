package com.quavitec.ag.a03.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * A ScrollView that reports its scroll position, so a page can fade its title bar in.
 */
class GradationScrollView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ScrollView(context, attrs) {

    interface ScrollListener {
        fun onScrollChanged(scrollView: GradationScrollView, x: Int, y: Int, oldX: Int, oldY: Int)
    }

    private var scrollListener: ScrollListener? = null

    fun setScrollViewListener(listener: ScrollListener) {
        scrollListener = listener
    }

    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(x, y, oldX, oldY)
        scrollListener?.onScrollChanged(this, x, y, oldX, oldY)
    }
}
