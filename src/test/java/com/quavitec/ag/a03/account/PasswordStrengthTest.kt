/*
 * Feeds AppUtil.checkPasswordStrength one sample per outcome and compares each result with an
 * AppUtil level constant: an empty string, too short or too long, a single kind of character or a
 * symbol, and letters mixed with digits.
 */
package com.quavitec.ag.a03.account

import com.quavitec.ag.a03.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The password rule of the password screens: 8 to 16 letters and digits, both kinds present. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class PasswordStrengthTest {

    @Test
    fun levelsOfTheRule() {
        assertEquals(AppUtil.emptyLevel, AppUtil.checkPasswordStrength(""))
        // Four characters fall below eight, and the next sample has seventeen, one past sixteen.
        assertEquals(AppUtil.invalidLengthLevel, AppUtil.checkPasswordStrength("ab12"))
        assertEquals(AppUtil.invalidLengthLevel, AppUtil.checkPasswordStrength("abcdefgh123456789"))
        assertEquals(AppUtil.weakLevel, AppUtil.checkPasswordStrength("12345678"))
        assertEquals(AppUtil.weakLevel, AppUtil.checkPasswordStrength("abcdefgh"))
        // The underscore keeps this otherwise valid mix of letters and digits at the weak level.
        assertEquals(AppUtil.weakLevel, AppUtil.checkPasswordStrength("abc_12345"))
        assertEquals(AppUtil.strongLevel, AppUtil.checkPasswordStrength("abc12345"))
    }
}
