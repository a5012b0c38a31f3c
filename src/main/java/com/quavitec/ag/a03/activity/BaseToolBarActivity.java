package com.quavitec.ag.a03.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavitec.ag.a03.R;

/**
 * Base of the screens with a tool bar (layout layout_tool_bar, included by each screen's layout):
 * back button, title and an action text/icon on the right. Sets the content view from
 * getLayoutId(); initData and initListener run as in BaseActivity. Subclasses may override
 * onLayoutChange to follow the keyboard (a height change above getKeyHeight()).
 */
public abstract class BaseToolBarActivity extends BaseActivity implements View.OnLayoutChangeListener {
    /** Grey title and icons on a light tool bar. */
    public static final int MODE_GREY = 0;
    /** White title and icons on a dark tool bar. */
    public static final int MODE_WHITE = 1;

    private View toolbar;
    private ImageView backView;
    private TextView titleView;
    private TextView actionView;
    private View.OnClickListener backListener;
    /** MODE_GREY or MODE_WHITE: colour of the title, action and back icon, applied once onCreate is done. */
    protected int mode = MODE_GREY;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        toolbar = findViewById(R.id.tool_bar);
        backView = findViewById(R.id.toolbar_back);
        titleView = findViewById(R.id.toolbar_title);
        actionView = findViewById(R.id.toolbar_action);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (backListener != null) {
                        backListener.onClick(v);
                    } else {
                        finish();
                    }
                }
            });
        }
        if (titleView != null && getTitle() != null) {
            titleView.setText(getTitle());
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        applyMode();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTile(String title) {
        setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void isShowBack(boolean show) {
        if (backView != null) {
            backView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Tool bar background colour (a colour resource). */
    public void setBackground(int colorRes) {
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
        }
    }

    public void setActionText(String text) {
        if (actionView != null) {
            actionView.setText(text);
            actionView.setVisibility(View.VISIBLE);
        }
    }

    /** Icon (a drawable or mipmap resource) left of the action text. */
    public void setActionIcon(int drawableRes) {
        if (actionView != null) {
            actionView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, drawableRes), null, null, null);
            actionView.setVisibility(View.VISIBLE);
        }
    }

    /** Image of the back button. */
    public void setLogo(int drawableRes) {
        if (backView != null) {
            backView.setImageResource(drawableRes);
        }
    }

    public TextView getActionView() {
        return actionView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getToolbarTitle() {
        return titleView;
    }

    public View getToolbar() {
        return toolbar;
    }

    private void applyMode() {
        int color = mode == MODE_WHITE ? Color.WHITE : ContextCompat.getColor(this, R.color.core_toolbar_grey);
        if (titleView != null) {
            titleView.setTextColor(color);
        }
        if (actionView != null) {
            actionView.setTextColor(color);
        }
        if (backView != null) {
            backView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public void setBackListener(View.OnClickListener listener) {
        backListener = listener;
    }

    /** The screen's root below the tool bar (R.id.content), else the window content. */
    public View getContent() {
        View content = findViewById(R.id.content);
        return content != null ? content : findViewById(android.R.id.content);
    }

    /** A layout height change bigger than this (a third of the screen) means the keyboard moved. */
    public int getKeyHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.heightPixels / 3;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }
}
