/*
 * Builds the Toast objects that Toaster shows, using the application context from AppContext, so
 * no activity is needed. makeToast passes straight to buildToast, which picks one of two looks
 * from Toaster.isDebug().
 */
package com.valvonex.toast;

import android.app.Application;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvonex.app.AppContext;
import com.valvonex.utils.R;

public abstract class BaseToast {


    public Toast makeToast(String text,@DrawableRes int rImgId){
        return buildToast(text,rImgId);
    }


    /**
     *  返回自定义的Toast对象
     * @param text
     * @param rImgId
     * @return
     */
    private Toast buildToast(String text,@DrawableRes int rImgId){
        Application context = AppContext.getApplication();
        // Debug look: inflates the error layout and shows both the text and the given drawable,
        // shifted 70 pixels from the centre.
        if (Toaster.isDebug()){
            View inflate = LayoutInflater.from(context).inflate(R.layout.utils_layout_show_error_dialog, null);
            TextView mTvShowContent=inflate.findViewById(R.id.show_content);
            // Null or empty text leaves the layout's own text in place instead of clearing it.
            if (!TextUtils.isEmpty(text)) {
                mTvShowContent.setText(text);
            }
            ImageView mImgShow=inflate.findViewById(R.id.show_img);
            mImgShow.setImageResource(rImgId);

            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 70);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(inflate);

            return  toast;

        }
        // Normal look: plain white 16dp text on the black background drawable, padded 120 by 20
        // pixels; rImgId is not used on this path.
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setBackgroundResource(R.drawable.toast_bg_black);
        textView.setPadding(120, 20, 120, 20);
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(textView);
        return toast;
    }

}
