package com.quavitec.ag.a03.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View

/**
 * A ViewPager as tall as its current page: each page registers its root with setPageView(view,
 * index), and refreshPage(index) re-measures the pager to that page's height.
 */
class CustomViewPager @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private val pageViews = SparseArray<View>()
    private var measuredPage = 0

    fun setPageView(view: View, position: Int) {
        pageViews.put(position, view)
    }

    fun refreshPage(position: Int) {
        measuredPage = position
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val page = pageViews.get(measuredPage)
        if (page == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(page.measuredHeight, MeasureSpec.EXACTLY))
    }
}
