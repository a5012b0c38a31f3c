/*
 * The adapter reads a possibly null list of platform balances and puts one platform per row. It
 * keeps no other state, so a new list means a new adapter.
 */
package com.quavitec.ag.a03.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.response.BalanceResponse

/**
 * The balance on each game platform (account details page): platform name and balance.
 */
class BalancesAdapter(private val balances: List<BalanceResponse.PlatformBalance>?) :
        RecyclerView.Adapter<BalancesAdapter.BalanceHolder>() {

    /**
     * A null list gives zero rows. This is why the !! in onBindViewHolder is only reached when
     * there is a list.
     */
    override fun getItemCount(): Int = balances?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BalanceHolder =
            BalanceHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_platform_balance, parent, false))

    override fun onBindViewHolder(holder: BalanceHolder, position: Int) {
        val balance = balances!![position]
        holder.name.text = balance.platformName
        holder.balance.text = balance.balance
    }

    /**
     * The two text views are looked up once per holder and reused each time the holder is bound.
     */
    class BalanceHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_platform_name)
        val balance: TextView = view.findViewById(R.id.tv_platform_balance)
    }
}
