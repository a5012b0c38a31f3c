/*
 * Shows one category of trading records as a paged list, picking one of four backend queries by
 * the "type" string from the fragment arguments. requestData sets up the refresh header, fills the
 * platform label map, reads the arguments, builds the list and adapter, and loads page 1. repeat
 * registers a day-filter listener on the host TradingRecordActivity. Every query runs the same
 * path: an empty result shows an empty-state view or ends paging, and a non-empty result is stored
 * in response and merged into orders by updateList. loadMode, filtering and lastDays are shared by
 * the refresh, load-more and filter callbacks, and finishLoading and updateList read loadMode to
 * decide which indicator to end.
 */
package com.quavitec.ag.a03.fragment


import com.quavitec.ag.a03.util.UiUtils
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.google.gson.Gson
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.activity.BetRecordDetailsActivity
import com.quavitec.ag.a03.activity.NewOrderDetailActivity
import com.quavitec.ag.a03.activity.RechargeActivity
import com.quavitec.ag.a03.activity.TradingRecordActivity
import com.quavitec.ag.a03.adapter.TradeRecordAdapter
import com.quavitec.ag.a03.data.OderObject
import com.quavitec.ag.a03.data.request.OrderRecordRequest
import com.quavitec.ag.a03.data.request.QueryBetsRequest
import com.quavitec.ag.a03.data.response.OrderRecordResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorCode
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.LoadErrorType
import com.quavitec.ag.a03.view.LoadingHeader
import kotlinx.android.synthetic.main.fragment_oder_list.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap

/**
 * Views are reached through the Kotlin synthetic accessors for fragment_oder_list, so every method
 * that touches refresh_layout, lv_order or load_error needs the inflated view to exist.
 */
class OderListFragment : LazyLoadFragment() {

    /**
     * Built in setupRecyclerView over the same list object as orders, and every list change is
     * followed by notifyDataSetChanged on it.
     */
    lateinit var adapter : TradeRecordAdapter
    /**
     * Cached so that later onCreateView calls return the same view, along with the listeners
     * already set on it, instead of inflating again.
     */
    private var rootView: View? = null
    /**
     * Category string read from the "type" argument and compared with fixed strings in loadData,
     * getTypeCode and the item click handler. It must be non-null by the time the last branch of
     * loadData runs, because that branch uses type!!.
     */
    private var type:String?=null
    /**
     * Holds the last non-empty response; it is assigned before updateList reads it, and onLoadMore
     * derives the next page number from it after checking isInitialized.
     */
    lateinit var response:OrderRecordResponse
    /**
     * The single list behind the adapter: a refresh clears and refills it, a load-more appends to
     * it, and the click handler indexes it by adapter position.
     */
    private lateinit var orders:MutableList<OderObject>
    /**
     * Used only by the last branch of loadData, so its fields carry over between calls; the other
     * branches build a local request each time.
     */
    val request= OrderRecordRequest()

    /**
     * The two values of loadMode. REFRESH makes the next result replace the list and end the
     * refresh header, while LOAD_MORE appends the result and ends the list footer.
     */
    val MODE_REFRESH=1
    val MODE_LOAD_MORE=0

    /**
     * Starts as LOAD_MORE, so the first page-1 load in the order branch passes true to ApiObserver
     * and can show a full-page network error; any successful non-empty page 1 switches it to
     * REFRESH.
     */
    var loadMode = MODE_LOAD_MORE
    /**
     * Set to true once a filter is applied. Pull-to-refresh reuses the filter window only while
     * this flag is true and lastDays is not -1.
     */
    var filtering = false
    /**
     * -1 means no filter window. While it holds any other value, the last branch of loadData sends
     * this value instead of its own lastDays argument.
     */
    var lastDays = -1

    /**
     * LinkedHashMap from platform code to a display title, filled in initData; the bet branch sets
     * each item's title from it and uses "" for codes it does not contain.
     */
    val platformNames:MutableMap<String,String> = LinkedHashMap()

