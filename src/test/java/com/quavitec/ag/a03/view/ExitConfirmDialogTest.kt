/*
 * Shows an ExitConfirmDialog twice on the same activity and counts onExit calls. The negative
 * button must leave the count at 0, and the positive button must raise it to exactly 1.
 */
package com.quavitec.ag.a03.view

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ExitConfirmDialogTest {

    @Test
    fun confirmingCallsTheExitListenerOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var exits = 0
        val dialog = ExitConfirmDialog()
        dialog.setOnExitListener(object : ExitConfirmDialog.ExitConfirmListener {
            override fun onExit() {
                exits++
            }
        })

        dialog.show(activity)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Idling lets any click handling posted to the main thread run before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, exits)

        // The same dialog object is shown a second time, and getLatestAlertDialog returns that
        // newly shown dialog.
        dialog.show(activity)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, exits)
    }
}
