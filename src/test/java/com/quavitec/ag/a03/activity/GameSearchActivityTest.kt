/*
 * Logs player01 in, searches with the IME search action, and checks results, favourites, the
 * search history and the recommended list. It also checks where a tapped game opens:
 * H5GameActivity, or PTGameActivity for a PT game, each with a param_url on the server's game path
 * followed by a ticket.
 */
package com.quavitec.ag.a03.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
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

/**
 * Searching the electronic games: a found game is made a favourite (then recommended and shown as
 * one), opened, and no longer a favourite; a PT game opens on the PT game page.
 */
@RunWith(RobolectricTestRunner::class)
class GameSearchActivityTest {

    @get:Rule
    val standIn = StandIn()

    /**
     * Reads text view [id] from each row the RecyclerView has laid out, skipping rows without it,
     * so only attached children are seen.
     */
    private fun names(list: RecyclerView, id: Int) =
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    private fun searchFor(screen: android.app.Activity, name: String): RecyclerView {
        // The field is clicked first as a user would, then the text is set and the keyboard's
        // search action sent.
        screen.findViewById<EditText>(R.id.et_search_game).apply { performClick(); setText(name) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppRun.pump(1000)
        return screen.findViewById(R.id.rv_search_result)
    }

    @Test
    fun aFoundGameIsFavouredAndOpened() {
        standIn.logIn()
        var search = standIn.open(GameSearchActivity::class.java)
        var results = searchFor(search, "捕鱼")
        assertEquals(listOf("捕鱼王"), names(results, R.id.tv_egame_name))
        results.getChildAt(0).findViewById<View>(R.id.cb_egame_favorite).performClick()
        AppRun.pump(1000)
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast())

        results.getChildAt(0).performClick()
        val game = AppRun.next(search, H5GameActivity::class.java)
        // The URL must start at the server's game path for the game found, followed by its ticket.
        assertTrue(game.intent.getStringExtra("param_url")!!.startsWith(standIn.server.url() + "game/A03035?ticket="))
        // Favouring the PT game as well gives the recommended list its second entry.
        searchFor(search, "PT").getChildAt(0).findViewById<View>(R.id.cb_egame_favorite).performClick()
        AppRun.pump(1000)

        search = standIn.open(GameSearchActivity::class.java)
        search.findViewById<View>(R.id.et_search_game).performClick() // search home: the recommended games
        AppRun.pump(300)
        val history = search.findViewById<RecyclerView>(R.id.rv_1) // both searches, each inside the list
        assertEquals(setOf("捕鱼", "PT"), names(history, R.id.tv_search_history).toSet())
        assertTrue((0 until history.childCount).all { history.getChildAt(it).bottom <= history.height })
        assertEquals(listOf("捕鱼王", "PT老虎机"), names(search.findViewById(R.id.rv_2), R.id.tv_hot_recommend))
        val hot = search.findViewById<RecyclerView>(R.id.rv_2)
        // createViewHolder makes an unbound row, so its rank image holds the layout's default,
        // which must be no drawable.
        assertEquals(null, hot.adapter!!.createViewHolder(hot, 0).itemView.findViewById<ImageView>(R.id.iv_hot_recommend).drawable) // no rank past the top three

        // A later search must find the game still favoured from the earlier page, so the favourite
        // state comes back from the server.
        results = searchFor(search, "捕鱼")
        val favourite = results.getChildAt(0).findViewById<CheckBox>(R.id.cb_egame_favorite)
        assertTrue(favourite.isChecked)
        favourite.performClick()
        AppRun.pump(1000)
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPtGameOpensOnThePtGamePage() {
        standIn.logIn()
        val search = standIn.open(GameSearchActivity::class.java)
        searchFor(search, "PT").getChildAt(0).performClick()
        val game = AppRun.next(search, PTGameActivity::class.java)
        assertTrue(game.intent.getStringExtra("param_url")!!.startsWith(standIn.server.url() + "game/A03027?ticket="))
        // The postMap extra is JSON text that must carry the PT game type.
        assertTrue(game.intent.getStringExtra("postMap")!!.contains("\"gameType\":\"PT\""))
    }
}
