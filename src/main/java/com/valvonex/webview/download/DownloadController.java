package com.valvonex.webview.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Written for this project (the valvonex webview runtime is not in the tree): runs one file
 * download at a time on its own thread and reports its progress; the update progress dialogs
 * cancel it when they close. A cancelled download deletes its partial file and reports nothing.
 */
public enum DownloadController {
    INSTANT;

    public interface Listener {
        void onProgress(int percent);

        void onSuccess(File file);

        void onError(Exception e);
    }

    private volatile Thread current;

    public synchronized void download(final String url, final File target, final Listener listener) {
        cancleDownload();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url, target, listener);
            }
        }, "webview-download");
        current = thread;
        thread.start();
    }

    public synchronized void cancleDownload() {
        Thread thread = current;
        current = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void fetch(String url, File target, Listener listener) {
        Thread self = Thread.currentThread();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            long size = conn.getContentLength();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                long total = 0;
                int last = -1;
                int len;
                while ((len = in.read(buf)) != -1) {
                    if (current != self) {
                        throw new InterruptedException();
                    }
                    out.write(buf, 0, len);
                    total += len;
                    int percent = size > 0 ? (int) (total * 100 / size) : 0;
                    if (percent != last) {
                        last = percent;
                        listener.onProgress(percent);
                    }
                }
            }
            if (current == self) {
                current = null;
                listener.onSuccess(target);
            }
        } catch (InterruptedException e) {
            target.delete();
        } catch (IOException e) {
            target.delete();
            if (current == self) {
                current = null;
                listener.onError(e);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
