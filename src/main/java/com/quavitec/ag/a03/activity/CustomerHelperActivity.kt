/*
 * Runs the customer-service screen: on creation it requests assistant data, and a successful reply
 * builds an FAQ adapter and a header view from the capital item, then attaches the header, a
 * spacer footer and the adapter to the expandable list. The header's confirm view sends a
 * remain-order request. The toolbar action opens a popup where a phone number is typed, shown as
 * 3-4-4 digits with spaces, and is submitted with the spaces removed as a call-back request. Each
 * request ends at DESTROY and reports network failures in a toast; business results appear in a
 * common dialog, or in a toast for the assistant data. The adapter and header view are lateinit
 * and exist only after the assistant data arrives, and the adapter bolds the open group's title
 * and redraws through refreshHandler.
 */
package com.quavitec.ag.a03.activity


import com.quavitec.ag.a03.util.UiUtils
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.BaseExpandableListAdapter
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.data.request.CallBackRequest
import com.quavitec.ag.a03.data.request.GetAssistantRequest
import com.quavitec.ag.a03.data.request.RemainOrderRequest
import com.quavitec.ag.a03.data.response.CallBackResponse
import com.quavitec.ag.a03.data.response.GetAssistantResponse
import com.quavitec.ag.a03.data.response.RemainOrderResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.ActivityHandler
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.KeyboardUtils
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.view.CommonDialog
import com.quavitec.ag.a03.view.CustomerHelperHeadView

import kotlinx.android.synthetic.main.activity_customer_helper.*
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

/**
 * 客服页面
 */
class CustomerHelperActivity : BaseToolBarActivity() {

