/*
 * The adapter inflates or reuses a cell per position, sets its text and routes its clicks to the
 * listener. It tracks no checked state itself, so checking and unchecking cells is up to the
 * listener.
 */
package com.quavitec.ag.a03.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import com.quavitec.ag.a03.R

/**
 * The quick amounts of the recharge page, one checkable cell each; a tap hands the position and
 * the cell to the OnSelectionClickListener, which checks it.
 */
class SelectionAdapter(private val context: Context, private val items: List<String>) : BaseAdapter() {

    interface OnSelectionClickListener {
        fun onItemClick(position: Int, textView: CheckedTextView)
    }

    private var clickListener: OnSelectionClickListener? = null

    fun setClickListener(listener: OnSelectionClickListener) {
        clickListener = listener
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled view is reused as it is, so its checked state carries over until the listener
        // changes it.
        val view = convertView
                ?: LayoutInflater.from(context).inflate(R.layout.item_recharge_fast_selection_view, parent, false)
        val cell = view.findViewById<CheckedTextView>(R.id.ctv_check)
        cell.text = items[position]
        // The click listener is replaced on every bind, so a recycled cell reports its current
        // position.
        cell.setOnClickListener { clickListener?.onItemClick(position, cell) }
        return view
    }

    override fun getItem(position: Int): Any = items[position]

    /**
     * Item ids are just positions, so they are not stable if the list changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = items.size
}
