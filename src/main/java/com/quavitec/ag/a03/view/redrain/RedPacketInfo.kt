package com.quavitec.ag.a03.view.redrain

/**
 * One falling red packet: its position (left / top, px), size and speed (px per frame).
 */
class RedPacketInfo(var x: Float, var y: Float, val width: Float, val height: Float, val speed: Float) {

    fun contains(px: Float, py: Float): Boolean =
            px >= x && px <= x + width && py >= y && py <= y + height
}
