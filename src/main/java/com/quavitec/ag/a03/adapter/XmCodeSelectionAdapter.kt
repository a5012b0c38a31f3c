/*
 * Shows XmCode entries as check rows, each checked when the entry's xmType appears in selections.
 * getView binds each row, labels it with the name and rate, and adds each checked view to a
 * collection kept on WashCodeDoubleFragment2. A tap only forwards the position and view to the
 * listener, which decides the checked state.
 */
package com.quavitec.ag.a03.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.TextView

import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.XmCode
import com.quavitec.ag.a03.fragment.WashCodeDoubleFragment2

class XmCodeSelectionAdapter(
    private val context: Context,
    private val xmCodes: List<XmCode>,
    private val selections: List<String>
) : BaseAdapter() {
    private var clickListener: OnXmCodeClickListener? = null


    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder : XmCodeViewHolder
        val view : View
        if (convertView == null){
            holder = XmCodeViewHolder()
            view = LayoutInflater.from(context).inflate(R.layout.item_recharge_fast_selection_view,parent,false)
            holder.checkBox = view.findViewById(R.id.ctv_check)
            holder.nameView = view.findViewById(R.id.tv_name)
            holder.rateView = view.findViewById(R.id.tv_rate)
            view.tag = holder
        } else{
            holder = convertView.tag as XmCodeViewHolder
            view = convertView
        }
        holder.nameView.text = xmCodes[position].xmName
        // The tag holds the code's name, so the name can be read back from the check view itself.
        holder.checkBox.tag = xmCodes[position].xmName

        // Selection matches by xmType while the tag holds xmName, so selections must contain type
        // values.
        holder.checkBox.isChecked = selections.contains(xmCodes[position].xmType)
        // The text was just set to xmName, so this compares the name. An entry named "全部" keeps
        // its bare name, and any other becomes, for example, "A 0.5": the name, a space, then
        // xmRate.
        if (holder.nameView.text!="全部") {
            holder.nameView.text = xmCodes[position].xmName + " " + xmCodes[position].xmRate
        }

        // Only views checked at bind time are added here. Nothing here removes a view, and binding
        // the same row again adds it again.
        if (holder.checkBox.isChecked){
            WashCodeDoubleFragment2.checkedViews
                .add(holder.checkBox)
        }
        // The adapter never toggles the check itself, and without a listener a tap has no effect.
        holder.checkBox.setOnClickListener {
            if (clickListener != null){
                clickListener?.onItemClick(position,holder.checkBox)
            }
        }
        return view
    }

    override fun getItem(position: Int): Any {
      return xmCodes[position]
    }

    override fun getItemId(position: Int): Long {
       return position.toLong()
    }

    override fun getCount(): Int {
        return xmCodes.size
    }

    fun setClickListener(clickCallBack: OnXmCodeClickListener) {
        clickListener = clickCallBack
    }

    interface OnXmCodeClickListener {
        fun onItemClick(pos: Int, checkBox: CheckedTextView?)
    }

    class XmCodeViewHolder{
        lateinit var checkBox : CheckedTextView
        lateinit var nameView : TextView
        lateinit var rateView : TextView
    }
}
