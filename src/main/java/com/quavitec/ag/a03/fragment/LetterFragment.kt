/*
 * Shows the server's notices in a pull-to-refresh XRecyclerView, 10 per page. Tapping a notice
 * opens a bottom popup with its details, and a notice whose flag is "0" is also marked read on the
 * server. In edit mode the user can select notices and delete them after confirming in a dialog.
 * requestData binds the listeners and starts the first load. From then on, the shared requestMode
 * field tells loadNotices, onLoadSuccess, updateList and finishLoading whether a reply belongs to
 * the first load, a refresh or a load-more, and so whether to replace the list, append to it or
 * show the error view. The same notices list is passed to NoticeListAdapter's constructor, changed
 * in place and followed by notifyDataSetChanged, and the last page response is kept to work out
 * the next page number.
 */
package com.quavitec.ag.a03.fragment


import com.quavitec.ag.a03.util.UiUtils
import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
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
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.adapter.NoticeListAdapter
import com.quavitec.ag.a03.data.request.DelNoticeRequest
import com.quavitec.ag.a03.data.request.GetNoticeRequest
import com.quavitec.ag.a03.data.request.LetterUnreadRequest
import com.quavitec.ag.a03.data.response.DelNoticeResponse
import com.quavitec.ag.a03.data.response.GetNoticeResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorCode
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.LoadErrorType
import com.quavitec.ag.a03.util.LogUtils
import com.quavitec.ag.a03.view.CustomDialog

import kotlinx.android.synthetic.main.fragment_letter.*
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

/**
 * description：站内信
 */
