package com.quavitec.ag.a03.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quavitec.ag.a03.data.GameData

/**
 * The games of a Game tab page (live, sports, other apps) by name; a row tap goes to the item
 * click listener.
 */
class GameNameAdapter : BaseQuickAdapter<GameData, BaseViewHolder>(android.R.layout.simple_list_item_1) {

    override fun convert(helper: BaseViewHolder, item: GameData) {
        helper.setText(android.R.id.text1, item.gameName)
    }
}
