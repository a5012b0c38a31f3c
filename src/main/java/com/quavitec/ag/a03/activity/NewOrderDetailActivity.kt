/*
 * Shows the detail page of one order and picks the fragment from the order passed as JSON in the
 * "data" extra. initData parses the JSON into an OderObject and replaces the container with the
 * fragment that matches its type. When changeType is "3", it then replaces that fragment with
 * SmallTreasuryFragment. Each fragment receives the raw JSON string rather than the parsed object.
 * The toolbar's message icon opens MessageCenterActivity.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.OderObject
import com.quavitec.ag.a03.fragment.ChipDetailFragment
import com.quavitec.ag.a03.fragment.PointDetailFragment
import com.quavitec.ag.a03.fragment.PromoDetailFragment
import com.quavitec.ag.a03.fragment.RechargeDetailFragment
import com.quavitec.ag.a03.fragment.SmallTreasuryFragment
import com.quavitec.ag.a03.fragment.TransferDetailsFragment
import com.quavitec.ag.a03.fragment.WithDrawDetailFragment
import com.quavitec.ag.a03.util.StatusBarHelper

@NBSInstrumented
class NewOrderDetailActivity : BaseToolBarActivity(){

    companion object

    private var order:OderObject?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this@NewOrderDetailActivity)
        setBackground(R.color.white)
        setTile(getString(R.string.order_detail_page_title))
        setActionIcon(R.mipmap.icon_message)
        isShowBack(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_order_detail
    }

    override fun initData() {

           val fragmentManager: FragmentManager = supportFragmentManager
           var  transaction:FragmentTransaction =fragmentManager.beginTransaction()

       val json:String? = intent.getStringExtra("data")
       // A null or empty extra skips parsing and leaves the container without a fragment. Inside
       // this block json is non-null, which is what the json!! calls below rely on.
       if(!TextUtils.isEmpty(json))
       { order = NBSGsonInstrumentation.fromJson(Gson(),json,OderObject::class.java)
        // Types 1, 2, 3, 4, 6 and 8 each get their own fragment. Any other type, or a null order,
        // adds nothing here.
        when(order?.type){

            1->{
                transaction.replace(R.id.container, RechargeDetailFragment.newInstance(json!!))
                transaction.commit()
            }
            2->{
                transaction.replace(R.id.container,WithDrawDetailFragment.newInstance(json!!))
                transaction.commit()
            }
            3->{
                transaction.replace(R.id.container,ChipDetailFragment.newInstance(json!!))
                transaction.commit()
            }
            4->{
                transaction.replace(R.id.container,PromoDetailFragment.newInstance(json!!))
                transaction.commit()
            }
            6->{
                transaction.replace(R.id.container,PointDetailFragment.newInstance(json!!))
                transaction.commit()
            }
            8 ->{
                transaction.replace(R.id.container,TransferDetailsFragment.newInstance(json!!))
                transaction.commit()
            }

        }
           // A committed transaction can't be committed again, so a fresh one is begun. It runs
           // after the type-based one, so an order of type 1 with changeType "3" ends up showing
           // SmallTreasuryFragment.
           if(order?.changeType =="3"){
               transaction = fragmentManager.beginTransaction()
               transaction.replace(R.id.container,SmallTreasuryFragment.newInstance(json!!))
               transaction.commit()
           }

       }

    }

    override fun initListener() {
        getActionView()?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var intent = Intent()
                intent.setClass(this@NewOrderDetailActivity,MessageCenterActivity::class.java)
                startActivity(intent)
            }

        })
    }
}
