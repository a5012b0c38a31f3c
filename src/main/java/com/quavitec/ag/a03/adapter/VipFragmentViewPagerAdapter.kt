/*
 * Pages a fixed list of RxFragments in a ViewPager, each titled by the tab name at the same index.
 * Pages that leave the pager are hidden rather than destroyed, and instantiating a page shows its
 * fragment again.
 */
package com.quavitec.ag.a03.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.ViewGroup

import com.trello.rxlifecycle2.components.support.RxFragment

class VipFragmentViewPagerAdapter(
    private val fragmentManager: FragmentManager,
    private val tabs: List<String>,
    private val fragments: List<RxFragment>
) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return getFragment(position)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabs[position]
    }

    fun getFragment(position: Int): RxFragment {
        return fragments[position]
    }

    /**
     * The count comes from fragments, so tabs needs at least as many entries or getPageTitle goes
     * out of bounds.
     */
    override fun getCount(): Int {
        return fragments.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {//这个方法用来实例化页卡
        val fragment = super.instantiateItem(container, position) as RxFragment
        // Each call commits its own transaction to make the fragment visible, which undoes the
        // hide applied in destroyItem.
        fragmentManager.beginTransaction().show(fragment).commit()
        return fragment
    }

    /**
     * super is not called, so the base adapter neither removes the fragment nor saves its state.
     * The fragment stays attached and is only hidden.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        //只隐藏fragment，不销毁
        val fragment = fragments[position]
        fragmentManager.beginTransaction().hide(fragment).commit()
    }
}
