/*
 * Converts HTML to Spanned, using the flag overload with 0 on API 24 and later. Null input or any
 * Throwable gives null.
 */
package com.quavitec.ag.a03.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public final class HtmlUtils {

	public static Spanned fromHtml(String html) {
		if (html == null) return null;
		try {
			return Build.VERSION.SDK_INT < 24 
					? Html.fromHtml(html)
					: Html.fromHtml(html, 0);
		} catch (Throwable e) {}
		return null;
	}
}
