/*
 * Each setErrorType call sets the visibility of all four parts from the one type, so a screen can
 * switch between kinds without undoing the previous one. The two click listeners are set once and
 * stay attached; whether they can be reached depends only on which view setErrorType left visible.
 */
package com.quavitec.ag.a03.view

import android.content.Context
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.util.LoadErrorType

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
        // Codes with no matching LoadErrorType fall back to DATA_EMPTY, so an unknown code shows
        // the empty text with neither retry nor recharge link; if two entries shared a code, the
        // first declared would win.
        val type = LoadErrorType.values().firstOrNull { it.code == code } ?: LoadErrorType.DATA_EMPTY
        // Undoes showLoading(): the spinner goes and the text comes back.
        progress.visibility = View.GONE
        tipsView.visibility = View.VISIBLE
        tipsView.setText(when (type) {
            LoadErrorType.NET_ERROR -> R.string.views_load_error_net
            LoadErrorType.TIME_OUT -> R.string.views_load_error_time_out
            LoadErrorType.NOT_FOUND -> R.string.views_load_error_not_found
            LoadErrorType.GO_RECHARGE -> R.string.views_load_error_recharge_tips
            // Both empty kinds share one text; the when covers each LoadErrorType, so a new entry
            // will not compile until it gets a text here.
            LoadErrorType.DATA_EMPTY, LoadErrorType.GAME_DATA_EMPTY -> R.string.views_load_error_empty
        })
        val retry = type == LoadErrorType.NET_ERROR || type == LoadErrorType.TIME_OUT || type == LoadErrorType.NOT_FOUND
        retryView.visibility = if (retry) View.VISIBLE else View.GONE
        highLightView.visibility = if (type == LoadErrorType.GO_RECHARGE) View.VISIBLE else View.GONE
    }

    /**
     * Changes only the text, not visibility; after showLoading() the new text stays hidden until
     * the next setErrorType.
     */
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
}
