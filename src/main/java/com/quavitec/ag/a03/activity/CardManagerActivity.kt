/*
 * Shows the user's bound cards in a list, lets the user switch into an edit mode to delete one,
 * and offers an "add card" footer while fewer than four are bound. Cards are fetched again on
 * every onResume into the shared cards list, which CardAdapter reads directly, so each change to
 * that list is followed by notifyDataSetChanged and refreshFooter. The toolbar action toggles the
 * adapter's mode between 0 and 1. In mode 1 a row tap opens a confirm dialog whose delete button
 * calls requestDeleteCard. The click handlers and the network callbacks all depend on initData
 * having created footer, cards and adapter, since all three are lateinit.
 */
package com.quavitec.ag.a03.activity



import com.quavitec.ag.a03.event.UpdateSafeCenterInfoEvent
import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.data.BankCardObj
import com.quavitec.ag.a03.data.request.CardManagerRequest
import com.quavitec.ag.a03.data.request.DeleteBankCardRequest
import com.quavitec.ag.a03.data.response.CardManagerResponse
import com.quavitec.ag.a03.data.response.DeleteBankCardResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.IntentKeys
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.util.ToastUtils2
import com.quavitec.ag.a03.view.CustomDialog

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

class CardManagerActivity : BaseToolBarActivity() {

    
    /**
     * Created in setupList; the action and row-click handlers read its mode, so they fail if used
     * before initData has run.
     */
    lateinit var adapter: CardAdapter
    
