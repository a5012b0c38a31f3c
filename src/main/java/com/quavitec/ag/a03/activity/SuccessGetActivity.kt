/*
 * Shows the outcome of a wash-code proposal. The response arrives as a JSON string in the "data"
 * extra and Gson parses it into a CreatCodeProposalResponse. initData sends each entry in its
 * result list to the inner WashCodeAdapter, shows the total amount, and wires two buttons: one
 * closes the screen and one opens TradingRecordActivity. initData reads views from
 * activity_proposal, so it must run after onCreate has set that layout.
 */
package com.quavitec.ag.a03.activity


import com.quavitec.ag.a03.util.UiUtils
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.response.CreatCodeProposalResponse
import com.quavitec.ag.a03.util.AmountFormatter
import kotlinx.android.synthetic.main.activity_proposal.*

@NBSInstrumented
class SuccessGetActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set before initData, because the synthetic view properties resolve
        // against it.
        setContentView(R.layout.activity_proposal)
    }

    override fun initData() {
        val data = intent.getStringExtra("data")
        // The parsed response is used right away, with no null check on the parse result itself.
        val response = Gson().fromJson(data, CreatCodeProposalResponse::class.java)
        // The list container is made visible only when there is at least one result entry; with
        // none it keeps its layout visibility.
        if (response.body.xmResult.isNotEmpty()) {
            // With more than four entries the container is fixed at 150dp so the list scrolls
            // inside it. For example, 5 entries get a 150dp height, while 3 entries keep the
            // layout's own height.
            if (response.body.xmResult.size > 4) {
                val layoutParams = this.fl_wash_list.layoutParams
                layoutParams.height = UiUtils.dpToPx(150f)
                this.fl_wash_list.layoutParams = layoutParams
            }
            this.lv_wash_code.adapter = WashCodeAdapter(this@SuccessGetActivity.baseContext, response.body.xmResult)
            this.fl_wash_list.visibility = View.VISIBLE
        }
        // If either body or xmAmount is null, the elvis throws a NullPointerException instead of
        // showing a blank amount.
        this.textView2.text = "洗码金额 ${AmountFormatter.formatCurrency(response.body?.xmAmount ?: throw NullPointerException())}"
        this.textView3.setOnClickListener {
            finish()
        }
        this.textView5.setOnClickListener {
            val intent = Intent()
            intent.setClass(this@SuccessGetActivity, TradingRecordActivity::class.java)
            // Passes index 3 as an extra to the trading record screen.
            intent.putExtra("index", 3)
            startActivity(intent)
        }
    }

    override fun initListener() {

    }


    // Builds one row per result entry. An entry whose flag is "0" is drawn as a failed row with
    // the error icon; any other entry shows its formatted amount.
    inner class WashCodeAdapter(private val context: Context,
                                datas: List<CreatCodeProposalResponse.ResultObject>) : BaseAdapter() {

        private val results = datas

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val holder: ViewHolder
            val view: View
            // A new row is inflated and its holder stored in the tag; a recycled row gets its
            // holder back from that tag, which skips repeated findViewById calls.
            if (convertView == null) {
                holder = ViewHolder()
                view = LayoutInflater.from(context).inflate(R.layout.item_wash_code_info_view, parent, false)
                holder.nameView = view.findViewById(R.id.tv_wash_code_name) as TextView
                holder.detailView = view.findViewById(R.id.tv_wash_code_detail) as TextView
                holder.errorView = view.findViewById(R.id.img_error) as ImageView
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as ViewHolder
            }
            // Only the exact string "0" picks the error style. Any other flag value, null
            // included, falls to the normal branch. resources comes from the enclosing activity,
            // since this is an inner class.
            if (results[position].flag == "0") {
                holder.nameView.setTextColor(resources.getColor(R.color.colorAccent))
                holder.detailView.setTextColor(resources.getColor(R.color.colorAccent))
                holder.errorView.visibility = View.VISIBLE
                holder.nameView.text = results[position].xmTypeName
                holder.detailView.text = "请稍后再试"
            } else {
                // Both branches set the colours, icon visibility and texts, because a recycled row
                // can still carry the other branch's styling.
                holder.nameView.setTextColor(resources.getColor(R.color.text_color))
                holder.detailView.setTextColor(resources.getColor(R.color.deep_gray))
                holder.errorView.visibility = View.GONE
                holder.nameView.text = results[position].xmTypeName
                holder.detailView.text = AmountFormatter.formatCurrency(results[position].xmAmount)
            }
            return view
        }

        override fun getItem(position: Int): Any {
            return results[position]
        }

        override fun getItemId(position: Int): Long {
            // The item id is the position, so it is stable only while the list stays unchanged.
            return position.toLong()
        }

        override fun getCount(): Int {
            return results.size
        }

        inner class ViewHolder {
            lateinit var nameView: TextView
            lateinit var detailView: TextView
            lateinit var errorView: ImageView
        }

    }

}
