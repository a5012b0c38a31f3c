/*
 * Runs a transfer screen where the user picks a source and a target from a bottom popup listing
 * transferWays, enters an amount and taps next. The state in fromWay and toWay, matched by their
 * transferWay label, decides which transfer request is sent: a "本地余额" source sends the typed
 * amount through transfer, and a "小金库" source calls transferAll with no amount. The balance is
 * fetched again on every onResume, after each source change and after each successful transfer,
 * and what it fills in depends on fromWay when the response arrives. minAmount is fetched once
 * from initData and is only read when a target is picked, to build the amount hint. Every request
 * is bound to the activity's DESTROY event, so callbacks stop once the screen is destroyed.
 */
package com.quavitec.ag.a03.activity


import com.quavitec.ag.a03.util.UiUtils
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.TransferWayObj
import com.quavitec.ag.a03.data.request.GetBalanceRequest
import com.quavitec.ag.a03.data.request.TransferInMinAmtRequest
import com.quavitec.ag.a03.data.response.GetBalanceResponse
import com.quavitec.ag.a03.data.response.TransferInMinAmtResponse
import com.quavitec.ag.a03.data.response.TransferResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.KeyboardUtils
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.util.ToastUtils2

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_transfer.*
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

/**
 * The screen and its setup come from BaseToolBarActivity; this class supplies the layout and
 * overrides its initData and initListener hooks.
 */
