/*
 * onDraw clips the canvas to a rounded rectangle the size of the view, then lets ImageView draw
 * inside it.
 */
package com.quavitec.ag.a03.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

/**
 * An ImageView with rounded corners (the banner pictures).
 */
class NiceImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ImageView(context, attrs) {

    /**
     * 8 dp in pixels, e.g. 24 px at density 3.
     */
    private val radius = 8 * resources.displayMetrics.density
    private val clip = Path()
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        clip.reset()
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW)
        // Saving and restoring confines the clip to the image's own drawing.
        val save = canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
