/*
 * An Android screen that shows a balance and charts of interest amounts for the current day, month
 * and year. initData starts four independent requests, each cancelled when the activity is
 * destroyed, and their responses may arrive in any order. The three interest responses refill
 * dayEntries, monthEntries and yearEntries, and the Today, Month and Total tab listeners in
 * initListener pick the chart axis type and the matching list. Only the day response draws to the
 * chart without a tap, so month and year data show only once their tab is tapped.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.AppUtil
import com.quavitec.ag.a03.data.request.GetBalanceRequest
import com.quavitec.ag.a03.data.request.YebInterestStatisRequest
import com.quavitec.ag.a03.data.response.GetBalanceResponse
import com.quavitec.ag.a03.data.response.YebInterestAmtResponse
import com.quavitec.ag.a03.hybride.BrowserActivity
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.view.BarData
import com.quavitec.ag.a03.view.CustomChartView
import com.quavitec.ag.a03.view.LineData
import kotlinx.android.synthetic.main.activity_small_treasury.*
import java.math.BigDecimal
import java.util.Calendar

/**
 * getLayoutId, initListener and initData override BaseToolBarActivity, which decides when they
 * run.
 */
class SmallTreasuryActivity : BaseToolBarActivity() {

    /**
     * Cleared and rebuilt on each day response; handleDayInterest and the Today tab pass it to the
     * chart.
     */
    val dayEntries = ArrayList<BarData>()
    val monthEntries = ArrayList<BarData>()
    /**
     * Holds LineData rather than BarData because the Total tab draws a line chart with
     * setLineChartData.
     */
    val yearEntries = ArrayList<LineData>()
    /**
     * The sum of every interestAmt in the latest day response. It is reset to 0.0 before summing,
     * so a repeated response does not add to the old total.
     */
    var todayInterest = 0.0

    override fun getLayoutId(): Int {
        return R.layout.activity_small_treasury
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarHelper.setStatusBar(this)
        setBackground(R.color.white)

        val title = getString(R.string.small_treasury_page_title)
        setTile(title)
        setActionIcon(R.mipmap.icon_question)
        isShowBack(true)
    }

    override fun initListener() {
        // With the ?. call, no help link is attached when getActionView returns null; otherwise
        // the icon opens BrowserActivity on AppUtil.webIndexUrl plus a fixed path, with its action
        // bar shown.
        getActionView()?.setOnClickListener {
            val intent = Intent(this, BrowserActivity::class.java).also {
                it.putExtra("param_url", AppUtil.webIndexUrl + "/ruleCashbox")
                it.putExtra("show_action_bar", true)
            }
            startActivity(intent)
        }

        btn_record.setOnClickListener {
            goToPage(Intent(this, TradingRecordActivity::class.java).also { it.putExtra("index", 4) })
        }

        btn_transfer.setOnClickListener {
            goToPage(Intent(this, TransferActivity::class.java))
        }

        // Shows the tapped point's date and value. The value is printed with the Float's default
        // toString, so 1.5f appears as "1.5" with no currency formatting.
        chart_view.setOnChartClickListener(object : CustomChartView.OnChartClickListener {
            override fun onChartClick(date: String, interest: Float) {
                tv_date.text = date
                tv_interest.text = "收益：" + interest
            }
        })

        // The three tab listeners share a pattern: the tapped tab turns bold and black, the other
        // two turn plain and grey, then the axis type (1, 2 or 3) and its list go to the chart.
        // Only this one hides ll_interest, and it leaves tv_date and tv_interest as they were.
        tv_today.setOnClickListener {
            tv_today.typeface = Typeface.DEFAULT_BOLD
            tv_month.typeface = Typeface.DEFAULT
            tv_total.typeface = Typeface.DEFAULT

            tv_today.setTextColor(Color.BLACK)
            tv_month.setTextColor(resources.getColor(R.color.color_9b9b9b))
            tv_total.setTextColor(resources.getColor(R.color.color_9b9b9b))
            chart_view.setAxisXType(1)
            chart_view.setBarChartData(dayEntries)
            ll_interest.visibility = View.GONE
        }

        tv_month.setOnClickListener {
            tv_month.typeface = Typeface.DEFAULT_BOLD
            tv_today.typeface = Typeface.DEFAULT
            tv_total.typeface = Typeface.DEFAULT

            tv_month.setTextColor(Color.BLACK)
            tv_today.setTextColor(resources.getColor(R.color.color_9b9b9b))
            tv_total.setTextColor(resources.getColor(R.color.color_9b9b9b))
            chart_view.setAxisXType(2)
            chart_view.setBarChartData(monthEntries)
            // Showing ll_interest again and blanking both texts drops the point picked under the
            // previous tab.
            ll_interest.visibility = View.VISIBLE
            tv_date.text = ""
            tv_interest.text = ""
        }

        tv_total.setOnClickListener {
            tv_total.typeface = Typeface.DEFAULT_BOLD
            tv_today.typeface = Typeface.DEFAULT
            tv_month.typeface = Typeface.DEFAULT

            tv_total.setTextColor(Color.BLACK)
            tv_today.setTextColor(resources.getColor(R.color.color_9b9b9b))
            tv_month.setTextColor(resources.getColor(R.color.color_9b9b9b))
            chart_view.setAxisXType(3)
            chart_view.setLineChartData(yearEntries)
            ll_interest.visibility = View.VISIBLE
            tv_date.text = ""
            tv_interest.text = ""
        }
    }

