/*
 * Runs UsernameRegisterApi.registerUsername against a StandInServer and records which MvpView
 * callback fires. setUp starts the server and names its URL in the LockRecordDao.BASE_URL_PROPERTY
 * system property before building the host activity. tearDown stops the server and clears the
 * property, since system properties are shared by the whole JVM. register waits on the main looper
 * until a callback arrives or ten seconds pass. The three tests cover a business error, a stopped
 * server, and an address saved through LockRecordDao.saveUrl.
 */
package com.quavitec.ag.a03.network

import android.os.Looper
import com.quavitec.ag.a03.activity.mvp.MvpView
import com.quavitec.ag.a03.activity.mvp.presenter.UsernameRegisterApi
import com.quavitec.ag.a03.data.request.UsernameRegisterRequest
import com.quavitec.ag.a03.database.LockRecordDao
import com.quavitec.ag.a03.data.response.UserNameRegisterResponse
import com.quavitec.ag.a03.standin.StandInServer
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.quavitec.ag.a03.MyApplication
import org.litepal.LitePal
import org.robolectric.Shadows.shadowOf

/** How a server call's outcome reaches the presenter callback, through ApiClient against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class ApiCallOutcomeTest {

    private lateinit var server: StandInServer
    private lateinit var activity: RxAppCompatActivity

    @Before
    fun setUp() {
        LitePal.initialize(RuntimeEnvironment.getApplication())
        server = StandInServer().start()
        // The property names this test's server for the requests made below.
        System.setProperty(LockRecordDao.BASE_URL_PROPERTY, server.url())
        val controller = Robolectric.buildActivity(Host::class.java)
        // The AppCompat theme is set before setup() creates the activity, because AppCompat
        // activities require an AppCompat theme.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light)
        activity = controller.setup().get()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(LockRecordDao.BASE_URL_PROPERTY)
    }

    /**
     * An empty RxAppCompatActivity that is passed to the API call as its activity argument.
     */
    class Host : RxAppCompatActivity()

    /**
     * Keeps whichever of the three callbacks fired. done becomes true after any one of them, which
     * ends register's wait.
     */
    private class Outcome : MvpView<UserNameRegisterResponse> {
        var success: UserNameRegisterResponse? = null
        var failure: UserNameRegisterResponse? = null
        var error: ApiErrorModel? = null
        val done get() = success != null || failure != null || error != null
        override fun onSuccess(data: UserNameRegisterResponse) { success = data }
        override fun onFailure(data: UserNameRegisterResponse) { failure = data }
        override fun onError(apiErrorModel: ApiErrorModel) { error = apiErrorModel }
    }

    /**
     * On timeout it returns an Outcome with all three fields null, so the test then fails on its
     * null checks.
     */
    private fun register(name: String): Outcome {
        val request = UsernameRegisterRequest(name, "")
        val outcome = Outcome()
        UsernameRegisterApi().registerUsername(request, activity, outcome)
        val end = System.currentTimeMillis() + 10_000
        while (!outcome.done && System.currentTimeMillis() < end) {
            // Callbacks posted to the main thread run only when Robolectric's main looper is
            // idled, so each round of the loop idles it before sleeping 10 ms.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return outcome
    }

    @Test
    fun businessErrorInHeadReachesTheFailBranch() {
        server.addAccount("player01", "secret123", null)
        val outcome = register("player01")
        // Registering a name that already exists must reach onFailure with errCode WS_201713 in
        // the response head.
        assertEquals("WS_201713", outcome.failure?.head?.errCode)
        assertNull(outcome.success)
    }

    @Test
    fun networkFailureReachesFailure() {
        // The server is stopped before the call, so the request cannot connect and must reach
        // onError.
        server.stop()
        val outcome = register("player02")
        assertEquals(ApiErrorCode.NETWORK_NOT_CONNECT.code, outcome.error?.code)
    }

    @Test
    fun savedBaseUrlTakesEffect() {
        val other = StandInServer().start()
        try {
            other.addAccount("player03", "secret123", null)
            // what the splash page does when it switches address
            LockRecordDao.saveUrl(other.url())
            ApiClient.instance.cancelRequests()
            val outcome = register("player03")
            assertEquals("WS_201713", outcome.failure?.head?.errCode)
            // The property still names the first server, yet it received no request, so the saved
            // URL took precedence.
            assertEquals(0, server.requestCount())
        } finally {
            other.stop()
        }
    }
}
