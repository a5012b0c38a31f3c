package com.quavitec.ag.a03.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.activity.GameSearchActivity
import com.quavitec.ag.a03.data.request.QueryGameListRequest
import com.quavitec.ag.a03.data.response.QueryGameListResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent

/**
 * Game tab "电子游戏": the electronic game list (queryGameList, one page of 999 as in
 * GameSearchActivity) and a search row opening GameSearchActivity, where games are added to or
 * removed from the favourites; GameFragment then calls refreshCollectStatus() to reload the list.
 */
class ElectronicGameFragment : LazyLoadFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.shell_fragment_electronic_game, container, false)
        view.findViewById<TextView>(R.id.tv_game_search).setOnClickListener {
            goToPage(Intent(activity, GameSearchActivity::class.java))
        }
        return view
    }

    override fun requestData() {
        loadGames()
    }

    override fun repeat() {}

    /** The favourites changed: reload the list (once the page has a view). */
    fun refreshCollectStatus() {
        if (view != null && activity != null) loadGames()
    }

    private fun loadGames() {
        val request = QueryGameListRequest()
        request.pageNo = 1
        request.pageSize = 999
        request.gameName = ""
        ApiClient.instance.service.queryGameList(request).compose(RxSchedulers.compose())
                .bindUntilEvent(this, FragmentEvent.DESTROY)
                .subscribe(object : ApiObserver<QueryGameListResponse>(activity!!, false) {
                    override fun businessSuccess(data: QueryGameListResponse) {
                        val names = data.body?.data?.map { it.gameName ?: "" } ?: emptyList()
                        view?.findViewById<ListView>(R.id.lv_games)?.adapter =
                                ArrayAdapter(requireView().context, android.R.layout.simple_list_item_1, names)
                    }

                    override fun businessFail(data: QueryGameListResponse) {}

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {}
                })
    }
}
