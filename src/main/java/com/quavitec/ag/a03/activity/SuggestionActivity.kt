/*
 * Lets the user submit a free-text suggestion. The submit button checks the text and wraps it in a
 * SuggestRequest. It then passes the request to the SuggestPresenter, which reports back through
 * the SuggestView callbacks showSuggestionResult and showSuggestionError. createPresenter both
 * returns the presenter and stores it in the field, so it has to run before any submit click.
 */
package com.quavitec.ag.a03.activity

import android.os.Bundle
import android.widget.TextView

import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.activity.mvp.BaseMvpActivity
import com.quavitec.ag.a03.activity.mvp.presenter.SuggestApi
import com.quavitec.ag.a03.activity.mvp.presenter2.BasePresenter
import com.quavitec.ag.a03.activity.mvp.presenter2.SuggestPresenter
import com.quavitec.ag.app.activity.mvp.callback.SuggestView
import com.quavitec.ag.a03.data.request.SuggestRequest
import com.quavitec.ag.a03.data.response.SuggestionResponse
import kotlinx.android.synthetic.main.activity_suggestion.*

/** 创建建议 */
class SuggestionActivity : BaseMvpActivity<SuggestView, SuggestApi>(), SuggestView {

    // Assigned only in createPresenter. Reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var presenter: SuggestPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_suggestion)
        val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.text = getString(R.string.suggestion_title)
    }

    override fun initData() {

    }

    override fun initListener() {
        toolbar_icon.setOnClickListener { v -> finish() }
        activity_suggestion_tv_submit.setOnClickListener { v ->
            if (activity_suggestion_et_content.text.toString() != "") {
                val request = SuggestRequest()
                request.content = activity_suggestion_et_content.text.toString()
                presenter.submitSuggestion(request)
            } else {
                showToast("提交建议信息为空")
            }
        }
    }

    override fun createPresenter(): BasePresenter<SuggestView, SuggestApi> {
        presenter = SuggestPresenter()
        presenter.setModel(SuggestApi())
        return presenter
    }

    override fun showSuggestionResult(data: SuggestionResponse) {
        // Success means the body is the string "1", and then the screen closes. Any other body,
        // null included, shows the head's errMsg and keeps the screen open.
        if (data.body != null && data.body == "1") {
            showToast("提交反馈建议成功")
            finish()
        } else {
            showToast(data.head.errMsg.toString())
        }
    }

    override fun showSuggestionError(data: SuggestionResponse) {
        // The failure path shows the server message without closing, so the user can retry.
        showToast(data.head.errMsg.toString())
    }
}
