package com.quavitec.ag.a03.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.GridView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.activity.listener.WashingCodeListener
import com.quavitec.ag.a03.adapter.XmCodeSelectionAdapter
import com.quavitec.ag.a03.data.XmCode

/**
 * The wash-code page of WashingCodeActivity: the wash-code types to pick (XmCodeSelectionAdapter;
 * a tap toggles a type, "全部" toggles them all) and the host's notice popup. The app defines no
 * call that lists the types or submits a proposal, so the list starts empty.
 */
class WashCodeDoubleFragment2 : Fragment() {

    companion object {
        /** The checked boxes of the list, filled by the adapter as it binds checked rows. */
        val checkedViews: MutableList<CheckedTextView> = ArrayList()
    }

    private var listener: WashingCodeListener? = null
    private val xmCodes: MutableList<XmCode> = ArrayList()
    private val selections: MutableList<String> = ArrayList()

    fun setListener(listener: WashingCodeListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_wash_code_double, container, false)
        val adapter = XmCodeSelectionAdapter(view.context, xmCodes, selections)
        adapter.setClickListener(object : XmCodeSelectionAdapter.OnXmCodeClickListener {
            override fun onItemClick(pos: Int, checkBox: CheckedTextView?) {
                val type = xmCodes[pos].xmType
                val all = xmCodes[pos].xmName == "全部"
                if (selections.contains(type)) {
                    if (all) selections.clear() else selections.remove(type)
                } else {
                    if (all) selections.addAll(xmCodes.map { it.xmType }) else selections.add(type)
                }
                checkedViews.clear()
                adapter.notifyDataSetChanged()
            }
        })
        view.findViewById<GridView>(R.id.gv_wash_code).adapter = adapter
        view.findViewById<View>(R.id.tv_wash_code_notice).setOnClickListener { listener?.showPopup() }
        return view
    }
}
