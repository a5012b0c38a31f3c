package com.quavitec.ag.a03.view

/**
 * One bar of CustomChartView: the value, the date it belongs to (reported on a tap) and the
 * short label under it.
 */
class BarData {
    var value: Float = 0f
    var time: String? = null
    var timePiece: String? = null
}
