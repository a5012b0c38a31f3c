package com.quavitec.ag.a03.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.response.HomeBestResponse

/**
 * The top players row of the featured page: player, game and amount won; a tap on the "play"
 * button goes to the item-child listener.
 */
class TopPlayerAdapter(layoutResId: Int) : BaseQuickAdapter<HomeBestResponse.TopPlayerObj, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: HomeBestResponse.TopPlayerObj) {
        helper.setText(R.id.tv_player_name, item.loginName)
        helper.setText(R.id.tv_player_game, item.gameName)
        helper.setText(R.id.tv_player_amount, item.amount)
        helper.addOnClickListener(R.id.tv_player_play)
    }
}
