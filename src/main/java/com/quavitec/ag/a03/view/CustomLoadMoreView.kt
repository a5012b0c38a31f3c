package com.quavitec.ag.a03.view

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.quavitec.ag.a03.R

/**
 * The load-more footer of the bet record list: loading, failed (tap to retry) and no-more rows.
 */
class CustomLoadMoreView : LoadMoreView() {

    override fun getLayoutId(): Int = R.layout.view_custom_load_more

    override fun getLoadingViewId(): Int = R.id.ll_load_more_loading

    override fun getLoadFailViewId(): Int = R.id.tv_load_more_fail

    override fun getLoadEndViewId(): Int = R.id.tv_load_more_end
}
