/*
 * Configures a ConvenientBanner with a list of BannerImageObj pages. Each page is built by a new
 * BannerViewHolder, the paging dots use a normal and a focused drawable, and page changes scroll
 * over 1000 ms. Construct it with the banner and the images, then call setupBanner.
 */
package com.quavitec.ag.a03.util;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.quavitec.ag.a03.R;
import com.quavitec.ag.a03.adapter.BannerViewHolder;
import com.quavitec.ag.a03.data.BannerImageObj;

import java.util.List;

public class BannerHelper {

    private ConvenientBanner banner;
    /**
     * Auto-turn period in ms, used only when there is more than one image.
     */
    public final int autoPlayDelay = 3000;
    public final int scrollDuration = 1000;
    private List<BannerImageObj>  images;

    public BannerHelper(ConvenientBanner banner, List<BannerImageObj> images) {
        this.banner = banner;
        this.images = images;
    }

    public void setupBanner(OnPageClickListener listener){
        banner.setPages(
                () -> new BannerViewHolder()
                ,images)
                .setPageIndicator(new int[]{R.drawable.page_indicator, R.drawable.page_indicator_focus})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setScrollDuration(scrollDuration);

        // Without a listener no item click handler is set; the lambda passes the clicked position
        // on.
        if(listener != null) {
            banner.setOnItemClickListener(pos -> listener.onPageClick(pos));
        }
        // A single image, or none, is not auto-turned.
        if(images.size() > 1) {
            banner.startTurning(autoPlayDelay);
        }
    }

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

}
