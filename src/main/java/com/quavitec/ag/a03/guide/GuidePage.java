/*
 * Drives a three-step onboarding overlay. Once the guide library inflates the layout,
 * onLayoutInflated binds the views, routes clicks back to this object and shows step 1. The next
 * button moves stage from 1 to 2 to 0, and refreshView redraws the pointer, image and text after
 * each change. Pressing next on stage 0 removes the overlay and then either posts a ReservedF
 * event or opens RechargeActivity, depending on the login type. Close and skip only remove the
 * overlay. The final next press needs a controller already set through setController.
 */
package com.quavitec.ag.a03.guide;


import org.greenrobot.eventbus.EventBus;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quavitec.ag.a03.R;
import com.quavitec.ag.a03.activity.RechargeActivity;
import com.quavitec.ag.a03.event.ReservedF;
import com.quavitec.ag.a03.account.UserSession;
import com.quavitec.ag.a03.util.ActivityNavigator;
import com.quavitec.ag.a03.util.HtmlUtils;
import com.quavitec.ag.a03.util.ScreenUtils;
import com.quavitec.ag.a03.util.UiUtils;

/**
 * 功能：新手引导页
 *
 */
@NBSInstrumented
public class GuidePage implements View.OnClickListener, OnLayoutInflatedListener {

    private ImageView pointImage, bottomPointImage, guideImage;
    private TextView nextOrChargeText, emptyText, contentText;
    /**
     * Only set in bindViews; until then it stays 0 and the pointer margins would ignore it.
     */
    private float stepWidth = 0f;//每一格的宽度
    private Controller controller;

    private String introTextOne = "点击真人娱乐，女优荷官陪你激情畅玩百家乐";
    private String introTextTwo = "点击电子游戏，百倍赔率，千倍奖池，妹妹陪你玩到腿软~";


    private int stage;//1 表现第一张图 2表现第二张图 0表现第三张图(立即充值)，mipmap/a03_guid_*

    /**
     * The stage passed in here is overwritten with 1 in bindViews, so the guide starts at step 1
     * once its layout is inflated.
     */
    public GuidePage(int stage) {
        this.stage = stage;
    }

    public void setController(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void onLayoutInflated(View view, final Controller controller) {
        // With a null view nothing is bound and no step is shown.
        if (view != null) bindViews(view);
    }

    private void bindViews(View view) {
        pointImage = view.findViewById(R.id.iv_point);
        bottomPointImage = view.findViewById(R.id.iv_guid_bottom_point);
        final ImageView ivClose = view.findViewById(R.id.iv_guid_close);
        guideImage = view.findViewById(R.id.tv_guid_img);
        emptyText = view.findViewById(R.id.tv_empty);
        contentText = view.findViewById(R.id.tv_guid_content_desc);
        final FrameLayout nextOrChargeBtn = view.findViewById(R.id.fl_btn_next);
        final TextView jumpText = view.findViewById(R.id.tv_guid_jump);
        nextOrChargeText = view.findViewById(R.id.tv_next_or_charge);
        ivClose.setOnClickListener(this);
        jumpText.setOnClickListener(this);
        nextOrChargeBtn.setOnClickListener(this);
        // One quarter of the screen width minus 50dp; for example, a 1080px screen where 50dp is
        // 150px gives (1080 - 150) / 4 = 232.5.
        stepWidth = (ScreenUtils.getScreenWidth(view.getContext()) - UiUtils.dpToPx(50)) / 4;
        // Resets to the first step whatever the constructor received.
        stage = 1;
        refreshView();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.fl_btn_next) {//下一步 立即充值
            if (stage == 1) {
                stage = 2;
            } else if (stage == 2) {
                stage = 0;
            } else {
                // On the last stage the overlay is removed first, and the user is then sent on.
                controller.remove();
                //如果是试玩用户 需要去注册
                if (v.getContext() != null) {
                    // Login type 0 posts ReservedF on the default EventBus for a subscriber to
                    // handle; any other type opens RechargeActivity.
                    if (UserSession.getLoginType() == 0) {
                        EventBus.getDefault().post(new ReservedF());
                    } else {//已注册用户跳转去充值
                        ActivityNavigator.from(v.getContext()).startWithoutFlags(RechargeActivity.class);
                    }
                }
            }
            // Runs after every next press, including stage 0, where it reapplies the charge layout
            // even though the overlay was just removed.
            refreshView();
        } else if (id == R.id.iv_guid_close || id == R.id.tv_guid_jump) {
            // Close and skip leave stage unchanged and only dismiss the overlay; this branch
            // tolerates a missing controller.
            if (controller != null) controller.remove();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    //刷新页面
    private void refreshView() {
        // The cast needs pointImage inside a RelativeLayout. The same params object is changed in
        // place, so stage 2 builds on the margin that stage 1 left.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pointImage.getLayoutParams();
        if (stage == 1) {
            // The pointer sits 0.6 of a step plus 15dp from the left; with stepWidth 232.5 and
            // 15dp as 45px this is (int)(139.5 + 45) = 184.
            params.leftMargin = (int) ((stepWidth * 0.6) + UiUtils.dpToPx(15));
            pointImage.setLayoutParams(params);
            nextOrChargeText.setText("下一步");
            contentText.setText(introTextOne);
            guideImage.setImageDrawable(UiUtils.getDrawable(R.mipmap.a03_guid_adv1));
        } else if (stage == 2) {
            // Adds one step to the current margin instead of recomputing it, so it relies on stage
            // 1 having run first: (int)(184 + 232.5) = 416.
            params.leftMargin = (int) (params.leftMargin + (stepWidth * 1));
            pointImage.setLayoutParams(params);
            nextOrChargeText.setText("下一步");
            guideImage.setImageDrawable(UiUtils.getDrawable(R.mipmap.a03_guid_adv2));
            contentText.setText(introTextTwo);
        } else {
            // The final step switches the button to charge, swaps the top pointer for the bottom
            // one and moves the text down 40dp.
            nextOrChargeText.setText("立即充值");
            guideImage.setImageDrawable(UiUtils.getDrawable(R.mipmap.a03_guid_adv3));
            contentText.setText(HtmlUtils.fromHtml(UiUtils.getString(R.string.home_guid_charge)));

            // These casts need contentText and guideImage to sit inside a FrameLayout.
            FrameLayout.LayoutParams contentParam = (FrameLayout.LayoutParams) contentText.getLayoutParams();
            contentParam.topMargin = UiUtils.dpToPx(40);
            contentText.setLayoutParams(contentParam);
            FrameLayout.LayoutParams guidImgParam = (FrameLayout.LayoutParams) guideImage.getLayoutParams();
            guidImgParam.bottomMargin =UiUtils.dpToPx(55);
            emptyText.setVisibility(View.GONE);
            pointImage.setVisibility(View.GONE);
            bottomPointImage.setVisibility(View.VISIBLE);
        }

    }
}
