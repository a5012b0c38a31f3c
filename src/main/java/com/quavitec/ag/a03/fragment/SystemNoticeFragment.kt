/*
 * Shows a paged list of system notices fetched ten per page from the API, and keeps the user's
 * read state in a local LitePal table filtered by login name. requestData binds the select-all and
 * delete controls, then loadNoticeList loads the stored read ids, builds the adapter over the
 * shared notices list and requests page 1. requestMode is set before each request and read when
 * the response arrives. It decides how results merge into notices, which spinner stops and which
 * error view appears. A delete sends the selected ids, drops those rows locally and reloads from
 * page 1. Tapping a row opens a reused detail popup and records the notice as read.
 */
package com.quavitec.ag.a03.fragment


import com.quavitec.ag.a03.util.UiUtils
import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.adapter.NoticeListAdapter
import com.quavitec.ag.a03.data.request.DelNoticeRequest
import com.quavitec.ag.a03.data.request.GetNoticeRequest
import com.quavitec.ag.a03.data.response.DelNoticeResponse
import com.quavitec.ag.a03.data.response.GetNoticeResponse
import com.quavitec.ag.a03.database.Notice
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorCode
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.LoadErrorType
import com.quavitec.ag.a03.util.ToastUtils2
import com.quavitec.ag.a03.view.CustomDialog

import kotlinx.android.synthetic.main.fragment_system_notice.*

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

import org.litepal.crud.DataSupport

class SystemNoticeFragment : LazyLoadFragment() {

    /**
     * The one list the adapter renders. setupRecyclerView hands this same object to the adapter,
     * so every add, remove or clear here shows up after notifyDataSetChanged. It must be assigned
     * before setupRecyclerView runs.
     */
    private lateinit var notices: MutableList<GetNoticeResponse.NoticeObj>

    //加载更多
    val loadMoreMode = 0
    // 刷新
    val refreshMode = 1
    // 初始加载
    val initialMode = 2
    //获取数据模式
    var requestMode = initialMode

    /**
     * Holds the last successful page. onLoadMore asks for the page after its pageNo, or for page 1
     * while none has arrived.
     */
    lateinit var response: GetNoticeResponse

    /**
     * Ids of notices this login has opened. The list is filled from the database in loadNoticeList
     * and appended to in saveReadNotice. Every loaded notice gets flag "1" if its id is here,
     * otherwise "0". A null id is kept as -1.
     */
    private val readIds = mutableListOf<Int>()

    /**
     * Built on the first row tap and reused for every later tap, so only the text views are
     * refilled each time.
     */
    private var popupView:View ?= null
    var popupWindow:PopupWindow ?= null

    private lateinit var adapter:NoticeListAdapter

