/*
 * Shows a small centred registration dialog with a username field, a password field and a terms
 * line holding two tappable links. Tapping next validates both fields, shaking the one that fails,
 * lowercases a leading "F" in the name, encrypts the password with RsaUtils and hands the request
 * to the presenter. The presenter reports back through the RegistView callbacks. On success, the
 * returned token, login name and customer id are stored in UserSession and the app cache,
 * NewMainActivity starts as a fresh task, and a ReservedE event is posted shortly after. Failures
 * show the response error or a username-taken toast.
 */
package com.quavitec.ag.a03.activity;



import org.greenrobot.eventbus.EventBus;
import com.quavitec.ag.a03.MyApplication;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvonex.skynet.statistics.SkynetStatistics;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quavitec.ag.a03.R;
import com.quavitec.ag.a03.account.AppUtil;
import com.quavitec.ag.a03.account.UserSession;
import com.quavitec.ag.a03.activity.mvp.BaseMvpActivity;
import com.quavitec.ag.app.activity.mvp.callback.RegistView;
import com.quavitec.ag.a03.activity.mvp.presenter.UsernameRegisterApi;
import com.quavitec.ag.a03.activity.mvp.presenter2.BasePresenter;
import com.quavitec.ag.a03.activity.mvp.presenter2.UsernameRegisterPresenter;
import com.quavitec.ag.a03.data.request.UsernameRegisterRequest;
import com.quavitec.ag.a03.data.response.UserNameRegisterResponse;
import com.quavitec.ag.a03.event.ReservedE;
import com.quavitec.ag.a03.hybride.BrowserActivity;
import com.quavitec.ag.a03.util.AmountFormatter;
import com.quavitec.ag.a03.util.IntentKeys;
import com.quavitec.ag.a03.util.RsaUtils;
import com.quavitec.ag.a03.util.UiUtils;
import com.quavitec.ag.a03.view.AutoCaseTransformation;
import com.quavitec.ag.a03.view.CustomInputTextView;

import java.text.SimpleDateFormat;

