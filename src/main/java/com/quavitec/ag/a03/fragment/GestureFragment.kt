/*
 * Collects one stroke over nine dot views and hands its index string to onGesture() when the
 * finger lifts. In check mode the string is compared with the gesture stored for the session
 * token. In set mode firstPattern carries the first stroke between two onGesture() calls, so two
 * matching strokes of at least MIN_DOTS dots are needed before the record is saved. done() picks
 * the exit by whether the parent fragment is a CommonFragment.
 */
package com.quavitec.ag.a03.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.activity.NewMainActivity
import com.quavitec.ag.a03.database.LockRecord
import com.quavitec.ag.a03.database.LockRecordDao
import com.quavitec.ag.a03.fingerprint.CommonFragment
import com.trello.rxlifecycle2.components.support.RxFragment

/**
 * Gesture lock on a 3x3 grid: a gesture is the dots passed over in one stroke, kept as their
 * indexes ("0148"). Checks it against LockRecord.gestureLockPwd of the session token; with the
 * argument KEY_SET it takes a new gesture twice and saves it. Done: inside a CommonFragment it
 * tells the dialog, on the lock screen it opens the main screen.
 */
class GestureFragment : RxFragment() {

    companion object {
        const val KEY_SET = "set"
        /**
         * Applies only when setting a gesture; a check accepts any stroke that matches the stored
         * one.
         */
        private const val MIN_DOTS = 4
    }

    private lateinit var grid: GridLayout
    private lateinit var tip: TextView
    /**
     * Indexes of the dots in the current stroke; cleared each time the finger lifts.
     */
    private val pattern = StringBuilder()
    /**
     * The first of the two strokes in set mode; null until one is accepted and again after a
     * mismatch.
     */
    private var firstPattern: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_gesture, container, false)
        grid = view.findViewById(R.id.gesture_grid)
        tip = view.findViewById(R.id.tv_gesture_tip)
        tip.setText(if (isSetMode()) R.string.account_gesture_set else R.string.account_gesture_check)
        // The sizes are in dp and converted to pixels: at density 2.0 a dot is 96 px with 40 px
        // margins.
        val size = (48 * resources.displayMetrics.density).toInt()
        val margin = (20 * resources.displayMetrics.density).toInt()
        for (i in 0 until 9) {
            val dot = View(context)
            dot.setBackgroundResource(R.drawable.account_gesture_dot)
            grid.addView(dot, GridLayout.LayoutParams().apply {
                width = size
                height = size
                setMargins(margin, margin, margin, margin)
            })
        }
        grid.setOnTouchListener { _, event -> onTouch(event) }
        return view
    }

    private fun isSetMode() = arguments?.getBoolean(KEY_SET) == true

    /**
     * Returning true on ACTION_DOWN is what keeps the MOVE and UP events of the stroke coming to
     * the grid.
     */
    private fun onTouch(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                for (i in 0 until grid.childCount) {
                    val dot = grid.getChildAt(i)
                    val x = event.x.toInt()
                    val y = event.y.toInt()
                    // Event and dot coordinates are both relative to the grid. The activated flag
                    // stops a dot from being added twice: a stroke over 0, 1, 2 and back over 1
                    // gives "012".
                    if (x >= dot.left && x < dot.right && y >= dot.top && y < dot.bottom && !dot.isActivated) {
                        dot.isActivated = true
                        pattern.append(i)
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val drawn = pattern.toString()
                // Cleared before onGesture() so that the next stroke starts empty, whatever the
                // result.
                pattern.setLength(0)
                for (i in 0 until grid.childCount) grid.getChildAt(i).isActivated = false
                // A stroke that touched no dot is ignored: no tip changes and no first stroke is
                // recorded.
                if (drawn.isNotEmpty()) onGesture(drawn)
            }
        }
        return true
    }

    private fun onGesture(drawn: String) {
        val token = UserSession.getToken()
        if (!isSetMode()) {
            // With no stored record the right side is null, so every stroke counts as wrong.
            if (drawn == LockRecordDao.findByToken(token)?.gestureLockPwd) done()
            else tip.setText(R.string.account_gesture_wrong)
            return
        }
        when {
            // A short stroke keeps any first stroke, so the user can try the second one again.
            drawn.length < MIN_DOTS -> tip.setText(R.string.account_gesture_too_short)
            firstPattern == null -> {
                firstPattern = drawn
                tip.setText(R.string.account_gesture_again)
            }
            drawn != firstPattern -> {
                // A mismatch drops the first stroke, so the user must draw both strokes again.
                firstPattern = null
                tip.setText(R.string.account_gesture_mismatch)
            }
            else -> {
                val record = LockRecord(token)
                record.gestureLockPwd = drawn
                // Saved by token, updating the row of the current session when it already exists.
                record.saveOrUpdate("token=?", token)
                done()
            }
        }
    }

    private fun done() {
        val dialog = parentFragment as? CommonFragment
        if (dialog != null) {
            dialog.onGestureDone()
        } else {
            startActivity(Intent(activity, NewMainActivity::class.java))
            activity?.finish()
        }
    }
}
