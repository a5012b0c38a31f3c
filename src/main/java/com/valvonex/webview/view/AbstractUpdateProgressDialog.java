/*
 * Base for a download progress dialog that the user cannot cancel; either dismiss path cancels the
 * download through DownloadController.INSTANT.cancleDownload() and then calls the optional
 * OnDismissListener, while subclasses decide how updateProgress shows a percent.
 */
package com.valvonex.webview.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.valvonex.webview.download.DownloadController;

public abstract class AbstractUpdateProgressDialog extends DialogFragment {
	
	private boolean showing = false;
	private OnDismissListener dismissListener;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back presses and outside touches won't close it, so the download stops only through
		// dismiss or dismissAllowingStateLoss.
		setCancelable(false);
		showing = true;
	}
	
	@Override
	public int show(FragmentTransaction transaction, String tag) {
		showing = true;
		return super.show(transaction, tag);
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
		showing = true;
		super.show(manager, tag);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		showing = false;
		DownloadController.INSTANT.cancleDownload();
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}
	
	@Override
	public void dismissAllowingStateLoss() {
		// Runs the same cancel-and-notify steps as dismiss, for callers that may run after the
		// state is saved.
		super.dismissAllowingStateLoss();
		showing = false;
		DownloadController.INSTANT.cancleDownload();
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}
	
	public void setDismissListener(OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}
	
	public abstract void updateProgress(int percent);
	
	public interface OnDismissListener {
		void onDismiss();
	}
}
