/*
 * Runs one fingerprint listen at a time. A host checks isSupported() and
 * hasEnrolledFingerprints(), sets a callback, then calls startListening(), and the results come
 * back on that callback. The one piece of shared state is the cancellation signal:
 * startListening() sets it, a success or an error clears it, and stopListening() cancels and
 * clears it, so isListening() follows it.
 */
package com.quavitec.ag.a03.fingerprint

import android.app.KeyguardManager
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.CancellationSignal

/**
 * Listens for one fingerprint through the platform FingerprintManager and reports to the callback.
 * Supported only on a device with fingerprint hardware and a secure lock screen; elsewhere (and on
 * the JVM) isSupported() is false.
 */
class FingerprintHelper(private val context: Context) {

    interface FingerprintCallback {
        fun onAuthenticationSucceeded()
        /** A finger that did not match (code 0) or a help code from the sensor. */
        fun onAuthenticationFailed(code: Int)
        /** Listening ended with a FingerprintManager.FINGERPRINT_ERROR_* code (7 = lockout). */
        fun onAuthenticationError(code: Int)
        fun onListeningStarted(started: Boolean)
    }

    /**
     * Null below API 23, where FingerprintManager does not exist; each call that uses it treats
     * null as "not available".
     */
    private val manager: FingerprintManager? =
        if (Build.VERSION.SDK_INT >= 23) context.getSystemService(FingerprintManager::class.java) else null
    private var callback: FingerprintCallback? = null
    private var cancellation: CancellationSignal? = null

    fun setCallback(callback: FingerprintCallback?) {
        this.callback = callback
    }

    /**
     * Both the sensor and a secure keyguard are required; a SecurityException (missing permission)
     * is reported as unsupported.
     */
    fun isSupported(): Boolean {
        val keyguard = context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        return try {
            manager?.isHardwareDetected == true && keyguard?.isKeyguardSecure == true
        } catch (e: SecurityException) {
            false
        }
    }

    fun hasEnrolledFingerprints(): Boolean = try {
        manager?.hasEnrolledFingerprints() == true
    } catch (e: SecurityException) {
        false
    }

    fun isListening(): Boolean = cancellation != null

    /**
     * With a null manager the !! throws, and the catch reports onListeningStarted(false), as it
     * does for any failure of authenticate().
     */
    fun startListening() {
        val signal = CancellationSignal()
        try {
            manager!!.authenticate(null, signal, 0, object : FingerprintManager.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) {
                    // A match ends the listen, so the signal is dropped and isListening() turns
                    // false.
                    cancellation = null
                    callback?.onAuthenticationSucceeded()
                }

                // A non-matching finger does not end the listen; the sensor keeps waiting.
                override fun onAuthenticationFailed() {
                    callback?.onAuthenticationFailed(0)
                }

                override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence?) {
                    callback?.onAuthenticationFailed(helpCode)
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                    // An error, including lockout and cancellation, ends the listen.
                    cancellation = null
                    callback?.onAuthenticationError(errorCode)
                }
            }, null)
            // The signal is stored only after authenticate() has returned without throwing.
            cancellation = signal
            callback?.onListeningStarted(true)
        } catch (e: Exception) {
            cancellation = null
            callback?.onListeningStarted(false)
        }
    }

    fun stopListening() {
        cancellation?.cancel()
        cancellation = null
    }

    /**
     * Also drops the callback, so nothing reaches a host that has gone away.
     */
    fun release() {
        stopListening()
        callback = null
    }
}
