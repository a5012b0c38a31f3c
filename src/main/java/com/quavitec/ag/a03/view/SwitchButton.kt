/*
 * A click calls toggle(), which goes through setChecked; setChecked redraws and notifies the
 * listener only when the state really changes, whether the change came from a tap or from code.
 */
package com.quavitec.ag.a03.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable

/**
 * An on/off switch drawn as a track and a knob; a tap toggles it and tells the listener.
 */
class SwitchButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : View(context, attrs), Checkable {

    interface OnCheckedChangeListener {
        fun onCheckedChanged(button: SwitchButton?, isChecked: Boolean)
    }

    private var checked = false
    private var listener: OnCheckedChangeListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    init {
        isClickable = true
        setOnClickListener { toggle() }
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        this.listener = listener
    }

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        // Setting the current value again is a no-op, so the listener never sees a repeated state.
        if (this.checked == checked) return
        this.checked = checked
        invalidate()
        listener?.onCheckedChanged(this, checked)
    }

    override fun toggle() {
        isChecked = !checked
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        // Default size is 51×31 dp, bounded by the parent's specs; at density 2 with loose specs
        // the view measures 102×62 px.
        setMeasuredDimension(resolveSize((51 * density).toInt(), widthMeasureSpec),
                resolveSize((31 * density).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val h = height.toFloat()
        val w = width.toFloat()
        rect.set(0f, 0f, w, h)
        paint.color = if (checked) TRACK_ON else TRACK_OFF
        canvas.drawRoundRect(rect, h / 2, h / 2, paint)
        paint.color = Color.WHITE
        // The knob is 2 px smaller than half the height so the track shows around it; at height 62
        // its radius is 29 and its centre sits at x 31 when off or width − 31 when on.
        val radius = h / 2 - 2
        canvas.drawCircle(if (checked) w - h / 2 else h / 2, h / 2, radius, paint)
    }

    companion object {
        private const val TRACK_ON = 0xFF4CD964.toInt()
        private const val TRACK_OFF = 0xFFE5E5E5.toInt()
    }
}
