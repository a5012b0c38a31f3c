/*
 * Shows a paged list of bet detail records for one platform code, fetched from the API over a day
 * range that ends at the end date passed in the intent. onCreate reads the intent extras and wires
 * a quick adapter to the recycler view, and initData then sends the first request and opens the
 * filter popup. Every request is built from the shared pageNo and dayRange fields. A successful
 * page replaces or extends the list and may advance pageNo, and the adapter's load-more callback
 * asks for the next page. Confirming the popup resets pageNo to 1 with the chosen range, and
 * responses whose page or range no longer match are ignored.
 */
package com.quavitec.ag.a03.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.request.FindBetDetailsRequest
import com.quavitec.ag.a03.data.response.BaseResponseObject
import com.quavitec.ag.a03.data.response.FindBetDetailsResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.LoadErrorType
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.view.CustomLoadMoreView
import kotlinx.android.synthetic.main.activity_bet_record_details.*
import java.text.SimpleDateFormat

class BetRecordDetailsActivity : BaseToolBarActivity() {

    /**
     * Filled once from the intent in onCreate; platformCode is sent as a one-element array, or an
     * empty string when the extra is absent.
     */
    private var platformCode: String? = null
    private var beginDate: String? = null
    private var endDate: String? = null
    var adapter: BaseQuickAdapter<FindBetDetailsResponse.FindBetObject, BaseViewHolder>? = null
    /**
     * Used both to parse the intent's endDate and to format the derived begin date, so endDate
     * must follow this pattern for parse to succeed.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * Next page to request, starting at 1; raised only after a successful non-empty page below
     * totalPage, and reset to 1 when a range is confirmed.
     */
    var pageNo = 1
    /**
     * Number of days subtracted from endDate to build the request's begin date; the popup offers 3
     * or 7.
     */
    var dayRange = 3


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)
        setBackground(R.color.white)
        setTile("交易详情")
        setActionIcon(R.mipmap.icon_filter)
        isShowBack(true)

        platformCode = intent.getStringExtra("platformCodes")
        beginDate = intent.getStringExtra("beginDate")
        endDate = intent.getStringExtra("endDate")
        recycler_view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = object : BaseQuickAdapter<FindBetDetailsResponse.FindBetObject, BaseViewHolder>(R.layout.layout_bet_details_item) {
            override fun convert(helper: BaseViewHolder, item: FindBetDetailsResponse.FindBetObject) {
                bindItem(helper, item)
            }

            protected fun bindItem(helper: BaseViewHolder, item: FindBetDetailsResponse.FindBetObject) {
                helper.setText(R.id.tv_game_type, item.gameType)
                helper.setText(R.id.tv_vaild_account, AmountFormatter.formatAmount(item.validAccount!!).toString())
                helper.setText(R.id.tv_payout_account, AmountFormatter.formatAmount(item.payoutAmount!!).toString())
                helper.setText(R.id.tv_bill_no, item.billNo)
                helper.setText(R.id.tv_bill_time, item.billTime)
            }
        }
        recycler_view.adapter = adapter
        // Binding gives the adapter its recycler view before the load-more view and the
        // not-full-page check are set up.
        adapter?.bindToRecyclerView(recycler_view)
        adapter?.setLoadMoreView(CustomLoadMoreView())
        adapter?.disableLoadMoreIfNotFullPage()
    }

    override fun initData() {
        loadBetDetails()
        showFilterPopup()
    }

    private fun loadBetDetails() {
        val request = FindBetDetailsRequest()
        request.platformCodes = arrayOf(platformCode ?: "")
        // The begin date is derived from the end date and the selected day range
        request.beginDate = dateFormat.format(AmountFormatter.daysBefore(dateFormat.parse(endDate), dayRange))
        request.endDate = endDate
        request.pageNo = pageNo
        request.pageSize = 10
        // Snapshot of the values this request was sent with. Example: page 2 is requested under
        // range 3, then the user confirms 7, so pageNo is 1 and dayRange is 7, and the late page-2
        // reply fails the check in handleSuccess.
        val requestPage = pageNo
        val requestRange = dayRange


        ApiClient.instance.service.findBetDetails(request).compose(RxSchedulers.compose())
                .bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<BaseResponseObject>(this@BetRecordDetailsActivity, false) {
                    override fun businessSuccess(response: BaseResponseObject) {
                        handleSuccess(response as FindBetDetailsResponse)
                    }

                    public override fun businessFail(response: BaseResponseObject) {
                        handleFail(response as FindBetDetailsResponse)
                    }

                    fun handleFail(data: FindBetDetailsResponse) {
                        // Business and transport failures both only mark load-more as failed;
                        // pageNo is unchanged, so a retry asks for the same page.
                        adapter?.loadMoreFail()
                    }

                    fun handleSuccess(data: FindBetDetailsResponse) {
                        // A response for a page or range that is no longer current is dropped.
                        if (requestPage != pageNo || requestRange != dayRange) return
                        // A missing body or null data leaves the list and load-more state as they
                        // were.
                        val body = data.body ?: return

                        if (body.data == null) return
                        // An empty page clears the list only when it is page 1, but it always ends
                        // load-more and shows the empty-state view.
                        if (body.data!!.size == 0) {
                            if (pageNo == 1) adapter?.setNewData(null)
                            adapter?.loadMoreEnd()
                            load_error.visibility = View.VISIBLE
                            load_error.setErrorType(LoadErrorType.DATA_EMPTY.code)
                            load_error.setTips("暂无电游详情记录")
                        } else {
                            load_error.visibility = View.GONE
                            if (pageNo == 1) {
                                adapter?.setNewData(body.data)
                            } else {
                                adapter?.addData(body.data!!)
                            }
                            // The local page advances while it is below the page count.
                            // Otherwise load-more ends.
                            if (pageNo < (body.totalPage ?: 0)) {
                                pageNo++
                                adapter?.loadMoreComplete()
                            } else {
                                adapter?.loadMoreEnd()
                            }
                        }

                    }

                    public override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        adapter?.loadMoreFail()
                    }
                })
    }

    override fun initListener() {
        actionView?.setOnClickListener { showFilterPopup() }

        // Requests whatever pageNo handleSuccess last advanced to.
        adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { loadBetDetails() })
    }

    private fun showFilterPopup() {
        // A new popup is inflated on every call; its selection is preset from dayRange, and any
        // value other than 7 shows the 3-day option.
        val inflate = LayoutInflater.from(baseContext).inflate(R.layout.view_popup_window_order_record, null)
        val tvCancel = inflate.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = inflate.findViewById<TextView>(R.id.tv_ok)
        val group = inflate.findViewById<RadioGroup>(R.id.rg)
        val rb30 = inflate.findViewById<RadioButton>(R.id.rb_30)
        // The 30-day option stays in the layout but cannot be seen, leaving only 3 and 7
        // selectable.
        rb30.visibility = View.INVISIBLE
        val window = PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        window.isOutsideTouchable = true
        when (dayRange) {
            3 -> group.check(R.id.rb_3)
            7 -> group.check(R.id.rb_7)
            else -> group.check(R.id.rb_3)
        }
        // Queued on the toolbar so the drop-down is anchored after the current setup work has run.
        tool_bar.post {
            window.showAsDropDown(tool_bar, 0, 0)
        }
        // The dimmed backdrop appears with the popup and is hidden on every dismiss path: cancel,
        // confirm or an outside touch.
        view_bg.visibility = View.VISIBLE
        window.setOnDismissListener {
            view_bg.visibility = View.GONE
        }
        tvCancel.setOnClickListener(DismissOnClickListener(window))
        // Either option reloads from page 1, even if the range is unchanged, so handleSuccess
        // replaces rather than appends; the popup closes in every case.
        tvConfirm.setOnClickListener {
            when (group.checkedRadioButtonId) {
                R.id.rb_3 -> {
                    dayRange = 3
                    pageNo = 1
                    loadBetDetails()
                }
                R.id.rb_7 -> {
                    dayRange = 7
                    pageNo = 1
                    loadBetDetails()
                }
            }
            window.dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bet_record_details
    }
}
