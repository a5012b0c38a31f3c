/*
 * Drives a screen with two modes over one layout: a grid for choosing line filters that are saved
 * on confirm, and a search home with stored history, hot recommendations and keyword search over
 * games. Filters and history are held in memory lists and copied to the cache as comma-joined
 * strings under UserSession keys. A tile's selection is held both in selectedPlatforms and in the
 * tile's check icon, which the click path edits directly and later reads back. Network replies
 * come through ApiObserver callbacks tied to the activity's lifetime. Tapping a game sends an
 * inGame request before opening it, and result checkboxes change favorites.
 */
package com.quavitec.ag.a03.activity



import com.quavitec.ag.a03.util.UiUtils
import com.quavitec.ag.a03.MyApplication
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.library.flowlayout.FlowLayoutManager
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.adapter.EGameAdapter
import com.quavitec.ag.a03.adapter.FlowSpaceItemDecoration
import com.quavitec.ag.a03.adapter.GridSpaceItemDecoration
import com.quavitec.ag.a03.data.GameData
import com.quavitec.ag.a03.data.request.InGameRequest
import com.quavitec.ag.a03.data.request.QueryGameListRequest
import com.quavitec.ag.a03.data.request.QueryRecGameRequest
import com.quavitec.ag.a03.data.request.UpdateFavoriteRequest
import com.quavitec.ag.a03.data.response.InGameResponse
import com.quavitec.ag.a03.data.response.QueryGameListResponse
import com.quavitec.ag.a03.data.response.QueryRecGameResponse
import com.quavitec.ag.a03.data.response.UpdateFavoriteResponse
import com.quavitec.ag.a03.event.CollectRefreshEvent
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.DataCache
import com.quavitec.ag.a03.util.ListUtil
import com.quavitec.ag.a03.util.LoadErrorType
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.util.ToastUtils2
import com.quavitec.ag.a03.view.CommonDialog
import com.quavitec.ag.a03.view.LoadErrorView
import org.greenrobot.eventbus.EventBus

class GameSearchActivity : BaseActivity() {
    /**
     * Display order of the filter tiles. Position 0, "全部", is the catch-all tile: it is
     * highlighted when selectedPlatforms is empty, and tapping it clears the selection instead of
     * being added. The other names are the strings LineRangeComparator parses when the selection
     * is saved.
     */
    val platforms = mutableListOf("全部", "1-9线", "15-50线", "50-146线", "242线", "1024线")

    /**
     * All four adapters stay null until initAdapters runs, and their setters are private, so only
     * this class replaces them.
     */
    var platformAdapter: BaseQuickAdapter<String, BaseViewHolder>? = null
        private set

    var gameAdapter: EGameAdapter? = null
        private set

    var historyAdapter: BaseQuickAdapter<String, BaseViewHolder>? = null
        private set

    var hotAdapter: BaseQuickAdapter<GameData, BaseViewHolder>? = null
        private set

    /**
     * Names of the chosen filter tiles. togglePlatform never adds "全部", and an empty list means no
     * filter, drawn as "全部" selected. The list is filled from the cache in onCreate and written
     * back, joined by ",", when tv_ok is tapped.
     */
    var selectedPlatforms: ArrayList<String> = ArrayList<String>()
        private set

    /**
     * Backing list for hotAdapter. loadHotGames refills it in place, and the field-tap handler
     * pushes it to the adapter again.
     */
    val hotGames = mutableListOf<GameData>()

    /**
     * Search keywords in the order they were first entered; the search action never adds a
     * duplicate. The list is reloaded from the cache on every onStart and saved joined by ",".
     */
    var searchHistory: MutableList<String> = mutableListOf<String>()
        private set

