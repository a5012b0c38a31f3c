// Stand-in for NewbieGuide 2.x (com.app.hubert.guide, huburt-Hu), which no registry serves: the entry
// point that starts building a guide overlay for a fragment's activity.
package com.app.hubert.guide;

import android.support.v4.app.Fragment;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {
    public static Builder with(Fragment fragment) {
        return new Builder(fragment.getActivity());
    }
}
