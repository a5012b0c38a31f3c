/*
 * Static helpers for the statistics code: the installed version name cut at the first hyphen, a
 * channel string read from the installed package archive's comment, a debug log wrapper, a
 * process-wide counter, and a reflective pass that replaces null getter results with empty
 * strings. Only the counter methods share state.
 */
package com.valvonex.skynet.statistics.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.zip.ZipFile;

public class AppUtils {
    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pinfo;
        try {
            pinfo = pm.getPackageInfo(context.getPackageName(), 0);
            String versionName = pinfo.versionName;
            // Example: 2.3.1-beta becomes 2.3.1; a name starting with a hyphen is kept whole
            // because index is 0, and a null name is returned as null.
            if (!TextUtils.isEmpty(versionName) && versionName.contains("-")) {
                int index = versionName.indexOf("-");
                if (index > 0) {
                    versionName = versionName.substring(0, index);
                }
            }
            return versionName;

        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Fallback value when the package lookup fails.
        return "1";
    }

    public static String getChannelCode(Context context) {
        // Below API 19 this returns an empty string without opening the archive.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return "";
        }

        try {
            File sourceApkFile = new File(context.getPackageCodePath());
            ZipFile zipFile = new ZipFile(sourceApkFile);
            // The ZIP comment of the installed package file; ZipFile.getComment returns null when
            // the archive has no comment, so callers can receive null.
            String apkChannel = zipFile.getComment();
            zipFile.close();
            return apkChannel;
        } catch (Throwable e) {
            return "";
        }

    }

    public static void logDebug(String msg) {
        Logger.log("skynet log-> " + msg);

    }

    /**
     * Shared static count, changed only by the three methods below.
     */
    private static int counter = 0;

    public static void incrementCounter() {
        counter++;
    }

    public static int getCounter() {
        return counter;
    }

    public static void resetCounter() {
        counter = 0;
    }

    /**
     * For each declared field except primitive booleans, calls the public getter get plus the
     * capitalized name and, when it returns null, calls the matching setter taking String with an
     * empty string; for example, a null field name leads to setName with an empty string. The
     * first missing getter or setter, or a setter that does not take String, throws and ends the
     * loop, leaving later fields untouched; the error is printed and logged.
     */
    public static void nullConverNullString(Object object) {
        try {
            if (object != null) {
                Class<?> cls = object.getClass();
                Field[] field = cls.getDeclaredFields();
                Object obj;

                for (int i = 0; i < field.length; i++) {
                    String type = field[i].getGenericType().toString();
                    // Compares the string form of the generic type, so only primitive boolean is
                    // skipped; Boolean wrapper fields still go through the getter.
                    if (!type.equals("boolean")) {
                        Method m = cls.getMethod("get" + capitalize(field[i].getName()));
                        obj = m.invoke(object);

                        if (obj == null) {
                            Method set = cls.getMethod("set" + capitalize(field[i].getName()), String.class);
                            set.invoke(object, "");
                        }
                    }
                }
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
            logDebug("nullConverNullString->" + e.toString());
        }
    }

    /**
     * Upper-cases only the first character; null gives null, and an empty string throws
     * StringIndexOutOfBoundsException from setCharAt.
     */
    public static String capitalize(String str) {
        if (str != null) {
            StringBuffer buffer = new StringBuffer(str);
            buffer.setCharAt(0, Character.toUpperCase(buffer.charAt(0)));
            return buffer.toString();
        } else {
            return null;
        }
    }
}
