package com.lornetec.live800lib.ui.adapter;

import android.widget.BaseAdapter;

import com.lornetec.live800lib.live800sdk.db.bean.LIVMessage;

import java.util.List;

/**
 * Written for this project (the live800 SDK core is not in the tree): the chat list adapter over
 * the session's messages, which AcceptMediaBubbleView keeps a reference to. The chat screen that
 * would make the bubble rows (getView) is not in the tree, so that part is left to a subclass.
 */
public abstract class ChatAdapter extends BaseAdapter {

    protected final List<LIVMessage> messages;

    protected ChatAdapter(List<LIVMessage> messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public LIVMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).getId();
    }
}
