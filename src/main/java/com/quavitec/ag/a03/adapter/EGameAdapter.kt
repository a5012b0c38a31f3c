package com.quavitec.ag.a03.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.GameData

/**
 * The electronic games found by the game search: name and platform, and a favourite box that shows
 * whether the game is a favourite; its clicks go to the item-child listener.
 */
class EGameAdapter(layoutResId: Int) : BaseQuickAdapter<GameData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: GameData) {
        helper.setText(R.id.tv_egame_name, item.gameName)
        helper.setText(R.id.tv_egame_platform, item.platformCode)
        helper.setChecked(R.id.cb_egame_favorite, item.favoriteFlag == 1)
        helper.addOnClickListener(R.id.cb_egame_favorite)
    }
}
