package com.quavitec.ag.a03.util

import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.FragmentManager
import android.os.SystemClock
import android.text.InputFilter
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.account.AppUtil
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.activity.mvp.MvpView
import com.quavitec.ag.a03.activity.mvp.presenter.ApiRequestPresenter
import com.quavitec.ag.a03.data.request.GetLive800AddressRequest
import com.quavitec.ag.a03.data.response.GetLive800AddressResponse
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.view.CommonDialog
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random

/**
 * Assorted helpers the screens share: amount and text formats, input checks, opening customer
 * service, the browser, the dialer and the app store, and the app version.
 */
object AmountFormatter {

    private const val PACKAGE = "com.quavitec.ag.a03"
    private const val FAST_CLICK_MS = 500L
    private var lastClickAt = 0L
    private val random = Random()

    // ---- formats ----

    /** A plain amount with two decimals (see String.formatMoney). */
    @JvmStatic
    fun formatAmount(amount: Any?): String = (amount?.toString() ?: "0").formatMoney()

    /** An amount with the yuan sign, e.g. "¥12.50". */
    @JvmStatic
    fun formatCurrency(amount: Any?): String = "¥" + formatAmount(amount)

    /** "13812345678" -> "138 1234 5678". */
    @JvmStatic
    fun formatPhoneNumber(phone: String): String {
        val digits = phone.replace(" ", "")
        return when {
            digits.length <= 3 -> digits
            digits.length <= 7 -> digits.substring(0, 3) + " " + digits.substring(3)
            else -> digits.substring(0, 3) + " " + digits.substring(3, 7) + " " + digits.substring(7)
        }
    }

