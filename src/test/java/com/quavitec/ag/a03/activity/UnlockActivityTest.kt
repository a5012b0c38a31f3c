/*
 * Stores a LockRecord for the current token with a gesture password, then opens UnlockActivity and
 * draws paths on its gesture_grid. A wrong path starts nothing and shows the wrong-gesture tip.
 * The stored path starts NewMainActivity.
 */
package com.quavitec.ag.a03.activity

import android.widget.GridLayout
import android.widget.TextView
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.database.LockRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The lock screen with a gesture lock: the stored gesture opens the main screen, another one does not. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class UnlockActivityTest {

    @Test
    fun storedGestureUnlocks() {
        // The token is set before the record is saved and before the activity opens, so the
        // activity finds the record by the session's token.
        UserSession.setToken("t-1")
        val record = LockRecord("t-1")
        // The password is the cells 0, 1, 2, 5 and 8 written as digits in the order they are drawn
        // below.
        record.gestureLockPwd = "01258"
        record.saveOrUpdate("token=?", "t-1")

        val activity = Robolectric.buildActivity(UnlockActivity::class.java).setup().get()
        val grid = activity.findViewById<GridLayout>(R.id.gesture_grid)

        // The path 0, 1, 2, 4 leaves the stored path at its fourth cell.
        AppRun.draw(grid, 0, 1, 2, 4)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(activity.getString(R.string.account_gesture_wrong), activity.findViewById<TextView>(R.id.tv_gesture_tip).text)

        // The stored path exactly. Its next started activity is the first one, because the wrong
        // draw started none.
        AppRun.draw(grid, 0, 1, 2, 5, 8)
        assertEquals(NewMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
