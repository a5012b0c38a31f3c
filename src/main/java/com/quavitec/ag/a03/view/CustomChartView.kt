/*
 * Draws a list of values as bars or as a connected line, scaled against the largest value, with
 * labels in a strip reserved at the bottom. Each entry is centred in an equal-width slot across
 * the view. Both data setters copy into one private entry list and clear the selection, so drawing
 * and touch handling share one index space. A tap maps its x position to a slot index, redraws
 * that entry in the selection colour and hands its time and value to the listener.
 */
package com.quavitec.ag.a03.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The interest chart of the small treasury: bars (day and month tabs) or a line (year tab) over
 * an x axis labelled with each entry's timePiece. A tap selects the nearest entry and reports its
 * date and value.
 */
class CustomChartView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : View(context, attrs) {

    interface OnChartClickListener {
        fun onChartClick(date: String, interest: Float)
    }

    /**
     * Common form of bar and line data, so onDraw and onTouchEvent need only one code path.
     */
    private class Entry(val value: Float, val time: String?, val label: String?)

    private var entries: List<Entry> = emptyList()
    private var line = false
    private var axisXType = 1
    /**
     * -1 means no entry is highlighted.
     */
    private var selected = -1
    private var listener: OnChartClickListener? = null

    private val density = resources.displayMetrics.density
    /**
     * A 20 dp bottom strip kept free for the axis labels.
     */
    private val labelHeight = 20 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 10 * density
        textAlign = Paint.Align.CENTER
        color = GREY
    }
    private val path = Path()

    fun setOnChartClickListener(listener: OnChartClickListener) {
        this.listener = listener
    }

    /** 1 day, 2 month, 3 year: how many entries share one axis label. */
    fun setAxisXType(type: Int) {
        axisXType = type
        invalidate()
    }

    fun getAxisXType() = axisXType

    fun setBarChartData(data: List<BarData>) {
        show(data.map { Entry(it.value, it.time, it.timePiece) }, false)
    }

    fun setLineChartData(data: List<LineData>) {
        show(data.map { Entry(it.value, it.time, it.timePiece) }, true)
    }

    private fun show(data: List<Entry>, asLine: Boolean) {
        entries = data
        line = asLine
        // Cleared because the old index may not exist in the new data.
        selected = -1
        invalidate()
    }

    /**
     * With width 600 and 12 entries, each slot is 50 px, and xOf puts the centres at 25, 75, 125
     * and so on.
     */
    private fun slotWidth() = if (entries.isEmpty()) 0f else width.toFloat() / entries.size

    private fun xOf(index: Int) = slotWidth() * (index + 0.5f)

    private fun yOf(value: Float, max: Float): Float {
        val chartHeight = height - labelHeight - 8 * density
        // Leaves 8 dp above the tallest value. With height 200 px, density 1 and a value at half
        // the maximum, chartHeight is 172 and y is 8 + 86 = 94. A maximum of zero or less puts
        // every point on the baseline.
        return 8 * density + chartHeight * (1 - if (max > 0) value / max else 0f)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (entries.isEmpty()) return false
        if (event.action == MotionEvent.ACTION_UP) {
            // Slot index from x, clamped: x 130 with 50 px slots gives 2, and a release past
            // either edge selects the first or last entry.
            selected = (event.x / slotWidth()).toInt().coerceIn(0, entries.size - 1)
            invalidate()
            val entry = entries[selected]
            listener?.onChartClick(entry.time ?: "", entry.value)
        }
        // Returning true for every event keeps the gesture coming to this view, so its ACTION_UP
        // arrives here.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        if (entries.isEmpty()) return
        val max = entries.maxOf { it.value }
        val baseline = height - labelHeight
        paint.color = GREY
        paint.strokeWidth = density
        canvas.drawLine(0f, baseline, width.toFloat(), baseline, paint)

        // Day tabs label about six points and month tabs about eight: 30 entries give step 5
        // (labels at 0, 5 … 25), while 12 entries with type 2 give step 1.
        val labelStep = when (axisXType) {
            1 -> Math.max(1, entries.size / 6)
            2 -> Math.max(1, entries.size / 8)
            else -> 1
        }
        path.reset()
        entries.forEachIndexed { i, entry ->
            val x = xOf(i)
            val y = yOf(entry.value, max)
            paint.color = if (i == selected) SELECTED else GOLD
            if (line) {
                if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
                canvas.drawCircle(x, y, 3 * density, paint)
            } else {
                // Each bar fills 60% of its slot, 30% on each side of the centre.
                val half = slotWidth() * 0.3f
                canvas.drawRect(x - half, y, x + half, baseline, paint)
            }
            if (i % labelStep == 0 && entry.label != null) {
                canvas.drawText(entry.label, x, height - 5 * density, textPaint)
            }
        }
        // The line is stroked after the points, so it lies over them. The style goes back to FILL
        // because bars and circles reuse this paint.
        if (line) {
            paint.color = GOLD
            paint.style = Paint.Style.STROKE
            canvas.drawPath(path, paint)
            paint.style = Paint.Style.FILL
        }
    }

    companion object {
        private const val GOLD = 0xFFD4A24C.toInt()
        private const val SELECTED = 0xFFE53935.toInt()
        private const val GREY = 0xFF9B9B9B.toInt()
    }
}
