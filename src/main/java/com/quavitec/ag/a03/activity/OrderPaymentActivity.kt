/*
 * Shows a bank transfer payment page. It reads the amount, bank and depositor from the launching
 * Intent, builds a CreatPayOrderRequest and posts it through ApiClient. A successful response
 * fills in the payee account, the amount and an optional QR code, while a business error shows a
 * toast and closes the page. A ten-minute countdown started in initData writes the remaining time
 * into the toolbar action view. Two tabs switch between a QR panel and a manual-copy panel, and
 * both back paths go through an exit-confirmation dialog.
 */
package com.quavitec.ag.a03.activity




import com.quavitec.ag.a03.util.formatCountDown
import com.quavitec.ag.a03.util.formatCardNumber
import com.quavitec.ag.a03.util.UiUtils
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.constraint.ConstraintLayout
import android.text.Html
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.AppUtil
import com.quavitec.ag.a03.data.request.CreatPayOrderRequest
import com.quavitec.ag.a03.data.response.BaseResponseObject
import com.quavitec.ag.a03.data.response.CreatPayOrderResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.QrCodeUtils
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.util.TickTimer
import com.quavitec.ag.a03.util.ToastUtils2
import com.quavitec.ag.a03.view.ExitConfirmDialog

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

/**
 * 转账充值页面
 */