    /**
     * The four calls only start the requests; no response waits on another, and each handler
     * writes only its own list or views.
     */
    override fun initData() {
        loadDayInterest()
        loadMonthInterest()
        loadYearInterest()
        loadBalance()
    }

    /**
     * A business success goes to showBalance, and a business failure goes to onBalanceFailed.
     */
    fun loadBalance() {
        val request = GetBalanceRequest()
        ApiClient.instance.service
            .getBalance(request)
            .compose(RxSchedulers.compose<GetBalanceResponse>())
            .bindUntilEvent(this, ActivityEvent.DESTROY)
            .subscribe(object : ApiObserver<GetBalanceResponse>(this, false) {

                override fun businessSuccess(data: GetBalanceResponse) {
                    showBalance(data)
                }

                override fun businessFail(data: GetBalanceResponse) {
                    onBalanceFailed(data)
                }

                override fun failure(code: Int, e: ApiErrorModel) {

                }
            })
    }

    /**
     * If body or yebAmount is null, tv_yeb keeps its text. ROUND_DOWN cuts off extra digits
     * instead of rounding, so 12.349 shows as "12.34元".
     */
    private fun showBalance(data: GetBalanceResponse) {
        data.body?.apply {
            yebAmount?.let {
                tv_yeb.text = it.setScale(2, BigDecimal.ROUND_DOWN).toString() + "元"
            }
        }
    }

    private fun onBalanceFailed(data: GetBalanceResponse) {

    }