class TransferActivity : BaseToolBarActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_transfer
    }
    /**
     * Both selections are compared by their transferWay label, never by identity, because fromWay
     * starts as a new object that is not one of the list entries.
     */
    var fromWay: TransferWayObj? = null
    var toWay: TransferWayObj? = null
    /**
     * yebAmount and yebInterest stay null until the first balance response; the "小金库" balance is
     * their sum and is shown only when both are present.
     */
    private var yebAmount: BigDecimal? = null
    private var yebInterest: BigDecimal? = null
    /**
     * Read only by the tv_all shortcut, which fills the amount field from it.
     */
    private var localBalance: BigDecimal? = null
    val transferWays = mutableListOf<TransferWayObj>()
    /**
     * Replaced by the response body in loadMinAmount; a null body turns it into an empty string,
     * so the hint then shows no figure.
     */
    private var minAmount = "10000"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyTheme(findViewById(android.R.id.content))
        StatusBarHelper.setStatusBar(this@TransferActivity)
        setTile(getString(R.string.transfer_page_title))
        setBackground(R.color.white)
        isShowBack(true)
        // Adds the over-scroll bounce effect to the screen's scroll view.
        OverScrollDecoratorHelper.setUpOverScroll(sv_transfer)
    }
    fun loadBalance() {
        val getBalanceRequest = GetBalanceRequest()
        ApiClient.instance.service.getBalance(getBalanceRequest)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this@TransferActivity,ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<GetBalanceResponse>(this@TransferActivity, false) {
                    override fun businessFail(data: GetBalanceResponse) {}

                    override fun businessSuccess(data: GetBalanceResponse) {
                        // All three values are stored before branching, so a later source change
                        // in the popup can show them even if this response displays nothing.
                        localBalance = data.body?.localBalance
                        yebAmount = data.body?.yebAmount
                        yebInterest = data.body?.yebInterest
                        // With fromWay null, this nullable equals check is false, so control
                        // reaches the next branch.
                        if (fromWay?.transferWay.equals("小金库")){
                            if (yebAmount!=null&&yebInterest!=null) {
                                // Because transferAll sends no amount, the field shows the full
                                // sum as read-only text; for example 100.50 plus 0.25 puts
                                // "100.75" in both the field and the balance line.
                                et_transfer_num.setText((yebAmount?.add(yebInterest)).toString())
                                tv_balance.setText((yebAmount?.add(yebInterest)).toString())
                            }
                        }else if(fromWay==null||fromWay?.transferWay.equals("本地余额")){
                            val bal =data.body?.localBalance
                            if (bal != null) {
                                tv_balance.text = "¥${bal}"
                            }
                        }else{
                            return
                        }
                    }

                    // Network failures on the balance call are ignored, so the previous values
                    // stay on screen.
                    override fun failure(statusCode: Int, apiErrorModel: ApiErrorModel) {}
                })
    }
    override fun initData() {
        // The list is cleared first, so running initData again does not duplicate entries.
        transferWays.clear()
        transferWays.add(TransferWayObj(R.mipmap.icon_logo_bendi, "本地余额"))
        transferWays.add(TransferWayObj(R.mipmap.icon_logo_jinku, "小金库"))
        transferWays.add(TransferWayObj(R.mipmap.icon_logo_ag, "广东AG贵宾会"))
        // The default source is the local balance, and toWay stays null, so updateToView shows the
        // "请选择" placeholder.
        fromWay = TransferWayObj(R.mipmap.icon_logo_bendi, "本地余额")
        updateToView()
        loadMinAmount()
    }
    override fun onResume() {
        super.onResume()
        loadBalance()
    }
    /**
     * Keeps the target row in step with toWay: the icon, arrow and change label show only when a
     * target is chosen, and the text turns from grey to dark.
     */
    private fun updateToView() {
        if (toWay == null) {
            iv_to.visibility = View.GONE
            tv_transfer_to.setTextColor(resources.getColor(R.color.color_9b9b9b))
            tv_transfer_to.text = "转入 请选择"
            iv_transfer_to_arrow.visibility = View.GONE
            tv_change_to.visibility = View.GONE
        } else {
            iv_to.visibility = View.VISIBLE
            tv_transfer_to.setTextColor(resources.getColor(R.color.color_333333))
            tv_transfer_to.text = "转入 " + toWay?.transferWay
            iv_transfer_to_arrow.visibility = View.VISIBLE
            tv_change_to.visibility = View.VISIBLE
        }
    }
    override fun initListener() {
        // Truncates the local balance toward zero before filling the field, so 1234.56 becomes
        // "1234"; nothing happens before the balance has loaded.
        tv_all.setOnClickListener { localBalance?.let { et_transfer_num.setText(it.setScale(0,BigDecimal.ROUND_DOWN).toString()) } }
        rl_transfer_from.setOnClickListener { view: View -> showSelectPopup(view, "选择转出") }
        rl_transfer_to.setOnClickListener { view: View -> showSelectPopup(view, "选择转入") }
        // A target is required; the request then depends only on the source label, and any other
        // source sends nothing. The amount is not checked here against minAmount.
        tv_next.setOnClickListener {
            if (toWay==null) {
                ToastUtils2.show("请选择转入方式")
                return@setOnClickListener
            }
            if (fromWay?.transferWay.equals("本地余额")){
                submitTransfer()
            }else if(fromWay?.transferWay.equals("小金库")){
                submitTransferAll()
            }
        }

    }

    /**
     * The request goes out with no fields set. The success screen opens only when the body flag is
     * "1"; any other flag ends silently.
     */
    private fun submitTransferAll() {
        val transferRequest = TransferInMinAmtRequest()
        ApiClient.instance.service.transferAll(transferRequest)
            .compose(RxSchedulers.compose())
            .bindUntilEvent(this@TransferActivity,ActivityEvent.DESTROY)
            .subscribe(object : ApiObserver<TransferResponse>(this@TransferActivity,true){
                override fun businessFail(data: TransferResponse) {
                    // A business-level rejection shows the server's error message from the
                    // response head.
                    Toast.makeText(this@TransferActivity,data.head.errMsg, Toast.LENGTH_SHORT).show()

                }

                override fun businessSuccess(data: TransferResponse) {
                    if (data.body.flag=="1"){
                        loadBalance()
                        // The field is cleared and the balance reloaded before opening the success
                        // screen, so the screen is up to date when the user comes back.
                        et_transfer_num.setText("")
                        val intent = Intent(this@TransferActivity,TransferSuccessActivity::class.java)
                                .putExtra("amount","${data.body.amount}")
                        goToPage(intent)
                    }


                }

                // Transport or HTTP failures show the message carried by ApiErrorModel.
                override fun failure(statusCode: Int, apiErrorModel: ApiErrorModel) {
                    Toast.makeText(this@TransferActivity,apiErrorModel.message, Toast.LENGTH_SHORT).show()
                }

            })
    }

    private fun submitTransfer() {
        val transferRequest = TransferInMinAmtRequest()
        // The amount is sent as the trimmed text, with no parsing or range check in this method.
        transferRequest.amount=et_transfer_num.text.toString().trim()
        ApiClient.instance.service.transfer(transferRequest)
            .compose(RxSchedulers.compose())
            .bindUntilEvent(this@TransferActivity,ActivityEvent.DESTROY)
            .subscribe(object : ApiObserver<TransferResponse>(this@TransferActivity,true){
                override fun businessFail(data: TransferResponse) {
                    Toast.makeText(this@TransferActivity,data.head.errMsg, Toast.LENGTH_SHORT).show()

                }

                override fun businessSuccess(data: TransferResponse) {
                    if (data.body.flag=="1"){
                        loadBalance()
                        et_transfer_num.setText("")
                        val intent = Intent(this@TransferActivity,TransferSuccessActivity::class.java)
                                .putExtra("amount","${data.body.amount}")
                        goToPage(intent)
                    }


                }

                override fun failure(statusCode: Int, apiErrorModel: ApiErrorModel) {
                    Toast.makeText(this@TransferActivity,apiErrorModel.message, Toast.LENGTH_SHORT).show()
                }

            })
    }

    /**
     * Builds a new popup and adapter on every open. The title string is both shown and used as the
     * mode key, so it must match the "选择转出" and "选择转入" branches in convert and in the click
     * handler.
     */
    private fun showSelectPopup(view: View, title: String) {
        KeyboardUtils.hideKeyboard(et_transfer_num,baseContext)
        val contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_transfer_selected_view, null)
        val closeIcon = contentView.findViewById<ImageView>(R.id.iv_close)
        val titleView = contentView.findViewById<TextView>(R.id.tv_title)
        val rlTransferWay = contentView.findViewById<RecyclerView>(R.id.rl_transfer_way)
        rlTransferWay.addItemDecoration(DividerItemDecoration(this@TransferActivity, DividerItemDecoration.VERTICAL))
        rlTransferWay.layoutManager = LinearLayoutManager(this@TransferActivity, RecyclerView.VERTICAL, false)
        // The adapter is backed by transferWays itself, so it always lists the entries added in
        // initData.
        val adapter = object : BaseQuickAdapter<TransferWayObj, BaseViewHolder>(R.layout.layout_transfer_select_item, transferWays) {
            override fun convert(helper: BaseViewHolder, item: TransferWayObj) {
                helper.setImageResource(R.id.iv_transfer, item.imgRes)
                helper.setText(R.id.tv_transfer, item.transferWay)
                when (title) {
                    "选择转出" -> {
                        if (fromWay?.transferWay == item.transferWay) {
                            helper.setVisible(R.id.iv_transfer_check, true)
                        } else {
                            helper.setVisible(R.id.iv_transfer_check, false)
                        }
                        // The third entry is always drawn as under maintenance: dimmed, no check
                        // mark, and the maintenance label shown.
                        if ("广东AG贵宾会" == item.transferWay) {
                            helper.setGone(R.id.iv_transfer_check, false)
                            helper.setVisible(R.id.rl_maintenance, true)
                            helper.setAlpha(R.id.iv_transfer, 0.5f)
                            helper.setAlpha(R.id.tv_transfer, 0.5f)
                        } else {
                            helper.setGone(R.id.rl_maintenance, false)
                        }
                    }
                    "选择转入" -> {
                        if (toWay?.transferWay == item.transferWay) {
                            helper.setVisible(R.id.iv_transfer_check, true)
                        } else {
                            helper.setVisible(R.id.iv_transfer_check, false)
                        }
                        // In target mode the current source is drawn dimmed; the click handler
                        // also refuses it.
                        if (fromWay?.transferWay == item.transferWay) {
                            helper.setAlpha(R.id.iv_transfer, 0.5f)
                            helper.setAlpha(R.id.tv_transfer, 0.5f)
                        } else {
                            helper.setAlpha(R.id.iv_transfer, 1f)
                            helper.setAlpha(R.id.tv_transfer, 1f)
                        }
                        if ("广东AG贵宾会" == item.transferWay) {
                            helper.setGone(R.id.iv_transfer_check, false)
                            helper.setAlpha(R.id.iv_transfer, 0.5f)
                            helper.setVisible(R.id.rl_maintenance, true)
                        }
                    }
                }
            }
        }
        rlTransferWay.adapter = adapter
        titleView.text = title

        // A fixed height of 300 dp; passing true makes the popup focusable, so it receives touches
        // and back presses.
        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(300f), true)
        popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.popup_window_transparent))
        // Outside touches dismiss the popup, which works together with the background drawable set
        // above.
        popupWindow.isOutsideTouchable = true
        popupWindow.animationStyle = R.style.MyPopupWindow_anim_style

        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0)

        // view_bg dims the screen while the popup is open; the dismiss listener hides it again
        // whether the popup closes by the close icon, a selection or an outside touch.
        view_bg.visibility = View.VISIBLE
        popupWindow.setOnDismissListener { view_bg.visibility = View.GONE }

        closeIcon.setOnClickListener { popupWindow.dismiss() }

        adapter.setOnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as TransferWayObj
                //如果是广东AG贵宾会，不执行任何操作
                if (position < transferWays.size && item.transferWay!="广东AG贵宾会") {
                    when (title) {
                        "选择转出" -> {
                            // Picking the current source again does nothing, and the popup stays
                            // open.
                            if (item.transferWay != fromWay?.transferWay){
                                fromWay = item
                                tv_transfer_from.text = "从 " + fromWay?.transferWay
                                iv_from.setImageResource(item.imgRes)
                                // The target is cleared on any source change, since the old target
                                // might now equal the new source.
                                toWay = null
                                updateToView()
                                popupWindow.dismiss()
                                adapter.notifyDataSetChanged()
                                if (item.transferWay=="小金库"){
                                    // With a "小金库" source the amount cannot be edited: the balance
                                    // line shows the stored sum, or is empty if nothing is loaded
                                    // yet, and loadBalance then fills the field with that sum.
                                    et_transfer_num.isEnabled=false
                                    tv_balance.text=yebAmount?.let { a -> yebInterest?.let { a.add(it).toString() } } ?: ""
                                    tv_all.visibility=View.INVISIBLE
                                    loadBalance()
                                }else{
                                    // Switching back to the local balance clears the read-only sum
                                    // and lets the user type again.
                                    et_transfer_num.hint="请输入"
                                    et_transfer_num.setText("")
                                    et_transfer_num.isEnabled=true
                                    tv_all.visibility=View.VISIBLE
                                    loadBalance()
                                }
                            }
                        }
                        "选择转入" -> {
                            // the source account cannot also be chosen as the target
                            if (item.transferWay != fromWay?.transferWay) {
                                toWay = item
                                iv_to.setImageResource(item.imgRes)
                                // The hint is updated before the row, using whatever minAmount
                                // holds at this moment.
                                updateHint(item)
                                updateToView()
                                popupWindow.dismiss()
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }

    }

    /**
     * Called once from initData; until it succeeds, hints use the default of "10000".
     */
    private fun loadMinAmount() {
        val minAmountRequest = TransferInMinAmtRequest()
        ApiClient.instance.service.minAmount(minAmountRequest)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this@TransferActivity,ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<TransferInMinAmtResponse>(this@TransferActivity, false) {
                    // Both failure paths are silent, so the previous minAmount stays in use.
                    override fun businessFail(data: TransferInMinAmtResponse) {

                    }

                    override fun businessSuccess(data: TransferInMinAmtResponse) {
                        minAmount = data.body?:""
                    }

                    override fun failure(statusCode: Int, apiErrorModel: ApiErrorModel) {

                    }
                })
    }

    /**
     * Only the target choice drives the hint. Hints built before the minimum arrives keep the old
     * figure, because nothing rebuilds them when loadMinAmount succeeds.
     */
    private fun updateHint(item: TransferWayObj) {
        when (item.transferWay) {
        "本地余额" -> et_transfer_num.hint = "请输入"
            "小金库" -> et_transfer_num.hint = "最少不低于" + minAmount + "元"
        "广东AG贵宾会" -> et_transfer_num.hint = "最少不低于" + minAmount + "元"
        }
    }
}
