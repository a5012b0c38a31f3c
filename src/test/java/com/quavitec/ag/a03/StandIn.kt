package com.quavitec.ag.a03

import com.quavitec.ag.a03.database.LockRecordDao
import com.quavitec.ag.a03.standin.StandInServer
import org.junit.rules.ExternalResource

/**
 * The backend stand-in for each test of a class (`@get:Rule val standIn = StandIn()`): started and
 * made the app's base URL before the test; afterwards the activities AppRun opened are closed and
 * the server stopped.
 */
class StandIn : ExternalResource() {

    lateinit var server: StandInServer

    override fun before() {
        server = StandInServer().start()
        System.setProperty(LockRecordDao.BASE_URL_PROPERTY, server.url())
    }

    override fun after() {
        AppRun.closeAll()
        server.stop()
        System.clearProperty(LockRecordDao.BASE_URL_PROPERTY)
    }
}
