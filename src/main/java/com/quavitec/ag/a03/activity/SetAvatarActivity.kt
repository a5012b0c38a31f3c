/*
 * Lets the user pick an avatar from groups loaded from the server, shown as tabbed pages, and save
 * the choice. onCreate reads the current avatar from the intent, and onStart requests the avatar
 * list. A successful response fills baseUrl, typeNames, tabTitles, avatarGroups and defaultAvatar,
 * then setupTabs builds the TabLayout and ViewPager. Each page holds a vertical list of groups,
 * and each group is a 5-column grid whose cells compare themselves against selectedAvatar each
 * time they bind. The save action sends selectedAvatar through modifyUserInfo and closes the
 * screen on success.
 */
package com.quavitec.ag.a03.activity


import com.quavitec.ag.a03.util.UiUtils
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.adapter.GridSpaceItemDecoration
import com.quavitec.ag.a03.data.AvatarListObj
import com.quavitec.ag.a03.data.request.ModifyUserInfoRequest
import com.quavitec.ag.a03.data.request.QueryAvatarRequest
import com.quavitec.ag.a03.data.response.BaseResponseObject
import com.quavitec.ag.a03.data.response.ModifyUserInfoResponse
import com.quavitec.ag.a03.data.response.QueryAvatarResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.StatusBarHelper

class SetAvatarActivity:BaseToolBarActivity() {