    /**
     * Formats the begin and end times for the 小金库 query, using the default locale and time zone of
     * SimpleDateFormat.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * Inflating with a null parent attaches nothing to container; the view is inflated once and
     * returned unchanged on every later call.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_oder_list, null);
        }
        return rootView
    }
    /**
     * The header and auto load-more are configured before initData, because initData starts the
     * first request whose result ends the refresh.
     */
    override fun requestData() {
        refresh_layout.setRefreshHeader(LoadingHeader(context!!))
        refresh_layout.setEnableAutoLoadMore(true)
        initData()
    }
    /**
     * Registers the listener again on every call and casts activity to TradingRecordActivity, so
     * the fragment must be hosted by that activity.
     */
    override fun repeat() {
        (activity as TradingRecordActivity).setOnFilterListener(object : TradingRecordActivity.OnFilterListener{
            // A value of -1 is ignored here. Any other value shows the tip bar with the day count,
            // stores the filter state and loads page 1 for that window.
            override fun onFilter(lastDays: Int) {
                if (lastDays != -1) {
                    rl_filter_tip.visibility = View.VISIBLE
                    load_error.visibility = View.GONE
                    val lastDaysStr = getString(R.string.trading_record_page_day)
                    // The resource string is used as a format string that receives the day count,
                    // for example 7.
                    tv_last_days.text =
                            String.format(lastDaysStr, lastDays)
                    // Reset restores the filter icon, hides the tip and error views, clears the
                    // filter state, reloads page 1 through requestPage, resets lv_order and asks
                    // the activity to clear its filter.
                    reset.setOnClickListener {
                        (activity as TradingRecordActivity).setActionIcon(R.mipmap.icon_filter)
                        load_error.visibility = View.GONE
                        rl_filter_tip.visibility = View.GONE
                        // Switched to REFRESH before the request, so the unfiltered result
                        // replaces the filtered rows instead of being appended to them.
                        loadMode = MODE_REFRESH
                        filtering = false
                        // The qualified this is needed because the lambda parameter lastDays
                        // shadows the field.
                        this@OderListFragment.lastDays = -1
                        requestPage(1)
                        lv_order.reset()
                        (activity as TradingRecordActivity).resetFilter()
                    }
                    // State is set before loadData so that the response callbacks and later
                    // pull-to-refresh calls see the active filter.
                    filtering = true
                    this@OderListFragment.lastDays = lastDays
                    loadMode = MODE_REFRESH
                    // Calls loadData directly because requestPage always passes 3 as the window.
                    loadData(1, lastDays)
                }
            }
        })
    }
    
      /**
       * Clearing before refilling means repeated calls leave exactly the nine listed codes. A
       * missing "lastDays" argument defaults to -1, meaning no filter.
       */
      private  fun initData() {

          platformNames.clear()
          platformNames.put("035","MG厅投注")
          platformNames.put("027","TTG厅投注")
          platformNames.put("051","BSG厅投注")
          platformNames.put("052","PNG厅投注")
          platformNames.put("039","PT厅投注")
          platformNames.put("017","BBIN厅投注")
          platformNames.put("065","NT厅投注")
          platformNames.put("067","PP厅投注")
          platformNames.put("026","AG厅投注")


          val bundle = arguments
          if (bundle != null) {
              type = bundle.getString("type")
              lastDays = bundle.getInt("lastDays", -1)
          }
          // A fresh list is passed to setupRecyclerView, which gives it to a new adapter, so
          // orders and adapter always share one list.
          orders=ArrayList()
          setupRecyclerView(orders)
          requestPage(1)
    }

    /**
     * Requests pageNo with a fixed window of 3 days. In the order branch, a field lastDays other
     * than -1 is sent instead.
     */
    private fun requestPage(pageNo:Int) {
        loadData(pageNo, 3)
    }

