/*
 * Tests LockRecordDao against records saved with saveOrUpdate matched by token, and the API base
 * URL, which a system property sets and a saved URL replaces.
 */
package com.quavitec.ag.a03.database

import com.quavitec.ag.a03.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class LockRecordDaoTest {

    /** Saved the way UnlockActivity saves its two settings: one row per token, matched by token. */
    private fun save(token: String, block: (LockRecord) -> Unit) {
        // A fresh LockRecord gets only the fields that block sets. saveOrUpdate then updates the
        // row whose token matches, or adds one.
        val record = LockRecord()
        record.token = token
        block(record)
        record.saveOrUpdate("token=?", record.token)
    }

    @Test
    fun lockRecordIsFoundByItsToken() {
        save("token-a") { it.fingerPrint = true }
        // The second save for token-a updates the same row. The assertions expect the first save's
        // fingerPrint to survive, and gestureLock to read true once a password is stored.
        save("token-a") { it.gestureLockPwd = "1235789" }
        save("token-b") { it.fingerPrint = false }

        val a = LockRecordDao.findByToken("token-a")!!
        assertTrue(a.fingerPrint)
        assertTrue(a.gestureLock)
        assertEquals("1235789", a.gestureLockPwd)
        assertFalse(LockRecordDao.findByToken("token-b")!!.gestureLock)
        // A token with no row gives null.
        assertNull(LockRecordDao.findByToken("token-c"))
    }

    @Test
    fun savedApiUrlReplacesTheDefault() {
        // The property sets the default base URL. It is cleared in finally so later tests see no
        // override, even if an assertion fails.
        System.setProperty(LockRecordDao.BASE_URL_PROPERTY, "http://127.0.0.1:18080/")
        try {
            assertEquals("http://127.0.0.1:18080/", LockRecordDao.getUrlData().url)
            LockRecordDao.saveUrl("http://127.0.0.1:18081/")
            assertEquals("http://127.0.0.1:18081/", LockRecordDao.getUrlData().url)
            // The domain is the host part of the saved URL.
            assertEquals("127.0.0.1", LockRecordDao.queryUrlData()!!.domain)
        } finally {
            System.clearProperty(LockRecordDao.BASE_URL_PROPERTY)
        }
    }
}
