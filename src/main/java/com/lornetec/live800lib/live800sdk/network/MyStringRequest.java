/*
 * A StringRequest that always decodes the response body as UTF-8, ignoring any charset in the
 * headers, while cache metadata still comes from the response headers.
 */
package com.lornetec.live800lib.live800sdk.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

public class MyStringRequest extends StringRequest {

    public MyStringRequest(String url, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        super(url, listener,errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed= null;
        try {
            // If this throws, parsed stays null and Response.success still delivers that null.
            parsed = new String(response.data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Response.success(parsed,HttpHeaderParser.parseCacheHeaders(response));
    }

}
