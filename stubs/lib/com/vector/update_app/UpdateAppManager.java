// Stand-in for Update-App (com.vector.update_app, Vector), which no registry serves: downloads the
// bean's APK into its target path through its HttpManager and reports start, progress, the finished
// file or the error to the DownloadCallback.
package com.vector.update_app;

import android.content.Context;
import android.net.Uri;

import com.vector.update_app.service.DownloadService;

import java.io.File;

public class UpdateAppManager {
    public static void download(Context context, UpdateAppBean updateApp, final DownloadService.DownloadCallback callback) {
        String url = updateApp.getApkFileUrl();
        String fileName = Uri.parse(url).getLastPathSegment();
        if (fileName == null || fileName.isEmpty()) {
            fileName = "update.apk";
        }
        updateApp.getHttpManager().download(url, updateApp.getTargetPath(), fileName, new HttpManager.FileCallback() {
            private boolean maxSet;

            @Override
            public void onBefore() {
                callback.onStart();
            }

            @Override
            public void onProgress(float progress, long total) {
                if (!maxSet) {
                    maxSet = true;
                    callback.setMax(total);
                }
                callback.onProgress(progress, total);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }

            @Override
            public void onResponse(File file) {
                callback.onFinish(file);
            }
        });
    }
}
