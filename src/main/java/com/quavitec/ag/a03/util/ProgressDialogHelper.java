/*
 * Keeps a single static horizontal progress dialog shared by all callers. show() dismisses any
 * current dialog and builds a new one, setProgress() closes it once progress reaches max, and
 * dismiss() closes and forgets it.
 */
package com.quavitec.ag.a03.util;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

public class ProgressDialogHelper {

    /**
     * Only one dialog exists at a time; the next show() replaces it.
     */
    private static ProgressDialog progressDialog;

    @SuppressLint("NewApi")
	public static void show(Context context, String message,boolean isMB){
        dismiss();
        // Always true here, since dismiss() just cleared the field, so every show() builds a fresh
        // dialog with the given context.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 水平的进度条
            progressDialog.setCanceledOnTouchOutside(false);//触摸屏幕任意区域不自动消失
            if(isMB){
                 // ProgressDialog formats progress then max; %2d and %1d are widths, not argument
                 // indexes, so progress 5 of 20 shows " 5MB/20MB".
                 progressDialog.setProgressNumberFormat("%2dMB/%1dMB");
            }
        }
        if(!TextUtils.isEmpty(message)){
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }
    
    // 设置进度条是否能按后退取消
    public static void setCancelable(boolean onoff){
        // Does nothing when no dialog is showing.
        if(progressDialog != null){
            progressDialog.setCancelable(onoff);
        }
    }
    
    public static void dismiss(){
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    
    public static void setProgress(int precent){
        if(progressDialog == null){
            return;
        }
        progressDialog.setProgress(precent);
        // Once progress reaches max (100 unless changed), the dialog closes itself; for example,
        // setProgress(100) closes it, and later calls do nothing.
        if(progressDialog.getProgress() >= progressDialog.getMax()){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
