/*
 * Runs a falling red-packet screen: initData binds the layout's views and starts the rain. The
 * first packet tapped stops the rain, hides the overlay, shows a loading dialog and asks the
 * presenter to resolve a packet for the logged-in user with promo code "SSJ". The presenter
 * answers through the RedPackageResolveView callbacks, each of which dismisses the loading dialog
 * and then either shows a toast or passes the response to showResult. showResult picks one of
 * three result panels or finishes the activity. The result buttons close the screen, some first
 * opening the action page or recharge screen, or posting a ScoreHolder event; the rain pauses in
 * onStop and resumes in onRestart only while the overlay still shows.
 */
package com.quavitec.ag.a03.activity;


import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quavitec.ag.a03.R;
import com.quavitec.ag.a03.account.UserSession;
import com.quavitec.ag.a03.activity.mvp.BaseMvpActivity;
import com.quavitec.ag.app.activity.mvp.callback.RedPackageResolveView;
import com.quavitec.ag.a03.activity.mvp.presenter.RedPackageApi;
import com.quavitec.ag.a03.activity.mvp.presenter2.BasePresenter;
import com.quavitec.ag.a03.activity.mvp.presenter2.RedPackagePresenter;
import com.quavitec.ag.a03.data.request.RelsoveRedPackageRequest;
import com.quavitec.ag.a03.data.response.ResolveRedPackageResponse;
import com.quavitec.ag.a03.network.LoadingHelper;
import com.quavitec.ag.a03.event.ScoreHolder;
import com.quavitec.ag.a03.util.AmountFormatter;
import com.quavitec.ag.a03.util.UiUtils;
import com.quavitec.ag.a03.view.redrain.RedPacketInfo;
import com.quavitec.ag.a03.view.redrain.RedPacketView;
import com.selsaren.library.util.StringUtils;