    private var keyword: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_search)
        StatusBarHelper.setStatusBar(this)
        // Filters are read only here, once per creation, so a later onStart does not discard
        // choices that are made but not yet saved.
        loadSelectedPlatforms()
    }

    override fun onStart() {
        super.onStart()
        // Both calls run on every onStart, so returning to the screen reloads history from the
        // cache and requests hot games again.
        loadSearchHistory()
        loadHotGames()
    }

    private fun loadSelectedPlatforms() {
        // The list is cleared first, so a repeated call replaces entries instead of appending to
        // them.
        this.selectedPlatforms.clear()

        val result = DataCache.getInstance(this).getString(UserSession.getSelectedPlatformsKey())

        // In Kotlin, "".split(",") gives a one-element list holding "", so this guard keeps an
        // empty stored value from becoming a tile name. For example, "1-9线,242线" becomes two
        // entries.
        if ("" != result) {
            val list = result?.split(",")

            list?.let {
                this.selectedPlatforms.addAll(it)
            }
        }
    }

    private fun loadSearchHistory() {
        this.searchHistory.clear()

        val result = DataCache.getInstance(this).getString(UserSession.getSearchHistoryKey())
        // Same empty-string guard as loadSelectedPlatforms; a null result is also skipped, which
        // leaves the history empty.
        if ("" != result && result != null) {
            result.split(",").let {
                this.searchHistory.addAll(it)
            }
        }
    }

    override fun initData() {
        initAdapters()

        // Starts in filter mode. Only this call puts the platform grid on rv_2, and showSearchHome
        // later swaps it for the hot list.
        showPlatformLayout()
    }

    private fun initAdapters() {
        // A tile's look is decided when it is bound. With a non-empty selection, a tile is
        // highlighted exactly when its name is in the selection; with an empty one, only position
        // 0 ("全部") is. Example: a selection of ["242线"] lights only that tile, and after a clear
        // only "全部" is lit.
        this.platformAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_game_search_item, platforms) {
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.setText(R.id.tv_game_platform, item)

                if (this@GameSearchActivity.selectedPlatforms.size > 0) {
                    if (selectedPlatforms.contains(item)) {
                        this@GameSearchActivity.setPlatformSelected(helper.itemView)
                    } else {
                        this@GameSearchActivity.setPlatformUnchecked(helper.itemView)
                    }
                } else {
                    if (helper.adapterPosition > 0) {
                        this@GameSearchActivity.setPlatformUnchecked(helper.itemView)
                    } else {
                        this@GameSearchActivity.setPlatformSelected(helper.itemView)
                    }
                }
            }
        }

        // Holds search results for rv_search_result. searchGames replaces its data, and the
        // TextWatcher empties it.
        this.gameAdapter = EGameAdapter(R.layout.layout_egame)

        this.historyAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_search_history_item, searchHistory) {
            @SuppressLint("ResourceType")
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.setText(R.id.tv_search_history, item)
            }
        }

        this.hotAdapter = object : BaseQuickAdapter<GameData, BaseViewHolder>(R.layout.layout_hot_recommend_item, hotGames) {
            override fun convert(helper: BaseViewHolder, item: GameData) {
                helper.setText(R.id.tv_hot_recommend, item.gameName)

                // Only the first three rows get a rank icon; other positions clear the image.
                when (helper.adapterPosition) {
                    0 -> helper.setImageResource(R.id.iv_hot_recommend, R.mipmap.icon_hot1)
                    1 -> helper.setImageResource(R.id.iv_hot_recommend, R.mipmap.icon_hot2)
                    2 -> helper.setImageResource(R.id.iv_hot_recommend, R.mipmap.icon_hot3)
                    else -> helper.getView<ImageView>(R.id.iv_hot_recommend).setImageDrawable(null)
                }
            }
        }
    }

    /**
     * Attaches every listener. The adapter calls use ?., so if initAdapters has not run yet, those
     * listeners are not registered and no error is raised.
     */
    override fun initListener() {
        this.gameAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Only CheckBox child clicks act. The box has already toggled by the time this
                // runs, so a checked box sends 1 and an unchecked one sends -1.
                if (view is CheckBox) {
                    updateFavorite(baseQuickAdapter.getItem(position) as GameData,
                            if (view.isChecked) 1 else -1)
                }
            }
        })

        this.gameAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                launchGame(baseQuickAdapter.getItem(position) as GameData)
            }
        })

        // Clears history in order: storage first, then the in-memory list, then the views. The
        // list is empty at this point, so both size checks below give GONE and hide the history
        // header and list.
        findViewById<TextView>(R.id.tv_clear).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MyApplication.getInstance().getCache().putString(UserSession.getSearchHistoryKey(), "")

                this@GameSearchActivity.searchHistory.clear()

                this@GameSearchActivity.historyAdapter?.setNewData(this@GameSearchActivity.searchHistory)

                val llView = findViewById<LinearLayout>(R.id.ll_1)
                llView.visibility =
                        if (this@GameSearchActivity.searchHistory.size > 0) View.VISIBLE else View.GONE

                val historyView = findViewById<RecyclerView>(R.id.rv_1)
                historyView.visibility =
                        if (this@GameSearchActivity.searchHistory.size > 0) View.VISIBLE else View.GONE

            }
        })

        findViewById<EditText>(R.id.et_search_game).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(et: Editable?) {
                // Any edit drops the shown results, so a list never stays under a keyword it was
                // not fetched for. Non-empty text swaps the home panel for the result list, and
                // empty text swaps it back; only searchGames fills the list.
                this@GameSearchActivity.gameAdapter?.setNewData(null)

                if (et.toString().length > 0) {
                    findViewById<LinearLayout>(R.id.ll_search).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_search_result).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.ll_search).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_search_result).visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        findViewById<EditText>(R.id.et_search_game).setOnClickListener(object : View.OnClickListener {
            // Tapping the field switches to search-home mode. It discards the platform filter both
            // in storage and in memory. It then pushes hotGames to the adapter.
            override fun onClick(v: View?) {
                this@GameSearchActivity.clearSearchPrefs()
                showSearchHome()

                this@GameSearchActivity.hotAdapter?.setNewData(this@GameSearchActivity.hotGames)
            }
        })

        findViewById<EditText>(R.id.et_search_game).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionID: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action starts a query, and blank text is ignored.
                if (actionID == EditorInfo.IME_ACTION_SEARCH) {
                    val keyword = findViewById<EditText>(R.id.et_search_game).text.toString()
                    if (keyword != "") {
                        // A keyword already in history is not added again, so its position stays
                        // the same. A new one is appended, the whole list is saved again as one
                        // comma-joined string, and the adapter is redrawn.
                        if (!this@GameSearchActivity.searchHistory.contains(keyword)) {
                            this@GameSearchActivity.searchHistory.add(keyword)

                            MyApplication.getInstance().getCache().putString(UserSession.getSearchHistoryKey(), ListUtil.join(this@GameSearchActivity.searchHistory, ","))

                            this@GameSearchActivity.historyAdapter?.notifyDataSetChanged()
                        }

                        // After a search the list holds at least this keyword, so the history
                        // header and list become visible.
                        val llView = findViewById<LinearLayout>(R.id.ll_1)
                        llView.visibility =
                                if (this@GameSearchActivity.searchHistory.size > 0) View.VISIBLE else View.GONE

                        val historyView = findViewById<RecyclerView>(R.id.rv_1)
                        historyView.visibility =
                                if (this@GameSearchActivity.searchHistory.size > 0) View.VISIBLE else View.GONE

                        searchGames(keyword)
                    }
                }
                // Returning false leaves the action unconsumed, so the TextView's default handling
                // for it still runs.
                return false
            }
        })

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<TextView>(R.id.tv_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Sorting is skipped for fewer than two entries. LineRangeComparator removes "线",
                // splits on "-" and ranks a range by the sum of its bounds: "1-9线" is 10, "15-50线"
                // is 65, "50-146线" is 196, "242线" is 242 and "1024线" is 1024, so the stored string
                // lists them in that order.
                if (selectedPlatforms.size > 1) {
                    selectedPlatforms.sortWith(LineRangeComparator())
                }

                // An empty selection is saved as an empty string, which loadSelectedPlatforms
                // reads back as no filter. RESULT_OK is set only on this path; tv_cancel finishes
                // without setting a result.
                MyApplication.getInstance().getCache().putString(UserSession.getSelectedPlatformsKey(), ListUtil.join(selectedPlatforms, ","))

                setResult(RESULT_OK)
                finish()
            }
        })

        findViewById<TextView>(R.id.tv_clear_search_condition).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Both filter keys and the list are cleared. The full redraw then binds with an
                // empty selection, so only "全部" stays highlighted.
                this@GameSearchActivity.clearSearchPrefs()

                this@GameSearchActivity.platformAdapter?.notifyDataSetChanged()
            }
        })

        this.platformAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Order matters: togglePlatform changes the list first. updatePlatformSelection
                // then reads the new list size together with the check icons, which still show the
                // state from before the tap.
                togglePlatform(position, view, selectedPlatforms)

                val platformView: RecyclerView = findViewById(R.id.rv_2)
                updatePlatformSelection(platformView, position)
            }
        })

        this.historyAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // setText below fires afterTextChanged, which empties gameAdapter and shows the
                // result list. The rows then come from the response that searchGames handles.
                val keyword = searchHistory[position]

                searchGames(keyword)

                findViewById<EditText>(R.id.et_search_game).setText(keyword)
            }
        })

        this.hotAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A hot row maps to hotGames by position, and hotGames is the list this adapter
                // was built with.
                launchGame(this@GameSearchActivity.hotGames[position])
            }
        })
    }

    /**
     * Resets the stored search condition and the stored filter, then the in-memory filter. Tiles
     * are not redrawn here, so callers must redraw them or switch mode.
     */
    private fun clearSearchPrefs() {
        MyApplication.getInstance().getCache().putString(UserSession.getSearchConditionKey(), "")

        MyApplication.getInstance().getCache().putString(UserSession.getSelectedPlatformsKey(), "")

        this.selectedPlatforms.clear()
    }

    private fun togglePlatform(position: Int, view: View, platformList: MutableList<String>) {
        // The name comes from the tapped tile's text, not from platforms[position]; position is
        // unused in this method.
        val name = view.findViewById<TextView>(R.id.tv_game_platform)?.text.toString()

        // Tapping "全部" clears the selection only when its check icon is not shown, meaning it was
        // not already the active tile. Tapping it while it is active leaves the list as it is. Any
        // other name is added if absent and removed if present.
        if ("全部" == name) {
            val imageView = view.findViewById<ImageView>(R.id.iv_platform_check)
            if (!imageView.isShown) {
                platformList.clear()
            }
        } else {
            if (platformList.contains(name)) {
                platformList.remove(name)
            } else {
                platformList.add(name)
            }
        }
    }

    /**
     * Shows CommonDialog with the given value under the "type" argument and the fragment tag
     * "login".
     */
    private fun showLoginDialog(type: Int) {
        val bundle = Bundle()
        bundle.putInt("type", type)

        val loginDialog: CommonDialog = CommonDialog()
        loginDialog.arguments = bundle
        loginDialog.show(supportFragmentManager, "login")
    }

    private fun launchGame(game: GameData) {
        // With login type 0 and tryFlag 0, the dialog with type 4 is shown and no request is made.
        // Any other combination sends inGame first.
        if (UserSession.getLoginType() == 0 && game.tryFlag == 0) {
            showLoginDialog(4)
        } else {
            val inGameRequest = InGameRequest()
            inGameRequest.gameId = game.gameId
            inGameRequest.gameName = game.gameName
            // The game code is "A03" followed by the platform code, and the same string goes into
            // the launched activity's extras.
            inGameRequest.gameCode = "A03" + game.platformCode
            inGameRequest.gameType = game.gameType.toString()

            // bindUntilEvent disposes the subscription at DESTROY, so none of these callbacks run
            // after the activity is destroyed.
            ApiClient.instance.service.inGame(inGameRequest).compose(RxSchedulers.compose()).bindUntilEvent(this, ActivityEvent.DESTROY)
                    .subscribe(object : ApiObserver<InGameResponse>(this, true) {
                        private fun showError(response: InGameResponse) {
                            Toast.makeText(this@GameSearchActivity, response.head.errMsg, Toast.LENGTH_LONG).show()
                        }

                        override fun businessSuccess(response: InGameResponse) {
                            openGame(response)
                        }

                        private fun openGame(response: InGameResponse) {
                            val gameType = response.body?.postMap?.gameType

                            val intent: Intent
                            // A "PT" reply opens PTGameActivity with the URL plus postMap
                            // serialized to JSON. Any other type, including null, opens
                            // H5GameActivity with the URL only. Both activities receive the same
                            // display and game extras below.
                            if ("PT" == gameType) {
                                intent = Intent(this@GameSearchActivity, PTGameActivity::class.java)

                                val postMap = response.body?.postMap
                                intent.putExtra("param_url", response.body?.url)

                                val gson = Gson()
                                intent.putExtra("postMap", NBSGsonInstrumentation.toJson(gson, postMap))
                            } else {
                                intent = Intent(this@GameSearchActivity, H5GameActivity::class.java)
                                intent.putExtra("param_url", response.body?.url)
                            }

                            intent.putExtra("show_action_bar", false)
                            intent.putExtra("mode", 0)
                            intent.putExtra("full_screen", true)
                            intent.putExtra("param_game_code", "A03" + game.platformCode)
                            intent.putExtra("param_game_id", game.gameId)
                            intent.putExtra("param_game_name", game.gameName)

                            goToPage(intent)
                        }

                        override fun businessFail(response: InGameResponse) {
                            showError(response)
                        }

                        // Transport errors only show a toast, and no activity is opened.
                        override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                            Toast.makeText(this@GameSearchActivity, apiErrorModel.message, Toast.LENGTH_SHORT).show()
                        }
                    })
        }
    }

    /**
     * flag is 1 to add a favorite and -1 to remove one. CollectRefreshEvent and the toast only
     * follow when body is true. Transport failures show a toast and redraw the results.
     */
    private fun updateFavorite(data: GameData, flag: Int) {
        val request = UpdateFavoriteRequest()
        request.gameId = data.gameId
        request.flag = flag
        request.platformCode = data.platformCode

        ApiClient.instance.service.updateFavorite(request).compose(RxSchedulers.compose()).bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<UpdateFavoriteResponse>(this, true) {
                    private fun showError(response: UpdateFavoriteResponse) {
                        // A business failure shows the server message only when body is exactly
                        // false; a null body shows nothing.
                        if (response.body == false) {
                            ToastUtils2.show(response.head?.errMsg.toString())
                        }
                    }

                    override fun businessSuccess(response: UpdateFavoriteResponse) {
                        if (response.body == true) {
                            EventBus.getDefault().post(CollectRefreshEvent())

                            ToastUtils2.show(if (flag == 1) "收藏成功" else "取消收藏成功")
                        }
                    }

                    override fun businessFail(response: UpdateFavoriteResponse) {
                        showError(response)
                    }

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        Toast.makeText(this@GameSearchActivity, apiErrorModel.message, Toast.LENGTH_SHORT).show()
                        this@GameSearchActivity.gameAdapter?.notifyDataSetChanged()
                    }
                })
    }

    private fun searchGames(keyword: String) {
        // Switches to result mode directly, because a history tap calls this before the field text
        // has changed.
        findViewById<LinearLayout>(R.id.ll_search).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_search_result).visibility = View.VISIBLE

        val request = QueryGameListRequest()
        // One page of up to 999 games is requested, so results are never paged.
        request.pageNo = 1
        request.pageSize = 999
        request.gameName = keyword

        ApiClient.instance.service.queryGameList(request).compose(RxSchedulers.compose()).bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<QueryGameListResponse>(this, true) {
                    private fun onSearchSuccess(response: QueryGameListResponse) {
                        val data = response.body?.data

                        // A null or empty list shows the empty-state view and leaves gameAdapter's
                        // current data as it is. A non-empty list hides that view and replaces the
                        // data.
                        if (data != null && data.size > 0) {
                            findViewById<LoadErrorView>(R.id.load_error).visibility = View.GONE

                            this@GameSearchActivity.gameAdapter?.setNewData(data)
                        } else {
                            findViewById<LoadErrorView>(R.id.load_error).visibility = View.VISIBLE
                            findViewById<LoadErrorView>(R.id.load_error).setErrorType(LoadErrorType.GAME_DATA_EMPTY.code)
                            findViewById<LoadErrorView>(R.id.load_error).setTips(R.string.load_error_game_empty)
                        }
                    }

                    override fun businessSuccess(response: QueryGameListResponse) {
                        onSearchSuccess(response)
                    }


                    private fun showSearchEmpty() {
                        findViewById<LoadErrorView>(R.id.load_error).visibility = View.VISIBLE
                        findViewById<LoadErrorView>(R.id.load_error).setErrorType(LoadErrorType.GAME_DATA_EMPTY.code)
                        findViewById<LoadErrorView>(R.id.load_error).setTips(R.string.load_error_game_empty)
                    }

                    private fun onSearchFailed(response: QueryGameListResponse) {
                        showSearchEmpty()
                    }

                    // A business failure shows the same empty-state view as an empty result. A
                    // transport failure only shows a toast and leaves the view unchanged.
                    override fun businessFail(response: QueryGameListResponse) {
                        onSearchFailed(response)
                    }

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        Toast.makeText(this@GameSearchActivity, apiErrorModel.message, Toast.LENGTH_SHORT).show()
                    }
                })
    }

    /**
     * The list is replaced only by a non-empty response, so an empty or failed reply keeps the
     * previous hot games. The adapter is notified after the list changes.
     */
    private fun loadHotGames() {
        val request = QueryRecGameRequest()

        ApiClient.instance.service.queryRecGame(request).compose(RxSchedulers.compose()).bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<QueryRecGameResponse>(this, true) {
                    private fun onHotGamesLoaded(response: QueryRecGameResponse) {
                        val data = response.body

                        if (data != null && data.size > 0) {
                            hotGames.clear()
                            hotGames.addAll(data)
                            hotAdapter?.notifyDataSetChanged()
                        }
                    }

                    override fun businessSuccess(response: QueryRecGameResponse) {
                        onHotGamesLoaded(response)
                    }

                    private fun onHotGamesFailed(response: QueryRecGameResponse) {

                    }

                    override fun businessFail(response: QueryRecGameResponse) {
                        onHotGamesFailed(response)
                    }

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    }
                })
    }

    /**
     * Updates tile visuals directly instead of rebinding. The adapter position is used as a child
     * index of the RecyclerView. A position at or beyond the number of attached children returns
     * early, leaving only the list change already made by togglePlatform.
     */
    private fun updatePlatformSelection(view: RecyclerView, position: Int) {
        if (position >= view.childCount) {
            return
        }

        val v = view.getChildAt(position)
        val tvPlatform: TextView = v.findViewById(R.id.tv_game_platform)
        val imageView = v.findViewById<ImageView>(R.id.iv_platform_check)

        // isShown is true only when the icon and its ancestors are visible. The style helpers
        // switch the icon between VISIBLE and INVISIBLE, so isShown gives the tile's state from
        // before this tap.
        val isAllItem = tvPlatform.text.equals("全部")

        // For "全部": an active tile is unchecked if a selection exists; otherwise it becomes active
        // and every other tile is unchecked. Example: with "242线" chosen, tapping an unlit "全部"
        // clears the list in togglePlatform, and this branch then lights "全部" and dims the rest.
        if (isAllItem) {
            if (imageView.isShown() && selectedPlatforms.size > 0) {
                setPlatformUnchecked(v)
            } else {
                setPlatformSelected(v)

                // The range runs to childCount inclusive. getChildAt returns null for the index
                // past the end, and the null check skips it.
                for (i in 1..view.childCount) {
                    val childAt = view.getChildAt(i)
                    if (childAt != null) {
                        setPlatformUnchecked(childAt)
                    }
                }
            }
        } else {
            // A highlighted tile is dimmed, and if that leaves rv_2's selection empty, "全部" at
            // child 0 is lit again. Example: with "242线" alone chosen and tapped again,
            // togglePlatform removes it, the size is 0, so "全部" lights and "242线" dims. An unlit
            // tile is lit, and child 0 is dimmed.
            if (imageView.isShown()) {
                if (view.id == R.id.rv_2 && selectedPlatforms.size == 0) {
                    setPlatformSelected(view.getChildAt(0))
                }

                setPlatformUnchecked(v)
            } else {
                setPlatformUnchecked(view.getChildAt(0))

                setPlatformSelected(v)
            }
        }
    }

    /**
     * Dimmed style. The check icon's visibility is the state that togglePlatform and
     * updatePlatformSelection read back later, so this helper must keep setting it.
     */
    private fun setPlatformUnchecked(view: View) {
        val tvPlatform: TextView = view.findViewById(R.id.tv_game_platform)
        val rlBg: RelativeLayout = view.findViewById(R.id.rl_platform_item)
        val imageView = view.findViewById<ImageView>(R.id.iv_platform_check)

        tvPlatform.setTextColor(resources.getColor(R.color.color_666666))

        rlBg.setBackgroundResource(R.drawable.bg_button_corner_f5f5f5)

        tvPlatform.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)

        imageView.visibility = View.INVISIBLE
    }

    /**
     * Highlighted style, the mirror of setPlatformUnchecked. Making the check icon visible is what
     * marks the tile as selected for later taps.
     */
    private fun setPlatformSelected(view: View) {
        val rlBg: RelativeLayout = view.findViewById(R.id.rl_platform_item)
        val tvPlatform: TextView = view.findViewById(R.id.tv_game_platform)
        val imageView = view.findViewById<ImageView>(R.id.iv_platform_check)

        tvPlatform.setTextColor(resources.getColor(R.color.color_232321))

        tvPlatform.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)

        rlBg.setBackgroundResource(R.drawable.bg_button_corner_e4b265)

        imageView.visibility = View.VISIBLE
    }

    private fun showPlatformLayout() {
        findViewById<TextView>(R.id.tv_ok).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_clear_search_condition).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tv_clear).visibility = View.GONE

        // The history panel is hidden in filter mode.
        findViewById<RecyclerView>(R.id.rv_1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_1).visibility = View.GONE

        findViewById<TextView>(R.id.tv_2).text = resources.getString(R.string.pay_line)

        // Spacing is 10dp across 4 columns, matching the grid's span count.
        val decoration = GridSpaceItemDecoration(UiUtils.dpToPx(10f), 4)

        val rv2: RecyclerView? = findViewById(R.id.rv_2)
        rv2?.layoutManager = GridLayoutManager(this@GameSearchActivity, 4)
        rv2?.addItemDecoration(decoration)
        rv2?.adapter = this.platformAdapter
    }

    /**
     * Runs on every field tap, so each decoration step guards against stacking. Results get
     * spacing only once. History's old spacing is removed before new spacing is added. rv_2 loses
     * its first decoration, the grid spacing from showPlatformLayout, and gets no new one.
     */
    private fun showSearchHome() {
        findViewById<TextView>(R.id.tv_ok).visibility = View.GONE
        findViewById<TextView>(R.id.tv_clear_search_condition).visibility = View.GONE

        findViewById<TextView>(R.id.tv_clear).visibility = View.VISIBLE

        // The history header and list appear only when there is stored history.
        findViewById<LinearLayout>(R.id.ll_1).visibility = if (searchHistory.size > 0) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.rv_1).visibility = if (searchHistory.size > 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_1).text = resources.getString(R.string.search_history)
        findViewById<TextView>(R.id.tv_1).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tv_2).text = resources.getString(R.string.hot_recommend)

        val searchResultView = findViewById<RecyclerView>(R.id.rv_search_result)
        searchResultView.layoutManager = GridLayoutManager(this@GameSearchActivity, 2)

        if (searchResultView.itemDecorationCount == 0) {
            searchResultView.addItemDecoration(GridSpaceItemDecoration(UiUtils.dpToPx(10f), 2))
        }

        searchResultView.adapter = this.gameAdapter

        val historyView: RecyclerView? = findViewById(R.id.rv_1)

        if (historyView != null) {
            historyView.layoutManager = FlowLayoutManager()

            if (historyView.itemDecorationCount > 0) {
                historyView.removeItemDecorationAt(0)
            }

            historyView.addItemDecoration(FlowSpaceItemDecoration(UiUtils.dpToPx(10f)))
            historyView.adapter = this.historyAdapter
        }

        // rv_2 is reused: the 4-column platform grid becomes a vertical hot list, so the platform
        // tiles are no longer on screen for this activity instance.
        val hotView: RecyclerView? = findViewById(R.id.rv_2)

        hotView?.let {
            it.layoutManager = LinearLayoutManager(this@GameSearchActivity, LinearLayoutManager.VERTICAL, false)

            if (it.itemDecorationCount > 0) {
                it.removeItemDecorationAt(0)
            }

            it.adapter = this.hotAdapter
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
