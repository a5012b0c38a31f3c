// Stand-in for NewbieGuide 2.x (com.app.hubert.guide, huburt-Hu), which no registry serves: lays the
// first guide page over the activity (unless the label was already shown its count of times and
// alwaysShow is off), tells the page's listener, and takes it away on remove().
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private FrameLayout overlay;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        SharedPreferences prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int shown = prefs.getInt(builder.label, 0);
        if ((!builder.alwaysShow && shown >= builder.showCounts) || builder.guidePages.isEmpty()) {
            return;
        }
        prefs.edit().putInt(builder.label, shown + 1).apply();
        // Only the first page is shown and later pages are ignored in this stub, unlike the
        // library, which moves on to the next page each time one is dismissed.
        GuidePage page = builder.guidePages.get(0);
        overlay = new FrameLayout(builder.activity);
        View content = LayoutInflater.from(builder.activity).inflate(page.getLayoutResId(), overlay, false);
        overlay.addView(content);
        overlay.setClickable(true);
        if (page.isEverywhereCancelable()) {
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove();
                }
            });
        }
        for (final int id : page.getClickToDismissIds()) {
            View view = content.findViewById(id);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remove();
                    }
                });
            }
        }
        ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.getOnLayoutInflatedListener() != null) {
            page.getOnLayoutInflatedListener().onLayoutInflated(content, this);
        }
    }

    public void remove() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }
}
