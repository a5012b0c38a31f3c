/*
 * Logs drag events from the draggable tab grid under the tag Test. Start and moving each write one
 * debug line, and the end of a drag does nothing. GameFragment attaches it to its reorder grid.
 */
package com.quavitec.ag.a03.fragment

import android.support.v7.widget.RecyclerView
import android.util.Log

import com.chad.library.adapter.base.listener.OnItemDragListener

class DragLogListener : OnItemDragListener {
    override fun onItemDragMoving(source: RecyclerView.ViewHolder, from: Int, target: RecyclerView.ViewHolder, to: Int) {
        Log.d("Test","onItemDragMoving")

    }

    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
        Log.d("Test","onItemDragStart")

    }

    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
    }
}
