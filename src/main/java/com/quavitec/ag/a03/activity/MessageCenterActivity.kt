/*
 * Hosts a two-page ViewPager with tabs, showing system notices and an inbox. The toolbar action
 * text works as an edit toggle on the inbox page only. A click asks letterFragment to toggle edit
 * mode, shows the label it returns and uses that label to lock or unlock paging and tabs.
 * SlotHolder events from EventBus switch the page by index. Registration happens in onStart when
 * not already registered and is undone in onDestroy.
 */
package com.quavitec.ag.a03.activity


import org.greenrobot.eventbus.EventBus
import android.os.Bundle
import android.support.v4.view.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.adapter.VipFragmentViewPagerAdapter
import com.quavitec.ag.a03.event.SlotHolder
import com.quavitec.ag.a03.fragment.LazyLoadFragment
import com.quavitec.ag.a03.fragment.LetterFragment
import com.quavitec.ag.a03.fragment.SystemNoticeFragment
import com.quavitec.ag.a03.util.StatusBarHelper
import kotlinx.android.synthetic.main.activity_message_center.*
import org.greenrobot.eventbus.Subscribe

/**
 * 信息中心
 */
class MessageCenterActivity : BaseToolBarActivity() {

    /**
     * Order must match the fragments added in initData: index 0 is system notices, 1 is the inbox.
     */
    private var titles = mutableListOf("系统通知", "收件箱")
    private var fragments: MutableList<LazyLoadFragment> = ArrayList()

    private val systemNoticeFragment = SystemNoticeFragment()
    /**
     * Created once per activity; initListener toggles edit mode on this same instance that the
     * pager shows.
     */
    val letterFragment = LetterFragment()

    override fun getLayoutId(): Int {
        return R.layout.activity_message_center
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)
        setBackground(R.color.white)
        setTile(getString(R.string.message_center_activity_title))
        isShowBack(true)
        setActionText(getString(R.string.notice_center_activity_edit))
    }

    override fun onStart() {
        super.onStart()
        // onStart can run several times while unregistering only happens in onDestroy, so the
        // check prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun msgCenterSelEvent(msgCenterSelEvent: SlotHolder) {
        // The event value is used directly as the page index, and false switches pages without the
        // scroll animation.
        message_center_vp.setCurrentItem(msgCenterSelEvent.value, false)
    }

    override fun initData() {
        // Cleared first so a repeated initData call does not add the two fragments twice.
        fragments.clear()
        fragments.add(systemNoticeFragment)
        fragments.add(letterFragment)
        message_center_tabs.tabGravity = XTabLayout.GRAVITY_FILL
        message_center_vp.adapter = VipFragmentViewPagerAdapter(supportFragmentManager, titles, fragments)
        message_center_tabs.setupWithViewPager(message_center_vp)
        message_center_vp.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this)
                // Page 0 has no edit action, so the text is blanked; every other page shows the
                // edit label.
                if (position == 0) {
                    setActionText("")
                } else {
                    setActionText(getString(R.string.notice_center_activity_edit))
                }
                NBSEventTraceEngine.onPageSelectedExit()
            }
        })
    }

    override fun initListener() {
        getActionView()?.setOnClickListener {
            // Clicks while page 0 is shown do nothing.
            if (message_center_vp.currentItem == 1) {
                // toggleEditMode returns the new label, which is both displayed and passed to
                // updateEditState.
                var flag =  letterFragment.toggleEditMode()
                setActionText(flag)
                updateEditState(flag)
            }
        }
    }

    private fun updateEditState(s: String) {
        // 完成 disables pager swiping and tab clicks, and 编辑 re-enables them; any other label leaves
        // both unchanged.
        if ("完成" == s){
            message_center_vp.isEnabled = false;
            message_center_tabs.isClickable = false;
        } else if ("编辑" == s) {
            message_center_vp.isEnabled = true;
            message_center_tabs.isClickable = true;
        }
    }
}
