/*
 * Checks, under Robolectric, how NoticeListAdapter handles row taps in its two modes. By default a
 * tap reaches the item click listener with its position and selects nothing. In edit mode, taps
 * toggle rows into selectedIds and selectedPositions without calling the listener, and selectAll
 * sets or clears every row. Three notices with ids 10, 20 and 30 are parsed from JSON with Gson
 * and shown in a RecyclerView set as a bare activity's content.
 */
package com.quavitec.ag.a03.view

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.google.gson.Gson
import com.quavitec.ag.a03.adapter.NoticeListAdapter
import com.quavitec.ag.a03.data.response.GetNoticeResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoticeListAdapterTest {

    @Test
    fun editModeTapsSelectTheTappedNoticesIds() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val notices = (1..3).map { i ->
            Gson().fromJson("{\"id\":${10 * i},\"title\":\"notice $i\",\"flag\":\"0\"}", GetNoticeResponse.NoticeObj::class.java)
        }
        val adapter = NoticeListAdapter(activity, notices)
        val clicked = ArrayList<Int>()
        adapter.setOnItemClickListener(object : NoticeListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                clicked.add(position)
            }
        })
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        activity.setContentView(list)
        fun tap(position: Int) {
            // Each tap first measures and lays out the list at a fixed 1080 by 1920, which creates
            // the row view holders; without them findViewHolderForAdapterPosition gives null and
            // the !! throws.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }

        tap(1)
        assertEquals(listOf(1), clicked)
        assertEquals(emptyList<Int>(), adapter.selectedIds)

        adapter.mode = adapter.editMode
        tap(0)
        tap(2)
        tap(1)
        tap(1)
        // Row 1 was tapped twice, so it ends unselected, leaving ids 10 and 30 at positions 0 and
        // 2.
        assertEquals(listOf(10, 30), adapter.selectedIds)
        assertEquals(listOf(0, 2), adapter.selectedPositions)
        assertEquals(listOf(1), clicked)

        adapter.selectAll(true)
        assertEquals(listOf(10, 20, 30), adapter.selectedIds)
        adapter.selectAll(false)
        assertEquals(emptyList<Int>(), adapter.selectedIds)
    }
}