@NBSInstrumented
public class RegistByPwdActivity extends BaseMvpActivity<RegistView, UsernameRegisterApi>
        implements View.OnClickListener ,RegistView{

    private TextView nextButton;
    private ImageView closeImage;
    private CustomInputTextView nameInput;
    private CustomInputTextView pwdInput;
    private TextView tipsTextView;

    private ScrollView contentScrollView;

    private UsernameRegisterPresenter presenter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes the window to 315 by 500 dp and centres it, so the activity appears as a
        // fixed-size box. Resize mode lets the keyboard shrink the window instead of covering the
        // fields.
        getWindow().setLayout(UiUtils.dpToPx(315f), UiUtils.dpToPx(500f));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_regist_by_pwd);
    }

    @Override
    public BasePresenter createPresenter() {
        // Attaches this activity as the presenter's view before returning it. The field copy lets
        // onClick call registerUsername on the concrete type.
        presenter = new UsernameRegisterPresenter();
        presenter.setModel(new UsernameRegisterApi());
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void initListener() {
        nextButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        // A transformation method changes only how the name is displayed, so getEditTextContent
        // still returns the characters as typed.
        nameInput.getEditText().setTransformationMethod(new AutoCaseTransformation());
    }

    /**
     * Checks the name first and stops at the first failure, so only one field shakes per tap; it
     * returns true only when both fields pass.
     */
    private boolean validateInputs() {
        if (!AmountFormatter.INSTANCE.validateAccount(nameInput, true)) {
            UiUtils.shakeView(nameInput.getEditText());
            return false;
        }

        if (!AmountFormatter.INSTANCE.validatePassword(pwdInput)) {
            UiUtils.shakeView(pwdInput.getEditText());
            return false;
        }
        return true;
    }

    @Override
    public void onRegisterSuccess(UserNameRegisterResponse response) {
        // The success event is reported before the body is checked, so it is sent even when the
        // body is missing and the network-error toast follows.
        SkynetStatistics.getRegisterProcedure().reportEvent("register", "访问", "其他", "其他指标", "注册成功", "", "");
        if (response != null && response.getBody() != null) {
            UserNameRegisterResponse.Body responseInner = response.getBody();

            long time = System.currentTimeMillis();
            // Stamps the session with the device's current date in yyyy-MM-dd form.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String nowTim = sdf.format(time);

            UserSession.setToken(responseInner.getToken());
            UserSession.setLoginName(responseInner.getLoginName());
            UserSession.setCustomerId(responseInner.getCustomerId());
            UserSession.setLoginType(1);
            UserSession.setLoginDate(nowTim);
            // The session keeps the password as typed; only the request sent to the server carries
            // the RSA-encrypted form.
            UserSession.setPassword(pwdInput.getEditTextContent());
            // Login type 1 is recorded both in UserSession and, as the string "1", in the app
            // cache, next to the token stored under "webtoken".
            MyApplication.getInstance().getCache().putString("loginType", "1");
            // the main shell (MainPresenter.checkLogin) keeps a user type 1 session by this token
            MyApplication.getInstance().getCache().putString("webtoken", responseInner.getToken());
            //进入主页

            Intent intent = new Intent();
            intent.putExtra(IntentKeys.GiftKeys.getLoginNameKey(), UserSession.getLoginName());
            intent.setClass(this, NewMainActivity.class);
            // Clearing the task leaves NewMainActivity as the only activity, so back does not
            // return to registration. The login name and a usertype of 1 travel as extras.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("usertype", 1);
            startAddActivity(intent);
            // 延时400ms后发送事件
            UiUtils.postDelayed(() -> {
                EventBus.getDefault().post(new ReservedE());
            }, 400);

            // Finishes right after scheduling the event. The delayed post is not given this
            // activity, so it still fires 400 ms later, after the finish.
            finish();
        } else {
            UiUtils.showToast(UiUtils.getString(R.string.load_error_net_error));
        }
    }

    @Override
    public void onRegisterFailure(UserNameRegisterResponse response) {
        // Error display is left to the inherited showResponseError.
        showResponseError(response);
    }

    @Override
    public void showUsernameTakenError () {
        UiUtils.showToast("该用户名已经被注册，换一个吧~", Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_regist_next:
                // Nothing is sent unless both fields pass validation.
                if (validateInputs()) {
                    String loginName = nameInput.getEditTextContent();
                    // 用户名首字母 F 转为小写
                    String firstChart = loginName.substring(0, 1);
                    // Only the first character is tested, and replaceFirst then swaps that same
                    // leading F. So "FooF" becomes "fooF" while "aF" stays unchanged; the
                    // substring call needs a non-empty name.
                    if (firstChart.equals("F")) {
                        loginName = loginName.replaceFirst("F", "f");
                    }
                    // Only the password is encrypted; the name goes into the request in plain
                    // form.
                    UsernameRegisterRequest request = new UsernameRegisterRequest(loginName,
                            RsaUtils.encrypt(pwdInput.getEditTextContent()));
                    presenter.registerUsername(request);
                }
                break;
            case R.id.iv_regist_close:
                finish();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void initData() {
        nameInput = findViewById(R.id.ct_regist_name);
        pwdInput = findViewById(R.id.ct_regist_pwd);
        tipsTextView = findViewById(R.id.tv_regist_tips);
        nextButton = findViewById(R.id.tv_regist_next);
        closeImage = findViewById(R.id.iv_regist_close);
        contentScrollView = findViewById(R.id.sc_regist_content);
        setupAgreementText();
    }

    /**
     * Builds the terms line from a string resource and makes character ranges 14 to 21 and 22 to
     * 28 tappable and coloured. These offsets must match the resource text, and setSpan throws if
     * the text is shorter than 28 characters.
     */
    private void setupAgreementText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.tv_phonenumber_tips2));
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                NBSEventTraceEngine.onClickEventEnter(widget, this);
                Intent intent = new Intent();
                // Opens the protocol page under the web index URL in BrowserActivity with an
                // action bar; the second span does the same for the privacy page.
                intent.putExtra("param_url", AppUtil.INSTANCE.getWebIndexUrl()+"/protocol");
                intent.putExtra("show_action_bar", true);
                intent.setClass(RegistByPwdActivity.this, BrowserActivity.class);
                startAddActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding without calling super drops ClickableSpan's default link colour and
                // underline. That is why a separate ForegroundColorSpan supplies the colour for
                // the same ranges.
                if (ds != null) {
                    ds.setUnderlineText(false);
                }
            }
        }, 14, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                NBSEventTraceEngine.onClickEventEnter(widget, this);
                Intent intent = new Intent();
                intent.putExtra("param_url", AppUtil.INSTANCE.getWebIndexUrl()+"/privacy");
                intent.putExtra("show_action_bar", true);
                intent.setClass(RegistByPwdActivity.this, BrowserActivity.class);
                startAddActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                if (ds != null) {
                    ds.setUnderlineText(false); // 去除下划线
                }
            }
        }, 22, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.card_view_blue)), 14, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.card_view_blue)), 22, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the links
        // would not respond.
        tipsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        tipsTextView.setText(builder);
    }

}
