/*
 * A lazy-load fragment whose data request and repeat hooks do nothing.
 */
package com.quavitec.ag.a03.fragment;

public class NewVipFragment extends LazyLoadFragment {
  @Override
  public void repeat() {

  }

  @Override
  public void requestData() {

  }

}
