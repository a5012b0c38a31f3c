/*
 * Inflates a notice bar holding a customer-service entry, a message icon and an unread marker, and
 * wires their taps to navigation. Tapping the service entry opens a bubble through
 * KefuBubbleHelper. On every such tap, listeners are attached to the four options in the view that
 * call returns. The host toggles the marker with setReadMarkVisible.
 */
package com.quavitec.ag.a03.view


import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.activity.CustomerHelperActivity
import com.quavitec.ag.a03.activity.MessageCenterActivity
import com.quavitec.ag.a03.activity.PhoneRecallActivity
import com.quavitec.ag.a03.util.ActivityNavigator
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.KefuBubbleHelper
import com.voicecalls.VoiceCallActivity

class MessageNoticeView(context: Context?, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        // With attachToRoot true, the layout's children become children of this LinearLayout,
        // which is why later findViewById calls on this view find them.
        LayoutInflater.from(context).inflate(R.layout.view_message_notice, this, true)
        run {
            val kefu = findViewById<LinearLayout>(R.id.ll_kefu)
            kefu.setOnClickListener {
                // The bubble view comes back from show on every tap, so its option listeners are
                // set again each time rather than once.
                val view = KefuBubbleHelper(context).show(kefu)
                val onlineKefu = view.findViewById<TextView>(R.id.tv_voice)
                val lineKefu = view.findViewById<TextView>(R.id.tv_line_kefu)
                val freeVoiceCall = view.findViewById<TextView>(R.id.tv_free_call)
                val customerPhone = view.findViewById<TextView>(R.id.tv_phone)
                // Opens the customer helper screen, passing no extra flags.
                lineKefu.setOnClickListener {
                    ActivityNavigator.from(context)
                            .startWithoutFlags(CustomerHelperActivity::class.java)
                }
                onlineKefu.setOnClickListener {
                    // Level 4 and above passes the first merchant code, and lower levels pass the
                    // second. Both pass the user's phone, or the login name when it is null or
                    // empty.
                    if (UserSession.getStarLevel()>=4){
                        if (!TextUtils.isEmpty(UserSession.getMobileNo())) UserSession.getMobileNo() else UserSession.getLoginName()
                        VoiceCallActivity.startVoiceCall(context, "VOICE_MERCHANT_CODE_1",
                                if (!TextUtils.isEmpty(UserSession.getMobileNo()))UserSession.getMobileNo()else UserSession.getLoginName())
                    }else{
                        VoiceCallActivity.startVoiceCall(context, "VOICE_MERCHANT_CODE_2",
                                if (!TextUtils.isEmpty(UserSession.getMobileNo()))UserSession.getMobileNo()else UserSession.getLoginName())
                    }
                }

                freeVoiceCall.setOnClickListener {
                    ActivityNavigator.from(context)
                            .startWithoutFlags(PhoneRecallActivity::class.java)
                }

                // The constructor accepts a nullable context. The !! here throws if it was null,
                // while the message icon's ?. call simply does nothing in that case.
                customerPhone.setOnClickListener {
                    val phone = "4000000000"
                    AmountFormatter.dial(context!!,phone)
                }

            }

            val message = findViewById<ImageView>(R.id.message)
            message.setOnClickListener {
                // A plain Intent is started from the view's own context to open the message
                // center.
                context?.startActivity(Intent(context, MessageCenterActivity::class.java))
            }
        }
    }

    /**
     * True shows the unread marker. False makes it INVISIBLE, so it still keeps its space in the
     * layout.
     */
    fun setReadMarkVisible(resumed: Boolean) {
        if (resumed) {
            val iv_read_mark = findViewById<ImageView>(R.id.iv_read_mark)
            iv_read_mark.visibility = View.VISIBLE
        } else if (!resumed) {
            val iv_read_mark = findViewById<ImageView>(R.id.iv_read_mark)
            iv_read_mark.visibility = View.INVISIBLE
        }
    }

}
