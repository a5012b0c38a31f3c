/*
 * Runs the game home screen: a tab strip over a pager that cannot be swiped, a drag grid for
 * reordering the same tab labels, a balance header, and a red-package-rain entry. requestData
 * builds everything in a fixed order. It may append the extra tab, refreshes the rain entry and
 * replaces the default tabs with a cached order. It then builds the pages, wires the listeners and
 * creates the drag adapter. The tabs list is handed to both the pager adapter and the drag
 * adapter, and the fragments list is indexed by pager position, so the label order sets the page
 * order. EventBus messages, registered in onStart, switch pages, refresh favourites, toggle the AG
 * button and open the dialog or the lobby. Closing the reorder panel saves the order as one
 * comma-joined string under the user's tabs key, and rebuilds the pages if the order changed.
 */
package com.quavitec.ag.a03.fragment


import org.greenrobot.eventbus.EventBus
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.androidkun.xtablayout.XTabLayout
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.components.support.RxFragment
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.activity.AGActivity
import com.quavitec.ag.a03.activity.NewMainActivity
import com.quavitec.ag.a03.activity.RechargeActivity
import com.quavitec.ag.a03.activity.RedPackageRainActivity
import com.quavitec.ag.a03.activity.mvp.MvpView
import com.quavitec.ag.a03.activity.mvp.presenter.RedPackageApi
import com.quavitec.ag.a03.adapter.VipFragmentViewPagerAdapter
import com.quavitec.ag.a03.adapter.MyItemDragAndSwipeCallback
import com.quavitec.ag.a03.data.request.GetBalanceRequest
import com.quavitec.ag.a03.data.request.GetH5TicketRequest
import com.quavitec.ag.a03.data.request.QueryRedPackageStatusRequest
import com.quavitec.ag.a03.data.response.GetBalanceResponse
import com.quavitec.ag.a03.data.response.GetH5TicketRequestResponse
import com.quavitec.ag.a03.data.response.QueryRedPackageStatusResponse
import com.quavitec.ag.a03.event.CollectRefreshEvent
import com.quavitec.ag.a03.event.FlagHolder
import com.quavitec.ag.a03.event.GoToAgLobbyEvent
import com.quavitec.ag.a03.event.LoginSuccessEvent
import com.quavitec.ag.a03.event.NameHolder
import com.quavitec.ag.a03.event.ShowLoginDialogEvent
import com.quavitec.ag.a03.guide.GuidePage
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.hybride.BrowserActivity
import com.quavitec.ag.a03.hybride.MyWebView
import com.quavitec.ag.a03.util.ActionCallback
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.Analytics
import com.quavitec.ag.a03.util.DataCache
import com.quavitec.ag.a03.util.DateUtils
import com.quavitec.ag.a03.util.ListUtil
import com.quavitec.ag.a03.util.StatisticsManager
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.util.ToastUtils2
import com.quavitec.ag.a03.util.UiUtils
import com.quavitec.ag.a03.view.CommonDialog
import com.quavitec.ag.a03.view.HomeRadioGroup
import com.quavitec.ag.a03.view.NoScrollViewPager
import com.selsaren.library.util.SPUtils
import com.selsaren.library.util.StringUtils

