/*
 * Loads the egis_security native library when the class is first initialized and declares the
 * native functions that library provides. Whether PriderexDloadController.getLoadDynamicSo() is
 * true decides between a downloaded copy in PriderexDloadController.mSdkFloder and the packaged
 * library. Only the packaged path checks the library version against SECURITY_SO_VERSION.
 */
package com.priderex.caesar.sdk.common;

import android.content.Context;

import com.priderex.caesar.sdk.dload.PriderexDloadController;

import java.io.File;
import java.util.ArrayList;

public class NativeStoreStrategy {

    /**
     * DloadUtils.checkVersion skips checking a downloaded library whose version equals this value.
     */
    public static final String SECURITY_SO_VERSION = "5.5.2";

    static {
        // 判断是否需要加载动态so
        if (PriderexDloadController.getLoadDynamicSo()) {
            // 如果加载失败, 需要关闭此流程
            try {
                // Loads by absolute path from the SDK folder rather than by library name.
                System.load(PriderexDloadController.mSdkFloder + File.separator + "libegis_security.so");
            } catch (Throwable e) {
                // Any failure of the downloaded copy calls markVersion("", false) before falling
                // back to the packaged library; if that fallback also fails, the error escapes
                // class initialization.
                PriderexDloadController.markVersion("", false);
                System.loadLibrary("egis_security");
            }

        } else {
            System.loadLibrary("egis_security");

            // A mismatch throws during class initialization, so this first use fails with
            // ExceptionInInitializerError and later uses of the class fail with
            // NoClassDefFoundError.
            if (!SECURITY_SO_VERSION.equals(getSecuritySoVersion())) {
                throw new RuntimeException("please use version " + SECURITY_SO_VERSION + " libegis_security.so");
            }
        }

    }

    public static native int qemuCheck();

    public static native byte[] encrypted(byte[] content, int size);

    public static native byte[] dencrypted(byte[] content, int size);

    public static native byte[] getParams(Context context, String param);

    public static native byte[] getParamsWithApps(Context context, String param, boolean isEncode);

    public static  native String encodeJSONVersion3_4(String content);

    public static  native String decodeJSONVersion3_4(String content);

    public static  native void saveFile3_4(String path, String fName, int mode, String content, int length);

    public static  native ArrayList getFileListValues3_4(String str, String end, int mode);

    public static  native void deleteFileList3_4(String str, String end, int mode);

    public static  native String splitArray(String[] content, int size, String[] splitStr);

    public static native String[] splitString(String content, int unitSize);

    public static native String getSecuritySoVersion();

}