@NBSInstrumented
public class RedPackageRainActivity extends BaseMvpActivity<RedPackageResolveView,
        RedPackageApi> implements View.OnClickListener,RedPackageResolveView {

    /**
     * Kept both here and returned from createPresenter, so requestResolveRedPackage can call the
     * concrete RedPackagePresenter method directly.
     */
    private RedPackagePresenter presenter;

    private ImageView closeImage;
    private FrameLayout overlayLayout;
    private LinearLayout resultLayout;
    private ImageView rainBgImage;
    private ImageView resultCloseImage;
    private LinearLayout resultTop1Layout;
    private LinearLayout resultTop2Layout;
    private LinearLayout resultDescBottom1Layout;
    private LinearLayout resultDescBottom2Layout;
    private TextView resultDescTextView1;
    private TextView topResultDescTextView;
    private TextView result2DescTextView;
    private TextView amountTextView;
    private TextView knowTextView;
    private TextView actionTextView;
    private RelativeLayout aBtnLayout;
    private RelativeLayout bBtnLayout;

    private RedPacketView redPacketView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_package_rain);
    }

    @Override
    public BasePresenter<RedPackageResolveView, RedPackageApi> createPresenter() {
        // Assigning the field here is what makes requestResolveRedPackage usable, since that
        // method dereferences presenter.
        presenter = new RedPackagePresenter();
        presenter.setModel(new RedPackageApi());
        return presenter;
    }

    /**
     * Builds the resolve request from the stored login name and the fixed promo code. It is
     * reached from the red-packet tap listener set up in initRedPacketView.
     */
    public void requestResolveRedPackage () {
        RelsoveRedPackageRequest request = new RelsoveRedPackageRequest();
        request.setLoginName(UserSession.getLoginName());
        request.setPromoCode("SSJ");
        presenter.resolveRedPackage(request);
    }

    /**
     * Dereferences view fields that are assigned in initData, so it relies on initData having run
     * first; every listened view goes through this class's onClick.
     */
    @Override
    public void initListener() {
        closeImage.setOnClickListener(this);
        resultCloseImage.setOnClickListener(this);
        knowTextView.setOnClickListener(this);
        actionTextView.setOnClickListener(this);
        aBtnLayout.setOnClickListener(this);
        bBtnLayout.setOnClickListener(this);
    }

    /**
     * Success and a failure that carries a response are handled alike. showResult decides from the
     * body's flags what to show, so a failure response with a usable body still gets a result
     * panel.
     */
    @Override
    public void onResolveSuccess(ResolveRedPackageResponse response) {
        LoadingHelper.GameLauncher.dismiss();
        showResult(response);
    }

    @Override
    public void onResolveFailure(ResolveRedPackageResponse response) {
        LoadingHelper.GameLauncher.dismiss();
        showResult(response);
    }

    /**
     * With only a message there is nothing to render, so the toast appears and the activity stays
     * open.
     */
    @Override
    public void onResolveFailure(String message) {
        LoadingHelper.GameLauncher.dismiss();
        showToast(message);
    }

    @Override
    protected void onStop() {
        super.onStop();
        pauseRain();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The overlay is hidden as soon as a packet is tapped, so its visibility tells whether the
        // user is still in the rain phase. Once a result is showing, the rain is not restarted.
        if (redPacketView != null && overlayLayout != null
                && overlayLayout.getVisibility() == View.VISIBLE) {
            redPacketView.startRain();
        }
    }

    /**
     * Checks cases in a fixed order: a null response, then a missing body (toasting the head's
     * error message when there is a head), then the week flag, the count flag and finally the
     * amount. For example, flags "1" and "0" with amount "8" reach the second branch, and the
     * amount is never shown. Flags "1" and "1" with an empty amount toast a network error and
     * finish.
     */
    public void showResult(ResolveRedPackageResponse response) {
        if(response == null){
            UiUtils.showToast(UiUtils.getString(R.string.load_error_net_error));
            finish();
        }else if(response.getBody() == null){
            if(response.getHead() == null){
                UiUtils.showToast(UiUtils.getString(R.string.load_error_net_error));
            }else{
                UiUtils.showToast(response.getHead().getErrMsg());

            }
            finish();
        }else{
            String redWeekLow100Flag = response.getBody().getRedWeekLow100Flag();
            String redNumberFlag = response.getBody().getRedNumberFlag();
            String amount = response.getBody().getAmount();
            // A week flag of "0" takes precedence over everything else: it shows top panel 1 with
            // bottom panel 1 and sets their texts.
            if(!StringUtils.isEmpty(redWeekLow100Flag) && redWeekLow100Flag.equals("0")){
                startRotateAnimation();
                resultLayout.setVisibility(View.VISIBLE);

                resultTop1Layout.setVisibility(View.VISIBLE);
                resultTop2Layout.setVisibility(View.GONE);
                resultDescBottom1Layout.setVisibility(View.VISIBLE);
                resultDescBottom2Layout.setVisibility(View.GONE);

                topResultDescTextView.setText("您暂时未满足资格");
                result2DescTextView.setText("获取门票两大法宝");

            }else if(!StringUtils.isEmpty(redNumberFlag) && redNumberFlag.equals("0")){
                startRotateAnimation();
                resultLayout.setVisibility(View.VISIBLE);
                resultTop1Layout.setVisibility(View.VISIBLE);
                resultTop2Layout.setVisibility(View.GONE);
                resultDescBottom1Layout.setVisibility(View.GONE);
                resultDescBottom2Layout.setVisibility(View.VISIBLE);


                topResultDescTextView.setText("未抢到");
                result2DescTextView.setText("很遗憾，今日300个红包已被抢完 \n 下次再接再厉哟！");

            }else if(!StringUtils.isEmpty(amount)){
                startRotateAnimation();
                resultLayout.setVisibility(View.VISIBLE);
                resultTop1Layout.setVisibility(View.GONE);
                resultTop2Layout.setVisibility(View.VISIBLE);
                resultDescBottom1Layout.setVisibility(View.GONE);
                resultDescBottom2Layout.setVisibility(View.VISIBLE);

                amountTextView.setText(amount);
                result2DescTextView.setText("红包礼金已经添加到您的账户 \n 3倍流水即可取款");
            }else{
                UiUtils.showToast(UiUtils.getString(R.string.load_error_net_error));
                finish();
            }
        }
    }

    /**
     * Both close buttons and the know text only close the screen. The action and recharge buttons
     * open their target before closing. The b button closes first and then posts ScoreHolder(1);
     * the post still goes out because finish() does not stop the rest of this method.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_close:
                closeActivity();
                break;
            case R.id.iv_result_close:
            case R.id.tv_i_know:
                closeActivity();
                break;
            case R.id.tv_action:
                AmountFormatter.INSTANCE.openActionPage(RedPackageRainActivity.this);
                closeActivity();
                break;
            case R.id.rl_a_btn:
                startAddActivity(new Intent(this, RechargeActivity.class));
                closeActivity();
                break;
            case R.id.rl_b_btn:
                closeActivity();
                EventBus.getDefault().post(new ScoreHolder(1));
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Stops the rain and the background rotation before finishing, so neither keeps running while
     * the activity is torn down.
     */
    public void closeActivity(){
        pauseRain();
        rainBgImage.clearAnimation();
        finish();
    }

    /**
     * Starts the rain immediately and registers the tap handler. The tapped packet's info is not
     * read, so any packet leads to the same request.
     */
    private void initRedPacketView() {
        redPacketView.startRain();
        redPacketView.setOnRedPacketClickListener(new RedPacketView.OnRedPacketClickListener() {
            @Override
            public void onRedPacketClick(RedPacketInfo info) {
                // Stops the rain and hides the overlay before showing the loading dialog and
                // sending the request. The hidden overlay is also what keeps onRestart from
                // restarting the rain later.
                redPacketView.stopRain();
                overlayLayout.setVisibility(View.GONE);
                LoadingHelper.GameLauncher.show(RedPackageRainActivity.this);

                requestResolveRedPackage();
            }
        });
    }

    private void pauseRain() {
        redPacketView.stopRain();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rainBgImage.clearAnimation();
        if (redPacketView != null) {
            redPacketView.stopRain();
        }
    }

    //背景旋转动画
    private void startRotateAnimation(){
        // Rotates the background one full turn about its centre every 3500 ms at constant speed,
        // repeating without end, and attaches the animation to the background image. Each of the
        // three result branches calls this before showing its panel.
        RotateAnimation animation =new RotateAnimation(0f,360f, Animation.RELATIVE_TO_SELF, 0.5f ,Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setDuration(3500);
        animation.setRepeatCount(Animation.INFINITE);//重复旋转
        animation.setFillAfter(true);
        animation.setStartOffset(0);//执行前的等待时间
        rainBgImage.setAnimation(animation);
    }

    @Override
    public void initData() {
        // All fields must be assigned before initRedPacketView runs. Its tap listener leads
        // through showResult to overlayLayout and every result view.
        redPacketView = findViewById(R.id.red_packets_view);
        closeImage = findViewById(R.id.iv_close);
        overlayLayout = findViewById(R.id.fl_overlay);
        resultLayout = findViewById(R.id.ll_red_package_result);
        rainBgImage = findViewById(R.id.iv_red_package_rain_bg);
        resultCloseImage = findViewById(R.id.iv_result_close);
        resultTop1Layout = findViewById(R.id.ll_result_top1);
        resultTop2Layout = findViewById(R.id.ll_result_top2);
        resultDescBottom1Layout = findViewById(R.id.ll_result_desc_bottom1);
        resultDescBottom2Layout = findViewById(R.id.ll_result_desc_bottom2);
        resultDescTextView1 = findViewById(R.id.tv_result_desc1);
        topResultDescTextView = findViewById(R.id.tv_top_result_desc);
        result2DescTextView = findViewById(R.id.tv_result2_desc1);
        amountTextView = findViewById(R.id.tv_amount);
        knowTextView = findViewById(R.id.tv_i_know);
        actionTextView = findViewById(R.id.tv_action);
        aBtnLayout = findViewById(R.id.rl_a_btn);
        bBtnLayout = findViewById(R.id.rl_b_btn);

        initRedPacketView();
    }


}
