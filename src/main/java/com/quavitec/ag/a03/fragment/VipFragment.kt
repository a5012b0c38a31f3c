/*
 * Hosts a two-page ViewPager, with VipPrivilegeFragment at index 0 and VipActivityFragment at
 * index 1, linked to a tab strip. requestData builds the pager, and each page change logs a
 * statistics event and swaps which title bar is visible. From onStart until onDestroy the fragment
 * is registered on the default EventBus, and a CodeHolder event moves the pager to that event's
 * value without animation.
 */
package com.quavitec.ag.a03.fragment


import org.greenrobot.eventbus.EventBus
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.trello.rxlifecycle2.components.support.RxFragment
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.adapter.VipFragmentViewPagerAdapter
import com.quavitec.ag.a03.event.CodeHolder
import com.quavitec.ag.a03.util.StatisticsManager
import kotlinx.android.synthetic.main.fragment_vip.*
import org.greenrobot.eventbus.Subscribe

class VipFragment : LazyLoadFragment() {
    /**
     * Null until initFragment runs. The adapter maps pager positions to this list by index.
     */
    private var fragments: MutableList<RxFragment>? = null
    /**
     * Holds one label per page, matched to fragments by index.
     */
    var tabs: List<String> = mutableListOf("       ", "       ")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_vip, null)
    }

    override fun requestData() {
        initFragment()
    }

    override fun repeat() {

    }

    override fun onStart() {
        super.onStart()
        // onStart can run many times but onDestroy only once, so this check stops a second
        // register, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun mainVipSelEvent(e: CodeHolder) {
        // ViewPager clamps an out-of-range value into the valid page range.
        fragment_vip_vp.setCurrentItem(e.value, false)
    }

    private fun initFragment() {
        fragments = ArrayList<RxFragment>()
        fragments?.add(VipPrivilegeFragment())
        fragments?.add(VipActivityFragment())
        // childFragmentManager makes both pages children of this fragment.
        fragment_vip_vp.adapter = VipFragmentViewPagerAdapter(childFragmentManager!!, tabs, fragments!!)
        fragment_vip_tabs.setupWithViewPager(fragment_vip_vp)
        fragment_vip_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // This is not called for the page shown first, so page 0's title visibility comes from
            // the layout. Positions other than 0 and 1 change nothing.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    StatisticsManager.logVerbose("A03_yhyvip_tx", "VIP特享", "VIP")
                    fragment_vip_ll_title_privilege.setVisibility(View.VISIBLE)
                    fragment_vip_ll_title_activity.setVisibility(View.GONE)
                } else if (position == 1) {
                    StatisticsManager.logVerbose("A03_yhyvip_hd", "VIP活动", "VIP")
                    fragment_vip_ll_title_privilege.setVisibility(View.GONE)
                    fragment_vip_ll_title_activity.setVisibility(View.VISIBLE)
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
