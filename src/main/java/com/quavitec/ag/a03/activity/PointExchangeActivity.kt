/*
 * Lets the user turn a point balance into a cash amount. onStart loads the balance through
 * queryInfo, and onQuerySuccess stores it in availablePoints and sets the input text again so the
 * TextWatcher runs with the new balance. The watcher parses the input into exchangePoint, enables
 * the button only for values from 20000 up to the balance, and shows the cash value. Pressing the
 * button sends exchangePoint in an exchange request, and a successful reply loads the balance
 * again. Both requests are bound to end when the activity is destroyed.
 */
package com.quavitec.ag.a03.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.request.ExchangePointRequest
import com.quavitec.ag.a03.data.request.QueryInfoRequest
import com.quavitec.ag.a03.data.response.ExchangePointResponse
import com.quavitec.ag.a03.data.response.QueryInfoResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.util.ToastUtils2
import kotlinx.android.synthetic.main.activity_point_exchange.*
import java.math.BigDecimal

class PointExchangeActivity : BaseToolBarActivity() {
    /**
     * Last value parsed from the input field, or 0.0 when the text is not a number; submitExchange
     * reads it.
     */
    var exchangePoint = 0.0
    /**
     * Balance from the last successful query; it stays 0 until then, so the range 20000..0 is
     * empty and the button cannot be enabled.
     */
    private var availablePoints :Long= 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)
        setBackground(R.color.white)
        val title = getString(R.string.point_exchange_page_title)
        setTile(title)
        isShowBack(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_point_exchange
    }

    override fun initData() {
        // The button starts disabled, and only the TextWatcher turns it on.
        btn_exchange_point.isEnabled = false
    }

    @SuppressLint("SetTextI18n")
    override fun initListener() {
        tv_all.setOnClickListener {
            // Fills the field with the whole balance only when it reaches the minimum; setting the
            // text fires the watcher, which then enables the button.
            if(availablePoints >= 20000){
                et_exchange_point.setText("$availablePoints")
            }else{
                ToastUtils2.show("兑换积分不能少于20000")
            }
        }

        btn_exchange_point.setOnClickListener {
            submitExchange()
        }

        et_exchange_point.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(et: Editable?) {
                try {
                    exchangePoint = et.toString().toDouble()
                } catch (ignored: Exception) {
                    exchangePoint = 0.0
                }
                // The button is only enabled between the minimum of 20000 and the available points
                if(exchangePoint in 20000.0..availablePoints.toDouble()){
                    btn_exchange_point.isEnabled = true
                    btn_exchange_point.background = resources.getDrawable(R.drawable.bg_button_corner_solid_e4b265)
                    btn_exchange_point.setTextColor(Color.WHITE)
                }else{
                    btn_exchange_point.isEnabled = false
                    btn_exchange_point.background = resources.getDrawable(R.drawable.bg_button_exchane_point)
                    btn_exchange_point.setTextColor(resources.getColor(R.color.color_b3b3b3))
                }
                // Converts at 0.001 per point and truncates to two decimals, e.g. 20999 gives
                // 20.999, shown as 20.99.
                val amount = BigDecimal.valueOf(exchangePoint).multiply(BigDecimal(0.001)).setScale(2, BigDecimal.ROUND_DOWN)
                tv_vaild_exchange_amount.text = "可兑换金额：$amount" +"元"
            }
        })

    }

    private fun submitExchange() {
        val request = ExchangePointRequest()
        // toInt drops any fraction, so an input of 20000.7 is sent as "20000", while integralCash
        // is computed from the full value, giving 20.00.
        request.redidueIntegral = exchangePoint.toInt().toString()
        request.integralCash = BigDecimal.valueOf(exchangePoint).multiply(BigDecimal(0.001)).setScale(2, BigDecimal.ROUND_DOWN).toString()

        ApiClient.instance
                .frontService
                .exchangePoint(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<ExchangePointResponse>(this, true) {
                    override fun businessSuccess(response: ExchangePointResponse) {
                        onExchangeSuccess(response)
                    }

                    override fun businessFail(response: ExchangePointResponse) {
                        onExchangeFail(response)
                    }

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        Toast.makeText(baseContext, apiErrorModel.errorMessage, Toast.LENGTH_SHORT).show()
                    }
                })
    }

    private fun onExchangeSuccess(data: ExchangePointResponse) {
        // businessSuccess alone is not enough: errMsg must equal this exact text, or the user sees
        // a failure toast; on success, reloading updates availablePoints and checks the input
        // again.
        if("操作成功" == data.head?.errMsg){
            ToastUtils2.show("兑换成功")
            loadPointInfo()
        }else{
            ToastUtils2.show("兑换失败")
        }
    }

    private fun onExchangeFail(data: ExchangePointResponse) {
        // Shows the server's own message for a rejected exchange.
        Toast.makeText(baseContext, data.head.errMsg, Toast.LENGTH_SHORT).show()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the balance is fresh when the user comes back to this screen.
        loadPointInfo()
    }

    private fun loadPointInfo(){
        val request = QueryInfoRequest()
        ApiClient.instance
                .frontService
                .queryInfo(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<QueryInfoResponse>(this, true) {
                    override fun businessSuccess(response: QueryInfoResponse) {
                        onQuerySuccess(response)
                    }

                    override fun businessFail(response: QueryInfoResponse) {
                        onQueryFail(response)
                    }

                    // Network errors are ignored here, and the previous balance and button state
                    // stay as they are.
                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    }
                })
    }

    private fun onQuerySuccess(data: QueryInfoResponse) {
        val pointBalance = data.body?.integralCount
        tv_point_available.text = "$pointBalance"
        availablePoints = pointBalance!!
        // Re-applies the current input so the button state matches the new balance.
        et_exchange_point.setText(et_exchange_point.text.toString())
        // setText puts the cursor at the start; this moves it back to the end of the input.
        et_exchange_point.setSelection(et_exchange_point.text.length)
    }

    private fun onQueryFail(data: QueryInfoResponse){

    }
}
