/*
 * Shows the first page of LotteryFragment's pager: a four-column grid of lottery entries taken
 * from LotteryDataSource. Tapping an entry sends a game-url request through a
 * LotteryGamePresenter; onGameUrlSuccess opens the returned URL in a browser with a webApp
 * parameter added, and onGameUrlError shows a toast. After the view is created, the fragment
 * registers its root view with the shared CustomViewPager as page 0. After short delays it asks
 * the pager to refresh page 0 and starts the ripple animation on the last grid item. Visibility
 * changes then start or stop that ripple, and onDestroy stops it.
 */
package com.quavitec.ag.a03.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavitec.ag.a03.R;
import com.quavitec.ag.a03.account.LotteryDataSource;
import com.quavitec.ag.a03.activity.mvp.BaseMvpFragment;
import com.quavitec.ag.a03.activity.mvp.presenter.LotteryPresenter;
import com.quavitec.ag.a03.activity.mvp.presenter2.BasePresenter;
import com.quavitec.ag.a03.activity.mvp.presenter2.LotteryGamePresenter;
import com.quavitec.ag.app.activity.mvp.callback.LotteryAgView;
import com.quavitec.ag.a03.adapter.LotteryAdapter;
import com.quavitec.ag.a03.data.LotteryDataBean;
import com.quavitec.ag.a03.data.request.LotteryGameUrlRequest;
import com.quavitec.ag.a03.data.response.LotteryGameUrlResponse;
import com.quavitec.ag.a03.network.LoadingHelper;
import com.quavitec.ag.a03.util.ActivityNavigator;
import com.quavitec.ag.a03.util.UiUtils;
import com.quavitec.ag.a03.util.UrlUtils;
import com.quavitec.ag.a03.view.CustomViewPager;
import com.quavitec.ag.a03.view.WaterRippleView;
import com.selsaren.library.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 彩票
 */
@SuppressLint("ValidFragment")
public class LotteryAgFragment extends BaseMvpFragment<LotteryAgView, LotteryPresenter> implements LotteryAgView {

  /**
   * Kept because createPresenter hands back the same instance, and the click handler in
   * initListener sends requests through it.
   */
  private LotteryGamePresenter<LotteryAgView> presenter;
  private LotteryAdapter adapter;
  private RecyclerView recyclerView;
  private GridLayoutManager layoutManager;
  private WaterRippleView rippleView;
  private View rootView2;
  private CustomViewPager viewPager;
  /**
   * The pager is handed in; a page the system recreates, with none handed in, takes
   * LotteryFragment's in onViewCreated, which uses it.
   */
  @SuppressLint("ValidFragment")
  public LotteryAgFragment(CustomViewPager vp) {
    this.viewPager = vp;
  }

  public LotteryAgFragment() {
  }

  /**
   * Replaced in onViewCreated by the data-source list; the click handler reads from this field, so
   * a tapped position indexes the same list the adapter was built from.
   */
  private List<LotteryDataBean> lotteryList = new ArrayList<>();
  /**
   * Set true only at the end of onViewCreated, so setUserVisibleHint calls that arrive before the
   * view exists are ignored.
   */
  private boolean isViewCreated = false;

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    rootView2 = getRootView();
    // Null only when the no-argument constructor was used; the lookup then needs the parent
    // fragment's view to contain R.id.lottery_vp.
    if (viewPager == null) {
      viewPager = (CustomViewPager) getParentFragment().getView().findViewById(R.id.lottery_vp);
    }
    // Index 0 matches this fragment's position in LotteryFragment's page list.
    viewPager.setPageView(rootView2, 0);
    initRecyclerView();
    lotteryList = LotteryDataSource.getLotteryList();
    adapter = new LotteryAdapter(lotteryList);
    recyclerView.setAdapter(adapter);

    // Posted 300 ms later rather than called directly, so it runs after this callback returns and
    // the adapter has been set.
    UiUtils.postDelayed(() -> {
      viewPager.refreshPage(0);
    }, 300L);

