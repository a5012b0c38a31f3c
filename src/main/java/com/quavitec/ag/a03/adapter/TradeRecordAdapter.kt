/*
 * Fills RecyclerView rows for a mixed list of trade records, where the fields each record carries
 * decide what its row shows. onBindViewHolder resolves the icon, amount, time, description and
 * status text in that order, each through its own chain of fallbacks. It then sets a click handler
 * that reports the row position and picks the status color. The vault-interest title is written
 * into the record itself during binding, and the later steps match on that title.
 */
package com.quavitec.ag.a03.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.OderObject
import com.quavitec.ag.a03.util.AmountFormatter

import java.util.LinkedHashMap

class TradeRecordAdapter(private val context: Context, private val records: List<OderObject>) : RecyclerView.Adapter<TradeRecordAdapter.ViewHolder>() {
    private var clickCallBack: OnRecordClickListener? = null
    /**
     * Maps hall labels to fixed codes in insertion order. It is filled once in init with eight
     * entries.
     */
    private val channelCodes: MutableMap<String, String> = LinkedHashMap()


    init {
        channelCodes.clear()
        channelCodes["MG厅投注"] = "035"
        channelCodes["TTG厅投注"] = "027"
        channelCodes["BSG厅投注"] = "051"
        channelCodes["PNG厅投注"] = "052"
        channelCodes["PT厅投注"] = "039"
        channelCodes["BBIN厅投注"] = "017"
        channelCodes["NT厅投注"] = "065"
        channelCodes["PP&AG厅投注"] = "067"
    }


    fun setClickCallBack(clickCallBack: OnRecordClickListener) {
        this.clickCallBack = clickCallBack
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_tradding_record_view, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Rewrites a vault record's (changeType "3") title in place. The icon and time checks
        // below match on that title, so this step has to run first.
        if(records[position].changeType=="3"){
            records[position].title ="小金库过夜利息"
        }
        //图标
        if(records[position].title != null && records[position].title!!.contains("小金库")){
            viewHolder.iconView
                .setImageResource(R.mipmap.icon_logo_jinku)
        }else{
            Glide.with(context).load(records[position].itemIcon)
                .placeholder(R.mipmap.blank_card_icon)
                .error(R.mipmap.blank_card_icon)
                .into(viewHolder.iconView)
        }
        //金额
        if (!TextUtils.isEmpty(records[position].betAmount)) {
            viewHolder.amountView.text = records[position].betAmount?.let { java.math.BigDecimal(it).setScale(2, java.math.BigDecimal.ROUND_DOWN) }
                .toString()
        } else if (!TextUtils.isEmpty(records[position].validBet)) {
            viewHolder.amountView.text = java.math.BigDecimal(records[position].validBet).setScale(
                2,
                java.math.BigDecimal.ROUND_DOWN
            ).toString()
        } else if (!TextUtils.isEmpty(records[position].integral)) {
            // integral goes through AmountFormatter.formatCurrency, and any "¥" in the result is
            // removed.
            viewHolder.amountView.text =
                AmountFormatter.formatCurrency(records[position].integral).replace("¥", "")
        } else {
            if (records[position] != null && records[position].amount != null) {
                viewHolder.amountView.text = AmountFormatter
                    .formatAmount(records[position].amount)
            }
        }
        //时间
        if (records[position].title=="小金库过夜利息") {
            viewHolder.timeView.text= records[position].createdTime
        }else if (TextUtils.isEmpty(records[position].createDate)) {
            viewHolder.timeView.text= (records[position].beginDate)
        } else {
            viewHolder.timeView.text= (records[position].createDate)
        }
        //描述
        if (!TextUtils.isEmpty(records[position].platformName)) {
            viewHolder.typeView.text= (records[position].platformName)
        } else {
            if (records[position].type == 4) {
                viewHolder.typeView.text= (records[position].titleName)
            } else {
                viewHolder.typeView.text= (records[position].title)
            }
        }
        //状态
        if (!TextUtils.isEmpty(records[position].typeIntegral)) {
            viewHolder.statusView.text= (records[position].typeIntegral)
        } else if (records[position].type == 5) {
            viewHolder.statusView.text= "已到账"
        } else {
            if (!TextUtils.isEmpty(records[position].platformName)) {
                viewHolder.statusView.text= ("已下注")
            } else {
                viewHolder.statusView.text= records[position].flagDesc
            }
        }
        // The position captured at bind time goes to the callback unchanged. Taps are ignored
        // while no callback is set.
        viewHolder.itemView.setOnClickListener {
            if (clickCallBack != null) {
                clickCallBack!!.onItemClick(position)
            }
        }
        // Only records that are not titled "积分兑换" and have no platform name can get #F56262, and
        // only when type is not 5 and flag is below 2. For example, type 1 with flag 0 gets
        // #F56262, while flag 2 gets #666666. Every other case gets #666666.
        if ("积分兑换" != records[position].title && TextUtils.isEmpty(
                records[position].platformName
            )
        ) {
            if (records[position].type == 5) {
                viewHolder.statusView.setTextColor(Color.parseColor("#666666"))
            } else if(records[position].flag >= 2){
                viewHolder.statusView.setTextColor(Color.parseColor("#666666"))
            }else {
                viewHolder.statusView.setTextColor(Color.parseColor("#F56262"))
            }
        } else {
            viewHolder.statusView.setTextColor(Color.parseColor("#666666"))
        }
    }

    override fun getItemCount(): Int {
        return records.size
    }

    /**
     * Looks up the five row views once, when the holder is created, so binding does not repeat
     * findViewById.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView : ImageView = view.findViewById(R.id.iv_icon)
        val typeView : TextView = view.findViewById(R.id.tv_type)
        val amountView : TextView = view.findViewById(R.id.tv_amount)
        val timeView : TextView = view.findViewById(R.id.tv_time)
        val statusView : TextView = view.findViewById(R.id.tv_status)
    }

    interface OnRecordClickListener {
        fun onItemClick(pos: Int)
    }
}
