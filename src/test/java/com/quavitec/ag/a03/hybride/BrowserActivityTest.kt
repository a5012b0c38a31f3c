/*
 * Starts BrowserActivity with intent extras the way its callers do. It checks that param_url is
 * loaded into the WebView as given. It also checks that a title_name survives the page's own title
 * and that show_action_bar controls the tool bar's visibility.
 */
package com.quavitec.ag.a03.hybride

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.AppUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so the WebView has loaded
     * before the checks.
     */
    private fun start(intent: Intent): BrowserActivity =
        Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()

    @Test
    fun opensTheProtocolRouteOfTheLocalWebBundle() {
        // As RegistByPwdActivity opens the user agreement.
        val intent = Intent(RuntimeEnvironment.getApplication(), BrowserActivity::class.java)
        intent.putExtra("param_url", AppUtil.webIndexUrl + "/protocol")
        intent.putExtra("show_action_bar", true)
        val activity = start(intent)

        val web = activity.findViewById<MyWebView>(R.id.webView)
        assertEquals(AppUtil.webIndexUrl + "/protocol", shadowOf(web).lastLoadedUrl)
        // With show_action_bar true the tool bar stays visible.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tool_bar).visibility)
    }

    @Test
    fun aGivenTitleStaysAndTheActionBarCanBeHidden() {
        val intent = Intent(RuntimeEnvironment.getApplication(), BrowserActivity::class.java)
        intent.putExtra("param_url", AppUtil.webIndexUrl + "/agclub")
        intent.putExtra("title_name", "AG")
        intent.putExtra("show_action_bar", false)
        val activity = start(intent)

        val web = activity.findViewById<MyWebView>(R.id.webView)
        // Simulates the page reporting its own title; the given title_name "AG" must win over it.
        shadowOf(web).webChromeClient.onReceivedTitle(web, "page title")
        assertEquals("AG", activity.findViewById<TextView>(R.id.toolbar_title).text.toString())
        // With show_action_bar false the tool bar is GONE.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tool_bar).visibility)
    }
}
