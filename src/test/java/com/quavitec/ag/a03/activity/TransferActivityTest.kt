/*
 * Uses the MoneyTest helpers to move money between the local balance and the vault through
 * TransferActivity. The outcome is checked on the success page and in the server's records for
 * player01, where index 0 is the newest record.
 */
package com.quavitec.ag.a03.activity

import android.view.View
import android.widget.EditText
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Transfer between the local balance and the vault ("小金库"), at least the minimum the server announces. */
@RunWith(RobolectricTestRunner::class)
class TransferActivityTest : MoneyTest() {

    @Test
    fun localMoneyGoesIntoTheVaultAndTheWholeVaultComesBack() {
        deposit(500)
        assertEquals("¥200.00", text(toVault("200"), R.id.tv_account))
        // substringAfter(" ") drops the record's first field. The rest is the title, the amount
        // and a last field.
        assertEquals("本地余额→小金库 200.00 2", server.records("player01")[0].substringAfter(" "))

        val transfer = fromMyTab(R.id.ll_transfer, TransferActivity::class.java)
        // The source is set to the vault and the target to the local balance. No amount is
        // entered, and the whole 200 moves back.
        transfer.findViewById<View>(R.id.rl_transfer_from).performClick()
        tapInPopup("小金库")
        transfer.findViewById<View>(R.id.rl_transfer_to).performClick()
        tapInPopup("本地余额")
        transfer.findViewById<View>(R.id.tv_next).performClick()
        assertEquals("¥200.00", text(AppRun.next(transfer, TransferSuccessActivity::class.java), R.id.tv_account))
        assertEquals("小金库→本地余额 200.00 2", server.records("player01")[0].substringAfter(" "))
    }

    @Test
    fun aTransferBelowTheAnnouncedMinimumIsRefused() {
        deposit(500)
        val transfer = fromMyTab(R.id.ll_transfer, TransferActivity::class.java)
        transfer.findViewById<View>(R.id.rl_transfer_to).performClick()
        tapInPopup("小金库")
        val amount = transfer.findViewById<EditText>(R.id.et_transfer_num)
        // The hint shows the minimum the server announces.
        assertEquals("最少不低于1.00元", amount.hint.toString())
        amount.setText("0.5")
        transfer.findViewById<View>(R.id.tv_next).performClick()
        AppRun.pump(1000)
        assertEquals("最少不低于1.00元", ShadowToast.getTextOfLatestToast())
        // The newest record is still the deposit, so the refused 0.5 booked nothing. The second
        // space-separated field is the title.
        assertEquals("存款", server.records("player01")[0].split(" ")[1])
    }
}
