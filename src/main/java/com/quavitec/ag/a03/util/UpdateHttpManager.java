/*
 * Adapts the update library's HttpManager interface to OkHttpUtils, with GET and POST string
 * requests and a file download. Each method starts its request asynchronously and relays the
 * OkHttpUtils callbacks to the library's callback. Errors are passed on as whatever validateError
 * builds from the exception and the response.
 */
package com.quavitec.ag.a03.util;

import android.support.annotation.NonNull;

import com.vector.update_app.HttpManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateHttpManager implements HttpManager {
    public UpdateHttpManager() {
    }

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final HttpManager.Callback callBack) {
        // Params go through the GET builder, and the response body is handed over as a string.
        OkHttpUtils.get().url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                callBack.onError(this.validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                callBack.onResponse(response);
            }
        });
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final HttpManager.Callback callBack) {
        // Same callbacks as asyncGet, but the params go through the POST builder.
        OkHttpUtils.post().url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                callBack.onError(this.validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                callBack.onResponse(response);
            }
        });
    }

    @Override
    public void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull final HttpManager.FileCallback callback) {
        // FileCallBack writes the body to fileName inside path; progress and total are forwarded
        // as reported.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(path, fileName) {
            @Override
            public void inProgress(float progress, long total, int id) {
                callback.onProgress(progress, total);
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                callback.onError(this.validateError(e, response));
            }

            @Override
            public void onResponse(final File file, int id) {
                callback.onResponse(file);
            }

            @Override
            public void onBefore(Request request, int id) {
                // super.onBefore runs first, then the library is told the download is starting.
                super.onBefore(request, id);
                callback.onBefore();
            }
        });
    }
}