class OrderPaymentActivity : BaseToolBarActivity() {
    /**
     * Holds the "money" extra; onCreate forces it non-null and parses it with toInt, so the
     * launcher must pass an integer string here.
     */
    private var money: String? = ""
    /**
     * Created together with the activity, started in initData and cancelled in onDestroy so that
     * ticks stop touching the toolbar once the page is gone.
     */
    private val countDownTimer = PaymentCountDownTimer()
    private var shouldRefresh = true
    private var isFirstLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)
        setBackground(R.color.white)
        val title = getString(R.string.order_payment_page_title)
        setTile(title)
        isShowBack(true)
        OverScrollDecoratorHelper.setUpOverScroll(findViewById<ScrollView>(R.id.sv_order_payment))
        money = intent.getStringExtra("money")
        intent.getStringExtra("title")

        val bankCode = intent.getStringExtra("bankCode")
        val bankName = intent.getStringExtra("bankName")//银行名称
        val bankIcon = intent.getStringExtra("bankIcon")//银行icon
        val depositor = intent.getStringExtra("depositor")//存款人名称
        val depositorId = intent.getStringExtra("depositorId")//存款人 ID
        // 92 is used only when the extra is absent; the value goes into request.payType unchanged.
        val onlinePayType = intent.getIntExtra("onlinePayType", 92)


        // Opens another app through its URI scheme; if no app handles it, startActivity throws,
        // and the catch shows the "no matching app" toast.
        findViewById<TextView>(R.id.pay_intent).setOnClickListener {
            //跳转
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(
                        "alipayqr://platformapi/" + "startapp?saId=20000116"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(this, "没有匹配的APP，请下载安装", Toast.LENGTH_SHORT).show()
            }

        }

        val request = CreatPayOrderRequest()
        request.amount = money!!.toInt() //支付金额
        request.bankCode = bankCode
        // When a depositor ID is present it is sent in the depositor field with depositorType 1;
        // otherwise the depositor name is sent and depositorType keeps the request's default.
        if (TextUtils.isEmpty(depositorId)) {
            request.depositor = depositor
        } else {
            request.depositor = depositorId
            request.depositorType = 1
        }
        request.payType = onlinePayType

        // The request is sent before the copy buttons are wired, so until the response arrives
        // those buttons copy whatever placeholder text the layout holds.
        requestPayOrder(request)
        
        //设置银行图标 bankIcon
        Glide.with(baseContext).load(bankIcon).placeholder(R.mipmap.insted_imag_smarll).error(R.mipmap.insted_imag_smarll).into(findViewById<ImageView>(R.id.icon_bank))
        findViewById<TextView>(R.id.tv_bank_name).text = bankName

        // Each copy button reads the TextView at click time, then reads the clipboard back for the
        // toast text.
        findViewById<TextView>(R.id.copy_name).setOnClickListener(View.OnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            clipboard?.text = findViewById<TextView>(R.id.user_card).text.toString()
            Toast.makeText(baseContext, "复制 " + clipboard?.text, Toast.LENGTH_SHORT).show()
        })

        findViewById<TextView>(R.id.copy_bank_number).setOnClickListener(View.OnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            clipboard?.text = findViewById<TextView>(R.id.number_card).text.toString()
            Toast.makeText(baseContext, "复制 " + clipboard?.text, Toast.LENGTH_SHORT).show()
        })

        findViewById<TextView>(R.id.copy_bank_address).setOnClickListener(View.OnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            clipboard?.text = findViewById<TextView>(R.id.tv_bank_address).text.toString()
            Toast.makeText(baseContext, "复制 " + clipboard?.text, Toast.LENGTH_SHORT).show()
        })

        // Calling finish() also runs onDestroy, which cancels the timer and trims the activity
        // stack.
        findViewById<TextView>(R.id.tv_spik_detail).setOnClickListener(View.OnClickListener {
            val intent = Intent()
            intent.setClass(baseContext, TradingRecordActivity::class.java)
            startActivity(intent)
            finish()
        })

        // The toolbar back button and the hardware back key both go through showExitDialog, so
        // leaving the page always needs confirmation.
        setBackListener(View.OnClickListener { //返回按钮的监听事件
            showExitDialog()
        })

        var html = "<font color='#F94D4D'>修改金额和重复订单无效。</font>" +
                "<font color='#999999'>支付宝提示到账时间为2小时以内到账，</font>" +
                "<font color='#F94D4D'>实际到账时间为3-5分钟，</font>" +
                "<font color='#999999'>请放心支付！</font>"

        // Html.fromHtml turns the font color tags into colored spans, which mix red and gray
        // segments in one TextView.
        findViewById<TextView>(R.id.tv_transfer_tip).text = Html.fromHtml(html)

        // The QR tab hides the manual panel, shows the QR frame and its underline, and rewires the
        // hint so a tap on it fires iv_qrcode's click listener. That listener saves the image only
        // after showPayOrder has set it.
        findViewById<LinearLayout>(R.id.ll_qrcode).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.cl_hand).visibility = View.GONE
            findViewById<FrameLayout>(R.id.cl_qrcode).visibility = View.VISIBLE
            findViewById<TextView>(R.id.qrcode_bottom).visibility = View.VISIBLE
            findViewById<TextView>(R.id.hand_bottom).visibility = View.INVISIBLE

            //初始化显示颜色
            findViewById<TextView>(R.id.tv_qrcode).setTextColor(resources.getColor(R.color.text_color))
            findViewById<TextView>(R.id.tv_hand).setTextColor(resources.getColor(R.color.deep_gray))

            findViewById<TextView>(R.id.tv_transfer_hint).text = "点击保存二维码"

            findViewById<TextView>(R.id.tv_transfer_hint).setOnClickListener {
                //保存图片
                findViewById<ImageView>(R.id.iv_qrcode).performClick()
            }
        }

        // The manual tab reverses the QR tab's visibility and colors and clears the hint listener,
        // so tapping the hint no longer saves the image.
        findViewById<LinearLayout>(R.id.ll_hand_input).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.cl_hand).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.cl_qrcode).visibility = View.GONE
            findViewById<TextView>(R.id.tv_qrcode).setTextColor(resources.getColor(R.color.deep_gray))
            findViewById<TextView>(R.id.tv_hand).setTextColor(resources.getColor(R.color.text_color))
            findViewById<TextView>(R.id.qrcode_bottom).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.hand_bottom).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_transfer_hint).text = "复制信息，启动支付宝后输入"
            findViewById<TextView>(R.id.tv_transfer_hint).setOnClickListener(null)
        }
    }

    /**
     * onExit is the only callback set on the dialog, so the page closes only when the user
     * confirms.
     */
    private fun showExitDialog() {
        val exitConfirmDialog = ExitConfirmDialog()
        exitConfirmDialog.setOnExitListener(object : ExitConfirmDialog.ExitConfirmListener {
            override fun onExit() {
                finish()
            }
        })
        exitConfirmDialog.show(this)
    }

    //点击回退按钮提示
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning false without calling super skips the default back handling, so the activity
        // stays open unless the dialog confirms.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog()
            return false
        }

        return super.onKeyDown(keyCode, event)
    }

    private fun requestPayOrder(creatPayOrderRequest: CreatPayOrderRequest) {
        // RxSchedulers.compose sets the threading, and bindUntilEvent disposes the stream at
        // DESTROY so callbacks never touch views of a destroyed activity. ApiObserver sends
        // results to failure, businessFail or businessSuccess.
        ApiClient.instance.service.createPayOrder(creatPayOrderRequest).compose(RxSchedulers.compose()).bindUntilEvent(this, ActivityEvent.DESTROY).subscribe(object : ApiObserver<BaseResponseObject?>(this@OrderPaymentActivity, true) {
            override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                Toast.makeText(baseContext, apiErrorModel.message, Toast.LENGTH_LONG).show()
            }

            override fun businessFail(responseObject: BaseResponseObject?) {
                // The cast assumes the service returns a CreatPayOrderResponse for this call.
                showPayOrderError(responseObject as CreatPayOrderResponse)
            }

            override fun businessSuccess(responseObject: BaseResponseObject?) {
                showPayOrder(responseObject as CreatPayOrderResponse)
            }

            private fun showPayOrderError(result: CreatPayOrderResponse?) {
                Toast.makeText(baseContext, result!!.head.errMsg, Toast.LENGTH_LONG).show()
                // With no order created there is nothing to pay, so the error toast is followed by
                // closing the page.
                finish()
            }

            private fun showPayOrder(result: CreatPayOrderResponse?) {
                findViewById<TextView>(R.id.number_card).text = result!!.body.accountNo.toString().formatCardNumber()
                findViewById<TextView>(R.id.user_card).text = result.body.accountName
                findViewById<TextView>(R.id.tv_bank_address).text = result.body.bankCity + " " + result.body.bankBranchName

                val tvCountDownTime = findViewById<TextView>(R.id.tv_count_down_time)
                // For example, if formatAmount returns "100.00", the text becomes "¥100.00".
                tvCountDownTime.text = "¥" + AmountFormatter.formatAmount(result.body.amount.toString())
                val spannableString = SpannableStringBuilder(tvCountDownTime.text)

                val secondaryColor = Color.parseColor("#8095FF")
                val foregroundColorSpan = ForegroundColorSpan(secondaryColor)
                // In "¥100.00" the '.' is at index 4, so start is 5 and end is 7, and only "00"
                // gets the accent color. With no '.', indexOf returns -1, start becomes 0 and the
                // whole string is colored.
                val start = tvCountDownTime.text.toString().indexOf(".") + 1
                val end = tvCountDownTime.text.toString().length
                spannableString.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvCountDownTime.text = spannableString

                val qrCodeUrl = result.body.qrCode
                if (!TextUtils.isEmpty(qrCodeUrl)) {
                    // The QR bitmap is 180dp converted to pixels, and the click listener saves
                    // this same bitmap.
                    val bitmap = QrCodeUtils.createQrCode(qrCodeUrl, UiUtils.dpToPx(180f))
                    findViewById<ImageView>(R.id.iv_qrcode).setImageBitmap(bitmap)
                    findViewById<ImageView>(R.id.iv_qrcode).setOnClickListener {
                        saveBitmapToGallery(bitmap)
                    }
                } else {
                    // With no QR code, clicking the manual tab switches the panels, and hiding
                    // both tabs then keeps the user from returning to an empty QR panel.
                    findViewById<LinearLayout>(R.id.ll_hand_input).performClick()
                    //二维码,跟手动入口全隐藏
                    findViewById<LinearLayout>(R.id.ll_hand_input).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_qrcode).visibility = View.GONE

                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_pay_alipay
    }

    override fun initData() {
        // The countdown starts here rather than in onCreate, so it runs independently of the order
        // response.
        countDownTimer.start()
    }

    override fun initListener() {}

    override fun onRestart() {
        super.onRestart()
        if (shouldRefresh) {
            val firstLoad = isFirstLoad
        }
    }

    override fun onDestroy() {
        // The timer is cancelled before super.onDestroy so that no tick lands on a torn-down
        // toolbar.
        countDownTimer.cancel()
        super.onDestroy()

        // When this page closes, the application's activity stack keeps only NewMainActivity and
        // RechargeActivity.
        MyApplication.getInstance()?.getActivityStack()?.finishAllExcept(NewMainActivity::class.java, RechargeActivity::class.java)
    }

    /**
     * 10 * 60 * 1000 = 600000 ms in total, ticking every 1000 ms.
     */
    inner class PaymentCountDownTimer : TickTimer(10 * 60 * 1000.toLong(), 1000) {

        override fun onTick(millisUntilFinished: Long) {
            // Milliseconds are truncated to whole seconds, for example 125400 ms becomes 125
            // before formatCountDown.
            setActionText((millisUntilFinished / 1000).formatCountDown())
            setActionIcon(R.mipmap.icon_payment_clock)
            // The padding is in pixels and sets the gap between the clock icon and the countdown
            // text.
            actionView?.compoundDrawablePadding = 10
        }

        override fun onFinish() {
        }
    }

    private fun saveBitmapToGallery(bitmap: Bitmap?) {
        if (bitmap == null) {
            ToastUtils2.show("保存二维码出错")
            return
        }

        // The target directory is created on demand before the file is written.
        val pictures = File(AppUtil.storageDirectory)
        if (!pictures.exists()) {
            pictures.mkdirs()
        }
        // The timestamp gives each save a distinct file name, so repeated saves do not overwrite
        // each other.
        val imageFileName = "alipay_qrcode_" + System.currentTimeMillis() + ".jpg"
        val picture = File(pictures, imageFileName)
        try {
            // use closes the stream even if compress throws; quality 100 is the highest JPEG
            // quality.
            FileOutputStream(picture).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils2.show("保存二维码出错")
            return
        }

        try {
            // insertImage copies the file into MediaStore; a FileNotFoundException is only logged,
            // and the scan and success toast still follow.
            MediaStore.Images.Media.insertImage(baseContext.contentResolver, picture.absolutePath, imageFileName, null)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }


        // The media scanner broadcast on the file URI lets gallery apps index the copy at its
        // storage path as well.
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val uri = Uri.fromFile(picture)
        intent.data = uri
        baseContext.sendBroadcast(intent)

        ToastUtils2.show("成功保存二维码到本地")
    }
}
