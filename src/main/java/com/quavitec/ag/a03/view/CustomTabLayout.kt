package com.quavitec.ag.a03.view

import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.quavitec.ag.a03.R

/**
 * A TabLayout whose tabs show a title and a count (ids tab_item_text, tab_item_num). The tab
 * views are kept in customViewList, so a page can update its count later.
 */
class CustomTabLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val tabLayout: TabLayout = TabLayout(context)
    val customViewList = ArrayList<View>()

    init {
        addView(tabLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun addTab(title: String, count: Int) {
        val view = LayoutInflater.from(context).inflate(R.layout.item_custom_tab, tabLayout, false)
        view.findViewById<TextView>(R.id.tab_item_text).text = title
        view.findViewById<TextView>(R.id.tab_item_num).text = count.toString()
        customViewList.add(view)
        tabLayout.addTab(tabLayout.newTab().setCustomView(view))
    }

    /** Tabs select pages and swipes select tabs; the tabs keep their own views. */
    fun setupWithViewPager(viewPager: ViewPager) {
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))
    }
}
