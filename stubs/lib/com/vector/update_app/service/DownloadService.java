// Stand-in for Update-App (com.vector.update_app, Vector), which no registry serves. Our code uses only
// its callback interface; UpdateAppManager runs the download without a service.
package com.vector.update_app.service;

import java.io.File;

public class DownloadService {
    public interface DownloadCallback {
        void onStart();

        void onProgress(float progress, long totalSize);

        void setMax(long totalSize);

        /** Returns whether the update goes on to installing. */
        boolean onFinish(File file);

        void onError(String msg);

        boolean onInstallAppAndAppOnForeground(File file);
    }
}
