/*
 * Lets the user pick wash-code types in a grid, shows the summed amount of the picked ones and
 * submits them as one claim. In onCreateView, the adapter is built over the fragment's xmCodes and
 * selections lists, which it shares with the click handler, and the query that fills xmCodes is
 * started. A tap edits selections, clears the shared checkedViews, redraws the grid and recomputes
 * the amount from picked(). Submit refuses an empty pick; otherwise claim() posts the picked
 * types, hands the serialized answer to SuccessGetActivity and asks the host to close the page.
 */
package com.quavitec.ag.a03.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.GridView
import android.widget.TextView
import com.google.gson.Gson
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.activity.SuccessGetActivity
import com.quavitec.ag.a03.activity.listener.WashingCodeListener
import com.quavitec.ag.a03.adapter.XmCodeSelectionAdapter
import com.quavitec.ag.a03.data.XmCode
import com.quavitec.ag.a03.data.request.BaseMsgRequest
import com.quavitec.ag.a03.data.request.CreatCodeProposalRequest
import com.quavitec.ag.a03.data.response.CreatCodeProposalResponse
import com.quavitec.ag.a03.data.response.QueryXmCodeResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.ToastUtils2
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.components.support.RxFragment
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import java.math.BigDecimal

/**
 * The wash-code page of WashingCodeActivity: the wash-code types the account can claim
 * (XmCodeSelectionAdapter; a tap toggles a type, "全部" toggles them all), the amount of the picked
 * types, the claim (a wash-code proposal, whose answer SuccessGetActivity shows) and the host's
 * notice popup.
 */
class WashCodeDoubleFragment2 : RxFragment() {

    /**
     * Held in the companion, so a single list serves every instance; it is emptied on each tap and
     * in onDestroyView, which drops checkboxes of a layout that is going away.
     */
    companion object {
        /** The checked boxes of the list, filled by the adapter as it binds checked rows. */
        val checkedViews: MutableList<CheckedTextView> = ArrayList()
    }

    /**
     * Set by the host through setListener; while it is null, the notice tap and the close after a
     * claim do nothing.
     */
    private var listener: WashingCodeListener? = null
    /**
     * The rows of the grid, as the same list the adapter reads; the query answer appends to it.
     */
    private val xmCodes: MutableList<XmCode> = ArrayList()
    /**
     * The xmType values currently picked, shared with the adapter; it can hold the type of the
     * "全部" row too.
     */
    private val selections: MutableList<String> = ArrayList()

    fun setListener(listener: WashingCodeListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_wash_code_double, container, false)
        val amountView = view.findViewById<TextView>(R.id.tv_wash_code_amount)
        val adapter = XmCodeSelectionAdapter(view.context, xmCodes, selections)
        adapter.setClickListener(object : XmCodeSelectionAdapter.OnXmCodeClickListener {
            override fun onItemClick(pos: Int, checkBox: CheckedTextView?) {
                val type = xmCodes[pos].xmType
                val all = xmCodes[pos].xmName == "全部"
                // The tapped type is toggled by membership. With rows A, B and 全部 (type X) and
                // selections [A], tapping 全部 adds only the missing B and X, giving [A, B, X].
                // Tapping 全部 again clears everything, and tapping B alone removes just B.
                if (selections.contains(type)) {
                    if (all) selections.clear() else selections.remove(type)
                } else {
                    if (all) selections.addAll(xmCodes.map { it.xmType } - selections) else selections.add(type)
                }
                // Emptied before the redraw, so the adapter rebuilds it from the rows it binds as
                // checked.
                checkedViews.clear()
                adapter.notifyDataSetChanged()
                // Sums the xmAmount of picked() as BigDecimal; with nothing picked the sum starts
                // and stays at zero, and zero is still formatted and shown.
                amountView.text = AmountFormatter.formatCurrency(picked().fold(BigDecimal.ZERO) { sum, it -> sum + BigDecimal(it.xmAmount) })
            }
        })
        view.findViewById<GridView>(R.id.gv_wash_code).adapter = adapter
        view.findViewById<View>(R.id.tv_wash_code_notice).setOnClickListener { listener?.showPopup() }
        view.findViewById<View>(R.id.tv_wash_code_submit).setOnClickListener {
            // picked() leaves out the 全部 row, so a selection holding only its type counts as empty
            // and only shows the toast.
            if (picked().isEmpty()) ToastUtils2.show("请选择洗码类型") else claim()
        }
        // Sent on each onCreateView and bound to DESTROY; the grid is redrawn once the answer is
        // appended.
        ApiClient.instance.service.queryXmCodes(BaseMsgRequest())
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, FragmentEvent.DESTROY)
                .subscribe(object : ApiObserver<QueryXmCodeResponse>(activity, true) {
                    override fun businessSuccess(data: QueryXmCodeResponse) {
                        // A null body appends nothing.
                        xmCodes.addAll(data.body.orEmpty())
                        adapter.notifyDataSetChanged()
                    }

                    override fun businessFail(data: QueryXmCodeResponse) {
                        ToastUtils2.show(data.head?.errMsg)
                    }

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        ToastUtils2.show(apiErrorModel.message)
                    }
                })
        return view
    }

    override fun onDestroyView() {
        // Emptied before the view goes, since every checkbox in the list belongs to this layout.
        checkedViews.clear()
        super.onDestroyView()
    }

    /** The picked types, without the "全部" row. */
    private fun picked() = xmCodes.filter { it.xmName != "全部" && selections.contains(it.xmType) }

    /**
     * Posts the types of picked(), so the 全部 row's type is never sent. On success, the whole
     * response goes to SuccessGetActivity as a Gson string under "data", and the host is then
     * asked to close the page. Both failure paths only show a toast.
     */
    private fun claim() {
        val request = CreatCodeProposalRequest()
        request.setXmTypes(picked().map { it.xmType })
        ApiClient.instance.service.createCodeProposal(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, FragmentEvent.DESTROY)
                .subscribe(object : ApiObserver<CreatCodeProposalResponse>(activity, true) {
                    override fun businessSuccess(data: CreatCodeProposalResponse) {
                        startActivity(Intent(activity, SuccessGetActivity::class.java).putExtra("data", Gson().toJson(data)))
                        listener?.closePage()
                    }

                    override fun businessFail(data: CreatCodeProposalResponse) {
                        ToastUtils2.show(data.head?.errMsg)
                    }

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        ToastUtils2.show(apiErrorModel.message)
                    }
                })
    }
}
