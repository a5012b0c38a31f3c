package com.quavitec.ag.a03.view

/**
 * One point of CustomChartView's line: the value, the date it belongs to (reported on a tap) and
 * the short label under it.
 */
class LineData {
    var value: Float = 0f
    var time: String? = null
    var timePiece: String? = null
}
