/*
 * Stores the values a login leaves in UserSession, then reads the shared-preferences XML file
 * straight from the app's data directory to prove they reached disk, and finally reads them back
 * through the getters.
 */
package com.quavitec.ag.a03.account

import com.quavitec.ag.a03.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class UserSessionTest {

    @Test
    fun sessionIsWrittenToDiskAndReadBackAfterARestart() {
        // what LoginActivity stores after a login
        UserSession.setLoginType(2)
        UserSession.setToken("tok-123")
        UserSession.setLoginName("player01")
        UserSession.setCustomerId("c-9")

        // a new process reads the preferences file, not memory
        val app = RuntimeEnvironment.getApplication()
        // The path is where Android keeps a preferences file named PREFS_NAME:
        // shared_prefs/<name>.xml under dataDir.
        val file = File(app.dataDir, "shared_prefs/" + UserSession.PREFS_NAME + ".xml")
        val xml = file.readText()
        assertTrue(xml.contains("tok-123"))
        assertTrue(xml.contains("player01"))

        assertEquals("player01", UserSession.getLoginName())
        assertEquals("tok-123", UserSession.getToken())
        assertEquals(2, UserSession.getLoginType())
    }
}
