/*
 * Lists every top player passed in as a JSON string in the "topPlayers" extra. Gson decodes the
 * list with TopPlayersTypeToken so the element type survives erasure, and TopPlayerAllAdapter
 * shows it in a vertical RecyclerView. Tapping a child view in any row returns resultCode to the
 * caller and closes the screen. getLayoutId supplies the layout to the toolbar base class.
 */
package com.quavitec.ag.a03.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.adapter.TopPlayerAllAdapter
import com.quavitec.ag.a03.data.response.HomeBestResponse
import com.quavitec.ag.a03.util.StatusBarHelper
import kotlinx.android.synthetic.main.activity_profit_list.*

/** 实时盈利榜 */
@NBSInstrumented
class TopPlayersActivity : BaseToolBarActivity() {
    // Value handed to setResult when a row's child view is clicked.
    val resultCode=1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)
        setTile("实时盈利榜")
        setBackground(R.color.white)
        isShowBack(true)
    }

    override fun initListener() {}

    override fun initData() {
        // The TypeToken subclass keeps the List<TopPlayerObj> type, which a plain class literal
        // would lose at runtime.
        val topPlayersTypeToken = TopPlayersTypeToken().type
        val topPlayers =
            Gson().fromJson<List<HomeBestResponse.TopPlayerObj>>(
                intent.getStringExtra("topPlayers"),
                topPlayersTypeToken
            )
        // Gson returns null for a missing extra, and let skips the setup in that case.
        topPlayers?.let {
            // An empty list leaves the RecyclerView with no adapter or layout manager.
            if (it.size > 0) {
                val adapter = TopPlayerAllAdapter(R.layout.item_players_all, this)
                val layoutManager = LinearLayoutManager(this)
                layoutManager.orientation = LinearLayoutManager.VERTICAL
                activity_profit_list_rv.layoutManager = layoutManager
                activity_profit_list_rv.adapter = adapter
                adapter.setNewData(it)

                // The position and view are ignored, so every child click returns the same code.
                adapter.setOnItemChildClickListener { adapter, view, position ->
                    setResult(resultCode)
                    finish()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_profit_list
    }

}
