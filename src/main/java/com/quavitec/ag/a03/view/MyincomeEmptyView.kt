package com.quavitec.ag.a03.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.quavitec.ag.a03.R

/**
 * The empty state of the "my income" friend lists: a note and a button the page wires up.
 */
class MyincomeEmptyView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_myincome_empty, this, true)
    }

    fun getSubmitView(): View? = findViewById(R.id.tv_myincome_empty_submit)
}
