package com.quavitec.ag.a03.util;

import java.util.List;

/** List helpers. */
public final class ListUtil {
    private ListUtil() {
    }

    /** The items' strings joined with the separator; "" for null or empty. */
    public static String join(List<?> list, String separator) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object item : list) {
            if (!first) {
                sb.append(separator);
            }
            first = false;
            sb.append(item);
        }
        return sb.toString();
    }
}
