/*
 * Shows a paged list of system notices from the server, dropping ones the user deleted and
 * flagging ones already read, using ids kept in the local Notice table. initData loads those ids,
 * sets up the XRecyclerView with an adapter over the shared notices list and requests page 1.
 * Refresh and load-more set mode before calling loadData, and the callbacks use mode to clear,
 * append or show the error view and to stop the right indicator. Tapping a row opens a reused
 * detail popup and records the notice as read. Edit mode lets the user delete selected notices
 * after confirmation.
 */
package com.quavitec.ag.a03.activity


import com.quavitec.ag.a03.util.UiUtils
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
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
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.view.CustomDialog
import com.quavitec.ag.a03.view.LoadErrorView
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import org.litepal.crud.DataSupport

class NoticeCenterActivity : BaseToolBarActivity() {
    /**
     * Holds the latest page response; it is set only on a successful load that reaches
     * updateNotices, which reads it, and onLoadMore checks isInitialized before using its pageNo.
     */
    lateinit var response: GetNoticeResponse
    private lateinit var adapter: NoticeListAdapter
    /**
     * This same list instance is handed to the adapter in setupList, so every change here is made
     * in place and shown by notifyDataSetChanged; it is assigned once in initData before setupList
     * runs.
     */
    private lateinit var notices : MutableList<GetNoticeResponse.NoticeObj>
    /**
     * The three mode values are 0 for load-more, 1 for refresh and 2 for the first load;
     * completeLoading and updateNotices switch on them.
     */
    val modeLoadMore = 0
    var view: View? = null
    var popupWindow: PopupWindow? = null
    /**
     * Notice ids the user deleted, loaded from the local Notice table and grown by deleteSelected;
     * updateNotices drops any page item whose id is here.
     */
    private val deletedIds : MutableList<Int> = mutableListOf()
    /**
     * Notice ids the user has opened, loaded from the same table and grown by markNoticeRead;
     * updateNotices sets flag "1" for these and "0" for the rest.
     */
    private val readIds : MutableList<Int> = mutableListOf()

