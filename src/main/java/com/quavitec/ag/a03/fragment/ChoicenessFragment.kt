/*
 * Builds a home tab that fills a banner carousel, game entry tiles, a top-players strip, promo
 * amount and withdrawal figures, and sends taps to web pages, H5 game screens or a lobby hand-off.
 * It is the view half of an MVP pair: createPresenter wires a ChoicenessPresenter to a
 * HomeDataPresenter model, requestData and pull-to-refresh ask that presenter for data, and the
 * ChoicenessView overrides here are where results reach the views. Many entry points end in
 * notifyAgCallback, which uses the callback from setAgCallback when one was set and otherwise
 * posts a GoToAgLobbyEvent on EventBus. The promo and VIP dialogs are skipped while a CommonDialog
 * fragment is attached; the notice dialog has no such guard.
 */
package com.quavitec.ag.a03.fragment




import com.quavitec.ag.a03.event.GoToAgLobbyEvent
import com.quavitec.ag.a03.util.ToastUtils2
import org.greenrobot.eventbus.EventBus
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.AppUtil
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.activity.H5GameActivity
import com.quavitec.ag.a03.activity.NewMainActivity
import com.quavitec.ag.a03.activity.TopPlayersActivity
import com.quavitec.ag.a03.activity.mvp.BaseMvpFragment
import com.quavitec.ag.a03.activity.mvp.presenter.HomeDataPresenter
import com.quavitec.ag.a03.activity.mvp.presenter2.BasePresenter
import com.quavitec.ag.a03.activity.mvp.presenter2.ChoicenessPresenter
import com.quavitec.ag.app.activity.mvp.callback.ChoicenessView
import com.quavitec.ag.a03.adapter.BannerViewHolder
import com.quavitec.ag.a03.adapter.TopPlayerAdapter
import com.quavitec.ag.a03.data.BannerImageObj
import com.quavitec.ag.a03.data.request.GetOnlineNumRequest
import com.quavitec.ag.a03.data.request.HomeBestRequest
import com.quavitec.ag.a03.data.request.InGameRequest
import com.quavitec.ag.a03.data.request.PromoDataRequest
import com.quavitec.ag.a03.data.request.QueryGameRequest
import com.quavitec.ag.a03.data.response.GetOnlineNumResponse
import com.quavitec.ag.a03.data.response.HomeBestResponse
import com.quavitec.ag.a03.data.response.InGameResponse
import com.quavitec.ag.a03.data.response.QueryGameResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.event.LoginSuccessEvent
import com.quavitec.ag.a03.event.ScoreHolder
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.AppUtils
import com.quavitec.ag.a03.util.LogUtils
import com.quavitec.ag.a03.util.StatisticsManager
import com.quavitec.ag.a03.util.UiUtils
import com.quavitec.ag.a03.hybride.BrowserActivity
import com.quavitec.ag.a03.view.CommonDialog
import com.quavitec.ag.a03.view.CustomDialog
import com.quavitec.ag.a03.view.LoadingHeader
import com.selsaren.library.util.SPUtils
import com.selsaren.library.util.StringUtils
import kotlinx.android.synthetic.main.fragment_choiceness.*

