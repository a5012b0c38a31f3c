package com.quavitec.ag.a03.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Searching the electronic games: a found game is made a favourite (then recommended) and opened. */
@RunWith(RobolectricTestRunner::class)
class GameSearchActivityTest {

    @get:Rule
    val standIn = StandIn()

    private fun names(list: RecyclerView, id: Int) =
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    @Test
    fun aFoundGameIsFavouredAndOpened() {
        standIn.logIn()
        var search = standIn.open(GameSearchActivity::class.java)
        search.findViewById<EditText>(R.id.et_search_game).apply { performClick(); setText("捕鱼") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppRun.pump(1000)
        val results = search.findViewById<RecyclerView>(R.id.rv_search_result)
        assertEquals(listOf("捕鱼王"), names(results, R.id.tv_egame_name))
        results.getChildAt(0).findViewById<View>(R.id.cb_egame_favorite).performClick()
        AppRun.pump(1000)
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast())

        results.getChildAt(0).performClick()
        val game = AppRun.next(search, H5GameActivity::class.java)
        assertTrue(game.intent.getStringExtra("param_url")!!.startsWith(standIn.server.url() + "game/A03035?ticket="))

        search = standIn.open(GameSearchActivity::class.java)
        search.findViewById<View>(R.id.et_search_game).performClick() // search home: the recommended games
        AppRun.pump(300)
        assertEquals(listOf("捕鱼王"), names(search.findViewById(R.id.rv_2), R.id.tv_hot_recommend))
    }
}