    /**
     * Path relative to baseUrl, in the same form as the entries in each group. Marks are matched
     * on "$baseUrl/$selectedAvatar"; the full URL ProfileDetail passes is cut to this form once
     * baseUrl is known.
     */
    private var selectedAvatar: String?=null
    /**
     * Stays null until the avatar list arrives; every image link and selection check is built as
     * "$baseUrl/$path".
     */
    private var baseUrl:String? = null
    /**
     * These preset titles are kept only when the response carries no types; otherwise
     * onAvatarListLoaded replaces them.
     */
    val tabTitles = mutableListOf<String>("热门","动漫","动物","真人美女","QX女郎","电影","文艺")
    /**
     * Maps each avatar type key from the response to its display name, which becomes the group
     * title.
     */
    val typeNames = mutableMapOf<String,String>()
    /**
     * Group n here is shown on page n+1, because page 0 is the combined page.
     */
    val avatarGroups = mutableListOf<AvatarListObj>()
    /**
     * Empty until loaded; it becomes the fallback selection and the single entry of the first
     * group on page 0.
     */
    var defaultAvatar:String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_set_avatar
    }

    /**
     * The toolbar action view triggers saving; if actionView is null, no save listener is
     * attached.
     */
    override fun initListener() {
        actionView?.let {
            it.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    this@SetAvatarActivity.saveAvatar()
                }
            })
        }
    }
    override fun initData() {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)
        setTile(getString(R.string.set_avatar))
        setActionText(resources.getString(R.string.profile_detail_save))
        setBackground(R.color.white)
        isShowBack(true)
        // This is null when the caller passes no avatar, in which case the default is chosen once
        // the list loads.
        selectedAvatar = this.intent.getStringExtra(UserSession.getAvatarKey())
    }

    /**
     * Runs on every start, so coming back to this screen reloads the list and rebuilds the pager.
     */
    override fun onStart() {
        super.onStart()
        this@SetAvatarActivity.requestAvatarList()
    }
    private fun requestAvatarList() {
        val reqData = QueryAvatarRequest()
        // bindUntilEvent disposes the request at DESTROY, so callbacks never reach a destroyed
        // activity.
        ApiClient.instance.frontService.queryAvatar(reqData)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe(object: ApiObserver<BaseResponseObject>(this@SetAvatarActivity,true){

                    override fun businessSuccess(body: BaseResponseObject) {
                        // The cast assumes this endpoint always answers with a
                        // QueryAvatarResponse; any other type throws ClassCastException.
                        onAvatarListLoaded(body as QueryAvatarResponse)
                    }
                    override fun businessFail(body: BaseResponseObject) {
                        onAvatarListFailed(body as QueryAvatarResponse)
                    }

                    // On transport failure nothing is built, so the screen shows no tabs or pages.
                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {

                    }

                    // Each field is applied only when present; an absent field keeps whatever
                    // value it held before.
                    private fun onAvatarListLoaded(data: QueryAvatarResponse) {
                        if(data.body?.baseUrl != null) {
                            baseUrl = data.body?.baseUrl!!
                        }
                        if(data.body?.types != null) {
                            typeNames.clear()
                            typeNames.putAll(data.body?.types!!)
                            this@SetAvatarActivity.tabTitles.clear()
                            // "全部" goes first so tab 0 matches the combined page. For types
                            // {a:"动漫", b:"动物"} the titles become ["全部","动漫","动物"].
                            this@SetAvatarActivity.tabTitles.add("全部")
                            for(item in data.body?.types!!) {
                                this@SetAvatarActivity.tabTitles.add(item.value)
                            }
                        }
                        if(data.body?.avatars != null) {
                            avatarGroups.clear()
                            for(secObj in data.body?.avatars!!) {
                                // A key missing from typeNames gives null here, so the group title
                                // shows as the text "null".
                                var avatarTitle = typeNames[secObj.key]
                                avatarGroups.add(AvatarListObj(avatarTitle.toString(),secObj.value))
                            }
                        }
                        if(data.body?.get_default()!=null){
                            defaultAvatar = data.body?.get_default()!!
                            // Converts the incoming URL to the relative form: with baseUrl "B" and
                            // extra "B/a/1.png" the result is "a/1.png". A value without that
                            // prefix is left unchanged, and a null extra falls back to the
                            // default.
                            selectedAvatar = selectedAvatar?.removePrefix("$baseUrl/") ?: defaultAvatar
                        }
                        // Called even when some fields were absent, so the pager is built from
                        // whatever state is current.
                        this@SetAvatarActivity.setupTabs()
                    }

                    private fun onAvatarListFailed(data: QueryAvatarResponse)
                    {

                    }
                })
    }
    /**
     * Sends selectedAvatar exactly as held, normally the relative path set by the list load or by
     * a tap.
     */
    private fun saveAvatar(){
        val reqData = ModifyUserInfoRequest()
        reqData.setAvatar(selectedAvatar)
        ApiClient.instance.service.modifyUserInfo(reqData)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<BaseResponseObject>(this@SetAvatarActivity, true) {

                    override fun businessSuccess(body: BaseResponseObject) {
                        onModifySuccess(body as ModifyUserInfoResponse)
                    }

                    // Transport-level errors show the message from ApiErrorModel; business errors
                    // show head.errMsg instead.
                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        Toast.makeText(this@SetAvatarActivity, apiErrorModel.message, Toast.LENGTH_SHORT).show()
                    }

                    override fun businessFail(body: BaseResponseObject) {
                        showModifyError(body as ModifyUserInfoResponse)
                    }

                    private fun showModifyError(data: ModifyUserInfoResponse) {
                        Toast.makeText(this@SetAvatarActivity, data.head.errMsg, Toast.LENGTH_SHORT).show()
                    }

                    private fun onModifySuccess(data: ModifyUserInfoResponse) {
                        Toast.makeText(this@SetAvatarActivity, "修改成功", Toast.LENGTH_SHORT).show()
                        // Closes the screen without setting a result for the caller.
                        this@SetAvatarActivity.finish()
                    }
                })
    }
    private fun setupTabs() {
        // Scrollable mode lets every title fit, however many types the server returns.
        this.findViewById<TabLayout>(R.id.tabs).tabMode = TabLayout.MODE_SCROLLABLE
        for(item in tabTitles){
            this.findViewById<TabLayout>(R.id.tabs).addTab(this.findViewById<TabLayout>(R.id.tabs).newTab().setText(item))
        }

        // A fresh adapter rebuilds every page from the current fields; setupWithViewPager then
        // fills the tabs from this adapter's count and page titles.
        this.findViewById<ViewPager>(R.id.viewPager).adapter = AvatarPagerAdapter()
        this.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(this.findViewById<ViewPager>(R.id.viewPager))
    }

    private inner class AvatarPagerAdapter :PagerAdapter(){
        override fun isViewFromObject(view: View, `object`: Any) = view == `object`

        override fun getCount(): Int {
            // One combined page plus one per group, capped by the number of titles. With 8 titles
            // and 7 groups this gives 8; with 8 titles and 10 groups it still gives 8.
            return minOf(tabTitles.size, avatarGroups.size + 1)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Inflated without a parent and added to the container by hand; the returned view is
            // the page key that isViewFromObject checks by equality.
            val view = LayoutInflater.from(applicationContext).inflate(R.layout.fragment_set_avatar,null)
            val rv_avatar = view.findViewById<RecyclerView>(R.id.rv_avatar)
            rv_avatar.layoutManager = LinearLayoutManager(applicationContext,LinearLayoutManager.VERTICAL,false)
            val listData = mutableListOf<AvatarListObj>()
            // The first page shows the default avatar followed by every group
            if(position == 0)
            {
                // The default avatar appears as its own one-item group ahead of all loaded groups.
                listData.add(AvatarListObj("系统默认", mutableListOf(defaultAvatar)))
                listData.addAll(avatarGroups)
            }
            else
            {
                // Offset by one because position 0 is the combined page.
                listData.add(avatarGroups.get(position-1))
            }

            val avatarGroupAdapter = object :
                    BaseQuickAdapter<AvatarListObj, BaseViewHolder>(
                            R.layout.layout_avatar_list_item, listData) {
                override fun convert(helper: BaseViewHolder, item: AvatarListObj) {
                    convertGroup(helper, item)
                }
                fun convertGroup(helper:BaseViewHolder,item: AvatarListObj) {
                    helper.setText(R.id.tv_avatar_title, item.avatarTitle)
                    val rv_avatar_list = helper.getView<RecyclerView>(R.id.rv_avatar_list)

                    // Five columns per row; the decoration below uses the same span count with 6dp
                    // gaps.
                    val gridLayoutMgr = GridLayoutManager(baseContext, 5)
                    rv_avatar_list.setLayoutManager(gridLayoutMgr)
                    // Group holders are recycled, so this check keeps decorations from stacking up
                    // on every rebind.
                    if (rv_avatar_list.itemDecorationCount == 0) {
                        rv_avatar_list.addItemDecoration(GridSpaceItemDecoration(UiUtils.dpToPx(6f), 5))
                    }
                    val avatarAdapter = object  : BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_avatar_item, item.avatars){
                        override fun convert(helper: BaseViewHolder, item: String) {
                            convertAvatar(helper, item)
                        }

                        fun convertAvatar(h: BaseViewHolder, obj: String) {
                            val imageView: ImageView? = h.getView<ImageView>(R.id.iv_avatar)
                            // Group entries are relative paths, so the full link is rebuilt on
                            // each bind from the current baseUrl.
                            var imageLink = "$baseUrl/$obj"
                            Glide.with(baseContext).load(imageLink).into(imageView)
                            // Visibility is set in both branches because a recycled cell may still
                            // show the mark from an earlier avatar.
                            if("$baseUrl/$selectedAvatar" == imageLink) {
                                h.setVisible(R.id.iv_select,true)
                            }
                            else{
                                h.setVisible(R.id.iv_select,false)
                            }
                            imageView!!.setOnClickListener(object :View.OnClickListener{
                                override fun onClick(v: View?) {
                                    // Stores the relative path, the same form the save request
                                    // sends and the selection check expects.
                                    this@SetAvatarActivity.selectedAvatar = obj
                                    // Refresh every page so the selection mark follows the new choice
                                    for(index in 0..this@SetAvatarActivity.findViewById<ViewPager>(R.id.viewPager).childCount-1)
                                    {
                                        // Only pages currently attached as ViewPager children are
                                        // refreshed; pages created later read selectedAvatar when
                                        // they bind. Notifying the group adapter rebinds each
                                        // group, which gives it a new inner adapter.
                                        this@SetAvatarActivity.findViewById<ViewPager>(R.id.viewPager).getChildAt(index)
                                                .findViewById<RecyclerView>(R.id.rv_avatar).adapter?.notifyDataSetChanged()
                                    }
                                }
                            })
                        }
                    }
                    rv_avatar_list.setAdapter(avatarAdapter);
                }
            }
            rv_avatar.adapter = avatarGroupAdapter
            container.addView(view)
            return view;
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The page view is dropped entirely; instantiateItem rebuilds it from scratch when it
            // returns.
            container.removeView(obj as View)
        }

        override fun getPageTitle(position: Int): CharSequence {
            // The index stays within range because getCount never exceeds tabTitles.size.
            return tabTitles[position]
        }
    }

}
