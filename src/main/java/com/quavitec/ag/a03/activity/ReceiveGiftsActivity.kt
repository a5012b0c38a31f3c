/*
 * Shows how many friends registered in the current calendar month, using a counter label and a
 * progress bar with milestones at 5, 10 and 15. onCreate reads the gift account from the launching
 * intent, sets the toolbar texts and starts a friend fetch. The fetch callback hands the response
 * to handleRegisterResponse, which counts this month's entries. updateProgress then styles the
 * milestone points, sets the bar and calls updateNumberPosition to move the label along the bar.
 */
package com.quavitec.ag.a03.activity


import org.greenrobot.eventbus.EventBus
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.response.RegisterFriendResponse
import com.quavitec.ag.a03.event.ScoreHolder
import com.quavitec.ag.a03.manager.FriendRequestManager
import com.quavitec.ag.a03.util.ActivityNavigator
import com.quavitec.ag.a03.util.DateUtils
import com.quavitec.ag.a03.util.IntentKeys
import com.quavitec.ag.a03.util.ScreenUtils
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.util.UiUtils
import com.quavitec.ag.a03.view.ActionRulesDialog
import com.selsaren.library.util.StringUtils

class ReceiveGiftsActivity : BaseToolBarActivity() {
    /**
     * Stays empty when the launching intent has no extras or no value for the key.
     */
    private var giftsAccount:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)
        if (intent != null) {
            if (intent.extras != null) {
                giftsAccount = intent.extras.getString(IntentKeys.GiftKeys.GIFS_ACCOUNT,"")
            }
        }
        setTile("领取好礼")
        setActionText(getString(R.string.views_action_rules_title))
        // The response comes back through the lambda, which passes it to handleRegisterResponse to
        // fill in the counter.
        FriendRequestManager.getInstance().fetchRegisterFriends(
            1) {
            handleRegisterResponse(it)
        }
    }
    /**
     * A null body, null inner response, null list or empty list each leave the count at 0, so the
     * screen shows its starting state. Null items and items with an empty createDate are skipped.
     * Every other date is parsed with the pattern below and counted only if it falls in the
     * current month. For example, three items with two created this month give 2.
     */
    fun handleRegisterResponse(data: RegisterFriendResponse) {
        var theMonthCount = 0
        if (data.body != null && data.body.aentCustomerRsp != null) {
            if (data.body.aentCustomerRsp!!.data != null) {
                if (data.body.aentCustomerRsp!!.data.size > 0) {
                    for (friendItem in data.body.aentCustomerRsp!!.data) {
                        if (friendItem != null && !StringUtils.isEmpty(friendItem.createDate)) {
                            if (DateUtils.isCurrentMonth(DateUtils.parseDate(friendItem.createDate, "yyyy-MM-dd HH:mm:ss"))) {
                                theMonthCount++
                            }
                        }
                    }
                }
            }
        }
        findViewById<TextView>(R.id.tv_now_number).text = "当前" + theMonthCount + "人"
        updateProgress(theMonthCount)
    }

    override fun initData() {
        // The share button only closes this screen.
        findViewById<TextView>(R.id.tv_share).setOnClickListener() {
            finish()
        }
        // Opens the main screen and posts ScoreHolder(0) on the default EventBus for any
        // subscriber to handle.
        findViewById<TextView>(R.id.tv_game).setOnClickListener() {
            ActivityNavigator.from(this).startWithoutFlags(NewMainActivity::class.java)
            EventBus.getDefault().post(ScoreHolder(0))
        }
    }

    /**
     * Counts of 15 or more light all three points and cap the bar at 15. Counts of 10–14 light two
     * points, and 5–9 light one. Below 5 no point is lit and the bar stays at 0, so a count of 1–4
     * shows an empty bar. For example, 12 lights the five and ten points and sets the progress to
     * 12.
     */
    fun updateProgress(currentCount: Int) {
        findViewById<TextView>(R.id.tv_now_number).text = "当前" + currentCount + "人"
        updateNumberPosition(currentCount)
        if (currentCount >= 15) {
            setPointStyle(1, findViewById<TextView>(R.id.tv_point_five))
            setPointStyle(1, findViewById<TextView>(R.id.tv_point_ten))
            setPointStyle(1, findViewById<TextView>(R.id.tv_point_fifteen))
            findViewById<ProgressBar>(R.id.progress).progress = 15
        } else if (currentCount >= 10) {
            setPointStyle(1, findViewById<TextView>(R.id.tv_point_five))
            setPointStyle(1, findViewById<TextView>(R.id.tv_point_ten))
            setPointStyle(0, findViewById<TextView>(R.id.tv_point_fifteen))
            findViewById<ProgressBar>(R.id.progress).progress = currentCount
        } else if (currentCount >= 5) {
            setPointStyle(1, findViewById<TextView>(R.id.tv_point_five))
            setPointStyle(0, findViewById<TextView>(R.id.tv_point_ten))
            setPointStyle(0, findViewById<TextView>(R.id.tv_point_fifteen))
            findViewById<ProgressBar>(R.id.progress).progress = currentCount
        } else {
            setPointStyle(0, findViewById<TextView>(R.id.tv_point_five))
            setPointStyle(0, findViewById<TextView>(R.id.tv_point_ten))
            setPointStyle(0, findViewById<TextView>(R.id.tv_point_fifteen))
            findViewById<ProgressBar>(R.id.progress).progress = 0
        }
    }

    /**
     * A style of 0 gives grey text on a grey circle. Any other value gives white text on a gold
     * circle.
     */
    fun setPointStyle(style: Int, tv: TextView) {
        if (style == 0) {
            tv.setTextColor(
                UiUtils.getColor(
                    R.color.text_727272
                )
            )
            tv.setBackground(
                UiUtils.getDrawable(
                    R.drawable.bg_gift_circle_gray
                )
            )
        } else {
            tv.setTextColor(
                UiUtils.getColor(
                    R.color.white
                )
            )
            tv.setBackground(
                UiUtils.getDrawable(
                    R.drawable.bg_gift_circle_gold
                )
            )
        }
    }

    /**
     * At 15 or more the label sits at the right, and at 5 or below it sits at the left. Counts of
     * 6–14 set a left margin of one tenth of the screen width less 50dp for each step above 5. For
     * example, with a 1080 width and 50dp converting to 150, a count of 8 gives 930 / 10 * 3 =
     * 279.
     */
    fun updateNumberPosition(currentCount: Int) {
        val view = findViewById<TextView>(R.id.tv_now_number)
        val layoutParams = view.layoutParams as LinearLayout.LayoutParams
        if (currentCount >= 15) {
            layoutParams.gravity = Gravity.RIGHT
        } else if (currentCount > 5) {
            // Shift the counter label along the bar in proportion to the count
            layoutParams.setMargins(
                (ScreenUtils.getScreenWidth(this) - UiUtils.dpToPx(50f)) / 10 * (currentCount - 5),
                layoutParams.topMargin,
                layoutParams.rightMargin,
                layoutParams.bottomMargin
            )
        } else {
            layoutParams.gravity = Gravity.LEFT
        }
        // The edited params are set back on the view so the new gravity or margin takes effect.
        view.setLayoutParams(layoutParams)
    }


    override fun initListener() {
        // The safe call skips wiring when the base class returns no action view.
        getActionView()?.setOnClickListener() {
            ActionRulesDialog().show(supportFragmentManager,"")
        }
        setBackListener() {
            this.onBackPressed()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_receive_gifts_succeed
    }

}
