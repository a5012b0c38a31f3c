package com.quavitec.ag.a03.util

import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.account.UserSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A pushed web link opens in the browser with the app id, token and name added to its own query. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class GeTuiPushHandlerTest {

    @Test
    fun linkWithQueryKeepsOneQuery() {
        UserSession.setToken("t-1")
        UserSession.setLoginName("player01")
        GeTuiPushHandler(null).handleTarget("https://promo.test/page?id=7")
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("https://promo.test/page?id=7&appid=A03DS01&token=t-1&name=player01", started.getStringExtra("param_url"))
    }
}
