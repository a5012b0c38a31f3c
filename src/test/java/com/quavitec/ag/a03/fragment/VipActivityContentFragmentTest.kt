package com.quavitec.ag.a03.fragment

import android.support.v4.app.FragmentActivity
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.AppUtil
import com.quavitec.ag.a03.hybride.MyWebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VipActivityContentFragmentTest {

    @Test
    fun loadsTheVipActivityRouteOfTheLocalWebBundle() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = VipActivityContentFragment()
        // commitNow runs the transaction immediately, so fragment.view exists on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val web = fragment.view!!.findViewById<MyWebView>(R.id.ag_web)
        assertEquals(AppUtil.webIndexUrl + "/vipActivity", shadowOf(web).lastLoadedUrl)
        // Kotlin's assert checks only when JVM assertions are enabled, unlike the JUnit assertions
        // above.
        assert(AppUtil.webIndexUrl.startsWith("file://"))
    }
}
