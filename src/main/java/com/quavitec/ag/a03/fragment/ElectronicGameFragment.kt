package com.quavitec.ag.a03.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.activity.GameSearchActivity
import com.quavitec.ag.a03.adapter.EGameAdapter
import com.quavitec.ag.a03.data.GameData
import com.quavitec.ag.a03.data.request.UpdateFavoriteRequest
import com.quavitec.ag.a03.data.response.UpdateFavoriteResponse
import com.quavitec.ag.a03.event.CollectRefreshEvent
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.ToastUtils2
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import org.greenrobot.eventbus.EventBus

/**
 * Game tab "电子游戏": the electronic games (type "SLOT") with their favourite boxes, limited to the
 * pay lines chosen in GameSearchActivity's filter. The search row opens GameSearchActivity, whose
 * filter comes back as its result and reloads the list; a favourite changed here or there posts
 * CollectRefreshEvent, and GameFragment then calls refreshCollectStatus().
 */
class ElectronicGameFragment : GameListFragment("SLOT") {

    override val adapter = EGameAdapter(R.layout.layout_egame)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val search = view.findViewById<View>(R.id.tv_game_search)
        search.visibility = View.VISIBLE
        search.setOnClickListener {
            startActivityForResult(Intent(activity, GameSearchActivity::class.java).putExtra("isAddActivityList", true), REQUEST_FILTER)
        }
        adapter.setOnItemChildClickListener { a, box, position ->
            updateFavorite(a.getItem(position) as GameData, (box as CheckBox).isChecked)
        }
        return view
    }

    /** The lines saved by GameSearchActivity's filter ("1-9线,242线"); none saved: all. */
    override fun lines(): List<String>? {
        val saved = MyApplication.getInstance().getCache().getString(UserSession.getSelectedPlatformsKey())
        return if (TextUtils.isEmpty(saved)) null else saved.split(",")
    }

    /** The favourites changed: reload the list (once the page has a view). */
    fun refreshCollectStatus() {
        if (view != null && activity != null) requestData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK) requestData()
    }

    /** As GameSearchActivity: a checked box adds the favourite (flag 1), an unchecked one removes it. */
    private fun updateFavorite(game: GameData, favourite: Boolean) {
        val request = UpdateFavoriteRequest()
        request.gameId = game.gameId
        request.flag = if (favourite) 1 else -1
        request.platformCode = game.platformCode
        ApiClient.instance.service.updateFavorite(request).compose(RxSchedulers.compose())
                .bindUntilEvent(this, FragmentEvent.DESTROY)
                .subscribe(object : ApiObserver<UpdateFavoriteResponse>(activity, true) {
                    override fun businessSuccess(response: UpdateFavoriteResponse) {
                        if (response.body == true) {
                            EventBus.getDefault().post(CollectRefreshEvent())
                            ToastUtils2.show(if (favourite) "收藏成功" else "取消收藏成功")
                        }
                    }

                    override fun businessFail(response: UpdateFavoriteResponse) {
                        ToastUtils2.show(response.head?.errMsg)
                    }

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        ToastUtils2.show(apiErrorModel.message)
                        adapter.notifyDataSetChanged()
                    }
                })
    }

    companion object {
        private const val REQUEST_FILTER = 1
    }
}