    override fun getLayoutId()= R.layout.activity_card_manager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)
        setTile(getString(R.string.card_manager_activity_title))
        setBackground(R.color.white)
        isShowBack(true)
        setActionText(getString(R.string.card_manager_activity_edit))
        OverScrollDecoratorHelper.setUpOverScroll(findViewById<ListView>(R.id.lv_card_manager))
    }

    override fun initListener() {
        // getView reads mode only when rows are rebound, so each toggle calls notifyDataSetChanged
        // to show or hide the delete icons at once. The action label switches to the "ok" text in
        // mode 1 and back to "edit" in mode 0.
        actionView?.setOnClickListener {
            if (adapter.getMode() == 0) {
                adapter.setMode(1)
                adapter.notifyDataSetChanged()
                setActionText(getString(R.string.card_manager_activity_ok))
            } else {
                adapter.setMode(0)
                adapter.notifyDataSetChanged()
                setActionText(getString(R.string.card_manager_activity_edit))
            }
        }
        // In mode 0 a row tap does nothing. The position the list reports is used directly as an
        // index into cards.
        findViewById<ListView>(R.id.lv_card_manager).onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            if (adapter.getMode() == 1) {
                val customDialog = CustomDialog(this)
                customDialog.show(0f)
                customDialog.setTitle(getString(R.string.card_manager_activity_delete_card))
                customDialog.setContent(getString(R.string.card_manager_activity_make_sure_delete))

                customDialog.setBtnCancelOnclick { customDialog.dismiss() }
                customDialog.setBtnDeleteOnclick {
                    customDialog.dismiss()
                    // The dialog is dismissed before the request starts, so it is already gone
                    // while the network call runs.
                    requestDeleteCard(position)
                }
            }
        }
    }

    private fun requestDeleteCard(position: Int) {
        // at least one bank card must stay bound
        var bankCardItem = 0
        for (bankCardObj in cards) {
            if ("借记卡" == bankCardObj.accountType || "信用卡" == bankCardObj.accountType || "BTC" == bankCardObj.accountType) {
                bankCardItem ++
            }
        }
        // Only the debit, credit and BTC types are counted, and deletion is refused when exactly
        // one of them is bound and the tapped row is that one.
        val tappedType = cards[position].accountType
        if (bankCardItem == 1 && ("借记卡" == tappedType || "信用卡" == tappedType || "BTC" == tappedType)) {
            ToastUtils2.show("至少保留一张银行卡")
            return
        }
        val request = DeleteBankCardRequest()
        // The server is told which card to delete only by the account id of the tapped row.
        request.accountId = cards[position].getAccountId()
        ApiClient.instance.service.deleteBankCard(request)
            .compose(RxSchedulers.compose())
            .bindUntilEvent(this, ActivityEvent.DESTROY)
            .subscribe(object : ApiObserver<DeleteBankCardResponse>(this@CardManagerActivity, true) {
                override fun businessSuccess(data: DeleteBankCardResponse) {
                    // The local list changes only after the server confirms. Shrinking it can
                    // bring the footer back through refreshFooter, for example when the count
                    // drops from 4 to 3.
                    cards.removeAt(position)
                    adapter.notifyDataSetChanged()
                    refreshFooter()
                }

                override fun businessFail(data: DeleteBankCardResponse) {
                    // A server-reported failure shows head.errMsg, and a transport failure shows
                    // the error model's message. The list is left unchanged in both cases.
                    Toast.makeText(this@CardManagerActivity, data.head.errMsg, Toast.LENGTH_SHORT).show()
                }

                override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    Toast.makeText(this@CardManagerActivity, apiErrorModel.errorMessage, Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * setupList is the only place that assigns it, and the same instance is handed to CardAdapter.
     * Changes made here are therefore exactly what the list displays.
     */
    lateinit var cards: MutableList<BankCardObj>
    lateinit var footer: View

    override fun initData() {
        // Inflated once with no parent and reused each time refreshFooter adds or removes it.
        footer = LayoutInflater.from(this).inflate(R.layout.item_card_view_default, null, false)
        setupList()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume makes cards bound on the screens the footer opens appear on
        // return.
        loadCards()
    }

    override fun onPause() {
        super.onPause()
        // Removes this activity from the application's activity stack whenever it is paused. The
        // safe calls skip the removal if either the instance or the stack is null.
        val myApplication = MyApplication.getInstance()
        myApplication?.getActivityStack()?.removeActivity(this)
    }

    private fun loadCards() {

        val request = CardManagerRequest()

        ApiClient.instance.service.queryBankCards(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<CardManagerResponse>(this, true) {
                    override fun businessSuccess(data: CardManagerResponse) {

                        // A UpdateSafeCenterInfoEvent is posted on every successful load, even when the list
                        // is unchanged.
                        EventBus.getDefault().post(UpdateSafeCenterInfoEvent())
                        // Replaces the whole list with the response's accounts and updates the
                        // footer.
                        onCardsLoaded(data)
                    }

                    override fun businessFail(data: CardManagerResponse) {
                        Toast.makeText(this@CardManagerActivity, data.head.errMsg, Toast.LENGTH_SHORT).show()

                    }

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        Toast.makeText(this@CardManagerActivity, apiErrorModel.errorMessage, Toast.LENGTH_SHORT).show()
                    }
                })
    }

    private fun setupList() {
        // cards must exist before refreshFooter, which reads its size, and before the adapter that
        // wraps it.
        cards = ArrayList()
        refreshFooter()
        adapter = CardAdapter(this, cards)
        val listView = findViewById<ListView>(R.id.lv_card_manager)
        listView.adapter = adapter
    }

    private fun onCardsLoaded(data: CardManagerResponse) {
        // clear plus addAll keeps the list instance the adapter holds. Assigning a new list here
        // would leave the adapter showing the old one.
        cards.clear()
        cards.addAll(data.body.accounts)
        refreshFooter()
        adapter.notifyDataSetChanged()
    }

    // the "add card" footer is shown only while fewer than 4 cards are bound
    private fun refreshFooter() {
        if (cards.size < 4) {
            val listView = findViewById<ListView>(R.id.lv_card_manager)
            // Without this check each load would stack another footer. For example, loads of 2 and
            // then 3 cards still leave a single footer.
            if (listView.footerViewsCount == 0) {
                // Adding it as not selectable keeps the list's item-click handler from firing for
                // it, so taps reach only the footer's own listener set below.
                findViewById<ListView>(R.id.lv_card_manager).addFooterView(footer, null, false)
                footer.setOnClickListener {
                    val intent = Intent()
                    intent.apply {
                        // Screen order: phone binding without a bound phone, then profile
                        // completion without a real name, and only then adding a card.
                        if (!UserSession.isMobileBound()) {
                            setClass(this@CardManagerActivity, BindMobilePhoneGuideActivity::class.java)
                        } else if (TextUtils.isEmpty(UserSession.getRealName())) {
                            setClass(this@CardManagerActivity, CompleteProfileActivity::class.java)
                        } else {
                            setClass(this@CardManagerActivity, AddBankCardActivity::class.java)
                        }
                        // Both extras are set whichever screen is chosen. The type extra carries
                        // the card count at the moment of the tap, not at the moment the listener
                        // was set.
                        putExtra("addCard", true)
                        putExtra(IntentKeys.typeKey, cards.size)
                    }
                    startActivity(intent)
                }
            }
        }
        // At 4 or more cards the footer is removed, for example after a load returns 4 accounts.
        if (cards.size >= 4){
            findViewById<ListView>(R.id.lv_card_manager).removeFooterView(footer)
        }
    }

    /**
     * Reads the activity's cards list by reference and renders one row per card, switching delete
     * icons on or off by mode.
     */
    inner class CardAdapter(private val context: Context, private val cards: MutableList<BankCardObj>): BaseAdapter() {

        // 1: edit mode, delete icons are shown
        private var mode = 0

        fun setMode(mode: Int) {
            this.mode = mode
        }

        fun getMode(): Int = mode

        /**
         * Row views are recycled: a new view is inflated and tagged with a ViewHolder only when
         * convertView is null, and otherwise the tagged holder is reused.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

            val holder: ViewHolder
            var view = convertView
            if (view == null) {
                holder = ViewHolder()
                view = LayoutInflater.from(context).inflate(R.layout.item_card_view, parent, false)
                holder.tvBankNumber = view.findViewById(R.id.tv_bank_number)
                holder.tvType = view.findViewById(R.id.tv_type)
                holder.tvBankName = view.findViewById(R.id.tv_bank_name)
                holder.ivDelete = view.findViewById(R.id.iv_delete)
                holder.ivAdd = view.findViewById(R.id.iv_add)
                holder.addCardBg = view.findViewById(R.id.add_card_bg)
                holder.tvDisable = view.findViewById(R.id.tv_disable)
                view.tag = holder
            } else {
                holder = view.tag as ViewHolder
            }
            // Set on every bind so a recycled row never keeps the other mode's icon state.
            if (mode == 1) {
                holder.ivDelete.visibility = View.VISIBLE
            } else {
                holder.ivDelete.visibility = View.GONE
            }
            holder.tvType.text = cards[position].accountType
            holder.tvBankName.text = cards[position].bankName
            holder.tvBankNumber.text = cards[position].accountNo
            // The same blank icon covers both the loading state and a failed load.
            Glide.with(baseContext).load(cards[position].bankIcon)
                .placeholder(R.mipmap.blank_card_icon)
                .error(R.mipmap.blank_card_icon)
                .into(holder.ivAdd)
            // BTC rows, matched in any letter case, show an empty type label instead of the
            // account type.
            if (cards[position].accountType.equals("BTC", ignoreCase = true)) {
                holder.tvType.text = ""
            }
            // A card flagged "0" that is not BTC gets a grey background and the disabled label.
            // All other cards take backgroundColor with "#" prepended, for example "3a7bd5"
            // becomes "#3a7bd5". The row background must be a GradientDrawable for either cast to
            // succeed.
            if (cards[position].flag == "0" && !cards[position].accountType.equals("BTC", ignoreCase = true)) {
                (holder.addCardBg.background as GradientDrawable).setColor(Color.parseColor("#cccccc"))
                holder.tvDisable.visibility = View.VISIBLE
            } else {
                (holder.addCardBg.background as GradientDrawable).setColor(Color.parseColor("#" + cards[position].backgroundColor))
                holder.tvDisable.visibility = View.GONE
            }
            return view!!
        }

        override fun getItem(position: Int): Any {
            return cards[position]
        }

        /**
         * The row position doubles as the item id.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return cards.size
        }
        /**
         * Caches the row's child views so recycled rows skip findViewById.
         */
        inner class ViewHolder {
            lateinit var addCardBg: ImageView
            lateinit var ivAdd: ImageView
            lateinit var ivDelete: ImageView
            lateinit var tvBankName: TextView
            lateinit var tvType: TextView
            lateinit var tvBankNumber: TextView
            lateinit var tvDisable: TextView

        }
    }
}
