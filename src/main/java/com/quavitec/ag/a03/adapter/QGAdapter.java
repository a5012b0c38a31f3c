/*
 * Binds game entries from the QG response into item_game_qg. Each row shows the game name and logs
 * the icon URL. Glide then loads that URL into the row's image view, using the context stored by
 * the constructor.
 */
package com.quavitec.ag.a03.adapter;


import com.quavitec.ag.a03.util.LogUtils;
import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavitec.ag.a03.R;
import com.quavitec.ag.a03.data.response.QGgglResponse;

import java.util.List;

public class QGAdapter extends BaseQuickAdapter {
    private Context context;
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast requires every element to be a QGgglResponse.BodyBean.DataBean; any other type
        // throws ClassCastException.
        bindGameItem(helper,(QGgglResponse.BodyBean.DataBean)item);
    }

    public QGAdapter(Context context,@Nullable List<QGgglResponse.BodyBean.DataBean> data) {
        super(data);
        this.context = context;
        mLayoutResId = R.layout.item_game_qg;
    }

    protected void bindGameItem(BaseViewHolder helper, QGgglResponse.BodyBean.DataBean item) {
        helper.setText(R.id.tv_lottery_name,item.getGameName());
        ImageView waterRippleView = helper.itemView.findViewById(R.id.wrv_water);
        LogUtils.debug("QGAdapter",item.getIconUrl());
        Glide.with(context).load(item.getIconUrl()).into(waterRippleView);
    }
}
