/*
 * Subclasses give a layout id and three setup hooks. mRootView holds the same view that the
 * framework gets back, so the hooks can find their views through it.
 */
package com.quavitec.ag.a03.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.trello.rxlifecycle2.components.support.RxFragment

/**
 * A plain fragment base: inflates getContentViewId() into mRootView, then runs initView(),
 * initListener() and initData() once the view exists.
 */
abstract class BaseFragment : RxFragment() {

    protected var mRootView: View? = null

    abstract fun getContentViewId(): Int

    abstract fun initView()

    abstract fun initListener()

    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(getContentViewId(), container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initListener() runs after initView() so it can use the views bound there, and initData()
        // runs after both.
        initView()
        initListener()
        initData()
    }
}
