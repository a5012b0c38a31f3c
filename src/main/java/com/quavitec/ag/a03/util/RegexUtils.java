package com.quavitec.ag.a03.util;

import java.util.regex.Pattern;

/** Pattern checks. */
public final class RegexUtils {
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");

    private RegexUtils() {
    }

    /** True when the text is non-empty and only Chinese characters. */
    public static boolean isChinese(CharSequence text) {
        return text != null && CHINESE.matcher(text).matches();
    }
}
