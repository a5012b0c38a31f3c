package com.quavitec.ag.a03.view

import android.content.Context
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quavitec.ag.a03.R

/**
 * The empty / error state of the list screens (id load_error). setErrorType(code) takes a
 * LoadErrorType code and shows its text; the network kinds offer a retry button
 * (setNormalClickListener), GO_RECHARGE a "recharge" link (setHighLightClickListener); setTips
 * replaces the text; showLoading() shows a spinner until the next setErrorType.
 */
class LoadErrorView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val progress: View
    private val tipsView: TextView
    private val retryView: TextView
    private val highLightView: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_load_error, this, true)
        progress = findViewById(R.id.pb_load_error)
        tipsView = findViewById(R.id.tv_load_error_tips)
        retryView = findViewById(R.id.tv_load_error_retry)
        highLightView = findViewById(R.id.tv_load_error_highlight)
    }

    fun setErrorType(code: Int) {
        val kind = ErrorKind.of(code)
        progress.visibility = View.GONE
        tipsView.visibility = View.VISIBLE
        tipsView.setText(kind.tips)
        retryView.visibility = if (kind.retry) View.VISIBLE else View.GONE
        highLightView.visibility = if (kind == ErrorKind.GO_RECHARGE) View.VISIBLE else View.GONE
    }

    fun setTips(tips: String) {
        tipsView.text = tips
    }

    fun setTips(@StringRes tips: Int) {
        tipsView.setText(tips)
    }

    fun setNormalClickListener(listener: OnClickListener) {
        retryView.setOnClickListener(listener)
    }

    fun setHighLightClickListener(listener: OnClickListener) {
        highLightView.setOnClickListener(listener)
    }

    fun showLoading() {
        progress.visibility = View.VISIBLE
        tipsView.visibility = View.GONE
        retryView.visibility = View.GONE
        highLightView.visibility = View.GONE
    }

    /** What each LoadErrorType code shows. */
    private enum class ErrorKind(val code: Int, @StringRes val tips: Int, val retry: Boolean) {
        DATA_EMPTY(0, R.string.views_load_error_empty, false),
        GAME_DATA_EMPTY(1, R.string.views_load_error_empty, false),
        NET_ERROR(2, R.string.views_load_error_net, true),
        TIME_OUT(3, R.string.views_load_error_time_out, true),
        NOT_FOUND(4, R.string.views_load_error_not_found, true),
        GO_RECHARGE(5, R.string.views_load_error_recharge_tips, false);

        companion object {
            fun of(code: Int) = values().firstOrNull { it.code == code } ?: DATA_EMPTY
        }
    }
}
