/*
 * Shows the user's income above two tabs of friend lists and links to a web management backstage.
 * initData wires a ViewPager holding a RegisteredFriendsFragment and a ConditionFriendsFragment to
 * the custom tab layout. It then shows a loading indicator and calls subscribeIncome, which asks
 * FriendRequestManager for the income figure and writes it into the header. The toolbar action
 * requests an H5 ticket through QuickChargeManager and, once the ticket arrives, opens
 * BrowserActivity on a URL that carries the session token, login name and ticket. setTabCount
 * updates the number badge on a tab, so it depends on initData having filled tabLayout first.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.activity.mvp.presenter2.QuickChargeManager
import com.quavitec.ag.a03.data.request.GetH5TicketRequest
import com.quavitec.ag.a03.manager.FriendRequestManager
import com.quavitec.ag.a03.fragment.ConditionFriendsFragment
import com.quavitec.ag.a03.fragment.RegisteredFriendsFragment
import com.quavitec.ag.a03.hybride.BrowserActivity
import com.quavitec.ag.a03.network.LoadingHelper
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.view.CustomTabLayout

class MyIncomeActivity : BaseToolBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this@MyIncomeActivity)
        setTile("我的收入")
        setActionText("管理后台")
    }

    /**
     * These three fields are set in initData and are null until then, which is why later members
     * reach them through safe calls or !!.
     */
    private var pagerAdapter: MyIncomePagerAdapter? = null
    private var tabLayout: CustomTabLayout? = null
    private var incomeView: TextView? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_myincome
    }

    @RequiresApi(26)
    override fun initData() {
        val toolbar = findViewById<CollapsingToolbarLayout>(R.id.collapse_toolbar)
        // Stops the collapsing layout from drawing its own expanding title.
        toolbar.setTitleEnabled(false)

        val headerView = findViewById<View>(R.id.header)
        tabLayout = findViewById(R.id.tablayout)
        val mViewPager = findViewById<ViewPager>(R.id.viewpager)
        headerView.setBackgroundColor(Color.WHITE)
        incomeView = findViewById(R.id.tv_income)

        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(RegisteredFriendsFragment())
        fragmentList.add(ConditionFriendsFragment())
        // Page order follows the list: position 0 is RegisteredFriendsFragment and position 1 is
        // ConditionFriendsFragment.
        pagerAdapter = MyIncomePagerAdapter(supportFragmentManager, fragmentList)
        //viewpager加载adapter
        mViewPager.adapter = pagerAdapter
        //tab_title
        tabLayout?.addTab("未满足条件好友", 0)
        tabLayout?.addTab("满足条件好友", 0)

        val layout = tabLayout?.tabLayout
        // Feeds page swipes back into the inner TabLayout so the selected tab follows the pager.
        // The empty object body adds nothing to the listener.
        mViewPager.setOnPageChangeListener(object : TabLayout.TabLayoutOnPageChangeListener(layout) {})

        tabLayout?.setupWithViewPager(mViewPager)
        mViewPager.currentItem = 0
        LoadingHelper.show(this@MyIncomeActivity)
        subscribeIncome()
    }

    fun subscribeIncome() {
        FriendRequestManager.getInstance().fetchIncome {
            // The fetched value is shown with a yen prefix, so 120.5 becomes "¥ 120.5".
            incomeView?.text = "¥ " + it
        }
    }

    override fun initListener() {
        getActionView()?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val token = UserSession.getToken()
                val loginName = UserSession.getLoginName()

                // url is a var so that the ticket callback, which runs later, can extend it. The
                // base already carries the encoded token and login name, and the callback appends
                // the ticket and the login name again.
                var url = "https://m.portal.example?appid=APP_ID_PLACEHOLDER&token=${Uri.encode(token)}&name=${Uri.encode(loginName)}&type=1"
                val getH5TicketRequest = GetH5TicketRequest()
                val intent = Intent()
                QuickChargeManager.fetchH5Ticket(
                    this@MyIncomeActivity,
                    getH5TicketRequest,
                    object : QuickChargeManager.TicketCallback {
                        override fun onTicket(ticket: String) {

                            url += "&ticket=${ticket}&loginName=${Uri.encode(UserSession.getLoginName())}"

                            intent.putExtra("param_url", url)
                            intent.putExtra("title_name", resources.getString(R.string.manage_backstage))
                            intent.putExtra("show_action_bar", true)
                            intent.setClass(this@MyIncomeActivity, BrowserActivity::class.java)
                            goToPage(intent)
                        }

                    }
                )
            }

        })

    }

    fun setTabCount(type: Int, count: Int) {
        // type % 2 maps any non-negative type onto tab 0 or 1, so type 3 updates tab 1. Kotlin's %
        // keeps the sign, so a negative type gives a negative index. The !! calls throw if
        // initData has not yet set up the tabs.
        val item = tabLayout?.customViewList!![type % 2]
        val view = item?.findViewById<TextView>(R.id.tab_item_num)
        view!!.text = count.toString()
    }

    /**
     * Backs the pager with a fixed list. getCount reports its size, so the pager asks getItem only
     * for positions inside the list, and the list is not changed after construction.
     */
    class MyIncomePagerAdapter : FragmentPagerAdapter {
        private var fragmentList: List<Fragment>? = null

        constructor(fragmentManager: FragmentManager, fragmentList: List<Fragment>) : super(fragmentManager) {
            this.fragmentList = fragmentList
        }

        override fun getItem(position: Int): Fragment {
            return fragmentList!![position]
        }

        override fun getCount(): Int {
            return fragmentList!!.size
        }
    }
}
