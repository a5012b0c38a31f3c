/*
 * Sorts passwords into numbered levels and builds fixed file paths under the app's external cache
 * and shared external storage; both password methods run the same checks and return the same level
 * constants.
 */
package com.quavitec.ag.a03.account

import android.os.Environment
import android.text.TextUtils
import com.quavitec.ag.a03.MyApplication

object AppUtil {
    // Results of the password checks below
    val emptyLevel = 1
    val invalidLengthLevel = 2
    val weakLevel = 3
    val strongLevel = 4

    /**
     * Computed once, when the object is first used, so MyApplication.getInstance() must already be
     * ready then.
     */
    val webIndexUrl: String = ("file://" + MyApplication.getInstance().externalCacheDir.toString() + "/a03/zh"
            + "/web/" + "index.html"
            + "#")

    val cacheDirectory = MyApplication.getInstance().externalCacheDir.toString() + "/a03/zh"
    val storageDirectory = Environment.getExternalStorageDirectory().path + "/a03/zh"

    @JvmStatic
    fun checkPasswordStrength(pwd: String): Int {
        return if (!TextUtils.isEmpty(pwd)) {
            val len = pwd.trim().length
            // Length counts the trimmed text, so "abc" gives 2.
            if (8 > len || 16 < len) {
                invalidLengthLevel
            } else if (pwd.matches(Regex("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9a-zA-Z]{8,16}\$"))) {
                strongLevel
            } else {
                weakLevel
            }
        } else {
            emptyLevel
        }
    }

    @JvmStatic
    fun validatePassword(pwd: String): Int {
        return if (!TextUtils.isEmpty(pwd)) {
            val len = pwd.trim().length
            if (8 > len || 16 < len) {
                invalidLengthLevel
            } else if (pwd.matches(Regex("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9a-zA-Z]{8,16}\$"))) {
                strongLevel
            } else {
                weakLevel
            }
        } else {
            emptyLevel
        }
    }
}
