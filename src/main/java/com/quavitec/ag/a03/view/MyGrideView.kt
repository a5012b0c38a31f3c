/*
 * Makes a GridView report the full height of all its rows instead of scrolling inside itself, by
 * replacing the parent's height constraint during measure. The four constructors only forward to
 * GridView. The one marked for API 21 uses the four-argument super constructor.
 */
package com.quavitec.ag.a03.view

import android.annotation.TargetApi
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.GridView

class MyGrideView : GridView {

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {}

    constructor(context: Context, attributeSet: AttributeSet? = null, defstyleAttr: Int = 0) : super(context, attributeSet, defstyleAttr) {}

    @TargetApi(21)
    constructor(context: Context, attributeSet: AttributeSet? = null, defstyleAttr: Int = 0, defstyleRes: Int) : super(context, attributeSet, defstyleAttr, defstyleRes) {}

    // Measures with the largest AT_MOST height so the grid shows all rows inside a scrolling parent
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Shifting right by 2 leaves a size that fits beside the mode, which a MeasureSpec keeps
        // in its top two bits. With AT_MOST and no real limit, the grid measures to its full
        // content height.
        val expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expandSpec)
    }

}