    /** A login date "yyyy-MM-dd HH:mm:ss" as "MM-dd HH:mm"; other text is returned as is. */
    @JvmStatic
    fun formatLoginDate(date: String): String {
        return try {
            val parsed = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date) ?: return date
            SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(parsed)
        } catch (e: Exception) {
            date
        }
    }

    /** The date `days` days before `date`. */
    @JvmStatic
    fun daysBefore(date: Date?, days: Int): Date {
        val c = Calendar.getInstance()
        c.time = date ?: Date()
        c.add(Calendar.DAY_OF_MONTH, -days)
        return c.time
    }

    /** Age in whole years on today's date of someone born on `birthday`. */
    @JvmStatic
    fun getAge(birthday: Date?): Int {
        if (birthday == null) return 0
        val now = Calendar.getInstance()
        val born = Calendar.getInstance()
        born.time = birthday
        var age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR)
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) ||
            (now.get(Calendar.MONTH) == born.get(Calendar.MONTH) &&
                now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) age--
        return age
    }

    /** `length` random digits. */
    @JvmStatic
    fun randomDigits(length: Int): String {
        val sb = StringBuilder()
        repeat(length) { sb.append(random.nextInt(10)) }
        return sb.toString()
    }

    /** MD5 of the text as lower-case hex. */
    @JvmStatic
    fun hash(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        return String.format("%032x", BigInteger(1, digest))
    }

    /** A Base64 image (with or without a "data:...;base64," prefix) as a bitmap. */
    @JvmStatic
    fun decodeBitmap(base64: String?): Bitmap? {
        if (base64.isNullOrEmpty()) return null
        return try {
            val bytes = Base64.decode(base64.substringAfter("base64,"), Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    // ---- checks ----

    /** 0 for a mainland mobile number (11 digits, 1[3-9]...), 1 otherwise. */
    @JvmStatic
    fun checkPhone(phone: String?): Int =
        if (phone != null && phone.replace(" ", "").matches(Regex("^1[3-9]\\d{9}$"))) 0 else 1

    /** Virtual-operator numbers (170/171/165/167) are not accepted for registration. */
    @JvmStatic
    fun isUnsupportedNumber(phone: String?): Boolean {
        val p = phone?.replace(" ", "") ?: return false
        return listOf("170", "171", "165", "167").any { p.startsWith(it) }
    }

    /** A real name: 2-15 Chinese characters, "·" allowed between them. */
    @JvmStatic
    fun isValidName(name: String?): Boolean =
        name != null && name.matches(Regex("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$")) && name.length in 2..15

    /** Address text: Chinese, letters, digits, spaces and common punctuation. */
    @JvmStatic
    fun isValidInput(text: String?): Boolean =
        text != null && text.matches(Regex("^[\\u4e00-\\u9fa5a-zA-Z0-9\\s,.，。()（）#\\-]*$"))

    /** A login name: 4-15 letters or digits starting with a letter; tells the user when not. */
    @JvmStatic
    fun isValidUserName(name: String?, showTip: Boolean): Boolean {
        val ok = name != null && name.matches(Regex("^[a-zA-Z][a-zA-Z0-9]{3,14}$"))
        if (!ok && showTip) ToastUtils2.show("请输入4-15位字母开头的字母或数字组合")
        return ok
    }

    /**
     * The account typed in the input view (its first EditText): a phone number (checkPhone), as the
     * login page's SMS mode takes it, or else a login name (isValidUserName).
     */
    @JvmStatic
    fun validateAccount(input: View, showTip: Boolean): Boolean =
        checkPhone(textOf(input)) == 0 || isValidUserName(textOf(input), showTip)

    /** A password of 8-16 letters and digits, not all of one kind (AppUtil.validatePassword). */
    @JvmStatic
    fun validatePassword(input: View): Boolean {
        val ok = AppUtil.validatePassword(textOf(input)) == AppUtil.strongLevel
        if (!ok) ToastUtils2.show("请输入8-16位字母和数字组合的密码")
        return ok
    }

    private fun textOf(view: View): String {
        if (view is EditText) return view.text.toString()
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                if (child is EditText) return child.text.toString()
                if (child is ViewGroup) {
                    val inner = textOf(child)
                    if (inner.isNotEmpty()) return inner
                }
            }
        }
        return ""
    }

    @JvmStatic
    fun setMaxLength(editText: EditText?, max: Int) {
        editText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(max))
    }

    /** True when called again within 500 ms of the last call that returned false. */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickAt < FAST_CLICK_MS) return true
        lastClickAt = now
        return false
    }

    // ---- app ----

    /** Makes sure the H5 cache directory exists before the bundle is unpacked. */
    @JvmStatic
    fun prepare() {
        File(AppUtil.cacheDirectory).mkdirs()
    }

    @JvmStatic
    fun getVersionName(): String {
        val context = MyApplication.getInstance()
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    // ---- navigation ----

    private fun start(context: Context, className: String) {
        val intent = Intent().setClassName(context, className)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Opens the customer service screen (hotline, voice call, FAQ, call back). */
    @JvmStatic
    fun openCustomerService(context: Context) = start(context, "$PACKAGE.activity.CustomerServiceActivity")

    /**
     * Opens the live800 online chat as the VIP quick recharge's chat window does: the chat address
     * from the server, then the chat page signed with the member's id, grade and a timestamp.
     */
    @JvmStatic
    fun openOnlineService(activity: Activity) {
        val request = GetLive800AddressRequest()
        request.flag = 1
        request.imageGroups = "GROUP_A03_800Addr"
        request.loginName = UserSession.getLoginName()
        ApiRequestPresenter().getLive800Address(request, activity, object : MvpView<GetLive800AddressResponse> {
            override fun onSuccess(data: GetLive800AddressResponse) {
                val address = data.body?.imageGroups?.grouP_A03_800Addr?.firstOrNull()?.imgUrl
                if (address.isNullOrEmpty()) {
                    UiUtils.showToast("参数异常")
                    return
                }
                val timestamp = (Date().time / 1000).toString()
                val grade = UserSession.getStarLevel() + 1
                val sign = hash(UserSession.getCustomerId() + UserSession.getLoginName() + grade + "LIVE800_HASH_KEY" + timestamp)
                openUrl(activity, address + "/chat/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&info=&userId=" +
                        UserSession.getCustomerId() + "&loginname=" + Uri.encode(UserSession.getLoginName()) + "&grade=" + grade +
                        "&name=" + UserSession.getCustomerId() + "&timestamp=" + timestamp + "&hashCode=" + sign.uppercase())
            }

            override fun onFailure(data: GetLive800AddressResponse) = UiUtils.showToast(data.head?.errMsg)

            override fun onError(apiErrorModel: ApiErrorModel) = UiUtils.showToast(apiErrorModel.errorMessage)
        })
    }

    /** Opens the friend-referral income page. */
    @JvmStatic
    fun openRecommendFriends(context: Context) = start(context, "$PACKAGE.activity.MyIncomeActivity")

    /** The red-packet result's action: the recharge page. */
    @JvmStatic
    fun openActionPage(context: Context) = start(context, "$PACKAGE.activity.RechargeActivity")

    /** Opens the URL in the system browser. */
    @JvmStatic
    fun openUrl(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            ToastUtils2.show("未找到浏览器")
        }
    }

    /** Downloads the APK with the system download manager (shown in the notification bar). */
    @JvmStatic
    fun downloadApk(context: Context, url: String?, silent: Boolean) {
        if (url.isNullOrEmpty()) return
        val request = DownloadManager.Request(Uri.parse(url))
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "a03.apk")
            .setNotificationVisibility(
                if (silent) DownloadManager.Request.VISIBILITY_HIDDEN
                else DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
            )
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }

    /** Opens the app's page in the app store. */
    @JvmStatic
    fun toAppStore(context: Context) = openUrl(context, "market://details?id=" + context.packageName)

    /** Shows the common dialog of the given type (4: log in first). */
    @JvmStatic
    fun showDialog(fragmentManager: FragmentManager, type: Int): CommonDialog {
        val dialog = CommonDialog()
        dialog.arguments = Bundle().apply { putInt("type", type) }
        dialog.show(fragmentManager, "CommonDialog$type")
        return dialog
    }

    /** Opens the dialer with the number filled in. */
    @JvmStatic
    fun dial(context: Context, phone: String?) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone ?: "")))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
