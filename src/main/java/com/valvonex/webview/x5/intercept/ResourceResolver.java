package com.valvonex.webview.x5.intercept;

import android.webkit.MimeTypeMap;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Written for this project (the valvonex webview runtime is not in the tree): serves requests from
 * local copies. A URL prefix is mapped to a local directory with register(); a request under that
 * prefix whose file exists there is answered from the file, any other gives null (the web view
 * then loads it from the network as usual).
 */
public class ResourceResolver {

    private static final Map<String, File> ROOTS = new ConcurrentHashMap<>();

    public static void register(String urlPrefix, File dir) {
        ROOTS.put(urlPrefix, dir);
    }

    public static WebResourceResponse resolve(String url) {
        if (url == null) {
            return null;
        }
        String path = url;
        int cut = indexOfAny(path, '?', '#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        for (Map.Entry<String, File> root : ROOTS.entrySet()) {
            if (!path.startsWith(root.getKey())) {
                continue;
            }
            String relative = path.substring(root.getKey().length());
            if (relative.contains("..")) {
                return null;
            }
            File file = new File(root.getValue(), relative);
            if (!file.isFile()) {
                return null;
            }
            try {
                return new WebResourceResponse(mimeType(file.getName()), "UTF-8", new FileInputStream(file));
            } catch (FileNotFoundException e) {
                return null;
            }
        }
        return null;
    }

    private static int indexOfAny(String s, char a, char b) {
        int i = s.indexOf(a);
        int j = s.indexOf(b);
        if (i < 0) return j;
        if (j < 0) return i;
        return Math.min(i, j);
    }

    private static String mimeType(String name) {
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type != null ? type : "application/octet-stream";
    }
}
