/*
 * Extends BaseMvpActivity by setting the content view from layoutId and wiring an optional
 * toolbar. It finds the toolbar, back button, title and action area by id and skips any that are
 * missing. onCreate also records the display height and one third of it for subclasses. The back
 * button calls finish unless a listener was set with setBackListener.
 */
package com.quavitec.ag.a03.activity.mvp

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.activity.mvp.presenter.ApiPresenter
import com.quavitec.ag.app.activity.mvp.callback.BaseView

abstract class BaseMvpToolBarActivity : BaseMvpActivity<BaseView, ApiPresenter>(), View.OnLayoutChangeListener {

    private var titleView: TextView? = null
    private var actionView: TextView? = null
    private var backView: ImageView? = null
    private var toolbar: Toolbar? = null
    private var backListener: View.OnClickListener? = null
    protected var screenHeight: Int = 0
    protected var oneThirdHeight: Int = 0

    protected var showBack = true
    private val stateOne = 1
    private val stateTwo = 2
    private val stateThree = 3
    protected abstract val layoutId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val display = windowManager.defaultDisplay
        screenHeight = display.height
        // This is integer division, so a height of 1920 gives 640.
        oneThirdHeight = screenHeight / 3

        setContentView(layoutId)
        toolbar = findViewById(R.id.toolbar)
        backView = findViewById(R.id.back)
        titleView = findViewById(R.id.title)
        actionView = findViewById(R.id.action_area)
        if (toolbar != null) {
            setSupportActionBar(toolbar)
        }

        if (titleView != null) {
            // Shows the activity's title in the custom title view and turns off the action bar's
            // own title so it is not drawn twice.
            titleView!!.text = title
            if (supportActionBar != null) {
                supportActionBar!!.setDisplayShowTitleEnabled(false)
            }
        }

        if (backView != null) {
            backView!!.setOnClickListener { v ->
                if (backListener == null) {
                    finish()
                } else {
                    backListener?.onClick(v)
                }
            }
        }

        if (toolbar != null) {
            // Returning false leaves the long press unconsumed.
            toolbar!!.setOnLongClickListener { false }
        }
    }

    /**
     * Replaces the back button's default finish with the given listener.
     */
    protected fun setBackListener(listener: View.OnClickListener) {
        backListener = listener
    }

    override fun onPause() {

        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
