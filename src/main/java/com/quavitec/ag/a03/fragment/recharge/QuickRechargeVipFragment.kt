/*
 * Recharge screen variant that sends the user to an external customer-service chat page in the
 * browser instead of taking an amount. On setup it hides the amount, bank, name and QR sections
 * and shows the quick-recharge block. It then loads the config ids for the current pay type and a
 * banner image group whose first entry supplies the entry URL, banner image and limit texts.
 * Pressing submit fetches the chat base address, and only on success builds a signed link and
 * fires a VIEW intent. The link reads state filled by three separate calls: loadPayConfig for
 * configId and skillId, loadChargeImages for enterUrl, and loadServiceAddress for chatBaseUrl.
 */
package com.quavitec.ag.a03.fragment.recharge

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.activity.mvp.MvpView
import com.quavitec.ag.a03.activity.mvp.presenter.ApiRequestPresenter
import com.quavitec.ag.a03.data.request.GetLive800AddressRequest
import com.quavitec.ag.a03.data.request.ImageListRequest
import com.quavitec.ag.a03.data.response.GetLive800AddressResponse
import com.quavitec.ag.a03.data.response.ImageListResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiSubscriber
import com.quavitec.ag.a03.network.LoadingHelper
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.LogUtils
import com.quavitec.ag.a03.util.RechargeStatusUtils
import com.quavitec.ag.a03.util.ToastUtils2
import com.quavitec.ag.a03.util.UiUtils
import com.selsaren.library.util.StringUtils
import java.util.Date

class QuickRechargeVipFragment : BaseOnlineRechargeFragment() {
    /**
     * Filled from the first charge image's imgExUrl in loadChargeImages, then URL-encoded into the
     * chat link.
     */
    private var enterUrl: String? = null
    /**
     * configId and skillId are set by loadPayConfig from the quick-recharge status of the current
     * pay type and go into the link as text.
     */
    private var configId: String? = null
    private var skillId: String? = null
    private var domainName: String? = null
    /**
     * Prefix of the chat link; set only when loadServiceAddress succeeds, immediately before
     * openChatWindow reads it.
     */
    private var chatBaseUrl: String? = null

    fun setDomainName(domainName: String?) {
        this.domainName = domainName
    }

    fun setChatBaseUrl(chatBaseUrl: String?) {
        this.chatBaseUrl = chatBaseUrl;
    }

    private val tag = "QuickRechargeVipFragment"
    private val paramMap: HashMap<String, String> = HashMap()

