/*
 * Logs every lifecycle callback it overrides under the subclass's simple name, inflates the
 * subclass's layout in onCreateView into contentView, then calls initViews from onViewCreated so
 * subclasses can find their child views there. When isEventEnabled returns true, the fragment
 * registers with the default EventBus in onViewCreated and unregisters in onDestroyView, so the
 * registration lasts as long as the view. requestData and repeat only forward to the abstract
 * fetchData and refreshData.
 */
package com.quavitec.ag.a03.fragment;


import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavitec.ag.a03.util.LogUtils;

/**
 * <p>
 * Base for fragments that support lazy load.
 */
public abstract class BaseLazyLoadFragment extends LazyLoadFragment {

  /** fragment class name, for easy locate in the log */
  protected final String simpleClassName = getClass().getSimpleName();

  /** override it to true if you want to use EventBus */
  public boolean isEventEnabled() {
    // Returns the private flag, which starts false and has no setter, so a subclass turns events
    // on by overriding this method.
    return eventEnabled;
  }

  /** root view inflated from getLayoutId() in onCreateView() */
  protected View contentView;

  /** by default, won't use EventBus */
  private boolean eventEnabled = false;

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    LogUtils.log(simpleClassName, "Lifecycle: " + simpleClassName + "-->onViewCreated()");
    super.onViewCreated(view, savedInstanceState);
    // Must give the same answer here and in onDestroyView, so each register is matched by exactly
    // one unregister.
    if (isEventEnabled()) {
      EventBus.getDefault().register(this);
    }
    // Runs after super and after registration; by now contentView holds the layout inflated in
    // onCreateView.
    initViews();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
          Bundle savedInstanceState) {
    LogUtils.log(simpleClassName, "Lifecycle: " + simpleClassName + "-->onCreateView()");

    int contentViewResId = getLayoutId();
    // Android never uses 0 as a resource id, so a subclass returning 0 fails here instead of
    // inflating nothing.
    if (contentViewResId == 0) {
      throw new IllegalArgumentException("must set activity's contentViewResId.");
    }

    // A view kept from an earlier onCreateView may still sit in its old parent; it is detached
    // before the field is replaced by a fresh inflation.
    if (contentView != null) {
      ViewGroup parent = (ViewGroup) contentView.getParent();
      if (parent != null) {
        parent.removeView(contentView);
      }
    }
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    contentView = inflater.inflate(contentViewResId, container, false);
    return contentView;
  }

  /** init views from contentView view will be called in onViewCreated(). */
  protected abstract void initViews();

  @Override public void onAttach(Activity activity) {
    LogUtils.log(simpleClassName, "Lifecycle: " + simpleClassName + "-->onAttach()");
    super.onAttach(activity);
  }

  @Override public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
    LogUtils.log(simpleClassName, "Lifecycle: " + simpleClassName + "-->onActivityCreated()");
    super.onActivityCreated(savedInstanceState);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    LogUtils.log(simpleClassName, "Lifecycle: " + simpleClassName + "-->onCreate()");
    super.onCreate(savedInstanceState);
  }

  @Override public void onDestroyView() {
    LogUtils.log(simpleClassName, "Lifecycle: " + simpleClassName + "-->onDestroyView()");

    if (isEventEnabled()) {
      EventBus.getDefault().unregister(this);
    }
    // Unregisters before the superclass tears the view down, mirroring the register-then-initViews
    // order on creation.
    super.onDestroyView();
  }


  /**
   * 获取数据
   */
  protected abstract void fetchData();

  @Override
  public void requestData() {
    fetchData();
  }

  /**
   * 刷新数据
   */
  protected abstract void refreshData();

  @Override
  public void repeat() {
    refreshData();
  }

  /**
   * 获取ContentView的布局文件ID
   */
  protected abstract int getLayoutId();

}
