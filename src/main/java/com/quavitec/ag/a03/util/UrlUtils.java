package com.quavitec.ag.a03.util;

import android.net.Uri;

import com.selsaren.library.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 地址操作工具
 */
public class UrlUtils {

    /**
     * Append a map of params to the url string
     * @param url base url
     * @param params map of parameters
     * @return the url with the params appended
     */
    public static String appendParams(String url, Map<String, String> params) {
        // A null or empty URL gives "", not null.
        if(StringUtils.isEmpty(url))
            return "";
        if (params == null || params.size() == 0) {
            return url.trim();
        }

        StringBuffer param = new StringBuffer("");
        // Values are URL-encoded and appended in the map's iteration order. A null value
        // becomes "null".
        for (String k : params.keySet()) {
            param.append(k).append("=").append(Uri.encode(params.get(k))).append("&");
        }
        param.deleteCharAt(param.length() - 1);  // trim last '&'

        String url2 = url.trim();
        int index = url2.indexOf("?");
        int len = url2.length() - 1;
        // "a?b" becomes "a?b&k=v", "a?" becomes "a?k=v", and "a" becomes "a?k=v".
        if (index > -1) {
            if (len == index) { // until ?
                url2 = url2 + param.toString();
            } else {
                url2 = url2 + "&" + param.toString();
            }
        } else {
            url2 = url2 + "?" + param.toString();
        }

        return url2;
    }

    /**
     * Append a single param to the url string
     * @param url base url
     * @param key key
     * @return the url with the param appended
     */
    public static String appendParam(String url, String key, String value) {
        if(StringUtils.isEmpty(url))
            return "";
        // An empty key returns the trimmed URL unchanged. A null value is still appended.
        if (StringUtils.isEmpty(key)) {
            return url.trim();
        }
        Map<String , String> params = new HashMap<>();
        params.put(key, value);
        return appendParams(url, params);
    }

}
