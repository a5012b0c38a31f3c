/*
 * Builds a pager of nine OderListFragment pages, each given its entry of types under the "type"
 * argument, with a scrollable tab strip titled by the same strings. The start page comes from the
 * "index" extra, and while the activity is registered a QuantityHolder event on EventBus can move
 * it. The filter popup turns the checked radio button into 3, 7 or 30 days, switches the action
 * icon to its "on" drawable and passes the days to the listener last set with setOnFilterListener;
 * resetFilter brings the plain icon back.
 */
package com.quavitec.ag.a03.activity

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RadioGroup
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.event.QuantityHolder
import com.quavitec.ag.a03.fragment.OderListFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 交易记录: one OderListFragment page per record type, opened on the page of the "index" extra
 * (0 充值, 1 提现, 3 洗码, 4 转账, 5 红利 as the callers use them). The action icon offers a
 * last-days filter that goes to the listener the shown page has set; the push selects a page
 * with a QuantityHolder event.
 */
class TradingRecordActivity : BaseToolBarActivity() {

    /**
     * Implemented by whichever page should react to the popup's day count; the activity keeps one
     * at a time.
     */
    interface OnFilterListener {
        fun onFilter(lastDays: Int)
    }

    /**
     * Array order is the page index used by the "index" extra and by QuantityHolder.value, e.g. 1
     * is 提现 and 4 is 转账.
     */
    private val types = arrayOf("充值", "提现", "账变", "洗码", "转账", "红利", "积分", "电游", "小金库")
    /**
     * Null until a page registers; each setOnFilterListener call replaces the previous listener.
     */
    private var filterListener: OnFilterListener? = null
    private lateinit var pager: ViewPager

    override fun getLayoutId(): Int = R.layout.activity_trading_record

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTile(getString(R.string.money_trading_record_title))
        setBackground(R.color.white)
        isShowBack(true)
        setActionIcon(R.mipmap.icon_filter)
        // Paired with the unregister in onDestroy, so onEvent receives QuantityHolder events only
        // while the activity exists.
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        pager = findViewById(R.id.vp_record)
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int = types.size

            override fun getItem(position: Int): Fragment = OderListFragment().also {
                it.arguments = Bundle().apply { putString("type", types[position]) }
            }

            override fun getPageTitle(position: Int): CharSequence = types[position]
        }
        findViewById<TabLayout>(R.id.tab_record).apply { tabMode = TabLayout.MODE_SCROLLABLE }.setupWithViewPager(pager)
        // ViewPager clamps an out-of-range index to the nearest page; with no extra the 充值 page
        // opens.
        pager.currentItem = intent.getIntExtra("index", 0)
    }

    override fun initListener() {
        getActionView()?.setOnClickListener { showFilterPopup() }
    }

    fun setOnFilterListener(listener: OnFilterListener) {
        filterListener = listener
    }

    /** Back to the unfiltered state: the plain filter icon. */
    fun resetFilter() {
        setActionIcon(R.mipmap.icon_filter)
    }

    private fun showFilterPopup() {
        val view = LayoutInflater.from(this).inflate(R.layout.view_popup_window_order_record, null)
        val popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        view.findViewById<android.view.View>(R.id.tv_cancel).setOnClickListener { popup.dismiss() }
        view.findViewById<android.view.View>(R.id.tv_ok).setOnClickListener {
            // With no button checked the id is -1, so days is -1 and OK only dismisses the popup,
            // leaving the icon and listener untouched.
            val days = when (view.findViewById<RadioGroup>(R.id.rg).checkedRadioButtonId) {
                R.id.rb_3 -> 3
                R.id.rb_7 -> 7
                R.id.rb_30 -> 30
                else -> -1
            }
            popup.dismiss()
            if (days != -1) {
                setActionIcon(R.drawable.money_filter_on)
                filterListener?.onFilter(days)
            }
        }
        popup.showAtLocation(pager, Gravity.BOTTOM, 0, 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(holder: QuantityHolder) {
        // Values outside 0 to 8 are ignored rather than clamped, e.g. 9 leaves the current page.
        if (holder.value in types.indices) pager.currentItem = holder.value
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
