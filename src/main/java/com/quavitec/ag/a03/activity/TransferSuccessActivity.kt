/*
 * Shows the confirmation after a transfer: the "amount" string extra is passed through
 * AmountFormatter and shown with a ¥ prefix, the OK button closes the screen, and the record link
 * opens TradingRecordActivity with an "index" extra of 4.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.util.AmountFormatter

class TransferSuccessActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer_success)
    }

    override fun initData() {
        // getStringExtra returns null when the caller did not supply "amount"; that value goes to
        // formatAmount unchanged.
        val money = intent.getStringExtra("amount")
        findViewById<TextView>(R.id.tv_account).text = "¥" + AmountFormatter.formatAmount(money)
    }

    override fun initListener() {
        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_query_record).setOnClickListener {
            val intent = Intent(this@TransferSuccessActivity, TradingRecordActivity::class.java)
            intent.putExtra("index", 4)
            startActivity(intent)
        }
    }
}
