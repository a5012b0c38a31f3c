package com.quavitec.ag.a03.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.response.GetNoticeResponse

/**
 * The list of system notices and letters. In normal mode a tap goes to the OnItemClickListener;
 * in edit mode every row shows a check box and a tap checks or unchecks it. Unread rows (flag
 * "0") carry a dot until markRead.
 */
class NoticeListAdapter(
        private val context: Context,
        private val notices: List<GetNoticeResponse.NoticeObj>
) : RecyclerView.Adapter<NoticeListAdapter.NoticeHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    val normalMode = 0
    val editMode = 1

    var mode = normalMode
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** The checked rows' ids: they stay right after the deleted rows are taken out of the list. */
    private val selected = LinkedHashSet<Int>()
    private var listener: OnItemClickListener? = null

    /** The checked rows' positions, in list order. */
    val selectedPositions: List<Int>
        get() = notices.indices.filter { notices[it].id in selected }

    /** The ids of the checked rows. */
    val selectedIds: List<Int>
        get() = selected.toList()

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun selectAll(select: Boolean) {
        selected.clear()
        if (select) notices.forEach { it.id?.let { id -> selected.add(id) } }
        notifyDataSetChanged()
    }

    fun markRead(position: Int) {
        notices[position].flag = "1"
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = notices.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoticeHolder =
            NoticeHolder(LayoutInflater.from(context).inflate(R.layout.item_notice_list, parent, false))

    override fun onBindViewHolder(holder: NoticeHolder, position: Int) {
        val notice = notices[position]
        holder.title.text = notice.title
        holder.content.text = notice.content
        holder.time.text = notice.publishDate ?: notice.createDate
        holder.unread.visibility = if (notice.flag == "0") View.VISIBLE else View.INVISIBLE
        holder.check.visibility = if (mode == editMode) View.VISIBLE else View.GONE
        holder.check.isChecked = notice.id in selected
        // the bound position, not adapterPosition: a list with a refresh header wraps this adapter
        holder.itemView.setOnClickListener {
            if (mode == editMode) {
                notice.id?.let { if (!selected.remove(it)) selected.add(it) }
                holder.check.isChecked = notice.id in selected
            } else {
                listener?.onItemClick(position)
            }
        }
    }

    class NoticeHolder(view: View) : RecyclerView.ViewHolder(view) {
        val check: CheckBox = view.findViewById(R.id.cb_notice_select)
        val unread: View = view.findViewById(R.id.v_notice_unread)
        val title: TextView = view.findViewById(R.id.tv_notice_title)
        val content: TextView = view.findViewById(R.id.tv_notice_content)
        val time: TextView = view.findViewById(R.id.tv_notice_time)
    }
}