    fun setEnterUrl (value:String?) {
        this.enterUrl = value
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Reuses the shared recharge layout, keeping only the pay-type row and the quick block
     * visible; the amount row is hidden because this flow takes no amount. All lookups use
     * requireView(), so this must run after the view exists.
     */
    override fun initPayView() {
        super.initPayView()
        val ivIcon =
                requireView().findViewById<ImageView>(R.id.iv_card)
        ivIcon!!.setImageResource(payType.payItemIcon)
        val accountTextView =
                requireView().findViewById<TextView>(R.id.tv_transfer_account)
        accountTextView!!.text = payType.payTypeName
        val tvMoney =
                requireView().findViewById<TextView>(R.id.tv_back_money)
        tvMoney!!.visibility = View.GONE
        val llLayout =
                requireView().findViewById<LinearLayout>(R.id.linear_visible)
        llLayout!!.visibility = View.VISIBLE
        val nameLayout =
                requireView().findViewById<RelativeLayout>(R.id.pay_name_layout)
        nameLayout!!.visibility = View.GONE

        val qrCodePayLayout =
            requireView().findViewById<RelativeLayout>(R.id.qrcode_pay_layout)
        qrCodePayLayout!!.visibility = View.GONE
        val payBankLayout =
                requireView().findViewById<RelativeLayout>(R.id.pay_bank_layout)
        payBankLayout!!.visibility = View.GONE
        val tvPayAmount =
                requireView().findViewById<LinearLayout>(R.id.ll_amount)
        tvPayAmount.visibility = View.GONE

        val qrLayout = requireView().findViewById<RelativeLayout>(R.id.rl_quick_layout)
        qrLayout.visibility = View.VISIBLE

        val nextTv =
                requireView().findViewById<TextView>(R.id.tv_next)
        // The button gets its normal look right away because there is no field to fill before
        // submitting.
        nextTv!!.text = "立即充值"
        requireView().findViewById<TextView>(R.id.tv_next).setTextColor(Color.WHITE)
        requireView().findViewById<TextView>(R.id.tv_next).setBackgroundResource(R.drawable.bg_button_next)

        // Runs after the views are configured, because loadChargeImages writes the banner and
        // texts into them.
        initData()
    }

    /**
     * Mutates the inherited payType in place and reloads the config, so the next chat link uses
     * the ids of the newly chosen type.
     */
    fun selectPayType(payType: Int, title: String) {
        this.payType.payTypeName = title
        this.payType.payType = payType
        val accountTextView =
            requireView().findViewById<TextView>(R.id.tv_transfer_account)
        accountTextView!!.text = title
        loadPayConfig()
    }

    fun loadServiceAddress() {
        val presenter = ApiRequestPresenter()
        val localRequest = GetLive800AddressRequest()

        localRequest.flag = 1
        localRequest.imageGroups = "GROUP_A03_800Addr"
        localRequest.loginName = UserSession.getLoginName()

        // The loading indicator is dismissed in onFinish, whichever of the three outcomes fires
        // first.
        LoadingHelper.show(activity)
        presenter.getLive800Address(localRequest, activity!!, object : MvpView<GetLive800AddressResponse> {
            override fun onError(error: ApiErrorModel) {
                UiUtils.showToast(error.errorMessage)
            }

            override fun onFailure(dataModel: GetLive800AddressResponse) {
                if (dataModel.head != null) {
                    UiUtils.showToast(dataModel.head.errMsg)
                }
            }

            override fun onSuccess(addressData: GetLive800AddressResponse) {
                // Accepts only a body whose address group has a non-empty first imgUrl. Anything
                // else, including an empty list, shows an error toast and opens no chat.
                if(addressData.body != null && addressData.body.imageGroups.grouP_A03_800Addr != null && addressData.body.imageGroups.grouP_A03_800Addr.size > 0 && !StringUtils.isEmpty(addressData.body.imageGroups.grouP_A03_800Addr[0].imgUrl)) {
                    setChatBaseUrl(addressData.body.imageGroups.grouP_A03_800Addr[0].imgUrl);
                    openChatWindow();
                } else {
                    UiUtils.showToast("参数异常")
                }
            }

            override fun onFinish() {
                LoadingHelper.dismiss()
            }
        })
    }


    /**
     * Submitting posts no deposit here; it starts the address lookup, and that lookup opens the
     * chat when it succeeds.
     */
    override fun submitRecharge() {
        loadServiceAddress();
    }

    // Opens the customer service chat page in the browser
    fun openChatWindow() {
        // Seconds since the epoch as text. For example, 1234567890123 ms becomes "1234567890". The
        // same value is both hashed and sent, so the two always match.
        val timestamp = (Date().getTime() / 1000).toString()
        // The hash input is customer id, login name, star level plus one, a fixed key string and
        // the timestamp, concatenated in that order. The same grade (star level 0 gives 1) is sent
        // in the link.
        val token: String = AmountFormatter.hash(
            UserSession.getCustomerId() + UserSession.getLoginName()
                    + (UserSession.getStarLevel() + 1) + "LIVE800_HASH_KEY" + timestamp
        )

        // Every value is concatenated as plain text, and only enterUrl is URL-encoded. A null
        // field therefore appears as the text "null". The hash is uppercased before it is
        // appended.
        val link =
            chatBaseUrl + "/chat/chatClient/chatbox.jsp?skillId=" + skillId + "&companyID=YOUR_COMPANY_ID&enterurl=" + Uri.encode(enterUrl) +
                "&configID=" + configId + "&info=&userId=" + UserSession.getCustomerId() +
                "&loginname=示例会员&grade=" + (UserSession.getStarLevel() + 1) + "&name=" +
                UserSession.getCustomerId() + "&timestamp=" + timestamp + "&hashCode=" + token.uppercase();

        val uri = Uri.parse(link)
        val intent = Intent()
        // A generic VIEW intent, so whichever app handles the URL scheme, usually a browser, opens
        // the page.
        intent.setAction("android.intent.action.VIEW")
        intent.setData(uri)
        startActivity(intent)
    }

    fun loadPayConfig () {
        // If no status exists for this pay type, the safe call yields null, and toString() turns
        // both ids into the text "null".
        val payConfig = RechargeStatusUtils.getQuickRechargeStatus(payType.payType)
        configId = payConfig?.configId.toString();
        skillId = payConfig?.skillId.toString();

        LogUtils.log(tag, "configId: $configId"+ "skillId: $skillId")
    }

    private fun initData() {
        loadPayConfig()
        loadChargeImages()
    }

    override fun onViewClick(view: View) {
        super.onViewClick(view)
    }

    fun loadChargeImages() {
        val localRequest = ImageListRequest()
        localRequest.imageGroups = "GROUP_A03_CHARGE"
        localRequest.flag = 1
        ApiClient.instance.service.getImageList(localRequest)
            .compose(RxSchedulers.compose())
            .subscribe(object : ApiSubscriber<ImageListResponse>() {

                override fun businessFail(data: ImageListResponse) {
                    ToastUtils2.show(data.head?.errMsg ?: "")
                }

                override fun businessSuccess(data: ImageListResponse) {
                    // A missing group or an empty list gives length 0, and the method returns
                    // without touching fields or views.
                    val len = data.body.imageGroups?.GROUP_A03_CHARGE?.size ?: 0;
                    if (len == 0) {
                        return;
                    }
                    val info = data.body.imageGroups?.GROUP_A03_CHARGE?.get(0);
                    val imgUrl = info?.imgUrl
                    val accountName = info?.linkParam?.first
                    val limitsAmount = info?.linkParam?.second

                    // These values are stored before the view check, so they are kept even when
                    // the response arrives after the view is gone.
                    setDomainName(data.body.domainName)
                    setEnterUrl(info?.imgExUrl)
                    // The callback can arrive after the fragment has detached or its view was
                    // destroyed. Without this check, requireView() and activity!! below would
                    // throw.
                    if (this@QuickRechargeVipFragment.activity == null || this@QuickRechargeVipFragment.view == null) {
                        return
                    }
                    // The bundled quick-recharge icon shows while loading and when the download
                    // fails.
                    if (imgUrl != null) {
                        Glide.with(activity!!)
                            .load(imgUrl)
                            .placeholder(R.mipmap.icon_quick_recharge)
                            .error(R.mipmap.icon_quick_recharge)
                            .into(requireView().findViewById<ImageView>(R.id.iv_back_quick))
                    }
                    // linkParam is a pair: the first part becomes the account text and the second
                    // the limit text. A null pair sets both to empty.
                    requireView().findViewById<TextView>(R.id.tv_daozhang).text = accountName
                    requireView().findViewById<TextView>(R.id.tv_limit_money).text = limitsAmount
                }
                override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    // The HTTP or transport code is appended to the message, for example code 500
                    // gives text ending in "500".
                    val errorTip: String = "初始化支付失败！" + code
                    ToastUtils2.show(errorTip)
                }
            })
    }
}
