package com.quavitec.ag.a03.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.response.GetAssistantResponse

/**
 * The head of the customer helper list: the order still being processed (capital), with a
 * "contact customer service" and a "remind" button that the page wires up.
 */
class CustomerHelperHeadView(context: Context, capital: GetAssistantResponse.Capital?) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_customer_helper_head, this, true)
        val order = findViewById<TextView>(R.id.tv_head_order)
        val reference = capital?.referenceId
        if (reference.isNullOrEmpty()) {
            order.visibility = View.GONE
            getMakeSureView()?.visibility = View.GONE
        } else {
            order.text = context.getString(R.string.views_customer_helper_order, reference)
        }
    }

    fun getContactCustomerServiceView(): View? = findViewById(R.id.tv_head_contact)

    fun getMakeSureView(): View? = findViewById(R.id.tv_head_make_sure)
}
