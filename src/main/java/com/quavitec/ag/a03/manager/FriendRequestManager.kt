/*
 * Wraps the referral endpoints in callback methods on one shared instance. Every request goes
 * through call(), which dismisses LoadingHelper, then runs the success or error callback, then
 * onFinish. The two list fetchers page through the server themselves: each page's success requests
 * the next page until totalPage, and the caller gets one merged result. None of the requests is
 * bound to a lifecycle.
 */
package com.quavitec.ag.a03.manager

import com.quavitec.ag.a03.data.request.BaseMsgRequest
import com.quavitec.ag.a03.data.request.FriendListRequest
import com.quavitec.ag.a03.data.request.ReceiveGiftsRequest
import com.quavitec.ag.a03.data.response.BaseResponseObject
import com.quavitec.ag.a03.data.response.ConditionFriendResponse
import com.quavitec.ag.a03.data.response.FriendShareResponse
import com.quavitec.ag.a03.data.response.ReceiveGiftsResponse
import com.quavitec.ag.a03.data.response.RegisterFriendResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiSubscriber
import com.quavitec.ag.a03.network.LoadingHelper
import com.quavitec.ag.a03.network.RxSchedulers
import io.reactivex.Observable

/**
 * The referral ("invite friends") calls: shares, share counts, income, the new-member gift and the
 * lists of registered friends and of friends who met the conditions. Every call ends by hiding the
 * loading view its caller may have shown.
 */
class FriendRequestManager private constructor() {

    companion object {
        /**
         * Every page request asks for this many rows.
         */
        private const val PAGE_SIZE = 10
        private val instance = FriendRequestManager()

        @JvmStatic
        fun getInstance(): FriendRequestManager = instance
    }

    fun requestShareList(callbackFriendRequestResult: (List<FriendShareResponse.ShareObj>?, String?) -> Unit,
                         callbackFinish: () -> Unit) {
        // Success hands over the data list with a null message, and a failure hands over a null
        // list with the message; callbackFinish runs after either.
        call(ApiClient.instance.service.shareList(BaseMsgRequest()),
            { callbackFriendRequestResult(it.body?.data, null) },
            { callbackFriendRequestResult(null, it) }, callbackFinish)
    }

    fun queryInitResult(callbackInitResult: (Int, Int) -> Unit) {
        // Only success is reported, with missing counts as 0; a failure reaches no callback.
        call(ApiClient.instance.service.queryInitResult(BaseMsgRequest()),
            { callbackInitResult(it.body?.unfinishedCount ?: 0, it.body?.onlineCount ?: 0) })
    }

    /** The gift claim; the answer reaches [callbackResult] whether it was granted (body 1) or not. */
    fun receiveGifts(request: ReceiveGiftsRequest, callbackResult: (ReceiveGiftsResponse) -> Unit) {
        // Given as failToSuccess, the callback also gets business failures, so the caller must
        // inspect the body. A transport failure calls nothing, since onFail is null.
        call(ApiClient.instance.service.receiveGifts(request), callbackResult, failToSuccess = callbackResult)
    }

    fun fetchIncome(callback: (String) -> Unit) {
        // A missing amount is reported as "0.00"; failures are silent.
        call(ApiClient.instance.service.fetchIncome(BaseMsgRequest()), { callback(it.body?.amount ?: "0.00") })
    }

    /** The registered friends from page [pageNo] to the last, in one answer. */
    fun fetchRegisterFriends(pageNo: Int, callback: (RegisterFriendResponse) -> Unit) {
        fetchRegisterFriends(pageNo, callback, null)
    }

    /**
     * With totalPage 3, page 3 calls back first, then page 2 appends page 3's rows to its own
     * list, and page 1 appends that merged list, so page 1's answer carries all rows in page
     * order. If a later page fails, the rows merged so far are still returned; if page 1 fails,
     * nothing is called.
     */
    private fun fetchRegisterFriends(pageNo: Int, callback: (RegisterFriendResponse) -> Unit, onFail: ((String?) -> Unit)?) {
        call(ApiClient.instance.service.registerFriends(page(pageNo)), { answer ->
            val friends = answer.body?.aentCustomerRsp
            // A null list, or a missing totalPage (taken as 1), ends the paging at this page.
            if (friends == null || pageNo >= (friends.totalPage ?: 1)) {
                callback(answer)
            } else fetchRegisterFriends(pageNo + 1, {
                // The merge edits this page's response in place before handing it up.
                friends.data = friends.data.orEmpty() + it.body?.aentCustomerRsp?.data.orEmpty()
                callback(answer)
            }, { callback(answer) })
        }, onFail)
    }

    /** The login names of the friends who met the conditions, from page [pageNo] to the last. */
    fun fetchFriendNames(pageNo: Int, callback: (Set<String?>) -> Unit) {
        fetchFriendNames(pageNo, callback, null)
    }

    /**
     * Pages the same way as the registered friends, joining the sets of login names; a null
     * loginName stays in the set as null. If a later page fails, the names gathered so far are
     * returned; if the first page fails, nothing is called.
     */
    private fun fetchFriendNames(pageNo: Int, callback: (Set<String?>) -> Unit, onFail: ((String?) -> Unit)?) {
        call(ApiClient.instance.service.conditionFriends(page(pageNo)), { answer ->
            val names = answer.body?.aentCustomerRsp?.data.orEmpty().map { it.loginName }.toSet()
            if (pageNo >= (answer.body?.aentCustomerRsp?.totalPage ?: 1)) {
                callback(names)
            } else fetchFriendNames(pageNo + 1, { callback(names + it) }, { callback(names) })
        }, onFail)
    }

    fun fetchFriends(pageNo: Int, callback: (ConditionFriendResponse) -> Unit) {
        // Fetches one page only, with no merging.
        call(ApiClient.instance.service.conditionFriends(page(pageNo)), callback)
    }

    private fun page(pageNo: Int) = FriendListRequest().apply {
        this.pageNo = pageNo
        pageSize = PAGE_SIZE
    }

    /**
     * failToSuccess, when given, replaces onFail for business failures only, while transport
     * failures always go to onFail. On each of the three paths, onFinish runs last.
     */
    private fun <T : BaseResponseObject> call(o: Observable<T>, onSuccess: (T) -> Unit, onFail: ((String?) -> Unit)? = null,
                                              onFinish: () -> Unit = {}, failToSuccess: ((T) -> Unit)? = null) {
        o.compose(RxSchedulers.compose()).subscribe(object : ApiSubscriber<T>() {
            override fun businessSuccess(data: T) {
                // The loading view is dismissed before the callbacks, so a callback that starts
                // the next page runs with it already hidden.
                LoadingHelper.dismiss()
                onSuccess(data)
                onFinish()
            }

            override fun businessFail(data: T) {
                LoadingHelper.dismiss()
                // A null head gives onFail a null message.
                if (failToSuccess != null) failToSuccess(data) else onFail?.invoke(data?.head?.errMsg)
                onFinish()
            }

            override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                LoadingHelper.dismiss()
                onFail?.invoke(apiErrorModel.message)
                onFinish()
            }
        })
    }
}
