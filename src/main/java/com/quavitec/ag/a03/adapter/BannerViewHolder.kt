/*
 * Binds one banner image entry to a NiceImageView for a ConvenientBanner page, loading it with
 * Glide. createView inflates the page and keeps its image view, and UpdateUI then fills that same
 * view, so createView must run first on each holder.
 */
package com.quavitec.ag.a03.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.bumptech.glide.Glide
import com.bigkoo.convenientbanner.holder.Holder
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.BannerImageObj
import com.quavitec.ag.a03.view.NiceImageView

class BannerViewHolder : Holder<BannerImageObj> {

    /**
     * Set only by createView. UpdateUI dereferences it with !!, so binding before createView
     * throws.
     */
    private var imageView: NiceImageView? = null

    override fun createView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.banner_layout_view, null)
        imageView = view.findViewById(R.id.niv_img)
        return view
    }

    override fun UpdateUI(
        context: Context,
        position: Int,
        data: BannerImageObj
    ) {
        // A missing or zero imgType loads the image field, while any other value, such as 1, loads
        // imgResId. Both paths show icon_banner_default while loading and on failure.
        if (data.imgType == null || data.imgType!! == 0) {
            Glide.with(context)
                .load(data.image)
                .placeholder(R.mipmap.icon_banner_default)
                .error(R.mipmap.icon_banner_default)
                .into(imageView!!)
        } else {
            Glide.with(context)
                .load(data.imgResId)
                .placeholder(R.mipmap.icon_banner_default)
                .error(R.mipmap.icon_banner_default)
                .into(imageView!!)
        }
    }
}
