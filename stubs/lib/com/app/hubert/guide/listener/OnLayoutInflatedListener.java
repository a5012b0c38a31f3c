// Stand-in for NewbieGuide 2.x (com.app.hubert.guide, huburt-Hu), which no registry serves: told the
// guide page's inflated view and its controller.
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