class LetterFragment : LazyLoadFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_letter, container, false)
    }

    /**
     * Each call builds a fresh notices list and adapter and reloads page 1. The listeners bound
     * first read mAdapter only when they fire, which is after initNotices has created it.
     */
    override fun requestData() {
        bindListeners()
        initNotices()
    }


    /**
     * Inflated on the first showPopup and reused after that; its text views are refilled for each
     * notice.
     */
    private var popupWindowView: View? = null
    /**
     * Created lazily by showPopup; it can be read from outside but is only set here.
     */
    var popupWindow: PopupWindow? = null
        private set

    private lateinit var mAdapter: NoticeListAdapter
    private lateinit var notices: MutableList<GetNoticeResponse.NoticeObj>
    /**
     * These are the possible requestMode values. Only initMode turns a status-504 or timeout
     * failure into the full-screen load_error view; in the other modes a failure only shows a
     * toast.
     */
    val loadMoreMode = 0
    val refreshMode = 1
    val initMode = 2
    /**
     * Set before each loadNotices call by the loading listener or onDeleteSuccess. It is read when
     * the reply arrives, not when the request is sent.
     */
    var requestMode = initMode
    /**
     * Last successful page response. onLoadMore checks isInitialized before using it and falls
     * back to page 1.
     */
    lateinit var response: GetNoticeResponse

    private fun initNotices() {
        // The list has to exist before setupRecyclerView, because the adapter is constructed over
        // this same list.
        notices = mutableListOf()
        setupRecyclerView(notices)
        loadNotices(1)
    }

    private fun bindListeners() {
        iv_select_all_mark.setOnCheckedChangeListener { _, isChecked ->
            mAdapter.selectAll(isChecked)
        }

        tv_delete.setOnClickListener {
            // Delete only opens the confirm dialog when at least one item is selected; otherwise a
            // toast asks the user to pick items.
            if (mAdapter.selectedIds.isEmpty()) {
                Toast.makeText(activity, R.string.notice_center_activity_select_delete_item, Toast.LENGTH_SHORT).show()
            } else {
                showDeleteDialog()
            }
        }
    }


    /**
     * Flips the adapter between normal and edit mode, showing or hiding the bottom delete bar, and
     * returns a label string. Leaving edit mode returns the edit label; entering it returns the
     * complete label and first clears any old selection and the select-all box. Any other mode
     * value changes nothing and returns an empty string.
     */
    fun toggleEditMode() = when (mAdapter.mode) {
        mAdapter.editMode -> {
            mAdapter.mode = mAdapter.normalMode
            cl_bottom.visibility = View.GONE
            getString(R.string.notice_center_activity_edit)
        }
        mAdapter.normalMode -> {
            mAdapter.mode = mAdapter.editMode
            cl_bottom.visibility = View.VISIBLE
            mAdapter.selectAll(false)
            iv_select_all_mark.isChecked = false
            getString(R.string.notice_center_activity_complete)
        }
        else -> ""
    }

    /**
     * Cancel only dismisses the dialog. OK dismisses it, starts deleteNotices with the current
     * selection and unchecks select-all.
     */
    private fun showDeleteDialog() {
        val dialog = CustomDialog(activity!!)
        dialog.show(0f)
        dialog.setTitle(getString(R.string.notice_center_activity_sure_delete))
        dialog.setContent(getString(R.string.notice_center_activity_delete_tip))
        dialog.setLeftText(getString(R.string.notice_center_activity_cancel))
        dialog.setRightText(getString(R.string.notice_center_activity_ok))
        dialog.setBtnCancelOnclick(CancelClickListener(dialog))
        dialog.setBtnOkOnclick {
            dialog.dismiss()
            deleteNotices()
            iv_select_all_mark.isChecked = false
        }
    }

    private fun deleteNotices() {
        val request = DelNoticeRequest()
        // The adapter's selected ids are sent to the server as they are; the log line prints them
        // as an array.
        request.ids = mAdapter.selectedIds

        LogUtils.log("ids=${mAdapter.selectedIds.toIntArray().contentToString()}")
        ApiClient.instance.service.delNotice(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, FragmentEvent.DESTROY)
                .subscribe(object : ApiObserver<DelNoticeResponse>(activity!!, false) {
                    override fun businessSuccess(data: DelNoticeResponse) {
                        onDeleteSuccess(data)
                    }

                    override fun businessFail(data: DelNoticeResponse) {
                        onDeleteFailed(data)
                    }

                    override fun failure(code: Int, errorModel: ApiErrorModel) {
                        Toast.makeText(activity, errorModel.message, Toast.LENGTH_SHORT).show()
                    }
                })
    }

    private fun onDeleteFailed(data: DelNoticeResponse) {
        Toast.makeText(activity, data.head.errMsg, Toast.LENGTH_SHORT).show()
    }

    /**
     * The server reply carries no list, so the selected rows are removed locally, the selection is
     * cleared, the list is reloaded from page 1 in refreshMode (whose reply clears and refills
     * notices), and the application re-queries the unread count.
     */
    private fun onDeleteSuccess(data: DelNoticeResponse) {
        val positions = mAdapter.selectedPositions.toIntArray()
        positions.sort()
        // Positions are removed from the highest down so that earlier removals don't shift later
        // indices. For example, [4, 1, 2] sorts to [1, 2, 4], and 4, then 2, then 1 are removed.
        var i = positions.size-1
        while (i >= 0) {
            notices.removeAt(positions[i])
            i--
        }

        mAdapter.selectAll(false)
        requestMode = refreshMode

        loadNotices(1)

        MyApplication.getInstance().queryUnReadLetter()
    }


    /**
     * Requests one page of 10 notices, with the subscription bound to end at the fragment's
     * DESTROY event. An accepted reply goes to onLoadSuccess and a business-level rejection to
     * onLoadFailed; transport failures are handled inline.
     */
    private fun loadNotices(pageNo: Int) {
        val request = GetNoticeRequest()
        request.pageNo = pageNo
        request.pageSize = 10

        ApiClient.instance.service.noticeList(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, FragmentEvent.DESTROY)
                .subscribe(object : ApiObserver<GetNoticeResponse>(activity!!, requestMode == initMode) {
                    override fun businessSuccess(data: GetNoticeResponse) {
                        onLoadSuccess(data)
                    }

                    override fun businessFail(data: GetNoticeResponse) {
                        onLoadFailed(data)
                    }

                    override fun failure(code: Int, errorModel: ApiErrorModel) {
                        // Only the first load replaces the list with load_error. Status 504 and
                        // the connection-timeout code each get their own error type and a retry
                        // click that hides the error view, shows the list and reloads page 1.
                        // Every other case shows a toast.
                        if (requestMode == initMode) {
                            var errcode: Int = errorModel.status
                            if (errcode == 504) {
                                load_error.visibility = View.VISIBLE
                                load_error.setErrorType(LoadErrorType.NET_ERROR.code)
                                load_error.setNormalClickListener(View.OnClickListener {
                                    load_error.visibility = View.GONE
                                    lv_notice_center.visibility = View.VISIBLE
                                    loadNotices(1)
                                })
                                lv_notice_center.visibility = View.GONE
                            } else if (errcode == ApiErrorCode.CONNECTION_TIMEOUT.code) {
                                load_error.visibility = View.VISIBLE
                                load_error.setErrorType(LoadErrorType.TIME_OUT.code)
                                load_error.setNormalClickListener(View.OnClickListener {
                                    load_error.visibility = View.GONE
                                    lv_notice_center.visibility = View.VISIBLE
                                    loadNotices(1)
                                })
                                lv_notice_center.visibility = View.GONE
                            } else {
                                Toast.makeText(context, errorModel.message, Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            Toast.makeText(context, errorModel.message, Toast.LENGTH_SHORT).show()
                        }
                        // Every failure branch ends by stopping whichever spinner the current mode
                        // started.
                        finishLoading()
                    }
                })
    }

    /**
     * A rejected reply in any mode shows the error view with the server's message as its tip
     * (empty text if the message is null) and hides the list.
     */
    private fun onLoadFailed(data: GetNoticeResponse) {
        load_error.visibility = View.VISIBLE
        load_error.setErrorType(LoadErrorType.DATA_EMPTY.code)
        load_error.setTips(data.head.errMsg ?: "")
        lv_notice_center.visibility = View.GONE
        finishLoading()
    }

    private fun onLoadSuccess(data: GetNoticeResponse) {
        // On the first load, a missing or empty data list shows the empty-state view and skips
        // updateList. In the other modes updateList handles an empty result itself.
        if (requestMode == initMode) {
            if (data.body?.data != null && !data.body?.data!!.isEmpty()) {
                response = data
                updateList()
            } else {
                load_error.visibility = View.VISIBLE
                load_error.setErrorType(LoadErrorType.GAME_DATA_EMPTY.code)
                load_error.setTips("暂无系统消息")
                lv_notice_center.visibility = View.GONE
            }
        } else {
            response = data
            updateList()
        }
    }

    /**
     * Ends the indicator that matches the mode; initMode uses loadMoreComplete, just like
     * load-more. The null checks cover the synthetic view reference, which can be null when the
     * fragment has no view.
     */
    private fun finishLoading() {
        when (requestMode) {
            refreshMode -> {
                if (lv_notice_center != null) {
                    lv_notice_center.refreshComplete()
                }
            }
            loadMoreMode -> {
                if (lv_notice_center != null) {
                    lv_notice_center.loadMoreComplete()
                }

            }
            initMode -> {
                if (lv_notice_center != null) {
                    lv_notice_center.loadMoreComplete()
                }
            }
        }
    }

    /**
     * Applies the stored response according to requestMode. Refresh replaces notices, load-more
     * appends to it, and init appends to the empty list made by initNotices. Refresh and init show
     * the empty-state view when the result leaves the list empty; load-more never does.
     */
    private fun updateList() {
        when (requestMode) {
            refreshMode -> {

                notices.clear()
                if (response.body != null && response.body?.data != null) {
                    for (notice in response.body?.data!!) {
                        notices.add(notice)
                    }
                }
                if (notices.isEmpty()) {
                    load_error.visibility = View.VISIBLE
                    load_error.setErrorType(LoadErrorType.DATA_EMPTY.code)
                    load_error.setTips("暂无系统消息")
                    lv_notice_center.visibility = View.GONE
                    mAdapter.notifyDataSetChanged()
                    if (lv_notice_center != null) {
                        lv_notice_center.refreshComplete()
                    }
                } else {
                    mAdapter.notifyDataSetChanged()
                    if (lv_notice_center != null) {
                        lv_notice_center.refreshComplete()
                    }
                }

            }

            loadMoreMode -> {
                if (response.body != null && response.body?.data != null) {
                    for (notice in response.body?.data!!) {
                        notices.add(notice)
                    }
                }
                mAdapter.notifyDataSetChanged()
                if (lv_notice_center != null) {
                    lv_notice_center.loadMoreComplete()
                }
            }
            initMode -> {
                if (response.body != null && response.body?.data != null) {
                    for (notice in response.body?.data!!) {
                        notices.add(notice)
                    }
                }
                if (notices.isEmpty()) {
                    load_error.visibility = View.VISIBLE
                    load_error.setErrorType(LoadErrorType.DATA_EMPTY.code)
                    load_error.setTips("暂无系统消息")
                    lv_notice_center.visibility = View.GONE
                } else {
                    mAdapter.notifyDataSetChanged()
                    if (lv_notice_center != null) {
                        lv_notice_center.loadMoreComplete()
                    }
                }
            }
        }
        // This runs in every mode. Once the page number reaches the total, for example pageNo 3
        // with totalPage 3, the list is marked as having no more pages. Both fields are
        // force-unwrapped, so a reply without a body, pageNo or totalPage throws here.
        val pageNo: Int = response.body?.pageNo!!
        val totalPage: Int = response.body?.totalPage!!
        if (pageNo >= totalPage) {
            lv_notice_center.setNoMore(true)
        }
    }

    /**
     * Sets up a vertical layout, progress styles, footer hints and 15dp footer padding. It wires
     * refresh and load-more to loadNotices and creates the adapter over noticeList, which is the
     * fragment's notices list.
     */
    private fun setupRecyclerView(noticeList: List<GetNoticeResponse.NoticeObj>) {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        lv_notice_center.layoutManager = linearLayoutManager
        lv_notice_center.setRefreshProgressStyle(22)
        lv_notice_center.setLoadingMoreProgressStyle(19)
        lv_notice_center.setArrowImageView(R.mipmap.iconfont_downgrey)
        lv_notice_center.defaultFootView.setLoadingHint("年轻人不要着急...")
        lv_notice_center.defaultFootView.setNoMoreHint("已加载全部")
        lv_notice_center.setLoadingMoreEnabled(true) // 是否开启上拉加
        lv_notice_center.defaultFootView.setPadding(0, UiUtils.dpToPx(15f), 0, UiUtils.dpToPx(15f)) // 上下padding 为15dp
        lv_notice_center.setLimitNumberToCallLoadMore(10)

        lv_notice_center.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // A refresh always restarts at page 1.
                requestMode = refreshMode
                loadNotices(1)
            }

            override fun onLoadMore() {
                requestMode = loadMoreMode
                // Asks for the page after the last one received, so after page 2 it requests 3.
                // Before any response exists it requests 1.
                loadNotices(if (::response.isInitialized) response.body?.pageNo!! + 1 else 1)
            }
        })

        mAdapter = NoticeListAdapter(context!!, noticeList)

        mAdapter.setOnItemClickListener(object : NoticeListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Taps do nothing in edit mode. In normal mode the popup opens first, and a flag
                // of "0" also triggers the mark-read call. When that call succeeds, the adapter
                // marks that row and the unread count is re-queried; a rejection or failure is
                // ignored.
                if (mAdapter.mode == mAdapter.normalMode) {
                    showPopup(lv_notice_center, noticeList[position])

                    if (noticeList[position].flag == "0") {

                        val request = LetterUnreadRequest()
                        request.id = noticeList[position].id

                        ApiClient.instance.service.markLetterRead(request)
                                .compose(RxSchedulers.compose())
                                .bindUntilEvent(this@LetterFragment, FragmentEvent.DESTROY)
                                .subscribe(object : ApiObserver<GetNoticeResponse>(activity!!, true) {
                                    override fun businessSuccess(data: GetNoticeResponse) {
                                        mAdapter.markRead(position)
                                        MyApplication.getInstance().queryUnReadLetter()
                                    }

                                    override fun businessFail(data: GetNoticeResponse) {
                                    }

                                    override fun failure(code: Int, errorModel: ApiErrorModel) {
                                    }
                                })
                    }
                }
            }

        })
        lv_notice_center.adapter = mAdapter
    }

    @SuppressLint("SetTextI18n")
    private fun showPopup(view: View, obj: GetNoticeResponse.NoticeObj) {
        // The popup and its view are built only on the first call and reused afterwards. The popup
        // is full width, 480dp tall, focusable and touchable outside. Both the close and report
        // buttons just dismiss it, and every dismissal hides view_bg again.
        if (popupWindow == null) {
            popupWindowView = LayoutInflater.from(context).inflate(R.layout.popup_window_notice_detail_view, null)
            popupWindow = PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(480f), true)
            popupWindow?.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_hot_page_show_all))
            popupWindow?.isOutsideTouchable = true
            popupWindow?.animationStyle = R.style.MyPopupWindow_anim_style
            popupWindow?.setOnDismissListener {
                view_bg.visibility = View.GONE
            }
            popupWindowView?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
                popupWindow?.dismiss()
            }
            popupWindowView?.findViewById<TextView>(R.id.tv_report)?.setOnClickListener {
                popupWindow?.dismiss()
            }
            OverScrollDecoratorHelper.setUpOverScroll(popupWindowView!!.findViewById<ScrollView>(R.id.sc_notice))
        }
        // Each call shows view_bg and refills the title, the content and a time line made of the
        // app name, two spaces and createDate. It then shows the popup at the bottom of the window
        // that holds view.
        view_bg.visibility = View.VISIBLE
        popupWindowView!!.findViewById<TextView>(R.id.tv_title).text = obj.title
        popupWindowView!!.findViewById<TextView>(R.id.tv_content).text = obj.content
        popupWindowView!!.findViewById<TextView>(R.id.tv_time).text = resources.getString(R.string.app_name) + "  " + obj.createDate + ""
        popupWindow?.showAtLocation(view, Gravity.BOTTOM, 0, 0) //设置layout在PopupWindow中显示的位置
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun repeat() {

    }

}