    /**
     * Sends the query for the current type with a page size of 10. Each subscription is bound to
     * the DESTROY event, and each result goes through the shared empty or non-empty handling.
     */
    private fun loadData(pageNo:Int, lastDays: Int) {
        // Because requestPage passes 3, every paged load also shows the loading view; a window of
        // 0 or less skips it.
        if (lastDays > 0) {
            load_error.showLoading()
            load_error.visibility = View.VISIBLE
        }
        // Both categories use queryAccountChanges, and 转账 narrows the query with four transaction
        // codes.
        if(type=="账变"||type=="转账"){
                val request=OrderRecordRequest()
                request.pageNo=pageNo
                request.pageSize=10
                request.lastDays=lastDays
                if(type=="转账"){
                    val transCode= arrayOf("111602","111601","111515","111514")
                    request.transCode=transCode
                }
                ApiClient.instance.service.queryAccountChanges(request)
                        .compose(RxSchedulers.compose())
                        .bindUntilEvent(this, FragmentEvent.DESTROY)
                        .subscribe(object:ApiObserver<OrderRecordResponse>(activity!!, false){
                            override fun businessFail(baseResponse: OrderRecordResponse) {
                                showError(baseResponse)
                            }
                            override fun businessSuccess(baseResponse: OrderRecordResponse) {
                                showData(baseResponse)
                            }
                            override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                                handleLoadError(pageNo, apiErrorModel)
                            }
                            private fun showError(data: OrderRecordResponse) {
                                showResponseError(data)
                            }
                            private fun showData(data: OrderRecordResponse) {
                                // isNullOrEmpty covers a null body, a null data field and an empty
                                // list alike. An empty page after the first only ends paging; an
                                // empty first page shows the empty state with a tip for the type.
                                if (data.body?.data.isNullOrEmpty()) {
                                    finishLoading()
                                    if (pageNo > 1) {
                                        load_error.visibility = View.GONE
                                        lv_order.setNoMore(true)
                                        return
                                    }
                                    load_error.visibility = View.VISIBLE
                                    load_error.setErrorType(LoadErrorType.DATA_EMPTY.code)
                                    if(type=="转账"){
                                        load_error.setTips("暂无转账记录")
                                    }else if(type=="账变"){
                                        load_error.setTips("暂无账变记录")
                                    }
                                } else {
                                    load_error.visibility = View.GONE
                                    response = data
                                    // Page 1 forces REFRESH, so even the initial load, which
                                    // starts in LOAD_MORE, replaces the list instead of appending.
                                    if (pageNo == 1) {
                                        loadMode = MODE_REFRESH
                                    }
                                    updateList()
                                }
                            }
                        })
        }else if(type=="电游"){
            val request=QueryBetsRequest()
            // The same nine codes that key platformNames, so every returned item can normally get
            // a title.
            request.platformCodes= arrayOf<String>("035","027","051","052","039","017","065","067","026")
            request.lastDays=lastDays
            request.pageNo=pageNo
            request.pageSize=10
                ApiClient.instance.service.queryBets(request)
                        .compose(RxSchedulers.compose())
                        .bindUntilEvent(this, FragmentEvent.DESTROY)
                        .subscribe(object:ApiObserver<OrderRecordResponse>(activity!!, false){

                            override fun businessFail(baseResponse: OrderRecordResponse) {
                                showError(baseResponse)
                            }
                            override fun businessSuccess(baseResponse: OrderRecordResponse) {
                                showData(baseResponse)
                            }
                            override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                                handleLoadError(pageNo, apiErrorModel)
                            }
                            private fun showError(data: OrderRecordResponse) {
                                showResponseError(data)
                            }
                            private fun showData(data: OrderRecordResponse) {
                                if (data.body?.data.isNullOrEmpty()) {
                                    finishLoading()
                                    if (pageNo > 1) {
                                        load_error.visibility = View.GONE
                                        lv_order.setNoMore(true)
                                        return
                                    }
                                    load_error.visibility = View.VISIBLE
                                    load_error.setErrorType(LoadErrorType.DATA_EMPTY.code)
                                    load_error.setTips("暂无电游记录")
                                } else {
                                    load_error.visibility = View.GONE
                                    // Sets each item's title from its platformCode and collects
                                    // the items into a new list, which replaces body.data so
                                    // updateList sees the titled items.
                                    val new=ArrayList<OderObject>()
                                    data?.body?.data?.forEach {
                                        var name = platformNames.get(it.platformCode)
                                        if(name==null) name=""
                                        it.title=name
                                        new.add(it)
                                    }
                                    data.body!!.data=new
                                    response = data
                                    if (pageNo == 1) {
                                        loadMode = MODE_REFRESH
                                    }
                                    updateList()
                                }
                            }
                        })
        }else if(type=="小金库"){
            val request= OrderRecordRequest()
                request.pageNo = pageNo
                request.pageSize = 10
                // The window runs from lastDays days before now until now; with lastDays 3 it
                // spans the three days before the request time. changeType is always 3.
                request.beginTime = dateFormat.format(AmountFormatter.daysBefore(
                        Date(), lastDays
                ))
                request.endTime = dateFormat.format(Date())
                request.changeType = 3
            ApiClient.instance.service.queryVaultRecords(request)
                    .compose(RxSchedulers.compose())
                    .bindUntilEvent(this, FragmentEvent.DESTROY)
                    .subscribe(object:ApiObserver<OrderRecordResponse>(activity!!, false){
                        override fun businessFail(baseResponse: OrderRecordResponse) {
                            showError(baseResponse)
                        }
                        override fun businessSuccess(baseResponse: OrderRecordResponse) {
                            showData(baseResponse)
                        }
                        override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                            handleLoadError(pageNo, apiErrorModel)
                        }
                        private fun showError(data: OrderRecordResponse) {
                            showResponseError(data)
                        }
                        private fun showData(data: OrderRecordResponse) {
                            if (data.body?.data.isNullOrEmpty()) {
                                finishLoading()
                                if (pageNo > 1) {
                                    load_error.visibility = View.GONE
                                    lv_order.setNoMore(true)
                                    return
                                }
                                load_error.visibility = View.VISIBLE
                                load_error.setErrorType(LoadErrorType.DATA_EMPTY.code)
                                load_error.setTips("暂无小金库记录")
                            } else {
                                load_error.visibility = View.GONE
                                response = data
                                if (pageNo == 1) {
                                    loadMode = MODE_REFRESH
                                }
                                updateList()
                            }
                        }
                    })
        }
        else {

            // An active filter window in the field takes precedence over the argument, so a
            // load-more during a filter keeps the filter's day count.
            if (this@OderListFragment.lastDays != -1) {
                request.lastDays = this@OderListFragment.lastDays
            } else {
                request.lastDays = lastDays
            }

            request.pageSize = 10
            // getTypeCode returns -1 for strings it does not list, the same code it gives 转账.
            request.type = getTypeCode(
                type!!
            )

            request.pageNo = pageNo
            ApiClient.instance.service.queryOrderRecords(request)
                    .compose(RxSchedulers.compose())
                    .bindUntilEvent(this, FragmentEvent.DESTROY)
                    .subscribe(object:ApiObserver<OrderRecordResponse>(activity!!,
                            (pageNo == 1 && loadMode == MODE_LOAD_MORE || pageNo ==1 && lastDays > 0)){
                        override fun businessFail(baseResponse: OrderRecordResponse) {
                            showError(baseResponse)
                        }

                        override fun businessSuccess(baseResponse: OrderRecordResponse) {
                            showData(baseResponse)
                        }
                        override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                            handleLoadError(pageNo, apiErrorModel)
                        }

                        // On a business failure the list is hidden and the server's errMsg, or ""
                        // when it is null, is shown with a retry that restores the list and
                        // reloads page 1.
                        private fun showError(data: OrderRecordResponse) {
                            load_error.setErrorType(LoadErrorType.NOT_FOUND.code)
                            load_error.setTips(
                                data.head.errMsg ?: ""
                            )
                            load_error.setNormalClickListener(object :
                                View.OnClickListener {
                                public override fun onClick(v: View) {
                                    lv_order.setVisibility(
                                        View.VISIBLE
                                    )
                                    requestPage(1)
                                }
                            })
                            lv_order.setVisibility(
                                View.GONE
                            )
                            finishLoading()
                        }

                        private fun showData(data: OrderRecordResponse) {
                            if (data.body?.data.isNullOrEmpty()) {
                                finishLoading()
                                if (pageNo > 1) {
                                    load_error.visibility = View.GONE
                                    lv_order.setNoMore(true)
                                    return
                                }
                                load_error.visibility = View.VISIBLE
                                // The empty-state tip follows the code from getTypeCode; codes
                                // without a case only make load_error visible.
                                when(request.type){
                                    -1->{
                                        load_error.setErrorType(LoadErrorType.DATA_EMPTY.code)
                                        load_error.setTips("暂无转账记录")
                                    }
                                    6->{
                                        load_error.setErrorType(LoadErrorType.DATA_EMPTY.code)
                                        load_error.setTips("暂无积分记录")
                                    }
                                    7->{
                                        load_error.setErrorType(LoadErrorType.DATA_EMPTY.code)
                                        load_error.setTips("暂无电游记录")
                                    }
                                    1->{
                                        // This checks the lastDays parameter, not the value
                                        // actually sent, which may have come from the field. With
                                        // 0 the recharge state links to RechargeActivity;
                                        // otherwise a plain empty tip is shown.
                                        if (lastDays == 0) {
                                            load_error.setErrorType(LoadErrorType.GO_RECHARGE.code)
                                            load_error.setHighLightClickListener(object :
                                                View.OnClickListener {
                                                public override fun onClick(v: View) {
                                                    var intent = Intent(
                                                        this@OderListFragment.activity,
                                                        RechargeActivity::class.java
                                                    )
                                                    startActivity(intent)
                                                }
                                            })
                                        } else {
                                            load_error.setErrorType(LoadErrorType.DATA_EMPTY.code)
                                            load_error.setTips("暂无相关充值记录")
                                        }
                                    }
                                    2->{
                                        load_error.setErrorType(LoadErrorType.DATA_EMPTY.code)
                                        load_error.setTips("暂无提现记录")
                                    }
                                    3->{
                                        load_error.setErrorType(LoadErrorType.DATA_EMPTY.code)
                                        load_error.setTips("暂无洗码记录")
                                    }
                                    4->{
                                        load_error.setErrorType(LoadErrorType.DATA_EMPTY.code)
                                        load_error.setTips("暂无红利记录")
                                    }
                                }

                            } else {
                                load_error.visibility = View.GONE
                                response = data
                                if (pageNo == 1) {
                                    loadMode = MODE_REFRESH
                                }
                                updateList()
                            }
                        }

                    });
        }
    }

    /**
     * Used by the first three branches when the server reports a business failure.
     */
    private fun showResponseError(response: OrderRecordResponse) {
        load_error.setErrorType(LoadErrorType.NOT_FOUND.code)
        // On retry the list is shown again and page 1 is reloaded.
        load_error.setTips(response.head.errMsg ?: "")
        load_error.setNormalClickListener(object :
            View.OnClickListener {
            public override fun onClick(v: View) {
                lv_order.setVisibility(View.VISIBLE)
                requestPage(1)
            }
        })
        lv_order.setVisibility(View.GONE)
        finishLoading()
    }
    /**
     * A full-page error appears only for the first load, that is LOAD_MORE on page 1. Code 504
     * shows NET_ERROR and a connection timeout shows TIME_OUT, each with a retry; other codes, and
     * every failure after the first load, show a toast. For example, a failure on page 3 shows a
     * toast and ends the footer.
     */
    private fun handleLoadError(pageNo: Int, apiErrorModel: ApiErrorModel) {
        load_error.visibility = View.GONE
        if (loadMode == MODE_LOAD_MORE && pageNo == 1) {
            if (apiErrorModel.code == 504) {
                load_error.visibility = View.VISIBLE
                load_error.setErrorType(LoadErrorType.NET_ERROR.code)
                load_error.setNormalClickListener(object :
                    View.OnClickListener {
                    public override fun onClick(v: View) {
                        load_error.visibility = View.GONE
                        requestPage(1)
                    }
                })
            }else if (apiErrorModel.code ==
                ApiErrorCode.CONNECTION_TIMEOUT.code
            ) {
                load_error.visibility = View.VISIBLE
                load_error.setErrorType(LoadErrorType.TIME_OUT.code)
                load_error.setNormalClickListener(object :
                    View.OnClickListener {
                    public override fun onClick(v: View) {
                        load_error.visibility = View.GONE
                        requestPage(1)
                    }
                })
            }else {
                Toast.makeText(getActivity(), apiErrorModel.message, Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(getActivity(), apiErrorModel.message, Toast.LENGTH_SHORT).show()
        }
        // Always runs, so the spinner stops whatever the kind of error.
        finishLoading()
    }

    /**
     * Ends the indicator that matches loadMode. The null check on lv_order avoids touching the
     * footer once the synthetic view can no longer be found.
     */
    private fun finishLoading() {
        if (loadMode == MODE_REFRESH) {
            refresh_layout.finishRefresh(true)
        } else if (loadMode == MODE_LOAD_MORE && lv_order != null) {
            lv_order.loadMoreComplete()
        }
    }

    /**
     * Replaces or appends rows according to loadMode, then sets the footer from the page counts:
     * pageNo 2 of totalPage 2 sets no-more, and pageNo 1 of totalPage 3 re-enables loading. The !!
     * operators require body, data, pageNo and totalPage to be non-null.
     */
    private fun updateList() {
        if(loadMode == MODE_REFRESH){
            orders.clear()
            orders.addAll(response.body?.data!!);
            adapter.notifyDataSetChanged();
            refresh_layout.finishRefresh(true)
        }else if(loadMode == MODE_LOAD_MORE){
            orders.addAll(response.body?.data!!);
            adapter.notifyDataSetChanged();
            if (lv_order != null) {
                lv_order.loadMoreComplete()
            }
        }
        if(response.body?.pageNo!! >=response.body?.totalPage!!){
            lv_order.setNoMore(true);
        }else{
            lv_order.setNoMore(false);
        }
    }

    /**
     * Pull-to-refresh belongs to refresh_layout and paging to lv_order; both listeners write
     * loadMode before requesting, so the result is merged the right way.
     */
    private fun setupRecyclerView(list:MutableList<OderObject>) {
        val layoutManager = LinearLayoutManager(getActivity())
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        lv_order.setLayoutManager(layoutManager)
        lv_order.setRefreshProgressStyle(22);
        lv_order.setLoadingMoreProgressStyle(19);
        lv_order.setArrowImageView(R.mipmap.iconfont_downgrey);
        lv_order.getDefaultFootView().setLoadingHint("年轻人不要着急...")
        lv_order.getDefaultFootView().setNoMoreHint(getString(R.string.trading_record_page_all_load))
        lv_order.setLoadingMoreEnabled(true);
        lv_order.getDefaultFootView().setPadding(0, 0, 0, UiUtils.dpToPx(15F))
        lv_order.setLimitNumberToCallLoadMore(15);
        // The list's own pull refresh is off, which is why its onRefresh below is empty.
        lv_order.setPullRefreshEnabled(false)
        //监听下拉和加载更多
        lv_order.setLoadingListener(object : XRecyclerView.LoadingListener{
            override
            fun onRefresh() {
            }

            override
            fun onLoadMore() {
                // Set before the request so the page that comes back is appended rather than
                // replacing the list.
                loadMode = MODE_LOAD_MORE
                // Next page comes from the last response that reached updateList; page 1 while none has.
                requestPage(if (::response.isInitialized) response.body?.pageNo!! + 1 else 1)
            }
        });
        refresh_layout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshlayout: RefreshLayout) {
                loadMode = MODE_REFRESH
                // Keeps the filter window while a filter is active; otherwise reloads the default
                // window.
                if (filtering && this@OderListFragment.lastDays != -1) {
                    loadData(1, this@OderListFragment.lastDays)
                } else {
                    requestPage(1)
                }
            }
        })

        // The adapter holds the same list object as orders, so in-place changes show after
        // notifyDataSetChanged.
        adapter = TradeRecordAdapter(context!!, list);
        //添加点击事件
        adapter.setClickCallBack(object : TradeRecordAdapter.OnRecordClickListener {
            // 账变 items do nothing. 电游 items open BetRecordDetailsActivity with their platform code
            // and dates. All other items are sent as Gson JSON to NewOrderDetailActivity, with 积分
            // and 转账 items first given type 6 or 8; that change stays on the item in the list.
            override fun onItemClick(position: Int) {
                if("账变"==type) return
                if("电游"==type){
                    var intent= Intent(activity?.baseContext, BetRecordDetailsActivity::class.java)
                    intent.putExtra("platformCodes",list.get(position).platformCode);
                    intent.putExtra("beginDate",list.get(position).beginDate);
                    intent.putExtra("endDate",list.get(position).endDate);
                    goToPage(intent)
                    return
                }
                if("积分"==type){
                    list.get(position).type=6
                }
                if("转账"==type){
                    list.get(position).type=8
                }

                var intent= Intent(activity?.baseContext, NewOrderDetailActivity::class.java)
                intent.putExtra("data",Gson().toJson(list.get(position)))
                goToPage(intent)
            }
        })
        lv_order.setAdapter(adapter)
    }

    /**
     * Maps a category string to the numeric type sent with the order query and used to pick the
     * empty tip; an unlisted string stays -1.
     */
    private fun getTypeCode(type:String):Int{
        var code =-1
        when(type){
            "充值"->code=1
            "提现"->code=2
            "洗码"->code=3
            "红利"->code=4
            "账变"->code=5
            "转账"->code=-1
            "积分"->code=6
            "电游"->code=7
        }
        return code;
    }
    /**
     * Only calls super and keeps rootView, so the next onCreateView returns the existing view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