    override fun repeat() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_system_notice, container, false)
    }

    /**
     * Listeners are bound before the adapter exists. Their lambdas only read adapter when clicked,
     * so setupRecyclerView must have run by the time a user taps.
     */
    override fun requestData() {
        bindListeners()
        loadNoticeList()
    }

    /**
     * Order matters here. notices must exist before setupRecyclerView captures it, and readIds
     * must be loaded before requestPage so the first page gets correct read flags.
     */
    private fun loadNoticeList() {
        // 消息列表
        notices = mutableListOf()
        // 获取已读消息列表
        val list = DataSupport.where("loginName=?",UserSession.getLoginName().toString()).find(Notice::class.java)
        list.forEach {
            // A stored row with no id adds -1, which no real notice id is expected to match.
            readIds.add(it.noticeReadId?: -1)
        }
        // 初始化列表
        setupRecyclerView(notices)
        //请求消息列表数据
        requestPage(1)
    }

    /**
     * Select-all drives the adapter's whole selection. The delete control only opens a
     * confirmation when something is selected.
     */
    private fun bindListeners() {
        // 勾选框
        iv_select_all_mark.setOnCheckedChangeListener { _, isChecked ->
            adapter.selectAll(isChecked)
        }

        // 删除按钮

        tv_delete.setOnClickListener {
            // With nothing selected, only a toast appears and no dialog or request is made.
            if (adapter.selectedIds.isEmpty()) {
                ToastUtils2.show(R.string.notice_center_activity_select_delete_item)
            } else {
                confirmDelete()
            }
        }
    }

    /**
     * 确认删除
     */
    private fun confirmDelete() {
        // activity!! throws if the fragment is no longer attached when delete is tapped.
        val dialog = CustomDialog(activity!!)
        dialog.show(0f)
        dialog.setTitle(getString(R.string.notice_center_activity_sure_delete))
        dialog.setContent(getString(R.string.notice_center_activity_delete_tip))
        dialog.setLeftText(getString(R.string.notice_center_activity_cancel))
        dialog.setRightText(getString(R.string.notice_center_activity_ok))
        // Cancel only closes the dialog, which leaves the selection as it was.
        dialog.setBtnCancelOnclick(DialogCancelListener(dialog))
        // OK closes the dialog, starts the delete request and then unchecks select-all.
        dialog.setBtnOkOnclick(View.OnClickListener {
            dialog.dismiss()
            requestDelete()
            iv_select_all_mark.isChecked = false
        })
    }

    /**
     * 请求删除
     */
    private fun requestDelete() {
        val request = DelNoticeRequest()
        // The ids sent to the server come from the adapter's current selection.
        request.ids = adapter.selectedIds

        // The subscription is bound until the fragment's DESTROY event, so results arriving after
        // that are not delivered to these callbacks.
        ApiClient
                .instance
                .service
                .delNotice(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, FragmentEvent.DESTROY)
                .subscribe(object : ApiObserver<DelNoticeResponse>(activity!!, false) {
                    override fun businessSuccess(data: DelNoticeResponse) {
                        handleDeleteSuccess(data)
                    }

                    override fun businessFail(data: DelNoticeResponse) {
                        showDeleteError(data)
                    }

                    // Transport-level errors only show a toast. The list and selection are left
                    // unchanged.
                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        Toast.makeText(activity, apiErrorModel.message, Toast.LENGTH_SHORT).show()
                    }

                    private fun showDeleteError(data: DelNoticeResponse) {
                        Toast.makeText(activity, data.head.errMsg, Toast.LENGTH_SHORT).show()
                    }

                    // Removes the deleted rows locally and then reloads the first page in refresh
                    // mode, which clears and rebuilds notices anyway.
                    private fun handleDeleteSuccess(data: DelNoticeResponse) {
                        var positions = adapter.selectedPositions.toIntArray()
                        // Positions are sorted and removed from the highest down, so each removal
                        // leaves the lower indices valid. With selected positions [1, 3], index 3
                        // is removed first and then 1. Removing 1 first would shift the old row 3
                        // to index 2.
                        positions.sort()
                        for (i in positions.size-1 downTo 0) {
                            notices.removeAt(positions[i])
                        }
                        adapter.selectAll(false)
                        requestMode = refreshMode
                        // 重新请求刷新列表
                        requestPage(1)
                    }

                })
    }

    /**
     * Always asks for a page of 10. The callbacks read requestMode when the response arrives, not
     * when the request was made. The observer's second argument is fixed at subscribe time from
     * whether the mode is initial.
     */
    private fun requestPage(pageNo: Int) {
        val request = GetNoticeRequest()
        request.pageNo = pageNo
        request.pageSize = 10
        ApiClient
                .instance
                .service
                .getNotice(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, FragmentEvent.DESTROY)
                .subscribe(object : ApiObserver<GetNoticeResponse>(activity!!, requestMode == initialMode) {
                    override fun businessFail(data: GetNoticeResponse) {
                        showLoadError(data)
                    }

                    override fun businessSuccess(data: GetNoticeResponse) {
                        handleLoadSuccess(data)
                    }

                    // The full-screen error view with a retry click appears only while in initial
                    // mode, and only for code 504 or a connection timeout. Every other failure,
                    // and any failure in refresh or load-more mode, shows a toast.
                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        if (requestMode == initialMode) {
                            if (apiErrorModel.code == 504) {
                                load_error.visibility = View.VISIBLE
                                load_error.setErrorType(LoadErrorType.NET_ERROR.code)
                                // Retry shows the list again and requests page 1. requestMode is
                                // unchanged, so the retry is still handled as an initial load.
                                load_error.setNormalClickListener{
                                    load_error.visibility = View.GONE
                                    lv_notice_center.visibility = View.VISIBLE
                                    // 重新请求刷新列表
                                    requestPage(1)
                                }
                                lv_notice_center.visibility = View.GONE
                            }else if (apiErrorModel.code == ApiErrorCode.CONNECTION_TIMEOUT.code) {
                                load_error.visibility = View.VISIBLE
                                load_error.setErrorType(LoadErrorType.TIME_OUT.code)
                                load_error.setNormalClickListener{
                                    load_error.visibility = View.GONE
                                    lv_notice_center.visibility = View.VISIBLE
                                    // 重新请求列表数据
                                    requestPage(1)
                                }
                                lv_notice_center.visibility = View.GONE
                            } else {
                                Toast.makeText(context, apiErrorModel.message, Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            // 提示框
                            Toast.makeText(context, apiErrorModel.message, Toast.LENGTH_SHORT).show()
                        }
                        // Runs for every failure branch so the refresh or load-more spinner is
                        // always stopped.
                        finishRefreshOrLoad()
                    }

                    // Used for any business failure regardless of mode. It hides the list and
                    // shows the server's errMsg, or empty text when it is null.
                    private fun showLoadError(data: GetNoticeResponse) {
                        load_error.visibility = View.VISIBLE
                        load_error.setErrorType(LoadErrorType.DATA_EMPTY.code)
                        load_error.setTips(data.head.errMsg ?: "")
                        lv_notice_center.visibility = View.GONE
                        finishRefreshOrLoad()
                    }

                    // In initial mode, a null or empty data array shows the empty view without
                    // storing the response. That leaves response uninitialized, so a later
                    // onLoadMore asks for page 1. In the other modes the response is always stored
                    // and merged, even when it is empty.
                    private fun handleLoadSuccess(data: GetNoticeResponse) {

                        // 数据没有消息
                        if (requestMode == initialMode) {
                            if (data.body?.data == null || data.body?.data?.isEmpty() == true) {
                                load_error.visibility = View.VISIBLE
                                load_error.setErrorType(LoadErrorType.GAME_DATA_EMPTY.code)
                                load_error.setTips("暂无系统消息")
                                lv_notice_center.visibility = View.GONE
                            } else {
                                response = data
                                updateNoticeList()
                            }
                        } else {
                            response = data
                            updateNoticeList()
                        }

                    }

                })

    }

    /**
     * The initial load also ends with loadMoreComplete. The safe calls skip this if the synthetic
     * view reference is null.
     */
    private fun finishRefreshOrLoad() {
        if (requestMode == refreshMode) lv_notice_center?.refreshComplete()
        else if (requestMode == loadMoreMode) lv_notice_center?.loadMoreComplete()
        else if (requestMode == initialMode) lv_notice_center?.loadMoreComplete()
    }

    /**
     * Merges the stored response by mode. Refresh clears notices and replaces it, load-more
     * appends, and initial appends to the list created in loadNoticeList. Each item's flag comes
     * from readIds.
     */
    private fun updateNoticeList() {
        if (requestMode == refreshMode) {
            // 加载刷新列表项目（并设置状态）
            notices.clear()
            response.body?.data?.forEach{

                if (readIds.contains(it.id)) {
                    it.flag = "1"
                } else {
                    it.flag = "0"
                }
                notices.add(it)
            }
            // A refresh that returns nothing, for example after deleting the last notices, swaps
            // the list for the empty view. notifyDataSetChanged still runs so the adapter sees the
            // cleared list.
            if (notices.isEmpty()) {
                load_error.visibility = View.VISIBLE
                load_error.setErrorType(LoadErrorType.DATA_EMPTY.code)
                load_error.setTips("暂无系统消息")
                lv_notice_center.visibility = View.GONE
                adapter.notifyDataSetChanged()
                lv_notice_center?.refreshComplete()
            } else {
                adapter.notifyDataSetChanged()
                lv_notice_center?.refreshComplete()
                lv_notice_center.smoothScrollBy(0, 0)
            }

        } else if (requestMode == loadMoreMode){
            // 加载刷新更多列表
            response.body?.data?.forEach{
                if (readIds.contains(it.id)) {
                    it.flag = "1"
                } else {
                    it.flag = "0"
                }
                notices.add(it)
            }
            adapter.notifyDataSetChanged()
            lv_notice_center?.loadMoreComplete()
        } else if (requestMode == initialMode) {
            // 加载初始列表
            response.body?.data?.forEach{
                if (readIds.contains(it.id)) {
                    it.flag = "1"
                } else {
                    it.flag = "0"
                }
                notices.add(it)
            }
            if (notices.isEmpty()) {
                load_error.visibility = View.VISIBLE
                load_error.setErrorType(LoadErrorType.DATA_EMPTY.code)
                load_error.setTips("暂无系统消息")
                lv_notice_center.visibility = View.GONE
            } else {
                adapter.notifyDataSetChanged()
                lv_notice_center?.loadMoreComplete()
            }
        }
        // When the page just loaded is the last one, the footer switches to its no-more hint. For
        // example, pageNo 3 with totalPage 3 stops further paging. The !! operators throw if body,
        // pageNo or totalPage is null.
        if ((response.body?.pageNo)!! >= (response.body?.totalPage)!!) {
            // 已到最后一页，提示已经加载全部数据
            lv_notice_center.setNoMore(true)
        }
    }


    /**
     * Configures the XRecyclerView's layout, footer hints and paging callbacks, then builds the
     * adapter over the given list. loadNoticeList passes notices, so both share one object.
     */
    private fun setupRecyclerView(list:MutableList<GetNoticeResponse.NoticeObj>) {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        lv_notice_center.layoutManager = layoutManager
        lv_notice_center.setRefreshProgressStyle(22)
        lv_notice_center.setLoadingMoreProgressStyle(19)
        lv_notice_center.setArrowImageView(R.mipmap.iconfont_downgrey)
        lv_notice_center.defaultFootView.setLoadingHint("年轻人不要着急...")
        lv_notice_center.defaultFootView.setNoMoreHint("已加载全部")
        lv_notice_center.setLoadingMoreEnabled(true)
        lv_notice_center.defaultFootView.setPadding(0, UiUtils.dpToPx(15F),0, UiUtils.dpToPx(15F))
        lv_notice_center.setLimitNumberToCallLoadMore(10)

        // Each callback sets requestMode before calling requestPage, because the response handlers
        // branch on it.
        lv_notice_center.setLoadingListener(object : XRecyclerView.LoadingListener {
            // Asks for the page after the last stored one, so a last pageNo of 2 requests page 3.
            // If no response is stored yet, it asks for page 1. The !! throws if the stored body
            // or pageNo is null.
            override fun onLoadMore() {
                // 赋值
                requestMode = loadMoreMode
                // 加载更多
                requestPage(if (::response.isInitialized) response.body?.pageNo!! + 1 else 1)
            }

            override fun onRefresh() {
                requestMode = refreshMode
                // 重新请求刷新列表
                requestPage(1)
            }
        })

        //消息通告列表适配器设置
        adapter = NoticeListAdapter(context!!, list)
        adapter.setOnItemClickListener(object : NoticeListAdapter.OnItemClickListener{
            override fun onItemClick(position: Int) {
                // Taps are ignored unless the adapter is in its normalMode.
                if (adapter.mode == adapter.normalMode) {
                    // The popup opens, the row is marked read in the adapter, and the read is
                    // saved locally. list is the same object as notices, so position indexes the
                    // row that was tapped.
                    showDetailPopup(lv_notice_center, list[position])
                    // 修改未读消息状态
                    adapter.markRead(position)
                    // 保存已读消息到本地
                    saveReadNotice(list[position])
                }
            }

        })

        lv_notice_center.adapter = adapter
    }

    /**
     * The popup is 480dp tall, full width and focusable, and is created only once. Each call
     * rewrites its title, content and time, then shows the dim layer and the popup at the bottom
     * of the given view's window.
     */
    @SuppressLint("InflateParams")
    private fun showDetailPopup(view: View, obj: GetNoticeResponse.NoticeObj) {
        if (null == popupWindow) {
            popupView = LayoutInflater.from(context).inflate(R.layout.popup_window_notice_detail_view, null)

            popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(480f), true)
            popupWindow?.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_hot_page_show_all))
            popupWindow?.isOutsideTouchable = true
            popupWindow?.setAnimationStyle(R.style.MyPopupWindow_anim_style)

            // Dismissing by any route hides the view_bg layer that is made visible before each
            // show.
            popupWindow?.setOnDismissListener { this.view_bg.visibility = View.GONE }

            popupView?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener { popupWindow?.dismiss() }
            // The report control only closes the popup.
            popupView?.findViewById<TextView>(R.id.tv_report)?.setOnClickListener { popupWindow?.dismiss() }

            OverScrollDecoratorHelper.setUpOverScroll(popupView!!.findViewById<ScrollView>(R.id.sc_notice))
        }
        this.view_bg.visibility = View.VISIBLE
        popupView!!.findViewById<TextView>(R.id.tv_title).text = obj.title
        popupView!!.findViewById<TextView>(R.id.tv_content).text = obj.content
        // The time line reads as the app name, two spaces, then publishDate.
        popupView!!.findViewById<TextView>(R.id.tv_time).text = (resources.getString(R.string.app_name) + "  " + obj.publishDate)
        popupWindow?.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Every tap writes a new row, so reopening a notice stores its id again. Duplicates are
     * harmless to readIds.contains. A null id is saved as null in the database but added to
     * readIds as -1.
     */
    private fun saveReadNotice(obj: GetNoticeResponse.NoticeObj) {
        val notice = Notice()
        notice.noticeReadId = obj.id
        notice.loginName = UserSession.getLoginName()
        notice.save()
        readIds.add(obj.id?: -1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