import java.math.BigDecimal

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GameFragment : LazyLoadFragment() {

    /**
     * Set by initFragment only when the tabs contain the electronic-game label;
     * collectStatusRefresh forwards favourite refreshes to it.
     */
    var electronicGameFragment: ElectronicGameFragment? = null

    var mFragmentViewPagerAdapter: VipFragmentViewPagerAdapter? = null

    /**
     * The featured page built by initFragment. The AG action button calls notifyAgCallback on it,
     * and that page holds an AgLobbyCallback from this fragment.
     */
    var choicenessFragment: ChoicenessFragment? = null
    /**
     * Guide controller returned by NewbieGuide in showMask; it stays null when the guide is not
     * shown.
     */
    var controller: Controller? = null

    var mItemDragAdapter: BaseItemDraggableAdapter<String, BaseViewHolder>? = null
    /**
     * Filled by queryRedPackageStatus: the event time and the server time as yyyy-MM-dd HH:mm:ss
     * strings, and dosTime, the whole seconds from the server time to the event time. A negative
     * dosTime means the event time has passed.
     */
    var saishiDate: String? = null
    var sysTime: String? = null
    var dosTime: Long? = null

    /**
     * Tab labels in display order: index i is pager page i and fragments[i]. requestData may
     * append the extra label, and getTabsData may replace the whole list from the cache.
     */
    var tabs: MutableList<String> = mutableListOf("精选推荐", "真人娱乐", "电子游戏", "体育竞猜", "彩票")
    /**
     * Copy of tabs taken when the reorder panel opens; closing the panel compares tabs against it
     * to decide whether to rebuild the pages.
     */
    var preRankTabs: MutableList<String>? = ArrayList()
    /**
     * Child pages built by initFragment in tab order; onPageSelected and onHiddenChanged read this
     * list.
     */
    var fragments: MutableList<RxFragment> = mutableListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is padded at the top by the status bar height so content starts below it, and
        // the first-run guide may be shown over it.
        val view = inflater.inflate(R.layout.fragment_game, null)
        view.setPadding(0, StatusBarHelper.getStatusBarHeight(context), 0, 0)
        showMask()
        return view
    }

    override fun onStart() {
        super.onStart()
        // Registers only if not yet registered, because onStart runs again each time the fragment
        // restarts and EventBus throws on a second register call for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun collectStatusRefresh(collectRefreshEvent: CollectRefreshEvent) {
        // Does nothing when the current tabs built no electronic game page.
        if (electronicGameFragment != null) {
            electronicGameFragment!!.refreshCollectStatus()
        }
    }

    @Subscribe
    fun mainGameSelEvent(mainGameSelEvent: NameHolder) {
        // Selects, without a scroll animation, the first page whose label equals the event name; a
        // name that matches no label leaves the pager where it is.
        for (i in 0 until tabs.size) {
            if (mainGameSelEvent.name.equals(tabs[i])) {
                requireView().findViewById<NoScrollViewPager>(R.id.fragment_game_vp).setCurrentItem(i, false)
                break
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun goToAgLobbyEvent(goToAgLobbyEvent: GoToAgLobbyEvent) {
        goToAgLobby()
    }

    // mode 0: 刷新红包雨入口; 其他: 点击红包雨入口
    fun queryRedPackageStatus(mode: Int) {
        // Sends the logged-in name and receives the event time and server time. Those feed
        // dosTime. Mode 0 then only shows or hides the entry, and any other mode handles a click
        // on it.
        val request = QueryRedPackageStatusRequest()
        request.loginName = UserSession.getLoginName()
        RedPackageApi().fetchRedPackageStatus(request, this, object : MvpView<QueryRedPackageStatusResponse> {
            override fun onError(model: ApiErrorModel) {
                // Errors show the message, and in refresh mode they also hide the entry so a stale
                // entry does not stay on screen.
                ToastUtils2.show(model.message)
                if (mode == 0) {
                    requireView().findViewById<FrameLayout>(R.id.fl_red_package_rain).visibility = View.GONE
                }
            }

            override fun onSuccess(data: QueryRedPackageStatusResponse) {

                // The three fields change only when the event time is non-empty; otherwise they
                // keep the values from an earlier call.
                if (data.body.saishiDate != null && !data.body.saishiDate.equals("")) {
                    sysTime = data.body.baijialeRedSystemDate
                    saishiDate = data.body.saishiDate
                    var date = DateUtils.parseDate(saishiDate, "yyyy-MM-dd HH:mm:ss").time
                    // Integer division of the millisecond difference by 1000. For example, an
                    // event 20 minutes after the server time gives 1200000 ms, which becomes 1200
                    // seconds.
                    dosTime = (date - DateUtils.parseDate(sysTime, "yyyy-MM-dd HH:mm:ss").time) / 1000
                }
                if (mode == 0) {
                    if (data.body.saishiDate != null && !data.body.saishiDate.equals("")) {
                        // A negative difference means the event time is past, so the entry is
                        // hidden and the method stops.
                        if (dosTime!! < 0) {
                            //活动已结束
                            requireView().findViewById<FrameLayout>(R.id.fl_red_package_rain).visibility = View.GONE
                            return
                        }
                        // Shows the entry and gives the rain icon the shake animation with eight
                        // cycles.
                        requireView().findViewById<FrameLayout>(R.id.fl_red_package_rain).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.iv_red_package_rain).setAnimation(shakeAnimation(8f))
                        return
                    } else {
                        requireView().findViewById<FrameLayout>(R.id.fl_red_package_rain).visibility = View.GONE
                    }
                } else {
                    // On a click with an empty event time, nothing happens.
                    if (data.body.saishiDate != null && !data.body.saishiDate.equals("")) {
                        if (dosTime!! < 0) {
                            ToastUtils2.show("活动已经结束")
                        } else if (600 <= dosTime!! && dosTime!! <= 1800) {
                            // Login type 0 gets the dialog of type 4, the same one
                            // ShowLoginDialogEvent opens, instead of the rain page.
                            if (UserSession.getLoginType() == 0) {
                                AmountFormatter.showDialog(activity!!.getSupportFragmentManager(), 4)
                            } else {
                                goToPage(Intent(activity!!, RedPackageRainActivity::class.java))
                            }

                        } else {
                            ToastUtils2.show("活动暂未开始，敬请期待")
                        }
                    }
                }
            }

            // Unlike onError, a failure shows no message; only refresh mode hides the entry.
            override fun onFailure(data: QueryRedPackageStatusResponse) {
                if (mode == 0) {
                    requireView().findViewById<FrameLayout>(R.id.fl_red_package_rain).visibility = View.GONE
                }

            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showLoginDialogEvent(showLoginDialogEvent: ShowLoginDialogEvent) {
        AmountFormatter.showDialog(activity!!.getSupportFragmentManager(), 4)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun agStatusEvent(flagHolder: FlagHolder?) {
        // This fragment posts the event itself on each page change: true first, then false for the
        // lottery page. So the button ends up hidden only on that page.
        if (flagHolder != null) {
            if (flagHolder.enabled) {
                requireView().findViewById<ImageView>(R.id.btn_ag_actionButton).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.btn_ag_actionButton).visibility = View.GONE
            }
        }
    }

    /**
     * Oscillates along a 10 px horizontal and 2 px vertical offset. CycleInterpolator repeats the
     * sine cycle cycleTimes times within the 1500 ms duration, so with 8 each cycle takes about
     * 187 ms.
     */
    fun shakeAnimation(cycleTimes: Float): Animation {
        var animation = TranslateAnimation(0f, 10f, 0f, 2f)
        animation.interpolator = CycleInterpolator(cycleTimes)
        animation.duration = 1500

        return animation
    }


    /**
     * One-time setup whose order matters. The extra label is appended before getTabsData, so a
     * cached order of two or more names replaces it. tabs must be final before initFragment builds
     * the pages and before the drag adapter receives the same list.
     */
    override fun requestData() {
        if (!SPUtils.getBoolean("KEY_IS_LIMIT_SHARE_CHANNEL", false, activity)) {
            // The appended label matches the OthersFragment branch in initFragment and the grey
            // styling in the drag grid.
            tabs.add(tabs.size, "其他APP")
        }

        queryRedPackageStatus(0)

        getTabsData()

        initFragment()

        initListener()

        //初始化拖拽排序
        requireView().findViewById<RecyclerView>(R.id.rv_drag_sort).layoutManager =
                GridLayoutManager(context, 3)
        // Drag grid over the tabs list, three columns wide; the extra tab's cell is drawn grey on
        // white.
        mItemDragAdapter = object : BaseItemDraggableAdapter<String, BaseViewHolder>(R.layout.layout_game_title_item, tabs) {
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.setText(R.id.game_title_item_text, item)
                if ("其他APP".equals(item)) {
                    helper.setTextColor(R.id.game_title_item_text, this@GameFragment.resources.getColor(R.color.color_999999))
                    helper.setBackgroundColor(R.id.game_title_item_text, Color.WHITE)
                }
            }

        }
        // ItemTouchHelper performs the drag. The callback allows moves in all four directions so
        // cells can move across rows and columns of the grid.
        val callback = MyItemDragAndSwipeCallback(mItemDragAdapter!!)
        val helper = ItemTouchHelper(callback)
        helper.attachToRecyclerView(requireView().findViewById(R.id.rv_drag_sort))
        callback.setDragMoveFlags(ItemTouchHelper.DOWN or ItemTouchHelper.UP or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
        mItemDragAdapter?.let { it.enableDragItem(helper) }
        // This listener only logs.
        mItemDragAdapter?.setOnItemDragListener(DragLogListener())
        requireView().findViewById<RecyclerView>(R.id.rv_drag_sort).adapter = mItemDragAdapter
    }

    fun hiddeTab() {
        requireView().findViewById<XTabLayout>(R.id.fragment_game_tabs).run {
            visibility = View.GONE
        }
    }

    fun showTab() {
        requireView().findViewById<XTabLayout>(R.id.fragment_game_tabs).run {
            visibility = View.VISIBLE
        }
    }

    private fun getTabsData() {

        // Reads the saved comma-joined order for the current user's key.
        var tabs = MyApplication.getInstance().getCache().getString(UserSession.getTabsKey())
        var tabsNames: List<String>? = null
        // A saved value that contains the 'AG旗舰' label is dropped and the cache entry is set to
        // empty, so the default tabs stay.
        if (tabs != null && tabs.contains("AG旗舰")) {
            tabs = null
            MyApplication.getInstance().getCache().putString(UserSession.getTabsKey(), "")
        }
        if (tabs != null) {
            tabsNames = tabs.split(",")
        }
        // The defaults are replaced only when the split yields at least two names. 'A,B' gives two
        // and replaces them, while a single name or the emptied value (split gives one empty name)
        // keeps the defaults.
        if (tabsNames != null && tabsNames.size > 1 && tabs!!.length > 1) {
            this.tabs.clear()
            this.tabs.addAll(tabsNames)
        }
    }

    override fun onResume() {
        super.onResume()
        // The balance is fetched again on every resume.
        getBalance()

    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Passes the hidden state on to every child page, because child fragments get no
        // onHiddenChanged call of their own when the parent is shown or hidden.
        fragments.forEach {
            it.onHiddenChanged(hidden)
        }
        if (!hidden) {
            queryRedPackageStatus(0)
            getBalance()
            // A pending 'ag' jump target on NewMainActivity is used once. It is cleared first, and
            // then the tab at the live-entertainment label's position is selected; the null check
            // covers a missing tab.
            if (NewMainActivity.jumpTarget != null && NewMainActivity.jumpTarget == "ag") {
                NewMainActivity.jumpTarget = null
                val tab = requireView().findViewById<XTabLayout>(R.id.fragment_game_tabs)
                        .getTabAt(tabs.indexOf("真人娱乐"))

                if (tab != null) {
                    tab.select()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(loginSuccessEvent: LoginSuccessEvent) {
        // Hides the try label after login; repeat shows it again for login type 0.
        requireView().findViewById<TextView>(R.id.tv_try).visibility = View.GONE
    }

    override fun repeat() {
        // Shows the try label for login type 0 and hides it for every other type.
        if (UserSession.getLoginType() == 0) {
            requireView().findViewById<TextView>(R.id.tv_try).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_try).visibility = View.GONE
        }
    }

    /**
     * 获取余额
     */
    fun getBalance() {
        // Sends an empty balance request on the RxSchedulers schedulers. The subscription is
        // disposed at the DESTROY event, so no result arrives after the fragment is destroyed.
        val request = GetBalanceRequest()
        ApiClient.instance.service
                .getBalance(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, FragmentEvent.DESTROY)
                .subscribe(object : ApiObserver<GetBalanceResponse>(activity!!, false) {
                    /**
                     * 业务层调用成功
                     */
                    override fun businessSuccess(data: GetBalanceResponse) {
                        if (data.body != null) {
                            val balance = data.body.balance
                            if (balance != null) {
                                // Truncates to two decimals: 12.349 shows as 12.34, and -1.005 as
                                // -1.00, because ROUND_DOWN rounds toward zero.
                                requireView().findViewById<TextView>(R.id.tv_account).text = balance.setScale(2, BigDecimal.ROUND_DOWN).toString()
                            }
                        }
                    }

                    /**
                     * 业务层调用失败
                     */
                    override fun businessFail(data: GetBalanceResponse) {
                    }

                    // Business and network failures leave the previous balance on screen.
                    override fun failure(code: Int, apiModel: ApiErrorModel) {

                    }
                })
    }

    private fun initFragment() {

        // Clears the list first so the method can run again after a reorder without keeping pages
        // from the old order.
        fragments.clear()

        // Each known label adds one page type at its own tab position; choicenessFragment and
        // electronicGameFragment get new instances only when their labels are present.
        tabs.forEach {
            when (it) {
                "精选推荐" -> {
                    ChoicenessFragment().run {
                        // The featured page gets a callback that opens the AG lobby through
                        // goToAgLobby.
                        this.setAgCallback(AgLobbyCallback())
                        fragments.add(this)
                        choicenessFragment = this
                    }
                }
                "体育竞猜" -> {
                    fragments.add(SportsFragment())
                }
                "彩票" -> {
                    fragments.add(LotteryFragment())
                }
                "其他APP" -> {
                    fragments.add(OthersFragment())
                }
                "电子游戏" -> {
                    electronicGameFragment = ElectronicGameFragment()
                    fragments.add(electronicGameFragment!!)
                }
                "真人娱乐" -> {
                    fragments.add(AGFragment())
                }
            }
        }

        requireView().findViewById<XTabLayout>(R.id.fragment_game_tabs).run {
            setTabGravity(XTabLayout.GRAVITY_FILL)

        }

        // A new adapter on the child fragment manager; it takes its tab titles from tabs and its
        // pages from fragments.
        mFragmentViewPagerAdapter = VipFragmentViewPagerAdapter(
                childFragmentManager,
                tabs,
                fragments)

        requireView().findViewById<NoScrollViewPager>(R.id.fragment_game_vp).run {
            setAdapter(mFragmentViewPagerAdapter)
        }

        requireView().findViewById<XTabLayout>(R.id.fragment_game_tabs).run {
            // Links the tab strip to the pager, so tapping a tab and changing the page keep each
            // other in step.
            setupWithViewPager(requireView().findViewById(R.id.fragment_game_vp))
        }


        requireView().findViewById<NoScrollViewPager>(R.id.fragment_game_vp).run {
            // Keeps every page alive off screen, so switching tabs does not recreate pages or
            // their state.
            offscreenPageLimit = tabs.size
        }

        // When the live page comes first it is shown without any onPageSelected call, so the bars
        // are hidden here instead.
        if (fragments.get(0) is AGFragment) {
            hiddenAction2Footbar()
        }
    }

    fun setViewPagerNoScroll(noScroll: Boolean) {
        requireView().findViewById<NoScrollViewPager>(R.id.fragment_game_vp).setNoScroll(noScroll)
    }

    private fun initListener() {
        // Clicking the rain icon runs the status query in click mode.
        requireView().findViewById<ImageView>(R.id.iv_red_package_rain).setOnClickListener {
            queryRedPackageStatus(1)
        }
        // The close icon only hides the entry until the next refresh-mode query.
        requireView().findViewById<ImageView>(R.id.iv_red_package_rain_close).setOnClickListener {
            requireView().findViewById<FrameLayout>(R.id.fl_red_package_rain).visibility = View.GONE
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_account).setOnClickListener {
            //login ui
            if (UserSession.getLoginType() == 0) {
                // Login type 0 gets the CommonDialog of type 4.
                createDialog(4)
            } else {
                Log.e("zzz", "starLevel: ${UserSession.getStarLevel()} depositLevel: ${UserSession.getDepositLevel()}")
                // A non-zero deposit or star level opens the recharge page; only a user with both
                // levels at zero fetches a ticket for the helper page.
                if (UserSession.getDepositLevel() != 0 || UserSession.getStarLevel() != 0) {  //充值 ui
                    goToPage(Intent(activity, RechargeActivity::class.java))
                } else {  //充值小助手
                    getH5Ticket()
                }
            }


        }

        requireView().findViewById<ImageView>(R.id.iv_rank).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.rl_drag_sort).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_drag_sort).visibility = View.VISIBLE
            // Opening the reorder panel copies the current order into preRankTabs.
            preRankTabs?.clear()
            preRankTabs?.addAll(tabs)
        }

        requireView().findViewById<ImageView>(R.id.iv_close_drag_rank).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.rl_drag_sort).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_drag_sort).visibility = View.GONE
            // The order is saved on every close. The pages are rebuilt only when tabs differs from
            // the copy, because List.equals compares the elements in order.
            val newTabs = ListUtil.join(tabs, ",")
            MyApplication.getInstance().getCache().putString(UserSession.getTabsKey(), newTabs)
            if (!tabs.equals(preRankTabs)) {
                initFragment()
            }
        }

        // Tapping outside the panel closes it exactly as the close icon does.
        requireView().findViewById<View>(R.id.rank_title_outside).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.rl_drag_sort).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_drag_sort).visibility = View.GONE
            val newTabs = ListUtil.join(tabs, ",")
            MyApplication.getInstance().getCache().putString(UserSession.getTabsKey(), newTabs)
            if (!tabs.equals(preRankTabs)) {
                initFragment()
            }
        }

        requireView().findViewById<ImageView>(R.id.btn_ag_actionButton).setOnClickListener {
            // Does nothing until initFragment has built the featured page.
            choicenessFragment?.notifyAgCallback()
        }

        requireView().findViewById<NoScrollViewPager>(R.id.fragment_game_vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Every selection first posts true to show the AG button, and the lottery branch
                // then posts false to hide it again.
                EventBus.getDefault().post(FlagHolder(true))
                // The position indexes fragments, which lines up with tabs as long as initFragment
                // built one page per label.
                val selectedFragment = fragments[position]

                if (selectedFragment is AGFragment) {
                    Analytics.getInstance().trackEvent("agflagship")
                    hiddenAction2Footbar()
                } else if (selectedFragment is LotteryFragment) {
                    EventBus.getDefault().post(FlagHolder(false))
                } else {
                    // Every page other than the live and lottery pages clears the hidden flag
                    // before showAction2Footbar, so the action bar comes back.
                    UserSession.setActionBarHidden(false)
                    showAction2Footbar()
                    if (selectedFragment is ElectronicGameFragment) {
                        Analytics.getInstance().trackEvent("elect")
                    } else if (selectedFragment is OthersFragment) {
                        Analytics.getInstance().trackEvent("other")
                    }
                }
                track(selectedFragment)
            }
        })
    }


    fun showMask() {
        // The guide is shown only when the cached flag is '1'. The flag is then set to '0', so the
        // guide is shown at most once for each time the flag is set.
        val open = DataCache.getInstance(UiUtils.getAppContext()).getString("KEY_GUID_STATUE")
        if (!StringUtils.isEmpty(open) && open == "1") {
            val guidePage = GuidePage(1);
            controller = NewbieGuide.with(this)
                    .setLabel("guide1")
                    .alwaysShow(true)
                    .setShowCounts(1)
                    .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                            .setLayoutRes(R.layout.mask_home_profit, *IntArray(0))
                            .setEverywhereCancelable(false)
                            .setOnLayoutInflatedListener(guidePage)
                    )
                    .show()
            // The layout listener gets the controller only after show returns, because no
            // controller existed when the listener was built.
            guidePage.setController(controller)
            DataCache.getInstance(UiUtils.getAppContext()).putString("KEY_GUID_STATUE", "0");
        }
    }


    private fun track(fragment: RxFragment) {
        // Logs a click trace by page type; a type without a branch logs nothing.
        when (fragment) {
            is ChoicenessFragment -> {
                StatisticsManager.logTrace("A03_yhome_jx", "精选推荐点击", "游戏首页")
            }
            is AGFragment -> {
                StatisticsManager.logTrace("A03_yhome_zr", "真人娱乐点击", "游戏首页")
            }
            is ElectronicGameFragment -> {
                StatisticsManager.logTrace("A03_yhome_dy", "电子游戏点击", "游戏首页")
            }
            is SportsFragment -> {
                StatisticsManager.logTrace("A03_yhome_ty", "体育竞猜点击", "游戏首页")
            }
            is OthersFragment -> {
                StatisticsManager.logTrace("A03_yhome_qt", "其他APP点击", "游戏首页")
            }
            is LotteryFragment -> {
                StatisticsManager.logTrace("A03_yhome_cp", "彩票点击", "游戏首页")
            }
        }
    }

    private fun createDialog(type: Int) {
        // Passes the type as the 'type' argument of a CommonDialog shown under the tag 'login'.
        var bundle = Bundle()
        bundle.putInt("type", type)
        val dialog = CommonDialog()
        dialog.arguments = bundle
        dialog.show(activity?.getSupportFragmentManager(), "login")
    }

    /**
     * Inner class so it can call goToAgLobby on this fragment; initFragment gives it to the
     * featured page.
     */
    inner class AgLobbyCallback : ActionCallback {

        override fun onCalled() {
            goToAgLobby()
        }
    }

    fun showAction2Footbar() {
        // Acts only when the action bar is gone. The bar comes back only if the session flag is
        // not set, and the activity's navigation group is animated back whenever it is gone. The
        // cast requires the host activity to be NewMainActivity.
        if (requireView().findViewById<RelativeLayout>(R.id.action_bar).visibility == View.GONE) {
            if (!UserSession.isActionBarHidden()) {
                requireView().findViewById<RelativeLayout>(R.id.action_bar).visibility = View.VISIBLE
            }
            val radioGroup = (activity as NewMainActivity).findViewById<HomeRadioGroup>(R.id.activity_main_navigation_group_button)
            if (radioGroup.visibility == View.GONE) {
                val animation = AnimationUtils.loadAnimation(activity, R.anim.popupwindow_show_anim)
                radioGroup.startAnimation(animation)
                radioGroup.visibility = View.VISIBLE
            }
        }
    }

    fun hiddenAction2Footbar() {
        // Acts only when the action bar is visible. The navigation group is animated out only when
        // the session asks for navigation to be hidden; otherwise it stays visible.
        if (requireView().findViewById<RelativeLayout>(R.id.action_bar).visibility == View.VISIBLE) {
            requireView().findViewById<RelativeLayout>(R.id.action_bar).visibility = View.GONE
            val radioGroup = (activity as NewMainActivity).findViewById<HomeRadioGroup>(R.id.activity_main_navigation_group_button)
            if (radioGroup.visibility == View.VISIBLE && UserSession.isNavigationHidden()) {
                val animation = AnimationUtils.loadAnimation(activity, R.anim.popupwindow_hidden_anim)
                radioGroup.startAnimation(animation)
                radioGroup.visibility = View.GONE
            }
        }
    }

    fun selectedAGTabs() {
        goToAgLobby()
    }

    fun goToAgLobby() {
        // Opens AGActivity through goToPage; selectedAGTabs, AgLobbyCallback and GoToAgLobbyEvent
        // all lead here.
        val intent = Intent()
        intent.setClass(activity, AGActivity::class.java)
        goToPage(intent)
    }

    /**
     * A null argument does nothing. With the lobby connected, hiding pauses the AG page, and
     * showing resumes the AG web view only if that page is visible and the action bar is
     * hidden.
     */
    fun ifNeedPauseGame(isGameFragmentShow: Boolean?) {
        if (isGameFragmentShow == null) return
        if (MyApplication.connectionState == MyApplication.ConnectionState.TO_LOBBY_SUCCESS && !isGameFragmentShow) {
            Log.e("AGQJSTATUS", "onPause-3334455->" + view?.findViewById<MyWebView>(R.id.ag_web))
            mFragmentViewPagerAdapter?.run {
                // The AG page is found by type, not by position.
                val agFragment = fragments.firstOrNull { it is AGFragment }
                if (agFragment != null) {
                    agFragment.onPause()
                }
            }
        }

        if (MyApplication.connectionState == MyApplication.ConnectionState.TO_LOBBY_SUCCESS && isGameFragmentShow) {
            val agFragment = fragments.firstOrNull { it is AGFragment }
            if (agFragment != null && agFragment.isVisible()) {
                Log.e("AGQJSTATUS", "onResume-666888->" + view?.findViewById<MyWebView>(R.id.ag_web))
                if (UserSession.isActionBarHidden()) {
                    view?.findViewById<MyWebView>(R.id.ag_web)?.onResume()
                }
            }
        }
    }

    //获取H5小助手tiket
    private fun getH5Ticket() {
        // A blank ticket shows an error toast and stops; a non-empty ticket goes to
        // getWebTokenToJumpChargeHelper.
        val request = GetH5TicketRequest()
        ApiClient.instance.service
                .getH5Ticket(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, FragmentEvent.DESTROY)
                .subscribe(object : ApiObserver<GetH5TicketRequestResponse>(activity!!, true) {
                    override fun businessSuccess(data: GetH5TicketRequestResponse) {
                        if (TextUtils.isEmpty(data.body.getTicket())) {
                            ToastUtils2.show("服务端返回异常~ ")
                            return
                        }
                        getWebTokenToJumpChargeHelper(data.body.getTicket())
                    }

                    override fun businessFail(data: GetH5TicketRequestResponse) {
                        ToastUtils2.show("小助手打开异常~ " + data.head.errMsg)
                    }

                    override fun failure(code: Int, apiModel: ApiErrorModel) {
                        ToastUtils2.show("小助手打开异常 " + apiModel.message)
                    }
                })
    }


    //带上ticket跳转到充值小助手页面
    fun getWebTokenToJumpChargeHelper(ticket: String) {

        // The page address is the helper base URL followed by ?loginName=<name>&ticket=<ticket>,
        // so the base URL must not carry a query of its own. The extras ask the browser page to
        // show its action bar and mark it as the charge helper.
        val intent = Intent(activity!!, BrowserActivity::class.java)
        intent.putExtra("param_url", UserSession.getChargeHelperUrl() + "?loginName=" + UserSession.getLoginName() + "&ticket=" + ticket)
        intent.putExtra("show_action_bar", true)
        intent.putExtra("PARAM_CHARGE_HELPER", true)
        intent.putExtra("title_name", resources.getString(R.string.charge_helper_title))
        startActivity(intent)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
