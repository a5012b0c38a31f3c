/*
 * Supplies a pull-to-refresh header for the SmartRefresh layout: an icon centered above a small
 * caption. The constructor builds both views and a 50-frame animation. After that the refresh
 * layout drives the header only through onStateChanged and onFinish, which swap the icon and
 * caption. Pulling shows one fixed frame, release starts the looping animation, and the idle state
 * stops it.
 */
package com.quavitec.ag.a03.view


import com.quavitec.ag.a03.util.UiUtils
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.quavitec.ag.a03.R
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class LoadingHeader : LinearLayout, RefreshHeader {

    var mImageView: ImageView? = null
    var mTextView: TextView? = null
    var mAnimationDrawable: AnimationDrawable? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    fun initView(context: Context) {
        // Color int 0 is fully transparent, so the header shows whatever lies behind it.
        setBackgroundColor(0)
        // Frames are built before any state callback can reach the header, which keeps
        // mAnimationDrawable non-null in practice.
        loadFrames(context)
        setOrientation(VERTICAL)
        mImageView = ImageView(context)
        val iconParams = LinearLayout.LayoutParams(
                UiUtils.dpToPx(48f), UiUtils.dpToPx(48f))
        iconParams.gravity = Gravity.CENTER
        iconParams.topMargin = UiUtils.dpToPx(30f)
        addView(mImageView, iconParams)
        mTextView = TextView(context)
        mTextView?.setTextColor(context.resources.getColor(R.color.color_999999))
        mTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        val textParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textParams.gravity = Gravity.CENTER
        textParams.topMargin = UiUtils.dpToPx(10f)
        addView(mTextView, textParams)
    }

    // Builds the refresh animation from the icon_loading0..icon_loading49 mipmaps
    private fun loadFrames(context: Context) {
        mAnimationDrawable = AnimationDrawable()
        // Each of the 50 frames lasts 10 ms, so one loop takes 500 ms. If any name has no matching
        // mipmap, getIdentifier returns 0 and getDrawable throws, so every frame resource must
        // exist.
        for (i in 0..49) {
            val resId = context.resources.getIdentifier("icon_loading" + i, "mipmap", context.packageName)
            val frame = context.resources.getDrawable(resId)
            mAnimationDrawable?.addFrame(frame, 10)
        }
    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {}

    /**
     * The returned 500 is the duration in milliseconds that the refresh layout waits before
     * closing the header. This keeps the completion or failure caption on screen for that long.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        if (success) {
            mTextView?.text = "加载完成"
        } else {
            mTextView?.text = "加载失败"
        }
        return 500
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.PullDownToRefresh -> {
                mTextView?.text = "下拉中..."
                // While the user drags, the header shows frame 13 as a still image instead of
                // animating.
                mImageView?.setImageResource(R.mipmap.icon_loading13)
            }
            RefreshState.RefreshReleased -> {
                // Turning one-shot off makes the 50 frames loop until stop is called.
                mAnimationDrawable?.isOneShot = false
                mImageView?.setImageDrawable(mAnimationDrawable)
                mTextView?.text = "刷新中..."
                // An AnimationDrawable that is already running ignores start, so stopping first
                // restarts it from the first frame on every release.
                mAnimationDrawable?.stop()
                mAnimationDrawable?.start()
            }
            RefreshState.None -> {
                // Stopping leaves the image on whatever frame was showing. The next release
                // replaces it anyway.
                mAnimationDrawable?.stop()
            }
            else -> {
            }
        }
    }

    /**
     * These callbacks are left empty because this header reacts only to state changes and finish,
     * not to drag offsets or animator events.
     */
    override fun onHorizontalDrag(offset: Float, headerHeight: Int, extendHeight: Int) {}

    override fun onInitialized(kernel: RefreshKernel, headerHeight: Int, extendHeight: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, headerHeight: Int, extendHeight: Int) {

    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, headerHeight: Int, extendHeight: Int) {

    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

}
