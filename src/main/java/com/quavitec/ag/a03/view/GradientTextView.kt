/*
 * Draws a text view's glyphs with a horizontal linear gradient. Both colors are read once from
 * styled attributes at construction. The shader on the text paint is rebuilt only when a layout
 * pass reports a changed position or size, so it tracks the current width.
 */
package com.quavitec.ag.a03.view

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

import com.quavitec.ag.a03.R

class GradientTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatTextView(context, attrs, defStyle) {

    private var startColor = -0x1
    private var endColor = -0x1

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.GradienTextView)
        // Index 1 of the styleable gives the start color and index 0 the end color. Either falls
        // back to -0x1, which as an ARGB int is opaque white.
        startColor = ta.getColor(1, startColor)
        endColor = ta.getColor(0, endColor)
        ta.recycle()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            val paint = getPaint()

            // Horizontal gradient across the full width of the view
            val shader = LinearGradient(0f, 0f, this.width.toFloat(), 0f, startColor, endColor, Shader.TileMode.CLAMP)
            paint.setShader(shader)
        }
    }
}
