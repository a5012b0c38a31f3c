/*
 * A repeating 1.5 s linear animation moves progress from 0 to 1 and redraws every frame; onDraw
 * turns progress into ring radii and alphas. stop() or detaching cancels it, and rings return only
 * after another start().
 */
package com.quavitec.ag.a03.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * An image in the middle with rings spreading out from it and fading, while started.
 */
class WaterRippleView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : View(context, attrs) {

    private var image: Drawable? = null
    private var progress = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = 0xFFD4A24C.toInt()
    }
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1500L
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            progress = it.animatedValue as Float
            invalidate()
        }
    }

    fun setImageDrawale(drawable: Drawable?) {
        image = drawable
        invalidate()
    }

    fun start() {
        // A second start() while running is ignored, so progress is not restarted.
        if (!animator.isStarted) animator.start()
    }

    fun stop() {
        animator.cancel()
        progress = 0f
        invalidate()
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // Rings end at half the shorter side and the image takes a square of half that radius; in
        // a 200×200 view that is 100 and 50.
        val maxRadius = Math.min(cx, cy)
        val imageRadius = maxRadius / 2
        if (animator.isStarted) {
            // two rings half a cycle apart
            for (phase in floatArrayOf(progress, (progress + 0.5f) % 1f)) {
                // At progress 0.25 the phases are 0.25 and 0.75: radius 62.5 with alpha 191, and
                // radius 87.5 with alpha 63.
                paint.alpha = ((1 - phase) * 255).toInt()
                paint.strokeWidth = 2 * resources.displayMetrics.density
                canvas.drawCircle(cx, cy, imageRadius + (maxRadius - imageRadius) * phase, paint)
            }
        }
        // Drawn after the rings, so it covers where they start.
        image?.let {
            it.setBounds((cx - imageRadius).toInt(), (cy - imageRadius).toInt(),
                    (cx + imageRadius).toInt(), (cy + imageRadius).toInt())
            it.draw(canvas)
        }
    }
}
