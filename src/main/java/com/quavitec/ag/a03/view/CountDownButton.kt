package com.quavitec.ag.a03.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.Button
import com.quavitec.ag.a03.R

/**
 * The "get code" button of the SMS screens: startCountDown() disables it and shows the seconds
 * left; when they run out, or on reset(), it is enabled again with its own text.
 */
class CountDownButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : Button(context, attrs) {

    private val normalText: CharSequence =
            if (text.isNullOrEmpty()) context.getString(R.string.views_count_down_normal) else text
    private var timer: CountDownTimer? = null

    init {
        text = normalText
    }

    fun setBtnOnClickListener(listener: OnClickListener) {
        setOnClickListener(listener)
    }

    fun startCountDown() {
        timer?.cancel()
        isEnabled = false
        timer = object : CountDownTimer(SECONDS * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                text = context.getString(R.string.views_count_down_seconds, (millisUntilFinished + 999) / 1000)
            }

            override fun onFinish() {
                reset()
            }
        }.start()
    }

    fun reset() {
        timer?.cancel()
        timer = null
        text = normalText
        isEnabled = true
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val SECONDS = 60
    }
}
