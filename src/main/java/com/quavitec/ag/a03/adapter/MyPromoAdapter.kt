package com.quavitec.ag.a03.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.PromoObj

/**
 * The promotions of the profit page: picture, title, summary and period; the "view" button goes
 * to the item-child listener.
 */
class MyPromoAdapter(layoutResId: Int) : BaseQuickAdapter<PromoObj, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: PromoObj) {
        helper.setText(R.id.tv_promo_title, item.title)
        helper.setText(R.id.tv_promo_abstract, item.abstractText)
        helper.setText(R.id.tv_promo_time, "${item.beginDate ?: ""}-${item.endDate ?: ""}")
        Glide.with(mContext).load(item.imgUrl).into(helper.getView<ImageView>(R.id.iv_promo_image))
        helper.addOnClickListener(R.id.tv_promo_go)
    }
}
