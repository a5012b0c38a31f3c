/*
 * Hosts the lottery screen. initViews finds the banner, tab strip and CustomViewPager in
 * contentView, fills the banner with two local images, then creates a LotteryAgFragment and a
 * QGFragment that are both handed the same pager. Those two pages are shown through a
 * TabFragmentAdapter whose tab titles come from a string array. The fragment listens to the pager
 * and asks it to refresh whichever page becomes selected, and also refreshes page 0 once, 200 ms
 * after setup. The data hooks and banner clicks do nothing.
 */
package com.quavitec.ag.a03.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quavitec.ag.a03.R;
import com.quavitec.ag.a03.data.BannerImageObj;
import com.quavitec.ag.a03.util.BannerHelper;
import com.quavitec.ag.a03.util.UiUtils;
import com.quavitec.ag.a03.view.CustomViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@NBSInstrumented
public class LotteryFragment extends BaseLazyLoadFragment implements ViewPager.OnPageChangeListener, BannerHelper.OnPageClickListener {

  private XTabLayout tabLayout;
  private CustomViewPager viewPager;
  /**
   * Titles are looked up by page position, so the array order must match the page order, and it
   * needs at least two entries.
   */
  private List<String> tabTitles = Arrays.asList(UiUtils.getStringArray(R.array.game_lottery_tab));
  private List<Fragment> fragments = new ArrayList<>();
  private ConvenientBanner banner;
  private List<BannerImageObj> banners = new ArrayList<>();

  @Override
  protected void initViews() {
    // findViews must come first, because the banner and tab setup read the fields it fills.
    findViews();
    setupBanner();
    setupTabs();
  }

  private void setupBanner(){
    // Both banner entries point at local mipmap images.
    banners.add(new BannerImageObj(1, R.mipmap.a03_game_lottery_banner_01, ""));
    banners.add(new BannerImageObj(1, R.mipmap.a03_game_lottery_banner_02, ""));
    BannerHelper bannerHelper = new BannerHelper(banner, banners);
    bannerHelper.setupBanner(null);
  }

  private void setupTabs() {
    // This order fixes the page indices 0 and 1 that each child passes to setPageView.
    fragments.add(new LotteryAgFragment(viewPager));
    fragments.add(new QGFragment(viewPager));
    // Using the child fragment manager makes the pages children of this fragment, which is what
    // lets them reach this view through getParentFragment.
    TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getChildFragmentManager(), fragments, tabTitles);
    viewPager.setAdapter(tabFragmentAdapter);

    // The tab strip builds its tabs from the adapter's getPageTitle.
    tabLayout.setupWithViewPager(viewPager);
    viewPager.addOnPageChangeListener(this);
    viewPager.setCurrentItem(0);
    // Refreshes page 0 once after setup, whether or not the selection above triggered
    // onPageSelected.
    UiUtils.postDelayed(() -> {
      viewPager.refreshPage(0);
    }, 200L);
  }


  @Override
  protected int getLayoutId() {
    return R.layout.fragment_game_lottery;
  }

  @Override
  protected void fetchData() {
  }

  @Override
  protected void refreshData() {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // The trace engine calls bracket the refresh of the newly selected page.
    NBSEventTraceEngine.onPageSelectedEnter(position, this);
    viewPager.refreshPage(position);
    NBSEventTraceEngine.onPageSelectedExit();
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  private void findViews() {
    // contentView was set by the base class's onCreateView, which runs before initViews.
    banner = (ConvenientBanner) contentView.findViewById(R.id.lottery_banner);
    tabLayout = (XTabLayout) contentView.findViewById(R.id.lottery_tabs);
    viewPager = (CustomViewPager) contentView.findViewById(R.id.lottery_vp);
  }

  @Override public void onPageClick(int i) {

  }
}
