package com.quavitec.ag.a03.activity

import android.content.Intent
import android.widget.TextView
import com.quavitec.ag.a03.R

/**
 * Result page after a manual deposit (CreateHandDepositActivity): the submitted amount (extra
 * "money"), a link to the deposit records (records page 0) and a button that closes the page.
 */
class CreatWPActivity : BaseToolBarActivity() {

    override fun getLayoutId(): Int = R.layout.activity_creat_wp

    override fun initData() {
        setTile(getString(R.string.money_hand_deposit_done_title))
        isShowBack(true)
        findViewById<TextView>(R.id.tv_wp_money).text = "¥" + (intent.getStringExtra("money") ?: "")
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_wp_records).setOnClickListener {
            startActivity(Intent(this, TradingRecordActivity::class.java).putExtra("index", 0))
            finish()
        }
        findViewById<TextView>(R.id.tv_wp_done).setOnClickListener { finish() }
    }
}
