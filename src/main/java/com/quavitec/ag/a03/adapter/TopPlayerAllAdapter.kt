package com.quavitec.ag.a03.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.response.HomeBestResponse

/**
 * The full top players list: rank, player, game and amount won; a tap on the "play" button goes
 * to the item-child listener.
 */
class TopPlayerAllAdapter(layoutResId: Int, private val context: Context) :
        BaseQuickAdapter<HomeBestResponse.TopPlayerObj, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: HomeBestResponse.TopPlayerObj) {
        helper.setText(R.id.tv_player_rank, context.getString(R.string.views_player_rank, helper.layoutPosition + 1))
        helper.setText(R.id.tv_player_name, item.loginName)
        helper.setText(R.id.tv_player_game, item.gameName)
        helper.setText(R.id.tv_player_amount, item.amount)
        helper.addOnClickListener(R.id.tv_player_play)
    }
}
