package com.quavitec.ag.a03.util;

import android.support.annotation.NonNull;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Connects the update library's HTTP interface to the HTTP client. Every outcome is reported
 * through the supplied callback.
 */
public class UpdateHttpManager implements com.vector.update_app.a_2 {
    public UpdateHttpManager() {
    }

    /**
     * Sends a GET with params. The failure override hands an error to callBack; the string
     * override passes the body through unchanged.
     */
    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final com.vector.update_app.a_2.a_3 callBack) {
        ((com.e.a.a.a.a_2)com.e.a.a.a_2.b().a(url)).a(params).a().b(new com.e.a.a.b.c() {
            @Override
            public void a(Call call, Response response, Exception e, int id) {
                callBack.b(this.a(e, response));
            }

            @Override
            public void a(String response, int id) {
                callBack.a(response);
            }
        });
    }

    /**
     * Same as asyncGet, but sent as a POST.
     */
    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final com.vector.update_app.a_2.a_3 callBack) {
        ((com.e.a.a.a.d)com.e.a.a.a_2.c().a(url)).a(params).a().b(new com.e.a.a.b.c() {
            @Override
            public void a(Call call, Response response, Exception e, int id) {
                callBack.b(this.a(e, response));
            }

            @Override
            public void a(String response, int id) {
                callBack.a(response);
            }
        });
    }

    /**
     * Downloads into path/fileName. Forwards progress and total, the finished file, or an error,
     * and notifies callback when the request starts.
     */
    @Override
    public void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull final com.vector.update_app.a_2.b_2 callback) {
        com.e.a.a.a_2.b().a(url).a().b(new com.e.a.a.b.b_2(path, fileName) {
            @Override
            public void a(float progress, long total, int id) {
                callback.a(progress, total);
            }

            @Override
            public void a(Call call, Response response, Exception e, int id) {
                callback.a(this.a(e, response));
            }

            @Override
            public void a(final File file, int id) {
                callback.a(file);
            }

            @Override
            public void a(Request request, int id) {
                // The super call runs before callback is notified of the start.
                super.a(request, id);
                callback.a();
            }
        });
    }
}
