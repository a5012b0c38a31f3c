/*
 * Each subclass only picks its rows. The base parses the JSON argument into an OderObject in
 * onCreateView and adds one row view for each label and value pair whose value is not null, in
 * list order. Every subclass's newInstance goes through withData, which is where the "data"
 * argument is set.
 */
package com.quavitec.ag.a03.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.OderObject

/**
 * Base of the record detail pages of NewOrderDetailActivity: shows the record handed over as JSON
 * (argument "data"): its title and amount, then the rows the record type has.
 */
abstract class RecordDetailFragment : Fragment() {

    /**
     * Pairs of label and value; a null value drops that row, and the rows appear in the order of
     * this list.
     */
    abstract fun rows(order: OderObject): List<Pair<String, String?>>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_record_detail, container, false)
        val order = Gson().fromJson(arguments?.getString("data"), OderObject::class.java)
        // A record without title shows its titleName instead.
        view.findViewById<TextView>(R.id.tv_detail_title).text = order.title ?: order.titleName
        view.findViewById<TextView>(R.id.tv_detail_amount).text = order.amount
        val rowsView = view.findViewById<LinearLayout>(R.id.ll_detail_rows)
        for ((label, value) in rows(order)) {
            // For example, a withdrawal with no bankName shows only its status, order number and
            // time.
            if (value == null) continue
            val row = inflater.inflate(R.layout.item_record_detail_row, rowsView, false)
            row.findViewById<TextView>(R.id.tv_row_label).text = label
            row.findViewById<TextView>(R.id.tv_row_value).text = value
            rowsView.addView(row)
        }
        return view
    }

    companion object {
        /**
         * Generic, so each subclass's newInstance returns its own type and not the base type.
         */
        fun <T : RecordDetailFragment> withData(fragment: T, json: String): T {
            fragment.arguments = Bundle().apply { putString("data", json) }
            return fragment
        }
    }
}

class RechargeDetailFragment : RecordDetailFragment() {
    override fun rows(order: OderObject) = listOf("状态" to order.flagDesc, "订单号" to order.referenceId, "时间" to order.createDate)

    companion object {
        fun newInstance(json: String) = withData(RechargeDetailFragment(), json)
    }
}

class WithDrawDetailFragment : RecordDetailFragment() {
    override fun rows(order: OderObject) = listOf("状态" to order.flagDesc,
            "银行卡" to order.bankName?.let { "$it(${order.accountNo})" }, "订单号" to order.referenceId, "时间" to order.createDate)

    companion object {
        fun newInstance(json: String) = withData(WithDrawDetailFragment(), json)
    }
}

class ChipDetailFragment : RecordDetailFragment() {
    override fun rows(order: OderObject) = listOf("状态" to order.flagDesc, "有效投注" to order.validBet,
            "订单号" to order.referenceId, "时间" to order.createDate)

    companion object {
        fun newInstance(json: String) = withData(ChipDetailFragment(), json)
    }
}

class PromoDetailFragment : RecordDetailFragment() {
    override fun rows(order: OderObject) = listOf("状态" to order.flagDesc, "订单号" to order.referenceId, "时间" to order.createDate)

    companion object {
        fun newInstance(json: String) = withData(PromoDetailFragment(), json)
    }
}

class PointDetailFragment : RecordDetailFragment() {
    /**
     * Point records prefer createdTime and fall back to createDate.
     */
    override fun rows(order: OderObject) = listOf("积分" to order.integral, "类型" to order.typeIntegral,
            "时间" to (order.createdTime ?: order.createDate))

    companion object {
        fun newInstance(json: String) = withData(PointDetailFragment(), json)
    }
}

class TransferDetailsFragment : RecordDetailFragment() {
    override fun rows(order: OderObject) = listOf("状态" to order.flagDesc, "平台" to order.platformName,
            "订单号" to order.referenceId, "时间" to order.createDate)

    companion object {
        fun newInstance(json: String) = withData(TransferDetailsFragment(), json)
    }
}

class SmallTreasuryFragment : RecordDetailFragment() {
    /**
     * This record type has no status row, only its order number and time.
     */
    override fun rows(order: OderObject) = listOf("订单号" to order.referenceId, "时间" to order.createDate)

    companion object {
        fun newInstance(json: String) = withData(SmallTreasuryFragment(), json)
    }
}