    // Runs 100 ms after the page refresh; the target is position size minus 1, for example
    // position 7 for eight entries, and an empty list yields no view, so nothing starts.
    UiUtils.postDelayed(() -> {
      // Skipped if the view is already gone or the last item is not laid out yet.
      View lastItem = getView() == null ? null : layoutManager.findViewByPosition(lotteryList.size() - 1);
      if(lastItem == null){
        return;
      }
      rippleView = (WaterRippleView) lastItem.findViewById(R.id.wrv_water);
      // Assigning rippleView here is what makes the later visibility toggles take effect.
      rippleView.start();
    }, 400L);

    isViewCreated = true;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // the ripple view is only looked up after a delay, so it may not be there yet
    if(!isViewCreated || rippleView == null){
      return;
    }
    // Becoming visible restarts the ripple and leaving the page stops it, so the animation only
    // runs on the page in view.
    if(isVisibleToUser){
      rippleView.start();
    }else{
      rippleView.stop();
    }
  }

  /**
   * Nothing to reload here, since the entries come from LotteryDataSource when the view is
   * created.
   */
  @Override
  public void repeat() {

  }

  @Override
  public void requestData() {

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Still null if the delayed lookup was skipped or has not run yet.
    if(rippleView != null){
      rippleView.stop();
    }
  }

  @Override
  public BasePresenter<LotteryAgView, LotteryPresenter> createPresenter() {
    // A fresh LotteryPresenter is wrapped each time this is called, and the field is overwritten
    // to match.
    presenter = new LotteryGamePresenter<>(this, new LotteryPresenter());
    return presenter;
  }

  @Override
  public void onGameUrlSuccess(LotteryGameUrlResponse response) {
    // An empty URL does nothing; only a non-empty one opens the browser.
    if(!StringUtils.isEmpty(response.getBody().getUrl())){
      // UrlUtils adds the webApp parameter with value true to the returned URL before it is
      // opened.
      String finalUrl = UrlUtils.appendParam(response.getBody().getUrl(), "webApp", "true");
      ActivityNavigator.from(getRxActivity()).startBrowser(false, finalUrl);
    }
  }

  @Override
  public void onGameUrlError(LotteryGameUrlResponse response) {
    // Falls back to the generic network-error string when the response, its head or its message is
    // missing.
    if(response == null
        || response.getHead() == null
        || response.getHead().getErrMsg() == null){
      UiUtils.showToast(UiUtils.getString(R.string.load_error_net_error));
    }else{
      UiUtils.showToast(response.getHead().getErrMsg());
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_lottery_ag;
  }



  @Override
  public void initListener() {
    // Uses the adapter created in onViewCreated, so this listener can only be attached after that
    // method has run.
    adapter.setOnItemClickListener((adapter, view, position) -> {
      LotteryDataBean b = lotteryList.get(position);
      if(b == null){
        UiUtils.showToast("数据错误！");
      }else{
        // The loading indicator is shown before the request goes out.
        LoadingHelper.GameLauncher.show(getActivity());
        LotteryGameUrlRequest request = new LotteryGameUrlRequest();
        request.setGameId(b.getLotteryId());
        // Every lottery request carries the same fixed callback path; only the game id and game
        // code come from the tapped entry.
        request.setCallbackPath("hy://lottery");
        request.setGameCode(b.getLotteryCode());
        presenter.requestLotteryGameUrl(this, request);
      }
    });
  }

  /**
   * Reads rootView2, so it must run after rootView2 is assigned in onViewCreated.
   */
  public void initRecyclerView() {
    recyclerView = (RecyclerView) rootView2.findViewById(R.id.lottery_ag_rcy);
    // Four columns per row; for example, ten entries lay out as rows of 4, 4 and 2.
    layoutManager = new GridLayoutManager(getContext(), 4);
    recyclerView.setLayoutManager(layoutManager);
  }
}
