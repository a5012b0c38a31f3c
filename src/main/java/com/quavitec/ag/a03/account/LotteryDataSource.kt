package com.quavitec.ag.a03.account

import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.LotteryDataBean

/**
 * The lotteries the lottery tab lists locally (picture, name, game id and code for
 * getLotteryGameUrl). The product's own list is not in the code; this holds the one lottery the
 * backend stand-in offers.
 */
object LotteryDataSource {
    @JvmStatic
    fun getLotteryList(): MutableList<LotteryDataBean> =
            mutableListOf(LotteryDataBean(R.drawable.layouts_placeholder, "快乐彩", 51, "A03051"))
}