import java.text.SimpleDateFormat

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChoicenessFragment : BaseMvpFragment<ChoicenessView, HomeDataPresenter>(), ChoicenessView {

    /**
     * Optional lobby hand-off; it may stay unset, which notifyAgCallback handles through
     * isInitialized instead of letting the lateinit access throw.
     */
    lateinit var mAgCallback: GameFragment.AgLobbyCallback

    /**
     * Assigned only in createPresenter, so that must run before requestData, onResume or any click
     * handler, or reading this throws UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: ChoicenessPresenter
    /**
     * Looked up again on every showBanners call that gets a non-empty list.
     */
    private var banner: ConvenientBanner<BannerImageObj>? = null

    /**
     * Request code for the top players page; the same value as result code leads into the AG lobby.
     */
    val requestCode = 1
    /**
     * Parses the maintenance begin and end strings from the game query; a string in any other
     * shape makes parse throw ParseException inside businessSuccess.
     */
    val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * Output pattern for the maintenance tip: year, month and day followed by hour and minute,
     * with the seconds of the parsed value dropped.
     */
    val chineseDateFormat = SimpleDateFormat("yyyy年MM月dd日HH:mm")
    /**
     * Keeps the concrete ChoicenessPresenter in mPresenter as well as returning it, so the
     * fragment can call methods such as reset and requestInGame that the BasePresenter return type
     * does not declare.
     */
    override fun createPresenter(): BasePresenter<ChoicenessView, HomeDataPresenter> {
        mPresenter = ChoicenessPresenter()
        mPresenter.setModel(HomeDataPresenter())
        return mPresenter
    }

    /**
     * Full load: resets the presenter first, then requests home data and online numbers; promo
     * data is asked for only when the AG status is non-zero, the case in which
     * updateBottomViewVisibility hides the bottom view.
     */
    override fun requestData() {
        refresh_layout.setRefreshHeader(LoadingHeader(context!!))
        mPresenter.reset()
        mPresenter.requestHomeBest(HomeBestRequest())
        mPresenter.requestOnlineNum(GetOnlineNumRequest())
        if (UserSession.getAgStatus() != 0) {
            mPresenter.requestPromoData(PromoDataRequest())
        }
    }

    /**
     * Runs each time the fragment comes back to the foreground; the promo dialog's cancel button
     * calls the same resume.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.resume()
    }

    /**
     * Status 0 shows the bottom view and nonzero hides it, the inverse of the condition under
     * which requestData fetches promo data.
     */
    override fun updateBottomViewVisibility() {
        if (UserSession.getAgStatus() == 0) {
            fragment_choiceness_view_bottom.visibility = View.VISIBLE
        } else {
            fragment_choiceness_view_bottom.visibility = View.GONE
        }
    }

    /**
     * Ends the pull-to-refresh animation started by the listener in initListener, passing on
     * whether the load succeeded.
     */
    override fun finishRefresh(success: Boolean) {
        refresh_layout.finishRefresh(success)
    }

    override fun initListener() {
        // Pull-to-refresh repeats only the home-best and online-number requests; unlike
        // requestData it neither resets the presenter nor fetches promo data.
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.requestHomeBest(HomeBestRequest())
                mPresenter.requestOnlineNum(GetOnlineNumRequest())
            }
        })

        // Each link handler here builds a BrowserActivity intent from AppUtil.webIndexUrl plus a
        // path and opens it through NewMainActivity.openPage, so the cast throws
        // ClassCastException if the fragment sits in any other activity.
        fragment_choiceness_tv_rule.setOnClickListener {
            val intent = Intent()
            intent.putExtra("param_url", AppUtil.webIndexUrl + "/manual")
            intent.putExtra("show_action_bar", true)
            intent.setClass(this@ChoicenessFragment.activity, BrowserActivity::class.java)
            (activity as NewMainActivity).openPage(intent)
        }
        fragment_choiceness_tv_ag_visit.setOnClickListener {
            StatisticsManager.logVerbose("A03_yhome_dt", "AG赌厅入口", "精选推荐")
            val intent = Intent()
            intent.putExtra("param_url", AppUtil.webIndexUrl + "/agclub")
            intent.putExtra("show_action_bar", true)
            intent.putExtra("title_name", "")
            intent.setClass(this@ChoicenessFragment.activity, BrowserActivity::class.java)
            (activity as NewMainActivity).openPage(intent)
        }
        fragment_choiceness_tv_ag_vip.setOnClickListener {
            StatisticsManager.logVerbose("A03_yhome_dt", "龙门贵宾会", "精选推荐")
            val intent = Intent()
            intent.putExtra("param_url", AppUtil.webIndexUrl + "/agclub?index=1")
            intent.putExtra("show_action_bar", true)
            intent.putExtra("title_name", "")
            intent.setClass(this@ChoicenessFragment.activity, BrowserActivity::class.java)
            (activity as NewMainActivity).openPage(intent)
        }
        // The withdrawal-time label and the withdraw view open the same withdrawals page.
        withdraw_time.setOnClickListener {
            val intent = Intent()
            intent.putExtra("param_url", AppUtil.webIndexUrl + "/withdrawals")
            intent.putExtra("show_action_bar", true)
            intent.setClass(this@ChoicenessFragment.activity, BrowserActivity::class.java)
            (activity as NewMainActivity).openPage(intent)
        }
        withdraw.setOnClickListener {
            val intent = Intent()
            intent.putExtra("param_url", AppUtil.webIndexUrl + "/withdrawals")
            intent.putExtra("show_action_bar", true)
            intent.setClass(this@ChoicenessFragment.activity, BrowserActivity::class.java)
            (activity as NewMainActivity).openPage(intent)
        }
    }


    /**
     * An empty list returns at once and leaves whatever the banner already shows.
     */
    override fun showBanners(bannerImages: List<BannerImageObj>) {
        if (bannerImages.size > 0) {
            // With the share-channel limit stored as true, banners whose link contains
            // "/sharePagev2_1" are dropped; a null link gives null from the safe call, which is
            // not true, so those banners are kept. For example, three banners with one share link
            // leave two pages.
            val adapterBanners: List<BannerImageObj> = if (SPUtils.getBoolean("KEY_IS_LIMIT_SHARE_CHANNEL", false, activity)) {
                var kept: MutableList<BannerImageObj> = mutableListOf()
                for (item in bannerImages) {
                    if (item.link?.contains("/sharePagev2_1") != true) {
                        kept.add(item)
                    }
                }
                kept
            } else {
                bannerImages
            }
            banner = rootView!!.findViewById<ConvenientBanner<BannerImageObj>>(R.id.fragment_choiceness_banner)
            banner?.setPages(BannerHolderCreator, adapterBanners)?.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
            banner?.setScrollDuration(1000)
            banner?.setPageIndicator(intArrayOf(R.drawable.page_indicator, R.drawable.page_indicator_focus))
            banner?.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
            banner?.setOnItemClickListener(object : OnItemClickListener {
                // The index i points into adapterBanners, the filtered list, and the log tag is
                // one-based, so the first page logs A03_yhome_ban1.
                override fun onItemClick(i: Int) {
                    StatisticsManager.logTrace("A03_yhome_ban${i + 1}", "精选推荐广告banner点击", "精选推荐")
                    if (!TextUtils.isEmpty(adapterBanners[i].link)) {
                        val url: String = adapterBanners[i].link!!
                        LogUtils.log("webUrl", url)
                        // The exact link "app/mybonus" posts ScoreHolder(3) after 300 ms; web
                        // links open in H5 only for a logged-in user, and every other link does
                        // nothing.
                        if ("app/mybonus" == adapterBanners[i].link) {
                            UiUtils.postDelayed(Runnable { EventBus.getDefault().post(ScoreHolder(3)) }, 300)
                        } else if ((url.contains("https") || url.contains("http")) && AppUtils.isLoggedIn()) {
                            AppUtils.openH5(activity as RxAppCompatActivity, adapterBanners[i].link)
                        }
                    }
                }
            })
            // Auto-scrolling every 3000 ms starts only with two or more pages; a single banner
            // stays still.
            if (adapterBanners.size > 1) {
                banner?.startTurning(3000)
            }
        }
    }

    /**
     * A null or empty amount keeps the text already shown; otherwise AmountFormatter formats it.
     */
    override fun showPromoMoney(money: String?) {
        if (money == null || TextUtils.isEmpty(money)) {
            return
        }
        fragment_choiceness_tv_promo_mount_money.text = AmountFormatter.formatCurrency(money)
    }

    override fun showHotGames(hotGames: List<HomeBestResponse.HotGameObj>) {
        if (hotGames.size == 0) {
            return
        }
    }

    /**
     * With an empty list no tile gets a click handler. The single InGameRequest is shared by the
     * two AG tiles, and each click sets gameType and gameCode before sending, so the values sent
     * are always those of the tile just tapped.
     */
    override fun bindHotGames(hotGames: List<HomeBestResponse.HotGameObj>) {
        if (hotGames.size > 0) {
            val request = InGameRequest()
            fragment_choiceness_iv_hotgame1.setOnClickListener {
                StatisticsManager.logInfo("A03_yhome_bjl", "百家乐入口", "精选推荐")
                // First tile checks game status before opening the lobby; bindUntilEvent drops the
                // subscription once the fragment reaches DESTROY, so no result arrives after that.
                ApiClient.instance.service.query(QueryGameRequest())
                        .compose(RxSchedulers.compose())
                        .bindUntilEvent(this@ChoicenessFragment, FragmentEvent.DESTROY)
                        .subscribe(object : ApiObserver<QueryGameResponse>(activity!!, true) {
                            override fun businessSuccess(data: QueryGameResponse) {
                                val gameFlag = data.body?.get("A03003")
                                // Only the body entry under "A03003" with flag 1 opens the lobby;
                                // with any other flag the maintenance dates are needed, and a
                                // missing entry or an empty begin or end date shows the data-error
                                // toast instead.
                                if (gameFlag != null && gameFlag.flag == 1) {
                                    notifyAgCallback()
                                } else {
                                    if (gameFlag == null || StringUtils.isEmpty(gameFlag.maintainBeginDate) || StringUtils.isEmpty(gameFlag.maintainEndDate)) {
                                        UiUtils.showToast("数据异常，请稍后再试")
                                        return
                                    }
                                    val begin = dateTimeFormat.parse(gameFlag.maintainBeginDate)
                                    val end = dateTimeFormat.parse(gameFlag.maintainEndDate)
                                    // The tip joins both dates reformatted with chineseDateFormat,
                                    // begin first, separated by " - ".
                                    val tips = "维护时间：${begin?.let { chineseDateFormat.format(it) }} - ${end?.let { chineseDateFormat.format(it) }}"
                                    // Its right button text "去AG国际厅" makes showNoticeDialog click
                                    // the second tile, which goes straight to notifyAgCallback.
                                    showNoticeDialog("AG旗舰厅正在维护中", "去AG国际厅", tips)
                                }
                            }

                            override fun businessFail(data: QueryGameResponse) {
                            }

                            override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                            }
                        })

            }
            img_masterbanner.setOnClickListener {
                StatisticsManager.logInfo("A03_yhome_ban7", "百家乐宣传大赛入口", "精选推荐")
                notifyAgCallback()
            }
            fragment_choiceness_iv_hotgame2.setOnClickListener {
                StatisticsManager.logInfo("A03_yhome_lp", "轮盘入口", "精选推荐")
                notifyAgCallback()
            }
            fragment_choiceness_iv_hotgame3.setOnClickListener {
                StatisticsManager.logInfo("A03_yhome_tb", "骰宝入口", "精选推荐")
                notifyAgCallback()
            }

            // Both AG game tiles go through the presenter's requestInGame; the result reaches
            // openWebGame, openGameUrl or showInGameError.
            fragment_choiceness_iv_hotgame5_1.setOnClickListener {
                StatisticsManager.logInfo("A03_yhome_by", "AG捕鱼入口", "精选推荐")
                request.gameType = "6"
                request.gameCode = "A03026"
                mPresenter.requestInGame(request)
            }
            fragment_choiceness_iv_hotgame5_2.setOnClickListener {
                StatisticsManager.logInfo("A03_yhome_dwc", "AG电玩城", "精选推荐")
                request.gameType = "BAC"
                request.gameCode = "A03064"
                mPresenter.requestInGame(request)
            }
        }
    }

    /**
     * Opens the AG lobby through the callback, or posts an event when no callback is set.
     */
    fun notifyAgCallback() {
        // isInitialized is the only safe way to read a lateinit property that may never have been
        // set.
        if (this::mAgCallback.isInitialized) {
            mAgCallback.onCalled()
        } else {
            EventBus.getDefault().post(GoToAgLobbyEvent())
        }
    }


    /**
     * An empty list leaves the strip and the check-list link as they were. The full list goes to
     * TopPlayersActivity as Gson JSON, while the strip shows at most six: ten players show the
     * first six through subList(0, 6), four players show all four.
     */
    override fun showTopPlayers(topPlayers: List<HomeBestResponse.TopPlayerObj>) {
        if (topPlayers.size > 0) {
            fragment_choiceness_tv_check_list.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent()
                    intent.setClass(this@ChoicenessFragment.activity, TopPlayersActivity::class.java)
                    intent.putExtra("topPlayers", Gson().toJson(topPlayers))
                    startActivityForResult(intent, requestCode)
                }
            })
            val adapter = TopPlayerAdapter(R.layout.item_players)
            val manager = LinearLayoutManager(activity)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            fragment_choiceness_rv_players.layoutManager = manager
            fragment_choiceness_rv_players.adapter = adapter
            if (topPlayers.size >= 6) {
                adapter.setNewData(topPlayers.subList(0, 6))
            } else {
                adapter.setNewData(topPlayers)
            }
            // Tapping any child view of any player opens the lobby; the position is not used.
            adapter.setOnItemChildClickListener { adapter, view, position ->
                notifyAgCallback()
            }
        }
    }

    /**
     * Time and count are checked separately, so an empty time still lets the count update; a count
     * of "12" displays as "12笔".
     */
    override fun showWithdrawInfo(time: String?, number: String?) {
        if (time != null && !TextUtils.isEmpty(time)) {
            fragment_choiceness_tv_withdraw_time.text = time
        }
        if (number == null || TextUtils.isEmpty(number)) {
            return
        }
        fragment_choiceness_tv_withdraw_number.text = number + "笔"
    }

    /**
     * Appends "&webApp=true" to the URL as given, so "…?id=1" becomes "…?id=1&webApp=true";
     * openGameUrl below sends the same full-screen, no-action-bar, mode 0 intent with the URL
     * unchanged. Null or empty URLs open nothing.
     */
    override fun openWebGame(url: String?) {
        if (url != null && !TextUtils.isEmpty(url)) {
            val intent = Intent(activity, H5GameActivity::class.java)
            intent.putExtra("param_url", url + "&webApp=true")
            intent.putExtra("show_action_bar", false)
            intent.putExtra("full_screen", true)
            intent.putExtra("mode", 0)
            goToPage(intent)
        }
    }

    override fun openGameUrl(url: String?) {
        if (url != null && !TextUtils.isEmpty(url)) {
            val intent = Intent(activity, H5GameActivity::class.java)
            intent.putExtra("param_url", url)
            intent.putExtra("show_action_bar", false)
            intent.putExtra("full_screen", true)
            intent.putExtra("mode", 0)
            goToPage(intent)
        }
    }


    /**
     * A null errMsg is shown as an empty string rather than failing.
     */
    override fun showHomeBestError(data: HomeBestResponse) {
        ToastUtils2.show(data.head.errMsg ?: "")
    }

    override fun showInGameError(data: InGameResponse) {
        ToastUtils2.show(data.head.errMsg ?: "")
    }

    override fun showOnlineNumTips(data: GetOnlineNumResponse) {
        fragment_choiceness_tv_ag_number_tips.visibility = View.VISIBLE
    }

    override fun hideOnlineNumTips() {
        fragment_choiceness_tv_ag_number_tips.visibility = View.GONE
    }

    fun setAgCallback(callBack: GameFragment.AgLobbyCallback) {
        mAgCallback = callBack
    }

    /**
     * Returns without showing anything while any CommonDialog is among the activity's fragments,
     * so two prompts never stack. Cancel dismisses and calls the presenter's resume again; confirm
     * posts ScoreHolder(3) after 300 ms, the same event the "app/mybonus" banner sends.
     */
    override fun showPromoDialog() {
        val fragments = activity?.supportFragmentManager?.fragments
        if (fragments != null) {
            for (fragment in fragments) {
                if (fragment is CommonDialog) {
                    return
                }
            }
        }
        val dialog = CustomDialog(activity as NewMainActivity)
        dialog.show(200.0f)
        dialog.setTitle(getString(R.string.home_choiceness_tv_promo_title))
        dialog.setDescription(getString(R.string.home_choiceness_tv_promo_des))
        dialog.setLeftText(getString(R.string.home_choiceness_tv_cancle))
        dialog.setRightText(getString(R.string.home_choiceness_tv_go))
        dialog.setBtnCancelOnclick(View.OnClickListener {
            dialog.dismiss()
            mPresenter.resume()
        })
        dialog.setBtnOkOnclick(View.OnClickListener {
            dialog.dismiss()
            UiUtils.postDelayed(Runnable { EventBus.getDefault().post(ScoreHolder(3)) }, 300)
        })

    }

    /**
     * Same CommonDialog guard as showPromoDialog; confirm hands off to the lobby before the dialog
     * is dismissed.
     */
    override fun showVipDialog() {
        val fragments = activity?.supportFragmentManager?.fragments
        if (fragments != null) {
            for (fragment in fragments) {
                if (fragment is CommonDialog) {
                    return
                }
            }
        }
        val dialog = CustomDialog(activity as NewMainActivity)
        dialog.show(200.0f)
        dialog.setTitle(getString(R.string.home_choiceness_tv_promo_title))
        dialog.setDescription(getString(R.string.home_choiceness_tv_vip_des))
        dialog.setLeftText(getString(R.string.home_choiceness_tv_cancle))
        dialog.setRightText(getString(R.string.home_choiceness_tv_go))
        dialog.setBtnCancelOnclick(View.OnClickListener {
            dialog.dismiss()
        })
        dialog.setBtnOkOnclick(View.OnClickListener {
            notifyAgCallback()
            dialog.dismiss()
        })

    }

    /**
     * Has no CommonDialog guard. The confirm button acts only for the two exact labels matched
     * below; any other label leaves the dialog open. "去AG旗舰厅" replays the first tile's click, so
     * it runs the status query again and can open a new notice dialog.
     */
    fun showNoticeDialog(titleName: String, btnRightName: String, timeStr: String) {
        val dialog = CustomDialog(activity as NewMainActivity)
        dialog.show(200.0f)
        dialog.setTitle(titleName)
        dialog.setDescription(timeStr)
        dialog.setLeftText(getString(R.string.home_choiceness_tv_cancle))
        dialog.setRightText(btnRightName)
        dialog.setBtnCancelOnclick(View.OnClickListener {
            dialog.dismiss()
        })
        dialog.setBtnOkOnclick(View.OnClickListener {
            when (btnRightName) {
                "去AG国际厅" -> {
                    dialog.dismiss()
                    fragment_choiceness_iv_hotgame2.performClick()
                }
                "去AG旗舰厅" -> {
                    dialog.dismiss()
                    fragment_choiceness_iv_hotgame1.performClick()
                }
            }
        })
    }

    /**
     * Checks resultCode, not requestCode, against the value 1, so the lobby opens only when
     * TopPlayersActivity finishes with result 1, whatever request started it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == this.requestCode) {
            notifyAgCallback()
        }
    }

    /**
     * Layout whose synthetic view properties the whole fragment reads.
     */
    override val layoutId: Int get() {
        return R.layout.fragment_choiceness
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(loginSuccessEvent: LoginSuccessEvent) {
    }

    override fun repeat() {

    }

    /**
     * Stateless singleton shared by every showBanners call; each createHolder call returns a new
     * BannerViewHolder.
     */
    private object BannerHolderCreator : CBViewHolderCreator<BannerViewHolder> {
        override fun createHolder() = BannerViewHolder()
    }
}