    private fun loadYearInterest() {
        val request = YebInterestStatisRequest()
        // The time is the current year as a plain number string, and "y" marks it as a year query.
        request.setTime(Calendar.getInstance().get(Calendar.YEAR).toString())
        request.setTimeType("y")
        ApiClient.instance.service
            .getYebInterestStatis(request)
            .compose(RxSchedulers.compose<YebInterestAmtResponse>())
            .bindUntilEvent(this, ActivityEvent.DESTROY)
            .subscribe(object : ApiObserver<YebInterestAmtResponse>(this, false) {

                override fun businessSuccess(data: YebInterestAmtResponse) {
                    handleYearInterest(data)
                }

                override fun businessFail(data: YebInterestAmtResponse) {
                    showError(data)
                }

                override fun failure(code: Int, e: ApiErrorModel) {
                    Toast.makeText(this@SmallTreasuryActivity, e.message, Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun loadMonthInterest() {
        val request = YebInterestStatisRequest()
        // Calendar.MONTH counts from zero, so 1 is added; a month below 10 gets a leading zero, so
        // index 2 becomes "03".
        val month = Calendar.getInstance().get(Calendar.MONTH) + 1
        val monthStr = if (month < 10) {
            "0" + month
        } else {
            month.toString()
        }
        // Builds a "year-MM" string such as "<year>-03" for the month query of type "m".
        request.setTime(Calendar.getInstance().get(Calendar.YEAR).toString() + "-" + monthStr)
        request.setTimeType("m")
        ApiClient.instance.service
            .getYebInterestStatis(request)
            .compose(RxSchedulers.compose<YebInterestAmtResponse>())
            .bindUntilEvent(this, ActivityEvent.DESTROY)
            .subscribe(object : ApiObserver<YebInterestAmtResponse>(this, false) {

                override fun businessSuccess(data: YebInterestAmtResponse) {
                    handleMonthInterest(data)
                }

                override fun businessFail(data: YebInterestAmtResponse) {
                    showError(data)
                }

                override fun failure(code: Int, e: ApiErrorModel) {
                    Toast.makeText(this@SmallTreasuryActivity, e.message, Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun loadDayInterest() {
        val request = YebInterestStatisRequest()
        val month = Calendar.getInstance().get(Calendar.MONTH) + 1
        val monthStr = if (month < 10) {
            "0" + month
        } else {
            month.toString()
        }
        // DAY_OF_MONTH starts at 1 and is padded like the month, so day 7 becomes "07". The result
        // is "year-MM-dd" with type "d".
        val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        val dayStr = if (day < 10) {
            "0" + day
        } else {
            day.toString()
        }
        request.setTime(Calendar.getInstance().get(Calendar.YEAR).toString() + "-" + monthStr + "-" + dayStr)
        request.setTimeType("d")
        ApiClient.instance.service
            .getYebInterestStatis(request)
            .compose(RxSchedulers.compose<YebInterestAmtResponse>())
            .bindUntilEvent(this, ActivityEvent.DESTROY)
            .subscribe(object : ApiObserver<YebInterestAmtResponse>(this, false) {

                override fun businessSuccess(data: YebInterestAmtResponse) {
                    handleDayInterest(data)
                }

                override fun businessFail(data: YebInterestAmtResponse) {
                    showError(data)
                }

                override fun failure(code: Int, e: ApiErrorModel) {
                    Toast.makeText(this@SmallTreasuryActivity, e.message, Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Each item adds its interestAmt to todayInterest as a Double, with null counted as 0, and
     * becomes one bar. For amounts 0.10, null and 0.25, todayInterest is 0.35 and the bars are
     * 0.1, 0 and 0.25.
     */
    private fun handleDayInterest(response: YebInterestAmtResponse) {
        dayEntries.clear()
        todayInterest = 0.0
        response.body?.forEach {
            todayInterest += it.interestAmt?.toDouble() ?: 0.0
            val barData = BarData()
            barData.value = it.interestAmt?.toFloat() ?: 0f
            barData.time = it.time
            barData.timePiece = it.timePiece
            dayEntries.add(barData)
        }

        // When body is null, the list is emptied and todayInterest is 0, but the label and chart
        // keep what they showed before.
        if (response.body != null) {

            // Any "¥" in the formatter's output is removed, so the label carries only the
            // formatted number after its prefix.
            tv_toady_interest.text =
                "今日收益：" + AmountFormatter.formatCurrency(todayInterest.toFloat()).replace("¥", "")
            // Day bars are drawn only while the day axis (type 1) is shown; month and year data
            // wait for a tab tap.
            if (chart_view.getAxisXType() == 1) {
                chart_view.setBarChartData(dayEntries)
            }
        }
    }

    /**
     * Rebuilds monthEntries without touching the chart, which reads this list only when the Month
     * tab is tapped. Null amounts become 0.
     */
    private fun handleMonthInterest(response: YebInterestAmtResponse) {
        monthEntries.clear()
        response.body?.forEach {
            val barData = BarData()
            barData.value = it.interestAmt?.toFloat() ?: 0f
            barData.time = it.time
            barData.timePiece = it.timePiece
            monthEntries.add(barData)
        }
    }

    /**
     * Same as the month handler, but builds LineData points that the Total tab draws as a line
     * chart.
     */
    private fun handleYearInterest(response: YebInterestAmtResponse) {
        yearEntries.clear()
        response.body?.forEach {
            val lineData = LineData()
            lineData.value = it.interestAmt?.toFloat() ?: 0f
            lineData.time = it.time
            lineData.timePiece = it.timePiece
            yearEntries.add(lineData)
        }
    }

    /**
     * Shared by all three interest loaders on a business failure; it shows the server's
     * head.errMsg as a short toast.
     */
    private fun showError(data: YebInterestAmtResponse) {
        Toast.makeText(this@SmallTreasuryActivity, data.head.errMsg, Toast.LENGTH_SHORT).show()
    }
}
