/*
 * Shows a balance panel above a child content list and switches its controls by the login type
 * that UserSession reports. requestData sets the bottom bar's visibility, wires the account click,
 * adds VipActivityContentFragment and asks for the balance. The balance is asked for again on
 * every onResume and whenever the fragment is unhidden. Login type 0 shows the try label and the
 * bottom bar, and an account click opens a CommonDialog. Any other type shows the add icon and
 * opens RechargeActivity. Balance requests end at the fragment's DESTROY event.
 */
package com.quavitec.ag.a03.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.activity.RechargeActivity
import com.quavitec.ag.a03.data.request.GetBalanceRequest
import com.quavitec.ag.a03.data.response.GetBalanceResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.view.CommonDialog
import kotlinx.android.synthetic.main.fragment_vip_activity.*
import java.math.BigDecimal

class VipActivityFragment : LazyLoadFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_vip_activity, null)
    }

    /**
     * commit() only schedules the transaction, so the child fragment is attached after this method
     * returns, not inside it.
     */
    override fun requestData() {
        updateBottomVisibility()
        bindAccountClick()
        // Puts the content list into fragment_vip_activity_fl using childFragmentManager.
        childFragmentManager
                .beginTransaction()
                .add(R.id.fragment_vip_activity_fl, VipActivityContentFragment())
                .commit()
        loadBalance()
    }

    /**
     * tv_try and iv_add are always set opposite to each other, and tv_try is visible only for
     * login type 0.
     */
    override fun repeat() {
        if (UserSession.getLoginType() == 0) {
            tv_try.setVisibility(View.VISIBLE)
            iv_add.setVisibility(View.GONE)
        } else {
            tv_try.setVisibility(View.GONE)
            iv_add.setVisibility(View.VISIBLE)
        }
    }

    /**
     * The second bottom bar follows the same login-type test as repeat(): it is visible only for
     * type 0.
     */
    fun updateBottomVisibility() {
        if (UserSession.getLoginType() == 0) {
            fragment_vip_activity_bottom2.setVisibility(View.VISIBLE)
        } else {
            fragment_vip_activity_bottom2.setVisibility(View.GONE)
        }
    }

    /**
     * The login type is read when the click happens, not when the listener is bound, so a type
     * change after setup still takes the right branch.
     */
    fun bindAccountClick() {
        rl_account.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (UserSession.getLoginType() == 0) {
                    showCommonDialog(4)
                } else {
                    goToPage(Intent(activity!!, RechargeActivity::class.java))
                }
            }
        })
    }

    /**
     * The type reaches the dialog through its arguments under the key "type". The dialog is shown
     * on the host activity's fragment manager with tag "login", not on childFragmentManager.
     */
    private fun showCommonDialog(type: Int) {
        val bundle = Bundle()
        bundle.putInt("type", type)
        val commonDialog = CommonDialog()
        commonDialog.setArguments(bundle)
        commonDialog.show(activity?.supportFragmentManager, "login")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // load account now
            loadBalance()
        }
    }

    override fun onResume() {
        super.onResume()
        // load account now
        loadBalance()
    }

    /**
     * The response is handled on whatever scheduler RxSchedulers.compose() chooses. bindUntilEvent
     * ends the stream at DESTROY, so nothing is delivered after that event.
     */
    fun loadBalance() {
        ApiClient.instance
                .service
                .getBalance(GetBalanceRequest())
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, FragmentEvent.DESTROY)
                .subscribe(object : ApiObserver<GetBalanceResponse>(activity!!, false) {

                    // Both failure paths leave tv_account showing its previous text.
                    override fun businessFail(data: GetBalanceResponse) {

                    }

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {

                    }

                    override fun businessSuccess(data: GetBalanceResponse) {
                        // The text is updated only when both body and balance are non-null.
                        if(null != data.body && null != data.body?.balance) {
                            // ROUND_DOWN cuts toward zero at two places, so 12.349 shows as 12.34,
                            // -1.005 as -1.00 and 5 as 5.00.
                            tv_account.setText(data.body?.balance!!.setScale(2, BigDecimal.ROUND_DOWN).toString())
                        }
                    }

                })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
