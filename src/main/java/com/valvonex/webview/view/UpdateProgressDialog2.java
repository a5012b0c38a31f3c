/*
 * Progress dialog that inflates a number progress bar layout on a transparent window and passes
 * updateProgress percentages to the bar; its cancel text stops the download and dismisses with
 * state loss allowed, which then runs the base class's cancel and listener steps.
 */
package com.valvonex.webview.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.valvonex.webview.R;
import com.valvonex.webview.download.DownloadController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class UpdateProgressDialog2 extends AbstractUpdateProgressDialog implements View.OnClickListener {
	
	private NumberProgressBar progressBar;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_number_progressbar, null);
		// Clears the dialog window background so only the inflated layout is drawn.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		initViews(view);
		return view;
	}
	
	@Override
	public void updateProgress(int percent) {
		// Calls made before onCreateView has bound the bar are dropped instead of failing.
		if (progressBar != null) {
			progressBar.setProgress(percent);
		}
	}
	
	private void initViews(View view) {
		progressBar = (NumberProgressBar) view.findViewById(R.id.number_progress);
		TextView textView = (TextView) view.findViewById(R.id.number_progress_cancle);
		textView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		if (view.getId() == R.id.number_progress_cancle) {
			// cancleDownload runs here and again inside dismissAllowingStateLoss, so one tap makes
			// two cancel calls on the controller.
			DownloadController.INSTANT.cancleDownload();
			dismissAllowingStateLoss();
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
