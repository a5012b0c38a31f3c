package com.quavitec.ag.a03.account

import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.LotteryDataBean

/**
 * The eight lotteries of the AG lottery platform that the lottery tab lists locally (picture,
 * name, and the game id and platform code for getLotteryGameUrl).
 */
object LotteryDataSource {
    private const val AG_LOTTERY_CODE = "A03052"

    @JvmStatic
    fun getLotteryList(): MutableList<LotteryDataBean> = mutableListOf(
            LotteryDataBean(R.drawable.layouts_placeholder, "重庆时时彩", 1, AG_LOTTERY_CODE),
            LotteryDataBean(R.drawable.layouts_placeholder, "北京赛车", 2, AG_LOTTERY_CODE),
            LotteryDataBean(R.drawable.layouts_placeholder, "江苏快3", 3, AG_LOTTERY_CODE),
            LotteryDataBean(R.drawable.layouts_placeholder, "广东11选5", 4, AG_LOTTERY_CODE),
            LotteryDataBean(R.drawable.layouts_placeholder, "幸运飞艇", 5, AG_LOTTERY_CODE),
            LotteryDataBean(R.drawable.layouts_placeholder, "福彩3D", 6, AG_LOTTERY_CODE),
            LotteryDataBean(R.drawable.layouts_placeholder, "香港六合彩", 7, AG_LOTTERY_CODE),
            LotteryDataBean(R.drawable.layouts_placeholder, "极速赛车", 8, AG_LOTTERY_CODE))
}
