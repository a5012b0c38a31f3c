/*
 * Checks downloaded SDK files by comparing their MD5 hashes with expected values and stages files
 * by copying them into place. checkVersion checks the dex file first, then optionally the security
 * library, using a cached copy in a subfolder when the root copy is invalid and copying that copy
 * into the root. copyFile and copyAssetsFile stream bytes and report the outcome as a boolean,
 * printing exceptions rather than throwing most of them.
 */
package com.priderex.caesar.sdk.dload;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priderex.caesar.sdk.common.NativeStoreStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DloadUtils {

    /**
     * Returns false for an empty path or hash or a missing file; the comparison ignores case, so
     * an expected hash in uppercase still matches a lowercase computed one.
     */
    public static boolean checkFileValid(String dexPath, String dexMd5) {
        if (TextUtils.isEmpty(dexPath)) {
            return false;
        }
        if (TextUtils.isEmpty(dexMd5)) {
            return false;
        }
        File dexFile = new File(dexPath);
        if (!dexFile.exists()) {
            return false;
        }
        String realMd5 = FileMd5.computeFileMd5(dexPath);
        return realMd5.equalsIgnoreCase(dexMd5);
    }

    public static boolean checkVersion(String sdkFolder,
                                       String soSensorDir,
                                       String dexVersion,
                                       String dexMd5,
                                       String securitySoVersion,
                                       String securitySoMd5) {
        boolean result = false;
        try {
            // Without a dex version and hash the result is false and nothing on disk is read.
            if (TextUtils.isEmpty(dexVersion) || TextUtils.isEmpty(dexMd5)) {
                return false;
            }
            // The dex file is looked up directly in sdkFolder under the name getDexFileName builds
            // from the version.
            result = checkFileValid(sdkFolder + File.separator + PriderexDloadController.getDexFileName(dexVersion), dexMd5);
            // The library is checked only when both its version and hash are given and the version
            // differs from SECURITY_SO_VERSION; a version equal to that constant leaves the result
            // as the dex check alone.
            if (result && !TextUtils.isEmpty(securitySoVersion) && !TextUtils.isEmpty(securitySoMd5)
                    && !NativeStoreStrategy.SECURITY_SO_VERSION.equals(securitySoVersion)) {
                String securitySoPath = sdkFolder + File.separator + "libegis_security.so";
                result = checkFileValid(securitySoPath, securitySoMd5);
                if (!result) {
                    // The fallback path is sdkFolder/soSensorDir/getSoFileName(version); a valid
                    // copy there is copied to the root path, and the copy outcome becomes the
                    // result.
                    String cacheSecuritySoPath = sdkFolder + File.separator + soSensorDir + File.separator + PriderexDloadController.getSoFileName(securitySoVersion);
                    result = checkFileValid(cacheSecuritySoPath, securitySoMd5);
                    if (result) {
                        result = copyFile(cacheSecuritySoPath, securitySoPath);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are printed, and the last value assigned to result is returned.
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    public static boolean copyFile(String soPath, String desPath) {
        File desFile = new File(desPath);
        // The destination is deleted first, so it is gone even when the copy later fails or the
        // source is missing.
        if (desFile.exists()) {
            desFile.delete();
        }
        InputStream fin = null;
        FileOutputStream fos = null;
        try {
            File file = new File(soPath);
            // A missing source returns true although nothing was copied; checkVersion reaches this
            // only after confirming the source exists.
            if (!file.exists()) {
                // 源文件不存在时直接返回成功
                return true;
            } else {
                fin = new FileInputStream(soPath);
                fos = new FileOutputStream(desPath);
                int readByte;
                // The buffer size only sets how many bytes each read and write moves.
                byte[] buffer = new byte[1444];
                while ((readByte = fin.read(buffer)) != -1) {
                    fos.write(buffer, 0, readByte);
                }
                // The finally block still closes both streams before this value is returned.
                return true;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

        }
        // Reached only after an exception, in which case a partly written destination file may
        // remain.
        return false;
    }

    //需要在Asset文件夹下实现copy
    public static boolean copyAssetsFile(Context context, String src, String des) {
        // src is a path inside the app's assets, and the file at des is truncated and overwritten;
        // result stays true unless an IOException is caught, while other exceptions propagate to
        // the caller.
        AssetManager assetManager = context.getAssets();
        InputStream in = null;
        FileOutputStream out = null;
        boolean result = true;
        try {
            in = assetManager.open(src);
            out = new FileOutputStream(new File(des));
            int readByte;
            byte[] buffer = new byte[1024];
            while ((readByte = in.read(buffer)) != -1) {
                out.write(buffer, 0, readByte);
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            result = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return result;
    }
}
