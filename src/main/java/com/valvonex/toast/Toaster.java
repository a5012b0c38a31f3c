/*
 * Static entry point: showError and showSuccess each pick a drawable and pass it with the text to
 * show, which asks the shared factory for a Toast and shows it at once.
 */
package com.valvonex.toast;

import android.support.annotation.DrawableRes;
import android.widget.Toast;

import com.valvonex.utils.R;

/**
 * <p> 封装的Toast工具类 提供了两个方法对外调用：错误提示和成功提示
 */
public class Toaster {
    /**
     * Starts false and is read by BaseToast to choose which layout to build.
     */
    private static boolean debug=false;
    private static BaseToast factory = new BaseToast() {
        @Override
        public Toast makeToast(String text, @DrawableRes int rImgId) {
            return super.makeToast(text, rImgId);
        }
    };


    public static void showError(String text){
        show(text,R.drawable.toast_error_tips);
    }

    public static void showSuccess(String text){
        show(text,R.drawable.toast_success_tips);
    }

    public static boolean isDebug() {
        return debug;
    }

    private static void show(String text,@DrawableRes int rImgId){
        Toast toast = factory.makeToast(text,rImgId);
        toast.show();
    }
}
