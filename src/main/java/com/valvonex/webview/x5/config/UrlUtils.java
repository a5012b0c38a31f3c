/*
 * Adds, removes and formats login query parameters on URLs, using the user info held in the
 * AppRuntime config, and checks URLs against the configured domain list. getAuthParams and
 * appendAuthParams share one rule: if both account name and user token are non-empty, accountName,
 * appToken, userToken and newApi are used; otherwise only newApi is. stripSensitiveParams drops
 * those same four names from a URL. getAuthQuery turns getAuthParams into an encoded query string.
 * isTrustedUrl passes file URLs and URLs whose scheme and host match a configured domain.
 */
package com.valvonex.webview.x5.config;

import android.net.Uri;
import android.text.TextUtils;

import com.valvonex.webview.AppRuntime;
import com.valvonex.webview.model.UserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UrlUtils {

    /**
     * 去除特定参数
     *
     * @param urlStr 传入的地址
     * @return 去除之后的内置参数
     */
    public static String stripSensitiveParams(String urlStr) {
        // Null or empty input gives null, not an empty string.
        if (TextUtils.isEmpty(urlStr)) {
            return null;
        }
        Uri u = Uri.parse(urlStr);
        // The URL is rebuilt from scheme, authority, path and fragment, and the query is refilled
        // only with the parameters that are kept.
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(u.getScheme());
        builder.authority(u.getAuthority());
        builder.path(u.getPath());
        builder.fragment(u.getFragment());
        Set<String> names = u.getQueryParameterNames();
        // Each name appears once and getQueryParameter returns only its first value, so repeated
        // parameters collapse: "?a=1&a=2&userToken=x" becomes "?a=1".
        for (String name : names) {
            if (name.equals("userToken")
                    || name.equals("appToken")
                    || name.equals("accountName")
                    || name.equals("newApi")) {
            } else {
                builder.appendQueryParameter(name, u.getQueryParameter(name));
            }
        }
        return builder.build().toString();
    }

    /**
     * 获取特定的鉴权参数
     */
    public static Map<String, String> getAuthParams() {
        // With no user info, the result is an empty map and not null.
        Map<String, String> params = new HashMap<String, String>();
        UserInfo userInfo = AppRuntime.getInstance().getConfig().getUserInfo();

        if (userInfo == null)
            return params;

        // accountName 或 userToken 为空
        boolean isFree = userInfo != null &&
                (TextUtils.isEmpty(userInfo.getAccountName()) || TextUtils.isEmpty
                        (userInfo.getUserToken())) ? true : false;

        // isFree is true when either the account name or the user token is empty; for example,
        // account "a" with token "" sends only newApi.
        if (!isFree) {
            params.put("accountName", userInfo.getAccountName());
            params.put("appToken", userInfo.getAppToken());
            params.put("userToken", userInfo.getUserToken());
            params.put("newApi", userInfo.getNewApi());
        } else {
            params.put("newApi", userInfo.getNewApi());
        }
        return params;
    }

    /**
     * 附加特定的参数
     * <p/>
     * accountName 和 userToken 都不为空：
     * accountName, appToken, userToken, newApi
     * <p/>
     * 否则：
     * newApi
     */
    public static String appendAuthParams(String url) {
        Uri u = Uri.parse(url);
        if (u == null) {
            return url;
        }
        Uri.Builder builder = null;
        UserInfo userInfo = AppRuntime.getInstance().getConfig().getUserInfo();
        if (userInfo == null) {
            return url;
        }
        // accountName 或 userToken 为空
        boolean isFree = userInfo != null &&
                (TextUtils.isEmpty(userInfo.getAccountName()) || TextUtils.isEmpty
                        (userInfo.getUserToken())) ? true : false;

        // The parameters are added after any existing query and existing copies are not removed,
        // so calling this twice on the same URL repeats all four parameters.
        if (!isFree) {
            builder = u.buildUpon().appendQueryParameter("accountName", userInfo.getAccountName())
                    .appendQueryParameter("appToken", userInfo.getAppToken())
                    .appendQueryParameter("userToken", userInfo.getUserToken())
                    .appendQueryParameter("newApi", userInfo.getNewApi());

        } else {
            builder = u.buildUpon().appendQueryParameter("newApi", userInfo.getNewApi());
        }
        return builder.build().toString();
    }

    /**
     * 获取 鉴权参数
     *
     * @return 类似 a=b&c=d 的拼接
     */
    public static String getAuthQuery() {
        StringBuffer sb = new StringBuffer();
        Map<String, String> params = getAuthParams();
        // userToken is only present in the non-free case, so a free user gets "" even though
        // getAuthParams returns newApi.
        if (params == null || TextUtils.isEmpty(params.get("userToken"))) {
            return "";
        }
        // Values are encoded but keys are not, and HashMap order is not fixed, so the result looks
        // like "userToken=c&newApi=d&accountName=a&appToken=b&", always with a trailing "&".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue())).append("&");
        }
        return sb.toString();
    }

    /**
     * 判断是否可信的url（和白名单url相同）
     */
    public static boolean isTrustedUrl(String target) {
        if (TextUtils.isEmpty(target))
            return false;
        Uri uri = Uri.parse(target);
        if (uri == null)
            return false;
        final String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme))
            return false;
        // File URLs pass before the domain list is read, so they are accepted even when no domains
        // are configured.
        if (scheme.equals("file")) {
            return true;
        }

        String[] hosts = AppRuntime.getInstance().getConfig().getDomains();
        // Only non-file URLs reach this point, and they throw when the domain list is null or
        // empty.
        if (hosts == null || hosts.length == 0)
            throw new RuntimeException("hosts must be not null");
        for (String host : hosts) {
            if (isSameHost(target, host))
                return true;
        }
        return false;
    }

    /**
     * 是否是相同的scheme和host
     */
    private static boolean isSameHost(String targetUrl, String srcUrl) {
        if (TextUtils.isEmpty(targetUrl) || TextUtils.isEmpty(srcUrl))
            return false;
        Uri targetUri = Uri.parse(targetUrl);
        Uri srcUri = Uri.parse(srcUrl);

        if (targetUri == null || srcUri == null)
            return false;

        String targetSchema = targetUri.getScheme();
        String srcSchema = srcUri.getScheme();

        String targetHost = targetUri.getHost();
        String srcHost = srcUri.getHost();

        // The String.equals checks are case-sensitive. The null check on targetHost handles
        // hostless URIs such as "about:blank".
        return (targetSchema.equals(srcSchema)) && targetHost != null && (targetHost.equals(srcHost));
    }

}
