/*
 * Wraps a GameWebView with a line and a circle progress bar, a full-screen frame and a failure
 * container, all inflated from one layout, and wires the web view with shared settings, a chrome
 * client and a view client that both receive this wrapper, a long-click handler and a download
 * listener. The getters expose the child views. showFailView swaps the web view for a replaceable
 * failure view, and showWebView swaps back. The failure view starts as the app runtime's default
 * and is detached from any old parent when replaced so it can be added here.
 */
package com.valvonex.webview.x5;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valvonex.webview.AppRuntime;
import com.valvonex.webview.R;
import com.valvonex.webview.x5.client.ProgressChromeClient;
import com.valvonex.webview.x5.client.ProgressWebViewClient;
import com.valvonex.webview.x5.client.WebLongClickHandler;
import com.valvonex.webview.x5.client.X5DownloadListener;
import com.valvonex.webview.x5.config.WebSettingsHelper;

public class ProgressWebView extends RelativeLayout {
	
	private ProgressChromeClient chromeClient;
	private ProgressWebViewClient viewClient;
	private WebLongClickHandler longClickHandler;
	private GameWebView webView;
	private ProgressBar lineProgressBar, circleProgressBar;
	private FrameLayout fullFrameLayout;
	private LinearLayout failLayout;
	/**
	 * Taken from AppRuntime; if it is null, showFailView and showWebView return without changing
	 * anything.
	 */
	private View failView = AppRuntime.getInstance().getDefaultFailView();
	/**
	 * Makes the failure view fill the failure container in both directions.
	 */
	private LinearLayout.LayoutParams failLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	
	public ProgressWebView(Context context) {
		super(context);
		init(context);
	}
	
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	
	/**
	 * Every constructor ends here, so the child views and clients exist before any getter runs;
	 * inflating with attach set to true puts the layout inside this view so findViewById can find
	 * its children.
	 */
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_progress_webview, this, true);
		webView = (GameWebView) findViewById(R.id.webview);
		lineProgressBar = (ProgressBar) findViewById(R.id.pbloading);
		failLayout = (LinearLayout) findViewById(R.id.layout_fail);
		circleProgressBar = (ProgressBar) findViewById(R.id.pbCircleLoading);
		fullFrameLayout = (FrameLayout) findViewById(R.id.fullFramlayout);
		WebSettingsHelper.configure(webView);
		chromeClient = new ProgressChromeClient(this);
		viewClient = new ProgressWebViewClient(this);
		longClickHandler = new WebLongClickHandler(webView);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(viewClient);
		webView.setOnLongClickListener(longClickHandler);
		webView.setDownloadListener(new X5DownloadListener(getContext()));
	}
	
	public GameWebView getWebView() {
		return webView;
	}
	
	public ProgressBar getlineProgressbar() {
		return lineProgressBar;
	}
	
	public ProgressBar getcircleProgressbar() {
		return circleProgressBar;
	}
	
	public FrameLayout getfullFramlayout() {
		return fullFrameLayout;
	}
	
	public LinearLayout getFailLayout() {
		return failLayout;
	}
	
	public View getFailView() {
		return failView;
	}
	
	public void setFailView(View view) {
		// A view can have only one parent, and addView in showFailView would throw if the new view
		// were still attached elsewhere, so it is detached first; passing null disables both show
		// methods.
		removeFromParent(view);
		this.failView = view;
	}
	
	public void showFailView() {
		if (failView == null) {
			return;
		}
		// Clearing first stops repeated calls from adding the same child twice, which addView
		// would reject, and drops any earlier failure view.
		failLayout.removeAllViews();
		failLayout.addView(failView, failLayoutParams);
		failLayout.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		fullFrameLayout.setVisibility(View.GONE);
		circleProgressBar.setVisibility(View.GONE);
		lineProgressBar.setVisibility(View.GONE);
	}
	
	/**
	 * Only the fail layout, web view and full frame are toggled; the progress bars keep whatever
	 * visibility they had.
	 */
	public void showWebView() {
		if (failView == null) {
			return;
		}
		failLayout.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		fullFrameLayout.setVisibility(View.GONE);
	}
	
	private void removeFromParent(View view) {
		if (view == null) {
			return;
		}
		ViewParent parent = view.getParent();
		if (parent != null) {
			// Casts the parent to ViewGroup so removeView can be called on it.
			ViewGroup group = (ViewGroup) parent;
			group.removeView(view);
		}
	}
	
	/**
	 * Replaces the client installed in init on the web view; chromeClient still holds the
	 * original.
	 */
	public void setIWebChromClient(ProgressChromeClient client) {
		webView.setWebChromeClient(client);
	}
	
	public void setIWebViewClient(ProgressWebViewClient client) {
		webView.setWebViewClient(client);
	}
	
	public void setWebLongClickListener(WebLongClickHandler longClickHandler) {
		webView.setOnLongClickListener(longClickHandler);
	}
}
