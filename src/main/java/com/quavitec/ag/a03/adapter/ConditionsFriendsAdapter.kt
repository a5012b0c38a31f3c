/*
 * The adapter owns a mutable list of friends. setData replaces it with a copy, and addData appends
 * to it, for example the next page. Both refresh the whole list. A row tap reports the bound
 * position to the listener, if one is set.
 */
package com.quavitec.ag.a03.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.response.ConditionFriendResponse

/**
 * The friends who meet the gift condition (my income page): login name and registration date; a
 * tap on a row goes to the OnItemClickListener.
 */
class ConditionsFriendsAdapter(private var friends: MutableList<ConditionFriendResponse.FriendObj>) :
        RecyclerView.Adapter<ConditionsFriendsAdapter.FriendHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * This returns the adapter's own list, which grows with addData until setData swaps in a new
     * one.
     */
    fun getData(): List<ConditionFriendResponse.FriendObj> = friends

    fun setData(data: List<ConditionFriendResponse.FriendObj>) {
        // The data is copied so that later addData calls never change the caller's list.
        friends = data.toMutableList()
        notifyDataSetChanged()
    }

    fun addData(data: List<ConditionFriendResponse.FriendObj>) {
        friends.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = friends.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendHolder =
            FriendHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_condition_friend, parent, false))

    override fun onBindViewHolder(holder: FriendHolder, position: Int) {
        val friend = friends[position]
        holder.name.text = friend.loginName
        holder.date.text = friend.createDate
        // The position is captured at bind time; with no listener set, the tap does nothing.
        holder.itemView.setOnClickListener { listener?.onItemClick(position) }
    }

    class FriendHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_friend_name)
        val date: TextView = view.findViewById(R.id.tv_friend_date)
    }
}
