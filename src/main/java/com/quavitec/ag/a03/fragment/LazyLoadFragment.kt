package com.quavitec.ag.a03.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.trello.rxlifecycle2.components.support.RxFragment

/**
 * Base of the tab and page fragments: requestData() runs the first time the fragment is shown to
 * the user (resumed, not hidden, and visible in its pager), then repeat() each time it is shown
 * (the pages set their login-state views and their activity's action callbacks there).
 */
abstract class LazyLoadFragment : RxFragment() {

    /** Visible in its ViewPager (always true outside a pager). */
    var isVisibleToUser: Boolean = true
        private set

    /** requestData() has run. */
    var loaded = false
        private set
    private var shown = false

    /** First time the fragment is shown. */
    abstract fun requestData()

    /** Each time the fragment is shown, the first time after requestData(). */
    abstract fun repeat()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loaded = false
        shown = false
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        updateShown()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateShown()
    }

    override fun onResume() {
        super.onResume()
        updateShown()
    }

    override fun onPause() {
        super.onPause()
        shown = false
    }

    private fun updateShown() {
        val nowShown = isResumed && !isHidden && isVisibleToUser && view != null
        if (nowShown && !shown) {
            if (!loaded) {
                loaded = true
                requestData()
            }
            repeat()
        }
        shown = nowShown
    }

    /** The fragment's root view; throws when it has none (before onCreateView or after onDestroyView). */
    fun requireView(): View =
        view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")

    /** Throws when the fragment is not attached to an activity. */
    fun checkActivityAttached() {
        if (activity == null) {
            throw IllegalStateException("Fragment $this is not attached to an activity")
        }
    }

    /** Starts the page, registering it in the activity stack (as BaseActivity.goToPage does). */
    fun goToPage(intent: Intent) {
        intent.putExtra("isAddActivityList", true)
        startActivity(intent)
    }
}
