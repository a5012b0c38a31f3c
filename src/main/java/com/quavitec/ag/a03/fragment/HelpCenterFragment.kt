/*
 * Loads the FAQ list once, the first time the tab is shown, through LazyLoadFragment's
 * requestData(). It fills the expandable list with one group per question, and each group has a
 * single child holding its answer.
 */
package com.quavitec.ag.a03.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.SimpleExpandableListAdapter
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.data.request.GetAssistantRequest
import com.quavitec.ag.a03.data.response.GetAssistantResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent

/**
 * Discover tab "帮助中心": the frequent questions that CustomerHelperActivity loads (getAssistant),
 * each opening its answer.
 */
class HelpCenterFragment : LazyLoadFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_help_center, container, false)

    override fun requestData() {
        val request = GetAssistantRequest()
        request.loginName = UserSession.getLoginName()
        ApiClient.instance.service.getAssistant(request).compose(RxSchedulers.compose())
                .bindUntilEvent(this, FragmentEvent.DESTROY)
                .subscribe(object : ApiObserver<GetAssistantResponse>(activity, false) {
                    override fun businessSuccess(data: GetAssistantResponse) {
                        // A missing body becomes an empty list, which gives an adapter with no
                        // groups.
                        val faqs = data.body?.faqs ?: emptyList()
                        // Each group maps "title" to tv_title and each child maps "content" to
                        // tv_content. The safe call on view skips the update when the response
                        // arrives after the view is gone.
                        view?.findViewById<ExpandableListView>(R.id.elv_help)?.setAdapter(SimpleExpandableListAdapter(context,
                                faqs.map { mapOf("title" to it.title) }, R.layout.item_customer_helper_group_view, arrayOf("title"), intArrayOf(R.id.tv_title),
                                faqs.map { listOf(mapOf("content" to it.content)) }, R.layout.item_customer_helper_child_view, arrayOf("content"), intArrayOf(R.id.tv_content)))
                    }

                    // On a business or network failure nothing is shown, and the list stays as it
                    // was.
                    override fun businessFail(data: GetAssistantResponse) {}

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {}
                })
    }

    /**
     * Later showings do not reload; the list is fetched only once per view.
     */
    override fun repeat() {}
}
