/*
 * Displays the "/vipActivity" page under AppUtil.webIndexUrl through BrowserFragment, using its
 * own fragment_h5_vip layout.
 */
package com.quavitec.ag.a03.fragment

import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.AppUtil
import com.quavitec.ag.a03.hybride.BrowserFragment

class VipActivityContentFragment : BrowserFragment() {

    override fun initData() {
        initClient(AppUtil.webIndexUrl + "/vipActivity")
    }

    /**
     * 设置布局
     */
    override fun getContentViewId(): Int {
        return R.layout.fragment_h5_vip
    }
}
