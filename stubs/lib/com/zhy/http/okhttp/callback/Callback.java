// Stand-in for okhttp-utils (com.zhy.http.okhttp), which no registry serves: what a request reports.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {
    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    /** Runs on the network thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Response response, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** A message for a failed request: the exception's, or the HTTP status of the response. */
    public String validateError(Exception e, Response response) {
        if (e != null && e.getMessage() != null) {
            return e.getMessage();
        }
        if (response != null) {
            return "HTTP " + response.code() + " " + response.message();
        }
        return String.valueOf(e);
    }
}
