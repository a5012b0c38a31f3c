package com.quavitec.ag.a03.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.activity.H5GameActivity
import com.quavitec.ag.a03.activity.PTGameActivity
import com.quavitec.ag.a03.adapter.GameNameAdapter
import com.quavitec.ag.a03.data.GameData
import com.quavitec.ag.a03.data.request.InGameRequest
import com.quavitec.ag.a03.data.request.QueryGameListRequest
import com.quavitec.ag.a03.data.response.InGameResponse
import com.quavitec.ag.a03.data.response.QueryGameListResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.ToastUtils2
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.components.support.RxFragment
import com.trello.rxlifecycle2.kotlin.bindUntilEvent

/**
 * A Game tab page of the backend's games of one type (queryGameList with gameType), loaded the
 * first time it is shown; a tap opens the game (openGame).
 */
abstract class GameListFragment(private val gameType: String) : LazyLoadFragment() {

    protected open val adapter: BaseQuickAdapter<GameData, BaseViewHolder> = GameNameAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_game_list, container, false)
        val list = view.findViewById<RecyclerView>(R.id.rv_games)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        adapter.setOnItemClickListener { a, _, position -> openGame(this, a.getItem(position) as GameData) }
        return view
    }

    override fun requestData() {
        loadGames(this, gameType, lines(), adapter)
    }

    override fun repeat() {}

    /** The pay lines the list is limited to; null: all. */
    protected open fun lines(): List<String>? = null
}

/** Game tab "体育竞猜": the sports games. */
class SportsFragment : GameListFragment("SPORT")

/** Game tab "其他APP": the other apps; a tap opens an app's download link. */
class OthersFragment : GameListFragment("APP")

/**
 * Lists the backend's games of [gameType] ([lines]: only those with one of these pay lines) in
 * [adapter], as GameSearchActivity searches (one page of 999).
 */
fun loadGames(fragment: RxFragment, gameType: String, lines: List<String>?, adapter: BaseQuickAdapter<GameData, BaseViewHolder>) {
    val request = QueryGameListRequest()
    request.pageNo = 1
    request.pageSize = 999
    request.gameName = ""
    request.setGameType(gameType)
    request.setLines(lines)
    ApiClient.instance.service.queryGameList(request).compose(RxSchedulers.compose())
            .bindUntilEvent(fragment, FragmentEvent.DESTROY)
            .subscribe(object : ApiObserver<QueryGameListResponse>(fragment.activity, false) {
                override fun businessSuccess(data: QueryGameListResponse) {
                    adapter.setNewData(data.body?.data)
                }

                override fun businessFail(data: QueryGameListResponse) {
                    ToastUtils2.show(data.head?.errMsg)
                }

                override fun failure(code: Int, apiErrorModel: ApiErrorModel) {}
            })
}

/**
 * Opens [game] as GameSearchActivity does: a guest (login type 0) gets the login dialog for a game
 * without a trial mode; otherwise inGame gives the game's URL, which a "PT" game opens in
 * PTGameActivity (with the parameters to post) and any other game in H5GameActivity. An app opens
 * its download link.
 */
fun openGame(fragment: RxFragment, game: GameData) {
    val activity = fragment.activity ?: return
    if (!TextUtils.isEmpty(game.downloadUrl)) {
        AmountFormatter.openUrl(activity, game.downloadUrl)
        return
    }
    if (UserSession.getLoginType() == 0 && game.tryFlag == 0) {
        AmountFormatter.showDialog(activity.supportFragmentManager, 4)
        return
    }
    val request = InGameRequest()
    request.gameId = game.gameId
    request.gameName = game.gameName
    request.gameCode = "A03" + game.platformCode
    request.gameType = game.gameType
    ApiClient.instance.service.inGame(request).compose(RxSchedulers.compose())
            .bindUntilEvent(fragment, FragmentEvent.DESTROY)
            .subscribe(object : ApiObserver<InGameResponse>(activity, true) {
                override fun businessSuccess(response: InGameResponse) {
                    val postMap = response.body?.postMap
                    val pt = "PT" == postMap?.gameType
                    val intent = Intent(activity, if (pt) PTGameActivity::class.java else H5GameActivity::class.java)
                    intent.putExtra("param_url", response.body?.url)
                    if (pt) intent.putExtra("postMap", Gson().toJson(postMap))
                    intent.putExtra("show_action_bar", false)
                    intent.putExtra("mode", 0)
                    intent.putExtra("full_screen", true)
                    intent.putExtra("param_game_code", request.gameCode)
                    intent.putExtra("param_game_id", game.gameId)
                    intent.putExtra("param_game_name", game.gameName)
                    intent.putExtra("isAddActivityList", true)
                    activity.startActivity(intent)
                }

                override fun businessFail(response: InGameResponse) {
                    ToastUtils2.show(response.head?.errMsg)
                }

                override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    ToastUtils2.show(apiErrorModel.message)
                }
            })
}
