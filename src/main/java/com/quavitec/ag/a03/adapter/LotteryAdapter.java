/*
 * Binds lottery entries into the item_game_lottery layout. Each row shows the entry's name. When
 * the layout holds a ripple view, the adapter sets its drawable from the entry's resource id and
 * starts it.
 */
package com.quavitec.ag.a03.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavitec.ag.a03.R;
import com.quavitec.ag.a03.data.LotteryDataBean;
import com.quavitec.ag.a03.util.UiUtils;
import com.quavitec.ag.a03.view.WaterRippleView;

import java.util.List;

public class LotteryAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast requires every list element to be a LotteryDataBean; any other type throws
        // ClassCastException.
        bindLotteryItem(helper,(LotteryDataBean)item);
    }

    public LotteryAdapter(@Nullable List data) {
        super(data);
        // The layout is set through the inherited field, because the constructor used here takes
        // only the data.
        mLayoutResId = R.layout.item_game_lottery;
    }

    protected void bindLotteryItem(BaseViewHolder helper, LotteryDataBean item) {
        helper.setText(R.id.tv_lottery_name,item.getLotteryName());
        WaterRippleView waterRippleView = helper.itemView.findViewById(R.id.wrv_water);
        if(null != waterRippleView) {
            waterRippleView.setImageDrawale(UiUtils.getDrawable(item.getResId()));
            waterRippleView.start();
        }
    }
}
