/*
 * Shows promotions split into four tabs, with an optional pinned promotion as a header above each
 * tab's list. initData sets the bottom view's visibility from the login type and calls loadData,
 * which asks PromoPresenter for promotions. The presenter answers through renderPromo or
 * onRequestError. renderPromo sorts the response into four lists and four pinned slots, picks the
 * starting tab and calls selectTag, which restyles the tab buttons, swaps the adapter's data and
 * fills or hides the header. Clicks on items, on the header or on its button go through openUrl,
 * which sends links containing "http" to an H5 page and other links to BrowserActivity.
 */
package com.quavitec.ag.a03.fragment

import android.content.Intent
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.AppUtil
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.activity.mvp.BaseMvpFragment
import com.quavitec.ag.a03.activity.mvp.presenter.MyPromoApi
import com.quavitec.ag.a03.activity.mvp.presenter2.BasePresenter
import com.quavitec.ag.a03.activity.mvp.presenter2.PromoPresenter
import com.quavitec.ag.app.activity.mvp.callback.MyPromoView
import com.quavitec.ag.a03.adapter.MyPromoAdapter
import com.quavitec.ag.a03.data.PromoObj
import com.quavitec.ag.a03.data.request.MyPromoRequest
import com.quavitec.ag.a03.data.response.MyPromoResponse
import com.quavitec.ag.a03.util.AppUtils
import com.quavitec.ag.a03.util.StatisticsManager
import com.quavitec.ag.a03.util.UiUtils
import com.quavitec.ag.a03.hybride.BrowserActivity
import com.selsaren.library.util.StringUtils

/**
 * Implements MyPromoView, whose callbacks renderPromo, onLoadSuccess and onRequestError are
 * overridden below.
 */
class ProfitFragment : BaseMvpFragment<MyPromoView, MyPromoApi>(), MyPromoView {

    /**
     * Set in createPresenter. loadData calls queryPromo on it, so loadData must not run before the
     * presenter exists.
     */
    private lateinit var mPresenter: PromoPresenter

    // 充值红利
    private var promoTop1: PromoObj? = null
    // 洗码红利
    private var promoTop2: PromoObj? = null
    // 会员红利
    private var promoTop3: PromoObj? = null
    // 限时大礼包
    private var promoTop4: PromoObj? = null

    /**
     * These header views stay null until initHeaderView inflates item_promo_top. selectTag refills
     * them with the pinned promotion of whichever tab is chosen.
     */
    private var headerView: View? = null
    private var headerImage: ImageView? = null
    private var headerTitle: TextView? = null
    private var headerAbstract: TextView? = null
    private var headerTime: TextView? = null
    private var headerLabel: TextView? = null
    private var headerButton: TextView? = null


    /**
     * Created in initRecyclerView and shared by all four tabs; selectTag swaps its data rather
     * than creating new adapters.
     */
    private var adapter: MyPromoAdapter? = null

    /**
     * 0 means no tab has been chosen yet. renderPromo fills it from the server's defaultValue and
     * clamps values outside 1..4 to 1. selectTag never updates it, so a reload returns to the tab
     * renderPromo chose, not to the last tab the user clicked.
     */
    private var currentTag: Int = 0
    /**
     * promoListN holds the non-pinned items of kind N, in response order, and backs tab N.
     */
    private var promoList1: MutableList<PromoObj> = ArrayList()
    private var promoList2: MutableList<PromoObj> = ArrayList()
    private var promoList3: MutableList<PromoObj> = ArrayList()
    private var promoList4: MutableList<PromoObj> = ArrayList()


    /**
     * Keeps a typed reference in mPresenter, because loadData calls queryPromo on PromoPresenter
     * directly.
     */
    override fun createPresenter(): BasePresenter<MyPromoView, MyPromoApi> {
        mPresenter = PromoPresenter()
        mPresenter.setModel(MyPromoApi())
        return mPresenter
    }

    override val layoutId: Int get() {
        return R.layout.fragment_profit
    }

