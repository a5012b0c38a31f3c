// Stand-in for XTabLayout 1.1.x (com.androidkun.xtablayout), which no registry serves: the tab strip our
// screens bind to their ViewPagers. The design library's TabLayout does the same work (tabs from the
// pager's titles, tab gravity, getTabAt(..).select()).
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class XTabLayout extends TabLayout {
    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
