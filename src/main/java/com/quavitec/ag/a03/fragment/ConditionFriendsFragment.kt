/*
 * Shows a paged friend list in a pull-to-refresh RecyclerView, or an empty view when there are no
 * friends. The mutable pageNum is shared by pull-to-refresh, load-more and RefreshFriendsEvent:
 * each sets it, then calls requestFriends. requestFriends drops a reply if pageNum has changed
 * since its request was sent. renderFriends replaces the list for page 1, appends for later pages,
 * and turns load-more off at the last page. The EventBus registration made in onCreate is held
 * until onDestroy, and a MyIncomeActivity host is told to reload income and update its tab count.
 */
package com.quavitec.ag.a03.fragment


import com.quavitec.ag.a03.util.UiUtils
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.activity.MyIncomeActivity
import com.quavitec.ag.a03.activity.ReceiveGiftsActivity
import com.quavitec.ag.a03.adapter.ConditionsFriendsAdapter
import com.quavitec.ag.a03.data.response.ConditionFriendResponse
import com.quavitec.ag.a03.event.RefreshFriendsEvent
import com.quavitec.ag.a03.manager.FriendRequestManager
import com.quavitec.ag.a03.util.IntentKeys
import com.quavitec.ag.a03.util.ScreenUtils
import com.quavitec.ag.a03.view.LoadingHeader
import com.quavitec.ag.a03.view.MyincomeEmptyView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConditionFriendsFragment : BaseFragment() {
    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var friendsAdapter: ConditionsFriendsAdapter? = null
    private var emptyView: MyincomeEmptyView? = null
    /**
     * Page that the next request asks for and that replies are matched against; it starts at 1 and
     * is only ever set to non-null values, hence the `!!` reads.
     */
    private var pageNum: Int? = 1

    override fun getContentViewId(): Int {
        return R.layout.fragment_condition_friends
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        refreshLayout = mRootView?.findViewById(R.id.refreshLayout)
        recyclerView = mRootView?.findViewById(R.id.recyclerView)
        emptyView = mRootView?.findViewById(R.id.myincomeEmptyView)

        refreshLayout?.setRefreshHeader(LoadingHeader(context!!))
        val layoutManager = LinearLayoutManager(activity!!)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.apply {
            this.layoutManager = layoutManager
        }
        friendsAdapter = ConditionsFriendsAdapter(mutableListOf())
        recyclerView?.adapter = friendsAdapter
        val params = emptyView?.layoutParams
        // The empty view is sized to the screen height minus dpToPx(270f), which leaves that much
        // room for the content above it.
        params?.height = ScreenUtils.getScreenHeight(activity) - UiUtils.dpToPx(270f)
        emptyView?.layoutParams = params

        refreshLayout?.apply {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            // pull to refresh: reload the first page
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(layout: RefreshLayout) {
                    // Load-more may have been switched off by the last page or by the empty state,
                    // so it is re-enabled before page 1 is reloaded.
                    refreshLayout?.setEnableLoadMore(true)
                    pageNum = 1
                    requestFriends()
                    if (activity is MyIncomeActivity) {
                        val incomeActivity = activity as MyIncomeActivity
                        incomeActivity.subscribeIncome()
                    }
                }
            })
            // load more: request the next page
            setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(layout: RefreshLayout) {
                    // The page is advanced before the request, so the reply is matched against the
                    // new page number.
                    pageNum = pageNum!! + 1
                    requestFriends()
                }
            })
        }
    }

    override fun initListener() {
        friendsAdapter?.setOnItemClickListener(object : ConditionsFriendsAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The item's loginName is passed to ReceiveGiftsActivity; an exception such as a
                // stale position is printed instead of propagating.
                try {
                    val intent = Intent(activity, ReceiveGiftsActivity::class.java)
                    val list = friendsAdapter?.getData()
                    val loginName = list!![position].loginName
                    intent.putExtra(IntentKeys.GiftKeys.GIFS_ACCOUNT, loginName)
                    startActivity(intent)
                }catch (e:Exception){
                    e.printStackTrace()
                }

            }

        })

    }

    override fun initData() {
        requestFriends()
    }

    private fun requestFriends() {
        // Snapshot of the page being asked for. If a refresh resets pageNum to 1 while page 3 is
        // still loading, the page 3 reply fails the check below and is ignored.
        val requestedPage = pageNum!!
        FriendRequestManager.getInstance().fetchFriends(requestedPage) {
            if (requestedPage == pageNum) {
                try {
                    renderFriends(it)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }
    }

    private fun renderFriends(response: ConditionFriendResponse) {
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()

        val personNum = response.body.personNum
        val aentCustomerRsp = response.body.aentCustomerRsp
        val data = aentCustomerRsp?.data
        val totalPage = response.body.aentCustomerRsp?.totalPage

        // Because && binds tighter than ||, the empty state is shown when page 1 has no data, or
        // when any page reports personNum 0. For example, page 2 with empty data and personNum 5
        // goes on to addData.
        if (pageNum == 1 && (data == null || data.size == 0) || (personNum != null && personNum == 0)) {
            showEmptyState()
            refreshLayout?.setEnableLoadMore(false)
            return
        } else if (pageNum == 1) {
            friendsAdapter?.setData(data!!)
            if (activity is MyIncomeActivity) {
                val incomeActivity = activity as MyIncomeActivity
                // Tab 1 of the host shows the person count. A null personNum throws here, and the
                // catch in requestFriends prints it.
                incomeActivity.setTabCount(1, personNum!!)
            }
        } else
            friendsAdapter?.addData(data!!)
        emptyView?.visibility = View.GONE
        refreshLayout?.visibility = View.VISIBLE
        // Both values are nullable ints. With totalPage 3, load-more stops once page 3 has
        // rendered; a null totalPage never matches.
        if (pageNum == totalPage) {
            refreshLayout?.setEnableLoadMore(false)
        }
    }

    private fun showEmptyState() {
        emptyView?.visibility = View.VISIBLE
        refreshLayout?.visibility = View.GONE
        // The empty view's submit button closes the host activity.
        emptyView?.getSubmitView()?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.finish()
            }
        })
    }

    /**
     * Delivered on the main thread because it touches views; it reloads from page 1 just as
     * pull-to-refresh does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshFriendsEvent) {
        refreshLayout?.setEnableLoadMore(true)
        pageNum = 1
        requestFriends()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the register in onCreate, so events are still received between onDestroyView
        // and onDestroy.
        EventBus.getDefault().unregister(this)
    }


}
