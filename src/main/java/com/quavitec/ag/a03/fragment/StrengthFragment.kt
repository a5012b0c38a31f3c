package com.quavitec.ag.a03.fragment

import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.AppUtil
import com.quavitec.ag.a03.hybride.BrowserFragment

/** Discover tab "实力": the platform's strength page of the H5 bundle. */
class StrengthFragment : BrowserFragment() {

    override fun initData() {
        initClient(AppUtil.webIndexUrl + "/strength")
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_h5_vip
    }
}