    override fun initData() {
        // Login type 0 is the only case that shows the bottom view. In that same case loadData
        // sends an empty loginName.
        if (UserSession.getLoginType() == 0) {
            view!!.findViewById<View>(R.id.fragment_register_activity_bottom).visibility = View.VISIBLE
        } else {
            view!!.findViewById<View>(R.id.fragment_register_activity_bottom).visibility = View.GONE
        }
        loadData()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Sends a statistics event only for titles that contain one of two phrases. If a title
     * contains both, the first check wins; any other title logs nothing.
     */
    fun reportTitle(title: String) {
        if (title.contains("充值送礼金")) {
            StatisticsManager.logWarn("A03_ycharge_figt","充值送礼金","红利")
        } else if (title.contains("首充霸气送")) {
            StatisticsManager.logWarn("A03_ycharge_first","首充霸气送","红利")
        }
    }

    override fun initListener() {
        // The adapter is created before its listeners are set and before data is requested, so
        // renderPromo and selectTag can hand it the lists.
        initRecyclerView()
        // Item clicks and child-view clicks behave the same way. The PromoObj is read from
        // adapter.data at the given position, so it comes from whichever tab's list is showing.
        adapter?.setOnItemChildClickListener { adapter, _, i ->
            reportTitle((adapter.data[i] as PromoObj).title)
            openUrl((adapter.data[i] as PromoObj).linkUrl)
        }
        adapter?.setOnItemClickListener { adapter, _, i ->
            reportTitle((adapter.data[i] as PromoObj).title)
            openUrl((adapter.data[i] as PromoObj).linkUrl)
        }
        // Tab clicks only call selectTag. They do not reload data and do not change currentTag.
        view!!.findViewById<TextView>(R.id.activity_my_promo_tag1).setOnClickListener { selectTag(1) }
        view!!.findViewById<TextView>(R.id.activity_my_promo_tag2).setOnClickListener { selectTag(2) }
        view!!.findViewById<TextView>(R.id.activity_my_promo_tag3).setOnClickListener { selectTag(3) }
        view!!.findViewById<TextView>(R.id.activity_my_promo_tag4).setOnClickListener { selectTag(4) }
    }


    override fun requestData() {
    }

    override fun repeat() {
    }

    /**
     * 前往有链接的页面
     * 如果没有地址
     */
    fun openUrl(url: String) {
        val intent = Intent()
        // There are three outcomes. An empty url shows a toast. A url containing "http" opens as
        // an H5 page, but only for logged-in users. Any other url is treated as a path under
        // AppUtil.webIndexUrl.
        if (StringUtils.isEmpty(url)) {
            UiUtils.showToast("链接地址为空")
        } else {
            // This is a substring test anywhere in the url, not a prefix test. A logged-in user
            // with a null rxActivity gets neither a page nor a toast.
            if (url.contains("http") || url.contains("https")) {
                if (AppUtils.isLoggedIn()) {
                    if (rxActivity != null) {
                        AppUtils.openH5(rxActivity, url, true)
                    }
                } else {
                    UiUtils.showToast("请先登陆！")
                }
            } else {
                // Example: url "promo/a" becomes webIndexUrl + "promo/a", with no separator added.
                // This branch does not check login.
                intent.putExtra("param_url", AppUtil.webIndexUrl + url)
                intent.putExtra("show_action_bar", true)
                intent.setClass(activity, BrowserActivity::class.java)
                goToPage(intent)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    fun loadData() {
        val request = MyPromoRequest()
        // Guests (login type 0) send an empty loginName; for other users the request keeps
        // whatever MyPromoRequest sets by default.
        if (UserSession.getLoginType() == 0) {
            request.loginName = ""//传空
        }
        mPresenter.queryPromo(request)
    }

    /**
     * 初始化列表
     */
    fun initRecyclerView() {
        // Called from initListener before any data arrives, so the adapter starts empty and the
        // item listeners attach to this same instance.
        adapter = MyPromoAdapter(R.layout.item_promo)
        view!!.findViewById<RecyclerView>(R.id.activity_my_promo_rv).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.activity_my_promo_rv).itemAnimator = DefaultItemAnimator()
        view!!.findViewById<RecyclerView>(R.id.activity_my_promo_rv).adapter = adapter
    }

    /**
     * 加载成功
     */
    override
    fun onLoadSuccess(data: MyPromoResponse) {
    }

    /**
     * 加载成功-渲染数据
     */
    override
    fun renderPromo(data: MyPromoResponse) {

        // Clearing all lists and pinned slots first makes each response replace the previous one
        // instead of adding to it.
        promoList1.clear(); promoList2.clear(); promoList3.clear(); promoList4.clear()
        promoTop1 = null; promoTop2 = null; promoTop3 = null; promoTop4 = null
        // Requires body.myPromoList to be non-null. Items are processed in response order.
        data.body.myPromoList!!.forEach {
            // An item's defaultValue counts only while no tab is chosen. An item with an empty
            // defaultValue leaves currentTag at 0, so the next item is tried. Example:
            // defaultValues "", "3", "2" give currentTag 3.
            if (currentTag == 0) {
                setCurrentTagFrom(if (it != null && !StringUtils.isEmpty(it.defaultValue))
                    it.defaultValue else "")
            }
            // promoKind picks the tab, and isTop == "1" marks the pinned item. If several items of
            // one kind are pinned, the last one wins. Kinds outside "1".."4" are dropped.
            when (it.promoKind) {
                "1" ->//充值
                    if (it.isTop == "1")
                        promoTop1 = it
                    else
                        promoList1.add(it)
                "2" ->//洗码
                    if (it.isTop == "1")
                        promoTop2 = it
                    else
                        promoList2.add(it)
                "3" ->//会员优惠
                    if (it.isTop == "1")
                        promoTop3 = it
                    else
                        promoList3.add(it)
                "4" ->//限时大礼包
                    if (it.isTop == "1")
                        promoTop4 = it
                    else
                        promoList4.add(it)
            }
        }

        // Example: a defaultValue of "7" leaves currentTag at 7, and no defaultValue leaves it at
        // 0; both become tab 1 here.
        if (currentTag < 1 || currentTag > 4)
            currentTag = 1

        // Rendering always ends by showing a tab, which pushes the freshly sorted list and pinned
        // item into the adapter and the header.
        selectTag(currentTag)
    }

    fun setCurrentTagFrom(aidTag: String) {
        // An empty string leaves currentTag unchanged. Any other value goes through toInt, which
        // throws NumberFormatException for non-numeric text.
        if (!StringUtils.isEmpty(aidTag)) {
            currentTag = aidTag.toInt()
        }
    }

    /**
     * 置顶优惠的头部视图
     */
    override fun initHeaderView() {
        // The header views are looked up once here and reused by every later selectTag call.
        headerView = LayoutInflater.from(activity).inflate(R.layout.item_promo_top, null)
        headerImage = headerView!!.findViewById(R.id.item_promo_top_iv) as ImageView
        headerTitle = headerView!!.findViewById(R.id.item_promo_top_tv_tip1) as TextView
        headerAbstract = headerView!!.findViewById(R.id.item_promo_top_tv_tip2) as TextView
        headerTime = headerView!!.findViewById(R.id.item_promo_top_tv_time) as TextView
        headerLabel = headerView!!.findViewById(R.id.item_promo_top_tv_lable) as TextView
        headerButton = headerView!!.findViewById(R.id.item_promo_top_btn_check) as TextView

        // addHeaderView runs only when adapter is non-null, so the header is attached only if
        // initRecyclerView has already run. Otherwise selectTag still fills the header views, but
        // they are not on screen.
        adapter?.addHeaderView(headerView)
    }


    /**
     * 加载失败
     */
    override
    fun onRequestError(data: MyPromoResponse) {
        // A null errMsg produces a toast with empty text rather than a failure.
        showToast(data.head.errMsg ?: "")
    }

    /**
     * 点击菜单（充值优惠、洗码优惠、会员优惠）
     */
    fun selectTag(tag: Int) {

        // Each case restyles all four tab buttons, logs a statistics event, swaps the adapter's
        // list and then fills or hides the header. The chosen button is white on bg_promo_choose;
        // the others are 666666 on bg_promo_unchoose. Tags outside 1..4 change nothing.
        when (tag) {
            1 -> {
                //充值红利
                StatisticsManager.logVerbose("A03_yoffer_cz","充值红利","红利")
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag1).setBackgroundResource(R.drawable.bg_promo_choose)
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag1).setTextColor(resources.getColor(R.color.white))
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag2).setBackgroundResource(R.drawable.bg_promo_unchoose)
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag2).setTextColor(resources.getColor(R.color.color_666666))
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag3).setBackgroundResource(R.drawable.bg_promo_unchoose)
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag3).setTextColor(resources.getColor(R.color.color_666666))
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag4).setBackgroundResource(R.drawable.bg_promo_unchoose)
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag4).setTextColor(resources.getColor(R.color.color_666666))

                // setNewData receives the fragment's own list, which renderPromo clears and
                // refills when the next response arrives.
                adapter?.setNewData(promoList1)
                if (promoTop1 != null) {
                    headerView?.visibility = View.VISIBLE
                    Glide.with(this).load(promoTop1?.imgUrl).into(headerImage)
                    headerTitle?.text = promoTop1?.title
                    headerAbstract?.text = promoTop1?.abstractText
                    headerLabel?.text = promoTop1?.imgTip
                    // promoFlag "1" shows a fixed string and "2" shows a date range. Any other
                    // flag leaves headerTime with whatever an earlier tab wrote.
                    if (promoTop1?.promoFlag == "1") {
                        headerTime?.text = getString(R.string.item_promo_tv_tip1)
                    } else if (promoTop1?.promoFlag == "2") {
                        // Keeps only the part of endDate after its first "年". Example: beginDate
                        // "A" and endDate "B年C" give "A-C". An endDate without "年" gives indexOf
                        // -1, so the start is 0 and the whole endDate is kept.
                        headerTime?.text = promoTop1?.beginDate + "-" + promoTop1?.endDate?.substring(promoTop1?.endDate?.indexOf("年")!! + 1, promoTop1?.endDate?.length!!)
                    }
                    // Listeners are reassigned on every selection so that header clicks follow the
                    // current tab. In this tab the header reports the title before opening the
                    // link; the button, and the headers of the other tabs, only open it.
                    headerView?.setOnClickListener {
                        reportTitle(promoTop1?.title!!)
                        openUrl(promoTop1?.linkUrl!!)
                    }
                    headerButton?.setOnClickListener { openUrl(promoTop1?.linkUrl!!) }
                } else {
                    headerView?.visibility = View.GONE
                }
            }
            2 -> {
                //洗码
                StatisticsManager.logVerbose("A03_yoffer_xm","洗码红利","红利")

                view!!.findViewById<TextView>(R.id.activity_my_promo_tag1).setBackgroundResource(R.drawable.bg_promo_unchoose)
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag1).setTextColor(resources.getColor(R.color.color_666666))
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag2).setBackgroundResource(R.drawable.bg_promo_choose)
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag2).setTextColor(resources.getColor(R.color.white))
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag3).setBackgroundResource(R.drawable.bg_promo_unchoose)
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag3).setTextColor(resources.getColor(R.color.color_666666))
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag4).setBackgroundResource(R.drawable.bg_promo_unchoose)
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag4).setTextColor(resources.getColor(R.color.color_666666))


                // Tab 2 mirrors tab 1, using promoList2 and promoTop2.
                adapter?.setNewData(promoList2)
                if (promoTop2 != null) {
                    headerView!!.visibility = View.VISIBLE
                    Glide.with(this).load(promoTop2!!.imgUrl).into(headerImage)
                    headerTitle!!.text = promoTop2!!.title
                    headerAbstract!!.text = promoTop2!!.abstractText
                    headerLabel!!.text = promoTop2!!.imgTip
                    if (promoTop2!!.promoFlag == "1") {
                        headerTime!!.text = getString(R.string.item_promo_tv_tip1)
                    } else if (promoTop2!!.promoFlag == "2") {
                        // Uses the same range format as tab 1: the part of endDate after its first
                        // "年" is appended to beginDate.
                        headerTime!!.text = promoTop2!!.beginDate + "-" + promoTop2!!.endDate.substring(promoTop2!!.endDate.indexOf("年") + 1, promoTop2!!.endDate.length)
                    }
                    headerView?.setOnClickListener { openUrl(promoTop2?.linkUrl!!) }
                    headerButton?.setOnClickListener { openUrl(promoTop2?.linkUrl!!) }
                } else {
                    headerView?.visibility = View.GONE
                }
            }
            3 -> {
                //会员红利
                StatisticsManager.logVerbose("A03_yoffer_hy","会员红利","红利")

                view!!.findViewById<TextView>(R.id.activity_my_promo_tag1).setBackgroundResource(R.drawable.bg_promo_unchoose)
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag1).setTextColor(resources.getColor(R.color.color_666666))
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag2).setBackgroundResource(R.drawable.bg_promo_unchoose)
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag2).setTextColor(resources.getColor(R.color.color_666666))
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag3).setBackgroundResource(R.drawable.bg_promo_choose)
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag3).setTextColor(resources.getColor(R.color.white))
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag4).setBackgroundResource(R.drawable.bg_promo_unchoose)
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag4).setTextColor(resources.getColor(R.color.color_666666))


                // Tab 3 mirrors tab 1, using promoList3 and promoTop3.
                adapter?.setNewData(promoList3)
                if (promoTop3 != null) {
                    headerView?.visibility = View.VISIBLE
                    Glide.with(this).load(promoTop3!!.imgUrl).into(headerImage)
                    headerTitle!!.text = promoTop3!!.title
                    headerAbstract!!.text = promoTop3!!.abstractText
                    headerLabel!!.text = promoTop3!!.imgTip
                    if (promoTop3!!.promoFlag == "1") {
                        headerTime!!.text = getString(R.string.item_promo_tv_tip1)
                    } else if (promoTop3!!.promoFlag == "2") {
                        // As in tab 1, an endDate without "年" is kept whole.
                        headerTime!!.text = promoTop3!!.beginDate + "-" + promoTop3!!.endDate.substring(promoTop3!!.endDate.indexOf("年") + 1, promoTop3!!.endDate.length)
                    }
                    headerView?.setOnClickListener { openUrl(promoTop3?.linkUrl!!) }
                    headerButton?.setOnClickListener { openUrl(promoTop3?.linkUrl!!) }
                } else {
                    headerView?.visibility = View.GONE
                }
            }
            4 -> {
                //限时大礼包
                StatisticsManager.logVerbose("A03_yoffer_xs","限时大礼包","红利")

                view!!.findViewById<TextView>(R.id.activity_my_promo_tag1).setBackgroundResource(R.drawable.bg_promo_unchoose)
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag1).setTextColor(resources.getColor(R.color.color_666666))
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag2).setBackgroundResource(R.drawable.bg_promo_unchoose)
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag2).setTextColor(resources.getColor(R.color.color_666666))
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag3).setBackgroundResource(R.drawable.bg_promo_unchoose)
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag3).setTextColor(resources.getColor(R.color.color_666666))
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag4).setBackgroundResource(R.drawable.bg_promo_choose)
                view!!.findViewById<TextView>(R.id.activity_my_promo_tag4).setTextColor(resources.getColor(R.color.white))


                // Tab 4 mirrors tab 1, using promoList4 and promoTop4.
                adapter?.setNewData(promoList4)
                if (promoTop4 != null) {
                    headerView?.visibility = View.VISIBLE
                    Glide.with(this).load(promoTop4?.imgUrl).into(headerImage)
                    headerTitle?.text = promoTop4?.title
                    headerAbstract?.text = promoTop4?.abstractText
                    headerLabel?.text = promoTop4?.imgTip
                    if (promoTop4?.promoFlag == "1") {
                        headerTime?.text = getString(R.string.item_promo_tv_tip1)
                    } else if (promoTop4!!.promoFlag == "2") {
                        headerTime?.text = promoTop4?.beginDate + "-" + promoTop4?.endDate?.substring(promoTop4?.endDate?.indexOf("年")!! + 1, promoTop4?.endDate?.length!!)
                    }
                    // Both the header and its button only open the link here; neither reports the
                    // title.
                    headerView?.setOnClickListener { openUrl(promoTop4?.linkUrl!!) }
                    headerButton?.setOnClickListener { openUrl(promoTop4?.linkUrl!!) }
                } else {
                    headerView?.visibility = View.GONE
                }
            }
        }
    }
}