    private lateinit var headView: CustomerHelperHeadView
    private lateinit var adapter: FaqAdapter
    /**
     * Redraws the FAQ list when a message arrives; the adapter sends an empty Message here instead
     * of calling notifyDataSetChanged inside its expand and collapse callbacks. It touches
     * adapter, so it must only receive messages after loadAssistantData has assigned it.
     */
    val refreshHandler = object : ActivityHandler(this) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            adapter.notifyDataSetChanged()
        }
    }

    override fun getLayoutId() = R.layout.activity_customer_helper

    override fun initData() {
    }

    override fun initListener() {
        // Keeps at most one group open: expanding a group collapses every other one, and each
        // collapse reaches FaqAdapter.onGroupCollapsed, which queues the redraw of the bold title.
        // Reads adapter, which exists only after the assistant data has loaded.
        elv_customer_helper.setOnGroupExpandListener { groupPosition ->
            (0 until (adapter.groupCount)).forEach {
                if (groupPosition != it) {
                    elv_customer_helper.collapseGroup(it)
                }
            }
        }

        // Move events go to the activity's own onTouchEvent and are reported as consumed, so the
        // list does not handle them; every other action returns false and reaches the list as
        // usual.
        elv_customer_helper.setOnTouchListener { v, event ->
            if (MotionEvent.ACTION_MOVE != event.action) {
                return@setOnTouchListener false
            } else {
                super.onTouchEvent(event)
                true
            }
        }

        // If the toolbar has no action view, no listener is attached; otherwise tapping it opens
        // the number input popup over the content view.
        actionView?.setOnClickListener {
            showPhoneInputWindow(findViewById<RelativeLayout>(R.id.content))
        }

        ll_online_service.setOnClickListener {
            AmountFormatter.openOnlineService(this)
        }

    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)
        setBackground(R.color.white)
        setTile(getString(R.string.customer_service_activity_title))
        setActionText("电话回拨")
        isShowBack(true)
        // Fetches the FAQ and capital data the list is built from; until it succeeds the list has
        // no adapter or header.
        loadAssistantData()
    }

    /**
     * Callers strip spaces first, so the 13-character formatted text from the input popup arrives
     * here as 11 characters.
     */
    private fun isValidPhoneNumber(phoneNumber:String) : Boolean{
        // The number must be 11 characters, and checkPhone must return 0.
        return phoneNumber.length == 11&&AmountFormatter.checkPhone(phoneNumber) == 0
    }

    /**
     * Builds the list header from the capital item, whose confirm view sends a remain-order
     * request for that item. Called from showAssistantData before the header is added to the list,
     * so headView is set by then.
     */
    fun bindHeadView(capital: GetAssistantResponse.Capital) {
        headView = CustomerHelperHeadView(baseContext, capital)
        headView.getContactCustomerServiceView()?.setOnClickListener {
        }
        headView.getMakeSureView()?.setOnClickListener {
            requestRemainOrder(capital)
        }

        // Opens the online service, as the ll_online_service row does.
        headView.getContactCustomerServiceView()?.setOnClickListener {
            AmountFormatter.openOnlineService(this)
        }
    }

    /**
     * Sends the typed number for a call back. The text arrives formatted as in the popup, e.g.
     * "123 4567 8901", and is sent as "12345678901". A success shows the call-back tip dialog, a
     * business failure shows the server's errMsg in a dialog, and a network failure shows a toast.
     */
    private fun requestCallBack(mobileNo: String) {
        val request = CallBackRequest().apply {
            loginName = UserSession.getLoginName()
            this.mobileNo = mobileNo.replace(" ", "")
        }

        // bindUntilEvent ends the subscription when the activity reaches DESTROY, so none of the
        // callbacks below run on a destroyed activity; the other two requests do the same.
        ApiClient.instance.service.callBack(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<CallBackResponse>(this, true) {
                    override fun businessSuccess(response: CallBackResponse) {
                        showCallBackTip(response)
                    }

                    override fun businessFail(response: CallBackResponse) {
                        showCallBackError(response)
                    }

                    override fun failure(errorCode: Int, apiErrorModel: ApiErrorModel) {
                        Toast.makeText(this@CustomerHelperActivity, apiErrorModel.errorMessage, Toast.LENGTH_SHORT).show()
                    }

                    // The dialog is shown first, and its message view is filled from onShow in the
                    // callback attached afterwards, here with the fixed call-back tip.
                    private fun showCallBackTip(data: CallBackResponse) {
                        val type = 2
                        val dialog = showCommonDialog(type)
                        var callback = object : CommonDialog.DialogCallback {
                            override fun onShow() {
                                dialog.getMessageView()?.setText(R.string.customer_service_activity_call_back_tip)
                            }
                        }
                        dialog.setCallback(callback)
                    }

                    private fun showCallBackError(data: CallBackResponse) {
                        val type = 2
                        val dialog = showCommonDialog(type)
                        var callback = object : CommonDialog.DialogCallback {
                            override fun onShow() {
                                dialog.getMessageView()?.setText(data.head.errMsg)
                            }
                        }
                        dialog.setCallback(callback)
                    }

                })

    }

    /**
     * Asks the server to keep an order for the header's capital item, identified by its
     * referenceId and type; results follow the same dialog and toast pattern as requestCallBack,
     * with the make-sure tip on success.
     */
    private fun requestRemainOrder(capital: GetAssistantResponse.Capital) {
        var request = RemainOrderRequest().apply {
            loginName = UserSession.getLoginName()
            referenceId = capital.referenceId
            type = capital.type
        }
        ApiClient.instance.service.remainOrder(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<RemainOrderResponse>(this, true) {
                    override fun businessSuccess(response: RemainOrderResponse) {
                        showRemainOrderTip(response)
                    }

                    override fun businessFail(response: RemainOrderResponse) {
                        showRemainOrderError(response)
                    }

                    override fun failure(errorCode: Int, apiErrorModel: ApiErrorModel) {
                        Toast.makeText(this@CustomerHelperActivity, apiErrorModel.errorMessage, Toast.LENGTH_SHORT).show()
                    }

                    private fun showRemainOrderTip(data: RemainOrderResponse) {
                        val type = 2
                        val dialog = showCommonDialog(type)
                        var callback = object : CommonDialog.DialogCallback {
                            override fun onShow() {
                                dialog.getMessageView()?.setText(R.string.customer_service_activity_make_sure_tip)
                            }
                        }
                        dialog.setCallback(callback)
                    }

                    private fun showRemainOrderError(data: RemainOrderResponse) {
                        val type = 2
                        val dialog = showCommonDialog(type)
                        var callback = object : CommonDialog.DialogCallback {
                            override fun onShow() {
                                dialog.getMessageView()?.setText(data.head.errMsg)
                            }
                        }
                        dialog.setCallback(callback)
                    }

                })

    }

    /**
     * Loads the data the whole screen depends on: a success builds the list, while a business or
     * network failure only shows a toast and leaves the list without adapter or header.
     */
    private fun loadAssistantData() {
        val request = GetAssistantRequest().apply {
            loginName = UserSession.getLoginName()
        }

        ApiClient.instance.service.getAssistant(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<GetAssistantResponse>(this, true) {
                    override fun businessSuccess(response: GetAssistantResponse) {
                        showAssistantData(response)
                    }

                    override fun businessFail(response: GetAssistantResponse) {
                        showAssistantError(response)
                    }

                    override fun failure(errorCode: Int, apiErrorModel: ApiErrorModel) {
                        Toast.makeText(this@CustomerHelperActivity, apiErrorModel.errorMessage, Toast.LENGTH_SHORT).show()
                    }

                    // Order matters: the adapter must exist before the header is bound and the
                    // list is wired, and header and footer are added before setAdapter, which
                    // older ListView versions require. The footer is an empty 160dp spacer, and
                    // both are added as not selectable.
                    private fun showAssistantData(data: GetAssistantResponse) {
                        adapter = FaqAdapter(baseContext, data.body.faqs)
                        bindHeadView(data.body.capital)
                        val view = LinearLayout(baseContext).apply {
                            layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(160f))
                        }
                        findViewById<ExpandableListView>(R.id.elv_customer_helper).addFooterView(view, null, false)
                        findViewById<ExpandableListView>(R.id.elv_customer_helper).addHeaderView(headView, null, false)
                        findViewById<ExpandableListView>(R.id.elv_customer_helper).setAdapter(adapter)
                        OverScrollDecoratorHelper.setUpOverScroll(findViewById<ExpandableListView>(R.id.elv_customer_helper))
                    }

                    private fun showAssistantError(data: GetAssistantResponse) {
                        Toast.makeText(this@CustomerHelperActivity, data.head.errMsg, Toast.LENGTH_SHORT).show()
                    }

                })
    }

    /**
     * Shows each FAQ as a group with exactly one child: the group row holds the title and the
     * child row the content of the same faqs entry. Ids are group positions, so with one child per
     * group the combined ids equal the group ids.
     */
    private inner class FaqAdapter(private val context: Context, private val faqs: List<GetAssistantResponse.Faq>) : BaseExpandableListAdapter() {

        /**
         * Position of the group whose title is bold, or -1 when none is open.
         */
        private var expandedGroup = -1

        inner class GroupViewHolder {
            lateinit var titleView: TextView
        }

        inner class ChildViewHolder {
            lateinit var contentView: TextView
        }

        override fun getGroup(position: Int) = faqs[position]

        /**
         * Clears the bold group only when it is the one closing, then always queues a redraw.
         * Example: with group 0 open, tapping group 2 sets expandedGroup to 2 in onGroupExpanded,
         * the expand listener collapses 0, and this call keeps 2 and refreshes, so 2 turns bold
         * and 0 plain.
         */
        override fun onGroupCollapsed(groupPosition: Int) {
            if (expandedGroup == groupPosition) {
                expandedGroup = -1
            }
            refreshAdapter()
        }

        override fun isEmpty() = faqs == null

        /**
         * The single child of each group is its Faq itself, since getChildrenCount is always 1.
         */
        override fun getChild(groupPosition: Int, childPosition: Int) = faqs[groupPosition]

        /**
         * A redraw is queued here only when no group was open; when switching groups, the old
         * group's collapse, triggered by the expand listener, queues it instead.
         */
        override fun onGroupExpanded(groupPosition: Int) {
            if (expandedGroup == -1) {
                expandedGroup = groupPosition
                refreshAdapter()
            } else {
                expandedGroup = groupPosition
            }
        }

        override fun areAllItemsEnabled() = true

        override fun getChildId(groupPosition: Int, childPosition: Int) = groupPosition.toLong()

        /**
         * Reuses convertView and its ChildViewHolder from the tag when given, otherwise inflates
         * the child layout; the text always comes from faqs[groupPosition], since each group has
         * one child.
         */
        override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
            val holder: ChildViewHolder
            val view: View
            if (null == convertView) {
                holder = ChildViewHolder()
                view = LayoutInflater.from(context).inflate(R.layout.item_customer_helper_child_view, parent, false)
                holder.contentView = view.findViewById(R.id.tv_content)
                view.tag = holder
            } else {
                holder = convertView.tag as ChildViewHolder
                view = convertView
            }
            holder.contentView.text = faqs[groupPosition].content
            return view
        }

        override fun getChildrenCount(groupPosition: Int) = 1

        override fun getCombinedChildId(groupId: Long, childId: Long) = groupId

        override fun getCombinedGroupId(groupId: Long) = groupId

        override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
            val holder: GroupViewHolder
            val view: View
            if (null == convertView) {
                holder = GroupViewHolder()
                view = LayoutInflater.from(context).inflate(R.layout.item_customer_helper_group_view, parent, false)
                holder.titleView = view.findViewById(R.id.tv_title)
                view.tag = holder
            } else {
                holder = convertView.tag as GroupViewHolder
                view = convertView
            }
            holder.titleView.text = faqs[groupPosition].title
            // Fake bold is set in both branches because recycled rows keep the paint state of the
            // group they last showed.
            if (groupPosition == expandedGroup) {
                holder.titleView.paint.isFakeBoldText = true
            } else {
                holder.titleView.paint.isFakeBoldText = false
            }
            return view
        }

        override fun hasStableIds() = true

        override fun getGroupId(groupPosition: Int) = groupPosition.toLong()

        override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

        override fun getGroupCount() = faqs.size

        /**
         * Queues a redraw through refreshHandler rather than notifying the list directly.
         */
        fun refreshAdapter() {
            refreshHandler.sendMessage(Message())
        }
    }

    /**
     * Shows a CommonDialog with the given type in its arguments under "type" and the fragment tag
     * "dialog", and returns it so the caller can attach its message callback afterwards.
     */
    private fun showCommonDialog(type: Int): CommonDialog {
        val bundle = Bundle()
        bundle.putInt("type", type)
        val dialog = CommonDialog()
        dialog.arguments = bundle
        dialog.show(supportFragmentManager, "dialog")
        return dialog
    }

    /**
     * Builds a focusable bottom popup for entering a phone number; submit becomes clickable only
     * when the text forms a valid 11-digit number, and tapping it dismisses the popup and calls
     * requestCallBack.
     */
    private fun showPhoneInputWindow(parent: View) {
        val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_common_view_type_3, null)
        val ivClose = contentView.findViewById<ImageView>(R.id.iv_close)
        val editText = contentView.findViewById<EditText>(R.id.et_phone_number)
        val btnSubmit = contentView.findViewById<TextView>(R.id.btn_submit)
        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.popup_window_transparent))
        popupWindow.isOutsideTouchable = true
        popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style)
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // Submit starts disabled until afterTextChanged accepts the number.
        btnSubmit.isClickable = false
        editText.addTextChangedListener(object : TextWatcher {

            // Holds the after count from beforeTextChanged: 0 means text was deleted, 1 means one
            // character was typed; other values, such as from pasting or from the setText calls
            // below, skip the formatting.
            var beforeCount = 0

            override fun afterTextChanged(text: Editable) {
                // 13 characters is the fully formatted form: 11 digits plus two spaces.
                if (text.length==13&&isValidPhoneNumber(text.toString().replace(" ",""))) {
                    btnSubmit.setTextColor(resources.getColor(R.color.them_text_color))
                    btnSubmit.setBackgroundResource(R.drawable.bg_button_next_bottom)
                    btnSubmit.isClickable = true
                } else {
                    btnSubmit.setTextColor(resources.getColor(R.color.bg_hint))
                    btnSubmit.setBackgroundResource(R.drawable.bg_button_next_bottom_disable)
                    btnSubmit.isClickable = false
                }

                val length = text.toString().length
                // Deleting back to length 4 or 9 leaves a trailing space, which is removed too:
                // deleting from "123 4" gives "123 ", which becomes "123", and "123 4567 " becomes
                // "123 4567".
                if (beforeCount == 0) {
                    //删除
                    if (length == 4) {
                        editText.setText(text.subSequence(0, 3))
                    }
                    if (length == 9) {
                        editText.setText(text.subSequence(0, 8))
                    }
                }
                // Typing the 4th or 9th character inserts a space before it: "1234" becomes "123
                // 4" and "123 45678" becomes "123 4567 8". The setText call re-enters this watcher
                // with after equal to the whole new length, so it does not format again.
                if (beforeCount == 1) {
                    //输入
                    if (length == 4) {
                        val part1 = text.subSequence(0, 3).toString()
                        val part2 = text.subSequence(3, length).toString()
                        editText.setText("$part1 $part2")
                    }
                    if (length == 9) {
                        val part1 = text.subSequence(0, 8).toString()
                        val part2 = text.subSequence(8, length).toString()
                        editText.setText("$part1 $part2")
                    }
                }
                // Keeps the cursor at the end of the text after any reformatting.
                editText.setSelection(editText.text.toString().length)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                beforeCount = after
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        btnSubmit.setOnClickListener {
            popupWindow.dismiss()
            requestCallBack(editText.text.toString())
        }
        // setOnClickListener makes the view clickable again, so submit is disabled once more after
        // the listener is set.
        btnSubmit.isClickable = false
        // Shows the popup at the bottom of parent, opens the keyboard on the input and shows
        // view_bg behind it; the dismiss listener hides both again whether the popup closes by
        // submit, the close icon or an outside touch.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0)
        KeyboardUtils.showKeyboard(editText, baseContext)
        findViewById<TextView>(R.id.view_bg).visibility = View.VISIBLE
        popupWindow.setOnDismissListener {
            KeyboardUtils.hideKeyboard(baseContext)
            findViewById<TextView>(R.id.view_bg).visibility = View.GONE
        }

        ivClose.setOnClickListener {
            popupWindow.dismiss()
        }
    }

}
