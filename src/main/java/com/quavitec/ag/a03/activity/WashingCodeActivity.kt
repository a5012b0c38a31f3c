/*
 * Hosts WashCodeDoubleFragment2 in frame_layout and acts as its WashingCodeListener, so the
 * fragment can ask the activity to show a popup or close the page. The toolbar's question-mark
 * action opens WashCodeRuleActivity. setBackgroundVisible lets other code show or hide the view_bg
 * overlay.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.activity.listener.WashingCodeListener
import com.quavitec.ag.a03.fragment.WashCodeDoubleFragment2
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.view.PopupHelper

/**
 * 洗涤代码
 */
class WashingCodeActivity : BaseToolBarActivity(),WashingCodeListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)
        setBackground(R.color.white)
        setTile(getString(R.string.washing_code_page_title))
        setActionIcon(R.mipmap.icon_question)
        isShowBack(true)
    }

    override fun getLayoutId(): Int = R.layout.activity_washing_code

    override fun initListener() {
        val actionView = getActionView()
        actionView?.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, WashCodeRuleActivity::class.java)
            startActivity(intent)
        }
    }

    override fun initData() {
        val fragment = WashCodeDoubleFragment2()
        // The listener is set before the fragment is added, so the fragment can call back from its
        // first lifecycle step.
        fragment.setListener(this)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.frame_layout, fragment)
        transaction.show(fragment)
        transaction.commit()
    }

    /**
     * true makes view_bg visible; false uses GONE, so it takes no layout space.
     */
    fun setBackgroundVisible(visible: Boolean) {
        if (visible) {
            findViewById<TextView>(R.id.view_bg).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.view_bg).visibility = View.GONE
        }
    }

    override fun showPopup() {
        PopupHelper().show(this)
    }

    override fun closePage() {
        finish()
    }
}
