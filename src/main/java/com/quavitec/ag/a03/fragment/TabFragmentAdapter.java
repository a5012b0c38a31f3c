/*
 * Serves a fixed list of fragments to a ViewPager by position and names each tab from a parallel
 * list of titles. The page count is the size of the fragment list, so the titles list must have at
 * least as many entries.
 */
package com.quavitec.ag.a03.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabFragmentAdapter extends FragmentStatePagerAdapter {

  private List<Fragment> fragments;
  private List<String> titles;

  public TabFragmentAdapter(
      FragmentManager fm, List<Fragment> fragments, List<String> titles) {
    super(fm);
    this.fragments = fragments;
    this.titles = titles;
  }

  @Override
  public Fragment getItem(int i) {
    // Returns the stored instance for the position instead of creating a new one.
    return fragments.get(i);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // Throws an index error if there are fewer titles than fragments.
    return titles.get(position);
  }



}
