/*
 * Starts a CountDownButton's countdown and advances Robolectric's main looper clock. It checks
 * that the button is disabled while counting and shows the remaining count. It then checks that
 * the button is enabled again with its original text once the countdown has run out.
 */
package com.quavitec.ag.a03.view

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CountDownButtonTest {

    @Test
    fun countdownDisablesTheButtonAndItsEndEnablesItAgain() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val button = CountDownButton(activity)
        activity.setContentView(button)
        // The text is captured before the countdown so the end state can be compared against it.
        val normalText = button.text.toString()

        button.startCountDown()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertFalse(button.isEnabled)
        // After 10 s of looper time the text starts with 50.
        assertTrue(button.text.toString().startsWith("50"))

        // Another 51 s, 61 s in all, must take the countdown past its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51))
        assertTrue(button.isEnabled)
        assertEquals(normalText, button.text.toString())
    }
}
