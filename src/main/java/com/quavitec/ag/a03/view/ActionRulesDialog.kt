package com.quavitec.ag.a03.view

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavitec.ag.a03.R

/**
 * The rules of the "receive gifts" activity, with a button that closes them.
 */
class ActionRulesDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_action_rules, container, false)
        view.findViewById<View>(R.id.tv_action_rules_close).setOnClickListener { dismissAllowingStateLoss() }
        return view
    }
}
