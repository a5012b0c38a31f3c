/*
 * Shows a screen for adding a bank card or a bit wallet, with one tab and one pager page for each
 * kind the user may still add. onCreate sets up the toolbar and starts loadTabs, which asks the
 * server for the user's account counts, picks the tab titles and then calls initData to build the
 * tabs, fragments and ContentAdapter. The toolbar's save action does no work of its own: it passes
 * the click to whichever ActionCallback was last given to setCallBack. BaseActivity.onStart also
 * calls initData, which can happen before the titles have arrived.
 */
package com.quavitec.ag.a03.activity

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.ViewGroup
import android.widget.Toast
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.request.GetByLoginNameRequest
import com.quavitec.ag.a03.data.response.GetByLoginNameResponse
import com.quavitec.ag.a03.fragment.AddBankCardFragment
import com.quavitec.ag.a03.fragment.AddBitWalletFragment
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.IntentKeys
import com.quavitec.ag.a03.util.StatusBarHelper

class AddBankCardActivity : BaseToolBarActivity() {

  /**
   * Replaced by a new instance on every initData call.
   */
  internal  lateinit var adapter: ContentAdapter
    /**
     * Created in onCreate. initData appends one fragment per title, so the list stays
     * index-aligned with titles. ContentAdapter reads it with !!, so it must exist before the
     * pager asks for pages.
     */
    private var fragments: MutableList<Fragment>? = null
    /**
     * Holds a single listener, and a later setCallBack replaces the earlier one.
     */
    private var callBack: ActionCallback? = null
    /**
     * Stays empty until loadTabs succeeds. getPageTitle indexes into it by page position.
     */
    private var titles: ArrayList<String> = arrayListOf()

    /**
     * Implemented by whoever handles the toolbar action click, typically a page fragment that
     * registers itself through setCallBack.
     */
    interface ActionCallback {
        fun onActionClick()
    }

    public fun getFragments(): List<Fragment>? {
        return fragments
    }

    public fun setTitles(titles: ArrayList<String>) {
        this.titles = titles
    }

    public fun getTitles(): ArrayList<String> {
        return titles
    }

    public fun getCallBack(): ActionCallback? {
        return callBack
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_card
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)
        val title = getString(R.string.add_bank_card_title)
        setTile(title)
        setBackground(R.color.white)
        isShowBack(true)
            val actionName = getString(R.string.profile_detail_save)
            setActionText(actionName)
        // Must be set before loadTabs, because its success callback runs initData, which appends
        // to this list.
        fragments = ArrayList()
        loadTabs()
    }

    override fun initData() {
        findViewById<TabLayout>(R.id.tabs).tabMode = TabLayout.MODE_SCROLLABLE

        // Tabs added here are replaced later in this method, because setupWithViewPager refills
        // the TabLayout from the adapter's page titles.
        titles.forEach {
            findViewById<TabLayout>(R.id.tabs).addTab(findViewById<TabLayout>(R.id.tabs).newTab().setText(it))
        }

        // Maps each title to its fragment type. Each fragment gets the title under "tag" and the
        // launching intent's type value, which is 0 if the intent lacks it.
        titles.forEach {
            var fragment: Fragment? = null
            if (it== getString(R.string.add_bank_card_bank_card)){
                fragment = AddBankCardFragment()
            }else if (it== getString(R.string.add_bank_card_bit_wallet)){
                fragment = AddBitWalletFragment()
            }
            val bundle = Bundle()
            bundle.putString("tag", it)
            bundle.putInt(IntentKeys.typeKey, intent.getIntExtra(IntentKeys.typeKey,0))
            fragment?.arguments = bundle
            fragments?.add(fragment!!)
        }

        val manager = supportFragmentManager

        // On the run from onStart, titles is still empty, so this adapter has zero pages until
        // loadTabs rebuilds it.
        adapter = ContentAdapter(manager)
        findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        findViewById<ViewPager>(R.id.viewPager).currentItem = 0

        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
    }

    override fun initListener() {
        // If no callback has been registered, the click does nothing.
        getActionView()?.setOnClickListener {
            getCallBack()?.onActionClick()
        }
    }

    fun setCallBack(callBack: ActionCallback) {
        this.callBack = callBack
    }

    /**
     * Requests both bank and BTC account details. The subscription ends on DESTROY, so no callback
     * touches a destroyed activity. On a failure the activity only shows a toast, and titles stays
     * empty.
     */
    private fun loadTabs() {
        val request by lazy {
            GetByLoginNameRequest().apply {
                inclBankAccount=1
                inclBtcAccount = 1
            }
        }
        ApiClient.instance.service.
            getByLoginName(request).
            compose(RxSchedulers.compose()).
            bindUntilEvent(this,ActivityEvent.DESTROY).
            subscribe(
                object: ApiObserver<GetByLoginNameResponse>(this,false){
                    override fun failure(errorCode: Int, apiErrorModel: ApiErrorModel) {
                        Toast.makeText(this@AddBankCardActivity, apiErrorModel.message,Toast.LENGTH_SHORT).show()
                    }

                    override fun businessFail(data: GetByLoginNameResponse) {
                        Toast.makeText(this@AddBankCardActivity, data.head.errMsg,Toast.LENGTH_SHORT).show()
                    }

                    override fun businessSuccess(data: GetByLoginNameResponse) {
                        // The bankCardNum check wins. For example, bankCardNum 3 with btcNum 1
                        // gives only the bit wallet tab, while bankCardNum 2 with btcNum 1 gives
                        // only the bank card tab. A null body makes both checks false, so both
                        // tabs are shown.
                        titles =if(data.body?.bankCardNum==3){
                            arrayListOf(getString(R.string.add_bank_card_bit_wallet))
                        }else{
                            if(data.body!=null&& data.body?.btcNum==1){
                                arrayListOf(getString(R.string.add_bank_card_bank_card))
                            }else{
                                arrayListOf(getString(R.string.add_bank_card_bank_card),getString(R.string.add_bank_card_bit_wallet))
                            }
                        }
                        // Rebuilds the tabs, fragments and adapter from the titles chosen above.
                        initData()
                    }

                }

            )
    }


    /**
     * Serves pages from the activity's fragments and titles lists, which share the same indexes.
     */
    internal inner class ContentAdapter(private val fragmentManager : FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        override fun getItem(position: Int): Fragment {
            return fragments!![position]
        }

        override fun getCount(): Int {
            return fragments!!.size
        }

        /**
         * Undoes the hide done in destroyItem when a page comes back into range.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            // Show the fragment again when it is attached
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()
            return fragment
        }

        /**
         * Does not call super, so the fragment is neither removed nor has its state saved. It is
         * only hidden until instantiateItem shows it again.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Hide the fragment instead of removing it
            val fragment = fragments!![position]
            fragmentManager.beginTransaction().hide(fragment).commit()
        }

    }

}