    val modeRefresh = 1
    val modeInit = 2
    /**
     * Starts as modeInit. The list listener sets it to modeRefresh or modeLoadMore, and a
     * successful delete sets it to modeRefresh.
     */
    @JvmField var mode = modeInit // a plain field, as in UnlockDetailActivity (the tool bar has a Java field `mode`)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarHelper.setStatusBar(this)
        setBackground(R.color.white)
        setTile(getString(R.string.notice_center_activity_title))
        // The action button starts labelled for entering edit mode; initListener swaps the label
        // on each toggle.
        setActionText(getString(R.string.notice_center_activity_edit))
        isShowBack(true)
    }

    override fun initListener() {
        // Toggles the adapter between normal and edit mode; adapter is read only when the button
        // is tapped, so setupList must have set it by then.
        getActionView()?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(adapter.mode == adapter.editMode){
                    adapter.mode = adapter.normalMode
                    setActionText(getString(R.string.notice_center_activity_edit))
                    // Leaving edit mode hides the bottom bar holding select-all and delete.
                    findViewById<ConstraintLayout>(R.id.cl_bottom).setVisibility(View.GONE)
                }else if(adapter.mode == adapter.normalMode){
                    adapter.mode = adapter.editMode
                    setActionText(getString(R.string.notice_center_activity_complete))
                    findViewById<ConstraintLayout>(R.id.cl_bottom).setVisibility(View.VISIBLE)
                    // Entering edit mode starts with nothing selected; unchecking the select-all
                    // box afterwards fires its listener only if it was checked, since a CheckBox
                    // reports only real state changes.
                    adapter.selectAll(false)
                    findViewById<CheckBox>(R.id.iv_select_all_mark).setChecked(false)
                }
            }
        })

        // Checking or unchecking select-all selects or clears every row through the adapter.
        findViewById<CheckBox>(R.id.iv_select_all_mark).setOnCheckedChangeListener { buttonView, isChecked ->
            adapter.selectAll(isChecked)
        }

        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            // Deleting needs at least one selected id; otherwise only a toast is shown and no
            // confirm dialog opens.
            if(adapter.selectedIds.isEmpty()){
                Toast.makeText(this,R.string.notice_center_activity_select_delete_item,Toast.LENGTH_SHORT).show()
            }else{
                showDeleteConfirm()
            }
        }
    }

    override fun initData() {
        notices = mutableListOf()

        // Stored rows are written with a delete id by deleteSelected or a read id by
        // markNoticeRead; the two passes split them into deletedIds and readIds before the first
        // page is filtered.
        val storedNotices = DataSupport.findAll(Notice::class.java)
        storedNotices.forEach { it.noticeDeleteId?.let { id -> deletedIds.add(id) } }
        storedNotices.forEach { it.noticeReadId?.let { id -> readIds.add(id) } }

        setupList(notices)

        // mode is still modeInit here, so this response is handled as the first load.
        loadData(1)
    }

    /**
     * Fetches one page of ten notices; the result is routed by the current mode, which callers set
     * before calling.
     */
    private fun loadData(page : Int){
        val request = GetNoticeRequest()
        request.pageNo = page
        request.pageSize = 10

        ApiClient.instance
                .service
                .getNotice(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<GetNoticeResponse>(this,mode == modeInit) {
                    override fun businessSuccess(data: GetNoticeResponse) {
                        if(mode == modeInit){
                            // On the first load a null or empty page shows the empty-data error
                            // view and leaves response unset, so a later load-more asks for page
                            // 1.
                            if(data.body?.data == null || data.body?.data.isNullOrEmpty()){
                                findViewById<LoadErrorView>(R.id.load_error).setVisibility(View.VISIBLE)
                                findViewById<LoadErrorView>(R.id.load_error).setErrorType(LoadErrorType.GAME_DATA_EMPTY.code)
                                findViewById<LoadErrorView>(R.id.load_error).setTips("暂无系统消息")
                                findViewById<XRecyclerView>(R.id.lv_notice_center).setVisibility(View.GONE)
                            }else{
                                response = data
                                updateNotices()
                            }
                        }else{
                            response = data
                            updateNotices()
                        }
                    }

                    override fun businessFail(data: GetNoticeResponse) {
                        findViewById<LoadErrorView>(R.id.load_error).setVisibility(View.VISIBLE)
                        findViewById<LoadErrorView>(R.id.load_error).setErrorType(LoadErrorType.DATA_EMPTY.code)
                        // The list is hidden whatever the current mode is.
                        findViewById<LoadErrorView>(R.id.load_error).setTips(data.head.errMsg ?: "")
                        findViewById<XRecyclerView>(R.id.lv_notice_center).setVisibility(View.GONE)
                        // Stops whichever indicator the current mode started.
                        completeLoading()
                    }

                    // Only the first load replaces the list with a retryable error view; later
                    // loads keep the shown list and just toast the message.
                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        if(mode == modeInit){
                            // 504 is shown as a network error, a connection timeout gets its own
                            // error type, and any other code falls through to a toast.
                            if(apiErrorModel.code == 504){
                                findViewById<LoadErrorView>(R.id.load_error).setVisibility(View.VISIBLE)
                                findViewById<LoadErrorView>(R.id.load_error).setErrorType(LoadErrorType.NET_ERROR.code)
                                findViewById<LoadErrorView>(R.id.load_error).setNormalClickListener(object : View.OnClickListener {
                                    // Retry hides the error view, shows the list again and reloads
                                    // page 1 while mode is still modeInit.
                                    override fun onClick(v: View?) {
                                        findViewById<LoadErrorView>(R.id.load_error).setVisibility(View.GONE)
                                        findViewById<XRecyclerView>(R.id.lv_notice_center).setVisibility(View.VISIBLE)
                                        loadData(1)
                                    }
                                })
                                findViewById<XRecyclerView>(R.id.lv_notice_center).setVisibility(View.GONE)
                            }else if(apiErrorModel.code == ApiErrorCode.CONNECTION_TIMEOUT.code){
                                findViewById<LoadErrorView>(R.id.load_error).setVisibility(View.VISIBLE)
                                findViewById<LoadErrorView>(R.id.load_error).setErrorType(LoadErrorType.TIME_OUT.code)
                                findViewById<LoadErrorView>(R.id.load_error).setNormalClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        findViewById<LoadErrorView>(R.id.load_error).setVisibility(View.GONE)
                                        findViewById<XRecyclerView>(R.id.lv_notice_center).setVisibility(View.VISIBLE)
                                        loadData(1)
                                    }
                                })
                                findViewById<XRecyclerView>(R.id.lv_notice_center).setVisibility(View.GONE)
                            }else {
                                Toast.makeText(this@NoticeCenterActivity,apiErrorModel.message,Toast.LENGTH_SHORT).show()
                            }
                        }else{
                            Toast.makeText(this@NoticeCenterActivity,apiErrorModel.message,Toast.LENGTH_SHORT).show()
                        }
                        // Runs after every failure branch so the refresh or load-more indicator is
                        // stopped.
                        completeLoading()
                    }
                })
    }

    private fun completeLoading() {
        when (mode) {
            // Refresh uses refreshComplete(), while load-more and init use loadMoreComplete(), matching
            // updateNotices.
            modeRefresh -> if (findViewById<XRecyclerView>(R.id.lv_notice_center) != null) findViewById<XRecyclerView>(R.id.lv_notice_center).refreshComplete()
            modeLoadMore -> if (findViewById<XRecyclerView>(R.id.lv_notice_center) != null) findViewById<XRecyclerView>(R.id.lv_notice_center).loadMoreComplete()
            modeInit -> if (findViewById<XRecyclerView>(R.id.lv_notice_center) != null) findViewById<XRecyclerView>(R.id.lv_notice_center).loadMoreComplete()
        }
    }

    /**
     * Merges the page in response into notices according to mode. Example: a page with ids 5, 6,
     * 7, where 6 is in deletedIds and 7 in readIds, adds 5 with flag "0" and 7 with flag "1";
     * refresh first clears notices, load-more and init only append.
     */
    private fun updateNotices() {
        when (mode) {
            modeRefresh -> {
                // Refresh replaces the whole list, so earlier pages are dropped and the next
                // load-more continues from this page's pageNo.
                notices.clear()
                response.body?.data?.forEach {
                    if(!deletedIds.contains(it.id)){
                        if(readIds.contains(it.id)){
                            it.flag = "1"
                        }else{
                            it.flag = "0"
                        }
                        notices.add(it)
                    }
                }
                // If the page was empty or every item was filtered out, the empty-message view
                // replaces the list; the adapter is still notified so the cleared rows disappear.
                if(notices.isEmpty()){
                    findViewById<LoadErrorView>(R.id.load_error).setVisibility(View.VISIBLE)
                    findViewById<LoadErrorView>(R.id.load_error).setErrorType(LoadErrorType.DATA_EMPTY.code)
                    findViewById<LoadErrorView>(R.id.load_error).setTips("暂无系统消息")
                    findViewById<XRecyclerView>(R.id.lv_notice_center).setVisibility(View.GONE)
                    adapter.notifyDataSetChanged()
                    findViewById<XRecyclerView>(R.id.lv_notice_center).refreshComplete()
                }else{
                    adapter.notifyDataSetChanged()
                    if (findViewById<XRecyclerView>(R.id.lv_notice_center) != null) findViewById<XRecyclerView>(R.id.lv_notice_center).refreshComplete()
                }
            }
            modeLoadMore -> {
                response.body?.data?.forEach {
                    if(!deletedIds.contains(it.id)){
                        if(readIds.contains(it.id)){
                            it.flag = "1"
                        }else{
                            it.flag = "0"
                        }
                        notices.add(it)
                    }
                }
                // Load-more never shows the empty view; a page that is fully filtered out just
                // adds nothing.
                adapter.notifyDataSetChanged()
                if (findViewById<XRecyclerView>(R.id.lv_notice_center) != null) findViewById<XRecyclerView>(R.id.lv_notice_center).loadMoreComplete()
            }
            modeInit -> {
                response.body?.data?.forEach {
                    if(!deletedIds.contains(it.id)){
                        if(readIds.contains(it.id)){
                            it.flag = "1"
                        }else{
                            it.flag = "0"
                        }
                        notices.add(it)
                    }
                }
                // On the first load a result that is empty after filtering, for example a page
                // whose items were all deleted locally, shows the empty-message view.
                if(notices.isEmpty()){
                    findViewById<LoadErrorView>(R.id.load_error).setVisibility(View.VISIBLE)
                    findViewById<LoadErrorView>(R.id.load_error).setErrorType(LoadErrorType.DATA_EMPTY.code)
                    findViewById<LoadErrorView>(R.id.load_error).setTips("暂无系统消息")
                    findViewById<XRecyclerView>(R.id.lv_notice_center).setVisibility(View.GONE)
                }else{
                    adapter.notifyDataSetChanged()
                    if (findViewById<XRecyclerView>(R.id.lv_notice_center) != null) findViewById<XRecyclerView>(R.id.lv_notice_center).loadMoreComplete()
                }
            }
        }
        // Stop offering more pages once the last page has been loaded
        if (response.body?.pageNo!! >= response.body?.totalPage!!) {
            // Example: pageNo 3 of totalPage 3 turns the footer into the no-more state, while
            // pageNo 2 of 3 leaves it able to load page 3; the check needs body, pageNo and
            // totalPage to be present.
            findViewById<XRecyclerView>(R.id.lv_notice_center).setNoMore(true)
        }
    }

    /**
     * Configures the XRecyclerView once, wires refresh and load-more to loadData through mode, and
     * binds an adapter over list, which is the notices field.
     */
    private fun setupList(list: List<GetNoticeResponse.NoticeObj>) {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.setOrientation(OrientationHelper.VERTICAL)
        findViewById<XRecyclerView>(R.id.lv_notice_center).setLayoutManager(layoutManager)
        findViewById<XRecyclerView>(R.id.lv_notice_center).setRefreshProgressStyle(22)
        findViewById<XRecyclerView>(R.id.lv_notice_center).setLoadingMoreProgressStyle(19)
        findViewById<XRecyclerView>(R.id.lv_notice_center).setArrowImageView(R.mipmap.iconfont_downgrey)
        findViewById<XRecyclerView>(R.id.lv_notice_center).getDefaultFootView().setLoadingHint("年轻人不要着急...")
        findViewById<XRecyclerView>(R.id.lv_notice_center).getDefaultFootView().setNoMoreHint("已加载全部")
        findViewById<XRecyclerView>(R.id.lv_notice_center).setLoadingMoreEnabled(true)
        findViewById<XRecyclerView>(R.id.lv_notice_center).getDefaultFootView().setPadding(0, UiUtils.dpToPx(15f), 0, UiUtils.dpToPx(15f))
        // The load-more limit is the same 10 as the page size requested in loadData.
        findViewById<XRecyclerView>(R.id.lv_notice_center).setLimitNumberToCallLoadMore(10)
        findViewById<XRecyclerView>(R.id.lv_notice_center)
                .setLoadingListener(object : XRecyclerView.LoadingListener {
                    override fun onRefresh() {
                        // mode is set before loadData so the callbacks clear the list and stop the
                        // refresh indicator.
                        mode = modeRefresh
                        loadData(1)
                    }

                    override fun onLoadMore() {
                        mode = modeLoadMore
                        // Requests the page after the last loaded one, e.g. pageNo 2 gives page 3;
                        // with no response yet it asks for page 1.
                        loadData(if (::response.isInitialized) response.body?.pageNo!! + 1 else 1)
                    }
                })

        // The adapter shares list, so positions from its callbacks index notices directly.
        adapter = NoticeListAdapter(this.baseContext,list)
        adapter.setOnItemClickListener(object : NoticeListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Taps open details only in normal mode; in edit mode this listener does nothing.
                if(adapter.mode == adapter.normalMode){
                    showDetailPopup(findViewById<XRecyclerView>(R.id.lv_notice_center),list[position])
                    // Only an unread item (flag "0") is recorded, so reopening a notice adds no
                    // further database row.
                    if(list[position].flag == "0"){
                        markNoticeRead(list[position])
                        adapter.markRead(position)
                    }
                }
            }
        })
        findViewById<XRecyclerView>(R.id.lv_notice_center).setAdapter(adapter)
    }

    /**
     * Persists a read record and adds the id to readIds so pages loaded later keep the item marked
     * read; obj.id must be non-null.
     */
    private fun markNoticeRead(obj : GetNoticeResponse.NoticeObj){
        val notice = Notice()
        notice.noticeReadId= obj.id
        notice.save()
        readIds.add(obj.id!!)
    }

    /**
     * The popup and its view are built on the first call and reused; every call refills title,
     * content and time from obj.
     */
    private fun showDetailPopup(anchor: View, obj: GetNoticeResponse.NoticeObj) {
        if (popupWindow == null) {
            view = LayoutInflater.from(this).inflate(R.layout.popup_window_notice_detail_view, null)
            // -1 is the MATCH_PARENT width; height is fixed at 480 dp and the popup takes focus.
            popupWindow = PopupWindow(view, -1, UiUtils.dpToPx(480f), true)

            popupWindow?.setBackgroundDrawable(this.resources.getDrawable(R.drawable.bg_hot_page_show_all))
            popupWindow?.isOutsideTouchable = true
            popupWindow?.animationStyle = R.style.MyPopupWindow_anim_style
            // view_bg is shown while the popup is open and hidden here whenever it closes, whether
            // by a button or an outside touch.
            popupWindow?.setOnDismissListener {
                findViewById<TextView>(R.id.view_bg).setVisibility(View.GONE)
            }
            view!!.findViewById<ImageView>(R.id.iv_detail_back).setOnClickListener {
                popupWindow?.dismiss()
            }
            // The report button, like back, only dismisses the popup.
            view!!.findViewById<TextView>(R.id.tv_report).setOnClickListener {
                popupWindow?.dismiss()
            }
            OverScrollDecoratorHelper.setUpOverScroll(view!!.findViewById<ScrollView>(R.id.sc_notice))
        }
        findViewById<TextView>(R.id.view_bg).setVisibility(View.VISIBLE)
        view!!.findViewById<TextView>(R.id.tv_title).text = obj.title
        view!!.findViewById<TextView>(R.id.tv_content).text = obj.content
        // The time line is the app name, two spaces, then publishDate.
        view!!.findViewById<TextView>(R.id.tv_time).text = resources.getString(R.string.app_name) + "  " + obj.publishDate
        popupWindow?.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Sends the selected ids for deletion; the local list is changed only after the server
     * accepts.
     */
    private fun deleteSelected(){
        val request = DelNoticeRequest()
        request.ids = adapter.selectedIds
        ApiClient.instance
                .service
                .delNotice(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<DelNoticeResponse>(this,false) {
                    override fun businessSuccess(data: DelNoticeResponse) {
                        // Example: selected positions 4 and 1 sort to [1, 4], and removing 4
                        // before 1 keeps index 1 pointing at the right item.
                        val positions = adapter.selectedPositions.toIntArray()
                        positions.sort()
                        // Remove from the highest position down so lower positions stay valid
                        for(i in positions.size - 1 downTo 0){
                            notices.removeAt(positions[i])
                        }

                        // Each deleted id is saved locally and added to deletedIds, so the refresh
                        // below and later sessions filter it out.
                        for(deleteId: Int in adapter.selectedIds){
                            val notice = Notice()
                            notice.noticeDeleteId = deleteId
                            notice.save()
                            deletedIds.add(deleteId)
                        }

                        // Both selectedPositions and selectedIds are read above, before
                        // selectAll(false) is called.
                        adapter.selectAll(false)
                        // performClick runs the toggle in initListener, switching back from edit
                        // mode to normal mode and hiding the bottom bar.
                        getActionView()?.performClick()
                        // Refills the list from page 1.
                        mode = modeRefresh
                        loadData(1)
                    }

                    // On a business or transport failure only a toast is shown; the selection and
                    // edit mode stay as they were.
                    override fun businessFail(data: DelNoticeResponse) {
                        Toast.makeText(this@NoticeCenterActivity,data.head.errMsg,Toast.LENGTH_SHORT).show()
                    }

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        Toast.makeText(this@NoticeCenterActivity,apiErrorModel.message,Toast.LENGTH_SHORT).show()
                    }
                })
    }

    override fun getLayoutId(): Int {
        // The layout holding every view this activity looks up by id.
        return R.layout.activity_notice_center
    }

    private fun showDeleteConfirm(){
        // The dialog is shown first and then filled in; cancel only dismisses, while OK dismisses
        // before starting the delete request.
        val dialog = CustomDialog(this)
        dialog.show(0f)
        dialog.setTitle(getString(R.string.notice_center_activity_sure_delete))
        dialog.setContent(getString(R.string.notice_center_activity_delete_tip))
        dialog.setLeftText(getString(R.string.notice_center_activity_cancel))
        dialog.setRightText(getString(R.string.notice_center_activity_ok))
        dialog.setBtnCancelOnclick(DialogDismissListener(dialog))
        dialog.setBtnOkOnclick(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
                deleteSelected()
            }
        })
    }
}
