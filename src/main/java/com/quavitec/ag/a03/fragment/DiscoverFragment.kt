/*
 * Hosts the discover tab: three child pages in a ViewPager with tabs, plus an account balance and
 * a recharge or login entry. The pager and its listeners are built once by requestData, while
 * repeat shows the trial label or the add icon by login type. The balance is fetched on resume and
 * whenever the fragment is un-hidden, and each request is disposed at DESTROY. Video playback
 * through Jzvd is paused and resumed with visibility. A RankHolder event from EventBus jumps the
 * pager to a given page.
 */
package com.quavitec.ag.a03.fragment


import org.greenrobot.eventbus.EventBus
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.jzvd.Jzvd

import com.androidkun.xtablayout.XTabLayout

import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.components.support.RxFragment
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.activity.RechargeActivity
import com.quavitec.ag.a03.adapter.VipFragmentViewPagerAdapter
import com.quavitec.ag.a03.data.request.GetBalanceRequest
import com.quavitec.ag.a03.data.response.GetBalanceResponse
import com.quavitec.ag.a03.event.RankHolder
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.Analytics
import com.quavitec.ag.a03.util.StatisticsManager
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.view.CommonDialog

import java.math.BigDecimal

import kotlinx.android.synthetic.main.fragment_discover.*

import org.greenrobot.eventbus.Subscribe

class DiscoverFragment : LazyLoadFragment() {
    /**
     * Child pages, in the same order as the tab titles.
     */
    private var fragments: MutableList<RxFragment>? = null

    /**
     * Tab titles; their order and count must match fragments and the positions handled in
     * onPageSelected.
     */
    private var tabs = mutableListOf(
        "话题", "实力", "帮助中心"
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_discover,null)
        // Top padding equal to the status bar height keeps the content below the status bar.
        root.setPadding(0, StatusBarHelper.getStatusBarHeight(context),0,0)
        return root
    }

    fun onBackPressed(): Boolean {
        // Returns whatever Jzvd.backPress() reports.
        return Jzvd.backPress()
    }

    override fun requestData() {
        // The adapter must be set before initListener attaches the page-change listener to the
        // same pager.
        initFragment()
        initListener()
    }

    override fun repeat() {
        // Login type 0 shows the trial label instead of the add icon; the account click uses the
        // same check.
        if (UserSession.getLoginType() == 0) {
            tv_try.visibility = View.VISIBLE
            iv_add.visibility = View.GONE
        } else {
            tv_try.visibility = View.GONE
            iv_add.visibility = View.VISIBLE
        }
    }

    /**
     * hide/show transactions do not trigger onPause/onResume, so playback and the balance are
     * handled here as well.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            Jzvd.goOnPlayOnPause()
        } else {
            Jzvd.goOnPlayOnResume()
            // 更新余额
            getBalance()
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart can run many times, and unregistering happens only in onDestroy, so the check
        // prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun mainDiscoverEvent(mainDiscourSelEvent: RankHolder) {
        // The event's value is used directly as the page index, and the switch is made without
        // animation.
        vp_discover.setCurrentItem(mainDiscourSelEvent.value, false)
    }

    /**
     * 获取账户余额
     */
    fun getBalance() {
        val request = GetBalanceRequest()
        ApiClient.instance.service.getBalance(request)
            .compose(RxSchedulers.compose())
            .bindUntilEvent(this, FragmentEvent.DESTROY)
            .subscribe(object : ApiObserver<GetBalanceResponse>(activity!!, false) {
                override fun businessSuccess(data: GetBalanceResponse) {
                    // 渲染余额信息
                    data.body?.run {
                        this.balance?.let {
                            // Truncated to two decimals, so 12.349 shows as 12.34. Failure
                            // callbacks leave the previous text in place.
                            tv_account.text = it.setScale(2, BigDecimal.ROUND_DOWN).toString()
                        }
                    }
                }

                override fun businessFail(data: GetBalanceResponse) {
                }

                override fun failure(code: Int, apiErrorModel: ApiErrorModel) {

                }
            })
    }

    override fun onPause() {
        super.onPause()
        Jzvd.goOnPlayOnPause()
    }

    override fun onResume() {
        super.onResume()
        Jzvd.goOnPlayOnResume()

        // 更新余额
        getBalance()
    }

    private fun initFragment() {
        fragments = mutableListOf<RxFragment>()
        fragments?.add(TopicFragment())
        fragments?.add(StrengthFragment())
        fragments?.add(HelpCenterFragment())

        fragment_discover_tabs.tabGravity = XTabLayout.GRAVITY_FILL

        // childFragmentManager is used because the pages are nested inside this fragment.
        vp_discover.adapter = VipFragmentViewPagerAdapter(childFragmentManager!!, tabs, fragments!!)
        fragment_discover_tabs.setupWithViewPager(vp_discover)

    }

    private fun initListener() {
        rl_account.setOnClickListener {
            if (UserSession.getLoginType() == 0) {
                createDialog(4)
            } else {
                goToPage(Intent(activity!!, RechargeActivity::class.java))
            }
        }

        vp_discover.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Each position logs a statistics entry and an analytics event for its tab.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        StatisticsManager.logVerbose(
                            "A03_ydynamic_ht", "话题", "社区"
                        )
                        Analytics.getInstance().trackEvent("find_topic")
                    }
                    1 -> {
                        StatisticsManager.logVerbose(
                            "A03_ydynamic_sl", "实力", "社区"
                        )
                        Analytics.getInstance().trackEvent("find_strength")
                    }
                    2 -> {
                        StatisticsManager.logVerbose(
                            "A03_ydynamic_help", "帮助中心", "社区"
                        )
                        Analytics.getInstance().trackEvent("find_help")
                    }
                }
            }
        })
    }

    /**
     * The type argument picks the dialog's content; 4 is passed from the account click when the
     * user is not logged in.
     */
    private fun createDialog(type: Int) {
        val args = Bundle()
        args.putInt("type", type)
        val dialog = CommonDialog()
        dialog.arguments = args
        dialog.show(activity?.supportFragmentManager, "login")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
