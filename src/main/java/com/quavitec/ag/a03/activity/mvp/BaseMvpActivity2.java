/*
 * Base activity that inflates the layout a subclass names, registers itself in the application's
 * activity stack and tracks attached fragments so results can be passed on to them. onCreate
 * checks and sets the content view and hooks a fragment lifecycle callback that adds each fragment
 * to a list on attach and removes it on detach. It calls initView last. onActivityResult and
 * onRequestPermissionsResult hand their arguments to every tracked fragment, and use the framework
 * path only when the list is empty. onDestroy undoes the setup: it releases the loading helper,
 * leaves the activity stack, drops the fragment callback, optionally unregisters from EventBus and
 * clears the list.
 */
package com.quavitec.ag.a03.activity.mvp;



import com.quavitec.ag.a03.util.LogUtils;
import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.quavitec.ag.a03.MyApplication;
import com.quavitec.ag.a03.network.LoadingHelper;
import com.quavitec.ag.a03.util.DataCache;
import com.quavitec.ag.a03.util.UiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseMvpActivity2 extends RxAppCompatActivity {

    /**
     * Simple name of the runtime subclass, e.g. "MainActivity", used as the log tag and inside
     * every lifecycle message.
     */
    protected final String tag = this.getClass().getSimpleName();

    /**
     * Must return a nonzero layout resource id; onCreate throws IllegalArgumentException when it
     * returns 0.
     */
    protected abstract int getContentViewResId();

    /**
     * When true, onDestroy unregisters this activity from EventBus; override and return false
     * to skip that.
     */
    protected boolean shouldUnregisterFromEventBus() {
        return true;
    }

    /**
     * Runs at the end of onCreate, after setContentView, so views from the layout can be looked up
     * here.
     */
    protected abstract void initView();


    private DataCache config;

    private LoadingHelper loadingHelper;
    private MyApplication application;
    /**
     * Set in onCreate; onDestroy leaves the activity stack only when both this and application are
     * non-null, meaning onCreate got past that point.
     */
    private WeakReference<Activity> activityRef = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.log(tag, "Lifecycle: " + tag + "-->onCreate()");
        int contentViewResId = getContentViewResId();
        // 0 is never a valid resource id, so a subclass returning it fails here instead of showing
        // an empty window.
        if (0 == contentViewResId) {
            throw new IllegalArgumentException("must set activity's contentViewResId.");
        }
        setContentView(contentViewResId);

        config = MyApplication.getInstance().getCache();
        MyApplication.getInstance().getActivityStack().addActivity(this);
        // The true flag makes the callback recursive, so fragments nested inside other fragments
        // are also added to fragmentsInActivity.
        this.getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentCallbacks, true);
        this.application = (MyApplication) UiUtils.getAppContext();
        activityRef = new WeakReference<>(this);
        application.getActivityStack().addActivity(this);
        initView();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    protected void onRestart() {
        LogUtils.log(tag, "Lifecycle: " + tag + "-->onRestart()");
        super.onRestart();
    }

    @Override
    protected void onStart() {
        LogUtils.log(tag, "Lifecycle: " + tag + "-->onStart()");
        super.onStart();
    }

    @Override
    protected void onResume() {
        LogUtils.log(tag, "Lifecycle: " + tag + "-->onResume()");
        super.onResume();
    }



    @Override
    protected void onPause() {
        LogUtils.log(tag, "Lifecycle: " + tag + "-->onPause()");
        super.onPause();

    }

    @Override
    protected void onStop() {
        LogUtils.log(tag, "Lifecycle: " + tag + "-->onStop()");
        super.onStop();
    }

    private boolean destroyed;
    /**
     * Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1); on older releases the flag
     * set at the end of onDestroy answers instead.
     */
    @Override
    public boolean isDestroyed() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return super.isDestroyed();
        return destroyed;
    }

    @Override
    protected void onDestroy() {
        LogUtils.log(tag, "Lifecycle: " + tag + "-->onDestroy()");
        // Released before super.onDestroy and set to null, so a later call cannot reach the
        // released helper.
        if (this.loadingHelper != null) {
            this.loadingHelper.release();
            this.loadingHelper = null;
        }
        super.onDestroy();
        if (this.application != null && this.activityRef != null) {
            this.application.getActivityStack().removeActivity(this);
        }
        // After this no attach or detach events reach the list, which is then set to null; the
        // callbacks check for null in case one arrives anyway.
        this.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentCallbacks);
        if (this.shouldUnregisterFromEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        this.destroyed = true;

        fragmentsInActivity = null;
    }


    private boolean initialized = false;



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 直接传递到Activity内部的Fragment中计算
        LogUtils.debug(tag, "onActivityResult: mFragmentsInActivity=" + fragmentsInActivity.size() + " , requestCode=" + requestCode + " , resultCode=" + resultCode);
        // When any fragment is tracked, super is skipped and every tracked fragment gets the
        // result, not only the one that asked. The code is cut to its lower 16 bits, e.g. 0x10005
        // becomes 5.
        if (fragmentsInActivity.size() > 0) {
            for (Fragment fragment : fragmentsInActivity) {
                fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // call the Fragment onRequestPermissionsResult
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtils.log(tag, "onRequestPermissionsResult: mFragmentsInActivity=" + fragmentsInActivity.size() + " , requestCode=" + requestCode);
        // The request code is masked to its lower 16 bits here, as in onActivityResult.
        if (fragmentsInActivity.size() > 0) {
            for (Fragment fragment : fragmentsInActivity) {
                fragment.onRequestPermissionsResult(requestCode & 0xffff, permissions, grantResults);
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Fragments currently attached, kept by fragmentCallbacks in attach order; becomes null in
     * onDestroy.
     */
    private List<Fragment> fragmentsInActivity = new ArrayList<>();
    /*
    *fragments attached
    */
    private FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks
            = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
            if(f != null)
                LogUtils.log(tag, "FragmentLifecycleCallbacks: Attached:" + f.getClass().getSimpleName());
            // Checks the list for null because onDestroy clears it.
            if(null != f && fragmentsInActivity != null)
                fragmentsInActivity.add(f);
        }

        @Override
        public void onFragmentDetached(FragmentManager fm, Fragment f) {
            if(f != null)
                LogUtils.log(tag, "FragmentLifecycleCallbacks: Detached:" + f.getClass().getSimpleName());
            // Removes by equals; a fragment that is not in the list leaves it unchanged.
            if(null != f && fragmentsInActivity != null)
                fragmentsInActivity.remove(f);
        }

        @Override
        public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
            super.onFragmentViewDestroyed(fm, f);
            if(f != null)
                LogUtils.log(tag, "FragmentLifecycleCallbacks: ViewDestroyed:" + f.getClass().getSimpleName());
        }

        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            super.onFragmentDestroyed(fm, f);
            if(f != null)
                LogUtils.log(tag, "FragmentLifecycleCallbacks: Destroyed:" + f.getClass().getSimpleName());
        }
    };


}
