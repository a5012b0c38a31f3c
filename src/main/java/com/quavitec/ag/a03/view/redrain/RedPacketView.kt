/*
 * Every animator update calls step(), which moves, drops and adds packets in the one list that
 * onDraw and onTouchEvent read. Movement and spawning happen per frame, not per second, so the
 * fall speed follows the frame rate. stopRain() empties the list, while detaching only cancels the
 * animator and leaves the packets in place.
 */
package com.quavitec.ag.a03.view.redrain

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.util.Random

/**
 * The red-packet rain: startRain() lets packets fall from the top at random places and speeds
 * until stopRain(); a tap on a packet reports it to the OnRedPacketClickListener.
 */
class RedPacketView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : View(context, attrs) {

    interface OnRedPacketClickListener {
        fun onRedPacketClick(info: RedPacketInfo)
    }

    private val packets = ArrayList<RedPacketInfo>()
    private val random = Random()
    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var listener: OnRedPacketClickListener? = null
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1000L
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { step() }
    }

    fun setOnRedPacketClickListener(listener: OnRedPacketClickListener) {
        this.listener = listener
    }

    fun startRain() {
        if (!animator.isStarted) animator.start()
    }

    fun stopRain() {
        animator.cancel()
        packets.clear()
        invalidate()
    }

    /** One frame: move every packet down, drop those past the bottom, add new ones now and then. */
    private fun step() {
        val iterator = packets.iterator()
        while (iterator.hasNext()) {
            val packet = iterator.next()
            // Speeds are 3–7 dp per frame; a packet is removed once its top edge is below the
            // view, that is, fully out of sight.
            packet.y += packet.speed
            if (packet.y > height) iterator.remove()
        }
        // Width 0 before layout means no spawning; otherwise there is an 8 in 100 chance per frame
        // while fewer than 20 are falling.
        if (width > 0 && packets.size < MAX_PACKETS && random.nextInt(100) < 8) {
            val w = PACKET_WIDTH_DP * density
            val h = w * 1.3f
            // x stays in [0, width − w), keeping the packet inside horizontally, and y = −h starts
            // it just above the top; at density 3 a packet is 132×171.6 px and falls 9–21 px per
            // frame.
            packets.add(RedPacketInfo(random.nextFloat() * (width - w), -h, w, h,
                    (3 + random.nextInt(5)) * density))
        }
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When the rain is not running, touches are not consumed here.
        if (!animator.isStarted) return false
        // Claiming DOWN is what makes the UP of the same gesture arrive here.
        if (event.action == MotionEvent.ACTION_DOWN) return true
        if (event.action == MotionEvent.ACTION_UP) {
            // topmost first: the packet drawn last
            val tapped = packets.lastOrNull { it.contains(event.x, event.y) } ?: return true
            // Removed before the listener runs, so a packet can be reported only once.
            packets.remove(tapped)
            invalidate()
            listener?.onRedPacketClick(tapped)
        }
        return true
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        for (packet in packets) {
            rect.set(packet.x, packet.y, packet.x + packet.width, packet.y + packet.height)
            paint.color = PACKET_RED
            canvas.drawRoundRect(rect, 4 * density, 4 * density, paint)
            paint.color = PACKET_GOLD
            canvas.drawCircle(rect.centerX(), packet.y + packet.height * 0.45f, packet.width / 5, paint)
        }
    }

    companion object {
        private const val MAX_PACKETS = 20
        private const val PACKET_WIDTH_DP = 44
        private const val PACKET_RED = 0xFFE53935.toInt()
        private const val PACKET_GOLD = 0xFFFFD54F.toInt()
    }
}
