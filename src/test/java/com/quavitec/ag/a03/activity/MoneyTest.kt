package com.quavitec.ag.a03.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.StandIn
import com.quavitec.ag.a03.fragment.MyFragment
import com.quavitec.ag.a03.util.AmountFormatter
import org.junit.Before
import org.junit.Rule
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The money-screen tests' common steps: the stand-in and player01 logged in on the main shell. */
abstract class MoneyTest {

    @get:Rule
    val standIn = StandIn()
    val server get() = standIn.server
    lateinit var main: Activity
    val app = RuntimeEnvironment.getApplication()

    @Before
    fun logIn() {
        // the fast-click guard keeps its last tap in a static, while the simulated clock restarts with each test
        AmountFormatter::class.java.getDeclaredField("lastClickAt").apply { isAccessible = true }.setLong(null, 0L)
        main = standIn.logIn()
    }

    /** Taps a row of the My tab and opens the screen it starts. */
    fun fromMyTab(rowId: Int, screen: Class<out Activity>): Activity {
        main.findViewById<View>(R.id.rb_main_my).performClick()
        AppRun.pump(1000)
        val my = (main as NewMainActivity).supportFragmentManager.fragments.single { it is MyFragment }
        my.view!!.findViewById<View>(rowId).performClick()
        return AppRun.next(main, screen)
    }

    /** Deposits through the WeChat order page, as its form starts it (the stand-in credits the order at once). */
    fun deposit(amount: Int) = AppRun.open(Intent(app, OrderPayWechatActivity::class.java)
            .putExtra("money", amount.toString()).putExtra("depositor", "张三"))

    /** Moves [amount] of the local balance into the vault on the My tab's transfer page; returns the success page. */
    fun toVault(amount: String): Activity {
        val transfer = fromMyTab(R.id.ll_transfer, TransferActivity::class.java)
        transfer.findViewById<View>(R.id.rl_transfer_to).performClick()
        tapInPopup("小金库")
        transfer.findViewById<EditText>(R.id.et_transfer_num).setText(amount)
        transfer.findViewById<View>(R.id.tv_next).performClick()
        return AppRun.next(transfer, TransferSuccessActivity::class.java)
    }

    fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /** Taps the view (or the list row) showing [text] in the popup window shown last. */
    fun tapInPopup(text: String) {
        val root = shadowOf(app).latestPopupWindow.contentView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        root.layout(0, 0, 1080, root.measuredHeight)
        val found = find(root, text) ?: throw AssertionError("no \"$text\" in the popup " + dump(root))
        var row: View = found
        while (row.parent is View && row.parent !is AdapterView<*> && row.parent !is RecyclerView) row = row.parent as View
        val list = row.parent
        if (list is AdapterView<*>) list.performItemClick(row, list.getPositionForView(row), 0) else if (list is RecyclerView) row.performClick() else found.performClick()
        AppRun.pump(500)
    }

    private fun dump(v: View): String = v.javaClass.simpleName + "(" + v.width + "x" + v.height + (if (v is TextView) " " + v.text else "") +
            (if (v is ViewGroup) (0 until v.childCount).joinToString(",", "[", "]") { dump(v.getChildAt(it)) } else "") + ")"

    private fun find(v: View, text: String): View? {
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }
}
