/*
 * Shows the five washing-code rules, read from string resources, as a ListView with an overscroll
 * bounce effect. initData builds the rule objects, numbered 1 to 5, and gives them to a private
 * BaseAdapter. The adapter inflates a row only when the ListView has none to recycle. It keeps
 * each row's two TextViews in a ViewHolder stored in the row's tag.
 */
package com.quavitec.ag.a03.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.WashCodeRuleObjet
import com.quavitec.ag.a03.util.StatusBarHelper
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

/**
 * 洗涤代码规则
 */
class WashCodeRuleActivity : BaseToolBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)
        setBackground(R.color.white)
        setTile(getString(R.string.washing_code_page_wash_rule))
        isShowBack(true)

        val listView = findViewById<ListView>(R.id.lv_wash_code_rule)
        OverScrollDecoratorHelper.setUpOverScroll(listView)
    }

    override fun getLayoutId(): Int = R.layout.activity_washing_code_rule

    override fun initListener() {

    }

    override fun initData() {
        val rule1 = resources.getString(R.string.washing_code_page_wash_rule_1)
        val rule2 = resources.getString(R.string.washing_code_page_wash_rule_2)
        val rule3 = resources.getString(R.string.washing_code_page_wash_rule_3)
        val rule4 = resources.getString(R.string.washing_code_page_wash_rule_4)
        val rule5 = resources.getString(R.string.washing_code_page_wash_rule_5)
        // The numbers passed here become the row labels, and the list order is the display order.
        val datas = mutableListOf<WashCodeRuleObjet>(
                WashCodeRuleObjet(1, rule1),
                WashCodeRuleObjet(2, rule2),
                WashCodeRuleObjet(3, rule3),
                WashCodeRuleObjet(4, rule4),
                WashCodeRuleObjet(5, rule5)
        )
        val listView = findViewById<ListView>(R.id.lv_wash_code_rule)
        val adapter = RuleAdapter(this, datas)
        listView.adapter = adapter
    }

    private class RuleAdapter(private val context: Context, private val datas: List<WashCodeRuleObjet>) : BaseAdapter() {
        override fun getItem(position: Int): Any = datas[position]
        /**
         * The id is just the position, since the rules have no other identity.
         */
        override fun getItemId(position: Int): Long = position.toLong()
        override fun getCount(): Int = datas.size
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val holder: ViewHolder
            val view: View
            if (convertView == null) {
                holder = ViewHolder()
                // Passing the parent with attachToRoot false gives the row the parent's layout
                // params, but leaves adding the row to the ListView itself.
                view = LayoutInflater.from(context).inflate(R.layout.item_wash_code_rule_view, parent, false)
                holder.tvNum = view.findViewById(R.id.tv_num)
                holder.tvContent = view.findViewById(R.id.tv_content)
                // The holder rides in the view's tag so that a recycled row skips both
                // findViewById lookups.
                view.tag = holder
            } else {
                // convertView only ever comes from this adapter, so its tag is always the holder
                // set above.
                holder = convertView.tag as ViewHolder
                view = convertView;
            }
            // Both fields are rewritten on every call, because a recycled row still shows the
            // previous item's text.
            holder.tvContent.text = datas[position].content
            // The leading zero is a fixed prefix, so number 3 shows as "03.".
            holder.tvNum.text = "0" + datas[position].number + "."
            return view
        }

        class ViewHolder {
            lateinit var tvNum: TextView
            lateinit var tvContent: TextView
        }
    }
}
