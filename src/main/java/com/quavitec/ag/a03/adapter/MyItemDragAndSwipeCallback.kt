package com.quavitec.ag.a03.adapter

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback

/**
 * Drag-to-sort for the game tab editor: items are moved after a long press; swiping does not
 * remove them.
 */
class MyItemDragAndSwipeCallback(adapter: BaseItemDraggableAdapter<*, *>) : ItemDragAndSwipeCallback(adapter) {

    override fun isItemViewSwipeEnabled(): Boolean = false
}
