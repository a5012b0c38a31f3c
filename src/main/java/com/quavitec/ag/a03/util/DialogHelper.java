/*
 * Shows a CustomDialog and fills in its title, content and up to two buttons in one call. The
 * short overload passes 0 for both button text colours, and the long overload treats 0 as keeping
 * the default colour. The dialog is shown first and then filled in. An empty left text hides the
 * left button, while an empty right text only skips setting up the right one.
 */
package com.quavitec.ag.a03.util;

import android.content.Context;

import com.quavitec.ag.a03.view.CustomDialog;
import com.selsaren.library.util.StringUtils;

public class DialogHelper {

    public static void showDialog(Context c,
                                  String title,
                                  String content,
                                  String leftText,
                                  CustomDialog.OnDialogButtonClickListener leftListener,
                                  String rightText,
                                  CustomDialog.OnDialogButtonClickListener rightListener,
                                  float dimAmount) {
        showDialog(c, title, content, 0, leftText, leftListener, 0, rightText, rightListener, dimAmount);
    }

    public static void
    showDialog(Context c,
               String title,
               String content,
               int leftBtnTextColor,
               String leftText,
               CustomDialog.OnDialogButtonClickListener leftListener,
               int rightBtnTextColor,
               String rightText,
               CustomDialog.OnDialogButtonClickListener rightListener,
               float dimAmount) {
        CustomDialog customDialog = new CustomDialog(c);
        customDialog.show(dimAmount);
        customDialog.setTitle(title);
        customDialog.setContent(content);

        if (StringUtils.isEmpty(leftText)) {
            customDialog.hideLeftButton();
        } else {
            customDialog.setLeftText(leftText);
            if (leftListener != null) {
                customDialog.setLeftClickListener(leftListener);
            }
            // Because 0 means no override, colour value 0 (fully transparent) cannot be applied to
            // either button.
            if (leftBtnTextColor != 0) {
                customDialog.setLeftTextColor(leftBtnTextColor);
            }
        }

        // Unlike the left side, the right button is not hidden here; with empty text it stays
        // however CustomDialog sets it up.
        if (!StringUtils.isEmpty(rightText)) {
            customDialog.setRightText(rightText);
            if (rightBtnTextColor != 0) {
                customDialog.setRightTextColor(rightBtnTextColor);
            }
            if (rightListener != null) {
                customDialog.setRightClickListener(rightListener);
            }
        }
    }

}
