/*
 * Shows the second page of LotteryFragment's pager. It registers its root view with the pager as
 * page 1, sets up a four-column grid in initData, and in requestData asks the presenter for the
 * game list with a fixed biz code. onGameListSuccess builds a QGAdapter from the returned data and
 * wires taps: logged-out users go to LoginActivity, while others trigger a game-url request. It
 * then posts a refresh of page 1. A successful game-url response opens the URL unchanged in a
 * browser, and failures show toasts.
 */
package com.quavitec.ag.a03.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavitec.ag.a03.R;
import com.quavitec.ag.a03.activity.LoginActivity;
import com.quavitec.ag.a03.activity.mvp.BaseMvpFragment;
import com.quavitec.ag.a03.activity.mvp.presenter.LotteryPresenter;
import com.quavitec.ag.a03.activity.mvp.presenter2.BasePresenter;
import com.quavitec.ag.a03.activity.mvp.presenter2.LotteryGamePresenter;
import com.quavitec.ag.app.activity.mvp.callback.LotteryGameView;
import com.quavitec.ag.a03.adapter.QGAdapter;
import com.quavitec.ag.a03.data.request.BizCodeCommonRequest;
import com.quavitec.ag.a03.data.request.LotteryGameUrlRequest;
import com.quavitec.ag.a03.data.response.LotteryGameUrlResponse;
import com.quavitec.ag.a03.data.response.QGgglResponse;
import com.quavitec.ag.a03.network.LoadingHelper;
import com.quavitec.ag.a03.util.ActivityNavigator;
import com.quavitec.ag.a03.util.AppUtils;
import com.quavitec.ag.a03.util.UiUtils;
import com.quavitec.ag.a03.view.CustomViewPager;
import com.selsaren.library.util.StringUtils;

@SuppressLint("ValidFragment")
public class QGFragment extends BaseMvpFragment<LotteryGameView, LotteryPresenter> implements LotteryGameView {

  private QGAdapter adapter;
  private RecyclerView recyclerView;
  private GridLayoutManager layoutManager;

  /**
   * Set in createPresenter and used by requestData and by the item click handler.
   */
  private LotteryGamePresenter<LotteryGameView> presenter;
  private CustomViewPager viewPager;

  /**
   * The pager is handed in; a page the system recreates, with none handed in, takes
   * LotteryFragment's in onViewCreated.
   */
  @SuppressLint("ValidFragment") public QGFragment(CustomViewPager viewPager) {
    this.viewPager = viewPager;
  }

  public QGFragment() {
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This is the same fallback LotteryAgFragment uses when the no-argument constructor was used.
    if (viewPager == null) {
      viewPager = (CustomViewPager) getParentFragment().getView().findViewById(R.id.lottery_vp);
    }
    // Index 1 matches this fragment's second position in LotteryFragment's page list.
    viewPager.setPageView(getRootView(), 1);
  }

  @Override
  public void onGameUrlSuccess(LotteryGameUrlResponse response) {
    if(!StringUtils.isEmpty(response.getBody().getUrl())){
      ActivityNavigator.from(getRxActivity()).startBrowser(false, response.getBody().getUrl());
    }
  }

  @Override
  public void onGameUrlError(LotteryGameUrlResponse response) {
    if (response == null
        || response.getHead() == null
        || response.getHead().getErrMsg() == null) {
      UiUtils.showToast(UiUtils.getString(R.string.load_error_net_error));
    } else {
      UiUtils.showToast(response.getHead().getErrMsg());
    }
  }

  @Override
  public BasePresenter<LotteryGameView, LotteryPresenter> createPresenter() {
    presenter = new LotteryGamePresenter<>(this, new LotteryPresenter());
    return presenter;
  }

  @Override
  public void initListener() {

  }


  @Override
  public int getLayoutId() {
    return R.layout.fragment_lottery_hy;
  }



  @Override
  public void requestData() {
    // 获取游戏列表
    BizCodeCommonRequest request = new BizCodeCommonRequest("LOTTERY_DATA_app");
    // The game-list request goes through the presenter field, so createPresenter must have run
    // before this.
    presenter.requestBizCodeCommon(this, request);
  }

  @Override
  public void repeat() {

  }

  @Override public void initData() {
    // The adapter is only attached later, in onGameListSuccess, so this setup must run before the
    // list response arrives.
    recyclerView = (RecyclerView) getRootView().findViewById(R.id.lottery_hy_rcy);
    layoutManager = new GridLayoutManager(getContext(), 4);
    recyclerView.setLayoutManager(layoutManager);
  }

  @Override public void onGameListSuccess(QGgglResponse response) {
    // A null response, body or data list at any level leaves the grid without an adapter and skips
    // the page refresh.
    if (response != null) {
      if (response.getBody() != null) {
        if (response.getBody().getData() != null) {
          // Each successful response builds a new adapter that replaces the previous one.
          adapter = new QGAdapter(getRxActivity(), response.getBody().getData());
          recyclerView.setAdapter(adapter);
          adapter.setOnItemClickListener((adapter, view, position) -> {
            // Login is checked on every tap, before any request is built.
            if(!AppUtils.isLoggedIn()){
              ActivityNavigator.from(getRxActivity()).startWithoutFlags(LoginActivity.class);
              return;
            }
            LotteryGameUrlRequest request = new LotteryGameUrlRequest();
            // The position indexes the data list of the response captured by this listener, which
            // is the same list the adapter shows.
            QGgglResponse.BodyBean.DataBean b = response.getBody().getData().get(position);
            if (b == null) {
              UiUtils.showToast("数据错误！");
            } else {
              LoadingHelper.GameLauncher.show(getActivity());
              // Game code, name and type come from the tapped item; unlike the first page, no game
              // id or callback path is set.
              request.setGameCode(b.getGameCode());
              request.setGameName(b.getGameName());
              request.setGameType(b.getGameType());
              presenter.requestLotteryGameUrl(this, request);
            }
          });

          // Page 1 is refreshed only after its grid has data, 300 ms after the adapter is
          // attached.
          UiUtils.postDelayed(() -> {
            viewPager.refreshPage(1);
          }, 300L);
        }
      }
    }
  }

  @Override public void onGameListError(QGgglResponse response) {
    // Error display is left entirely to UiUtils.showError.
    UiUtils.showError(response);
  }
}
