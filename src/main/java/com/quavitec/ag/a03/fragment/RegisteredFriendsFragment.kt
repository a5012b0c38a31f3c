package com.quavitec.ag.a03.fragment

import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.activity.MyIncomeActivity
import com.quavitec.ag.a03.manager.FriendRequestManager

/**
 * First page of MyIncomeActivity: the referred friends who registered and have not met the
 * conditions yet (their login names and registration dates), with their count on the page's tab.
 */
class RegisteredFriendsFragment : BaseFragment() {

    override fun getContentViewId(): Int = R.layout.fragment_registered_friends

    override fun initView() {}

    override fun initListener() {}

    override fun initData() {
        // the friends who met the conditions are on the other page
        FriendRequestManager.getInstance().fetchFriendNames(1) { met ->
            FriendRequestManager.getInstance().fetchRegisterFriends(1) { response ->
                val friends = response.body?.aentCustomerRsp?.data.orEmpty().filter { it.loginName !in met }
                val root = mRootView ?: return@fetchRegisterFriends
                root.findViewById<ListView>(R.id.lv_friends).adapter = ArrayAdapter(root.context, android.R.layout.simple_list_item_1,
                        friends.map { getString(R.string.money_register_date, it.loginName, it.createDate) })
                root.findViewById<TextView>(R.id.tv_empty).visibility = if (friends.isEmpty()) View.VISIBLE else View.GONE
                (activity as? MyIncomeActivity)?.setTabCount(0, friends.size)
            }
        }
    }
}
