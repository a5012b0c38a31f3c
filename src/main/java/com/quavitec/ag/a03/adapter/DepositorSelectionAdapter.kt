/*
 * Shows depositors as a single-choice list of check rows. getView binds each row's id and name and
 * checks the row whose depositor name equals the name given to setCurrentName. A tap unchecks
 * every row the adapter has recorded, then hands the position and check view to the listener,
 * which decides what ends up checked. setDepositors only replaces the list reference and does not
 * call notifyDataSetChanged.
 */
package com.quavitec.ag.a03.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.TextView

import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.response.QueryAmountListResponse
import com.selsaren.library.util.StringUtils

import java.util.ArrayList

class DepositorSelectionAdapter(
    private val context: Context,
    private var depositors: List<QueryAmountListResponse.Depositor>
) : BaseAdapter() {
    private var clickListener: OnDepositorClickListener? = null
    /**
     * Empty by default, so no row starts checked until setCurrentName is called with a non-empty
     * name.
     */
    private var currentName: String? = ""
    /**
     * getView appends every check view it binds here, including recycled ones bound again, so
     * clearChecked reaches every row shown so far.
     */
    private val checkedViews: MutableList<CheckedTextView> = ArrayList()

    init {
        checkedViews.clear()


    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: DepositorViewHolder
        val view: View
        // A fresh row is inflated and its holder stored in the view tag, while a recycled row
        // returns its stored holder.
        if (convertView == null) {
            holder = DepositorViewHolder()
            view = LayoutInflater.from(context).inflate(R.layout.item_recharge_fast_selection_view, parent, false)
            holder.checkBox = view.findViewById(R.id.ctv_check)
            holder.nameView = view.findViewById(R.id.tv_name)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as DepositorViewHolder
        }
        // The check view's text holds the depositor id, and the separate name view shows the
        // depositor name.
        holder.checkBox.text = depositors[position].id
        holder.nameView.text = depositors[position].depositor
        holder.nameView.textSize = 18f
        // Rows match by depositor name, not id. With currentName "A", only rows whose depositor is
        // "A" are checked, and every other row is explicitly unchecked so a recycled row does not
        // keep an old mark.
        if (!StringUtils.isEmpty(currentName) && currentName.equals(depositors[position].depositor)) {
            holder.checkBox.isChecked = true
        } else {
            holder.checkBox.isChecked = false
        }
        // A tap does nothing while no listener is set. Otherwise all recorded rows are cleared
        // before the listener runs, so it starts from a fully unchecked list.
        holder.checkBox.setOnClickListener {
            if (clickListener != null) {
                clearChecked()
                clickListener?.onItemClick(position, holder.checkBox)
            }
        }
        checkedViews.add(holder.checkBox)
        return view
    }

    /**
     * Unchecks the views in checkedViews but leaves currentName as is, so the next getView pass
     * checks the matching row again.
     */
    fun clearChecked() {
        for (checkedTextView in checkedViews) {
            checkedTextView.isChecked = false
        }
    }

    override fun getItem(position: Int): Any {
        return depositors[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return depositors.size
    }

    fun setClickListener(clickCallBack: OnDepositorClickListener) {
        clickListener = clickCallBack
    }

    fun setCurrentName(currentName: String) {
        this.currentName = currentName
    }

    fun setDepositors(depositors: List<QueryAmountListResponse.Depositor>) {
        this.depositors = depositors
    }

    interface OnDepositorClickListener {
        fun onItemClick(pos: Int, checkBox: CheckedTextView?)
    }

    class DepositorViewHolder {
        lateinit var checkBox: CheckedTextView
        lateinit var nameView: TextView
    }
}
