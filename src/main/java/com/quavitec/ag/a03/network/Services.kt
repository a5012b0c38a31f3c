/*
 * Declares the backend calls as Retrofit interfaces: every method is a POST whose request object
 * Gson writes as the JSON body and whose answer Gson reads into the response type, returned as an
 * RxJava 2 Observable. ApiClient builds all but ChangeUrlApi on a Retrofit bound to the current
 * base URL, and ChangeUrlApi on the address service's host. Nothing is sent until subscription;
 * callers apply RxSchedulers.compose() so the request runs on io and the answer arrives on main,
 * then subscribe an ApiSubscriber or ApiObserver, which splits answers on head.errCode. Interface
 * instances keep their base URL, so fetch them from ApiClient per call.
 */
package com.quavitec.ag.a03.network

import com.quavitec.ag.a03.data.request.AssistantRequest
import com.quavitec.ag.a03.data.request.AutoLoginRequest
import com.quavitec.ag.a03.data.request.BQBanksRequest
import com.quavitec.ag.a03.data.request.BalanceRequest
import com.quavitec.ag.a03.data.request.BaseMsgRequest
import com.quavitec.ag.a03.data.request.BizCodeCommonRequest
import com.quavitec.ag.a03.data.request.CallBackRequest
import com.quavitec.ag.a03.data.request.CardManagerRequest
import com.quavitec.ag.a03.data.request.ChangeUrlRequest
import com.quavitec.ag.a03.data.request.CheckLoginNameRequest
import com.quavitec.ag.a03.data.request.CoverPointRequest
import com.quavitec.ag.a03.data.request.CreatCodeProposalRequest
import com.quavitec.ag.a03.data.request.CreatPayOrderRequest
import com.quavitec.ag.a03.data.request.CreateBankRequest
import com.quavitec.ag.a03.data.request.CreateHandDepositRequest
import com.quavitec.ag.a03.data.request.CreateTryAccountRequest
import com.quavitec.ag.a03.data.request.DelNoticeRequest
import com.quavitec.ag.a03.data.request.DeleteBankCardRequest
import com.quavitec.ag.a03.data.request.DynamicRequest
import com.quavitec.ag.a03.data.request.ExchangePointRequest
import com.quavitec.ag.a03.data.request.FindBetDetailsRequest
import com.quavitec.ag.a03.data.request.FriendListRequest
import com.quavitec.ag.a03.data.request.GenerateCodeRequest
import com.quavitec.ag.a03.data.request.GetAssistantRequest
import com.quavitec.ag.a03.data.request.GetBalanceRequest
import com.quavitec.ag.a03.data.request.GetByCardBinRequest
import com.quavitec.ag.a03.data.request.GetByLoginNameExRequest
import com.quavitec.ag.a03.data.request.GetByLoginNameRequest
import com.quavitec.ag.a03.data.request.GetH5TicketRequest
import com.quavitec.ag.a03.data.request.GetLive800AddressRequest
import com.quavitec.ag.a03.data.request.GetNoticeRequest
import com.quavitec.ag.a03.data.request.GetOnlineNumRequest
import com.quavitec.ag.a03.data.request.HomeBestRequest
import com.quavitec.ag.a03.data.request.ImageListRequest
import com.quavitec.ag.a03.data.request.InGameRequest
import com.quavitec.ag.a03.data.request.LetterUnreadRequest
import com.quavitec.ag.a03.data.request.LoginOutRequest
import com.quavitec.ag.a03.data.request.LotteryGameUrlRequest
import com.quavitec.ag.a03.data.request.MobileLoginRequest
import com.quavitec.ag.a03.data.request.MobileRegisterRequest
import com.quavitec.ag.a03.data.request.ModifyLimitRedRequest
import com.quavitec.ag.a03.data.request.ModifyLoginNameRequest
import com.quavitec.ag.a03.data.request.ModifyPassWordRequest
import com.quavitec.ag.a03.data.request.ModifyPwdBySmsCodeRequest
import com.quavitec.ag.a03.data.request.ModifyUserInfoRequest
import com.quavitec.ag.a03.data.request.MyPromoRequest
import com.quavitec.ag.a03.data.request.OrderRecordRequest
import com.quavitec.ag.a03.data.request.PromoDataRequest
import com.quavitec.ag.a03.data.request.PromotionsRequest
import com.quavitec.ag.a03.data.request.PromotionsStatusRequest
import com.quavitec.ag.a03.data.request.QueryAreaLimitRequest
import com.quavitec.ag.a03.data.request.QueryAvatarRequest
import com.quavitec.ag.a03.data.request.QueryBetsRequest
import com.quavitec.ag.a03.data.request.QueryByKeyListRequest
import com.quavitec.ag.a03.data.request.QueryGameListRequest
import com.quavitec.ag.a03.data.request.QueryGameRequest
import com.quavitec.ag.a03.data.request.QueryInfoRequest
import com.quavitec.ag.a03.data.request.QueryRecGameRequest
import com.quavitec.ag.a03.data.request.QueryRedPackageStatusRequest
import com.quavitec.ag.a03.data.request.PayTypeRequest
import com.quavitec.ag.a03.data.request.QueryScopeOfCoinRequest
import com.quavitec.ag.a03.data.request.QueryquickChargeStatusRequest
import com.quavitec.ag.a03.data.request.QuickRegisterRequest
import com.quavitec.ag.a03.data.request.ReceiveGiftsRequest
import com.quavitec.ag.a03.data.request.RechargePromoRequest
import com.quavitec.ag.a03.data.request.RedLimitedRequest
import com.quavitec.ag.a03.data.request.RelsoveRedPackageRequest
import com.quavitec.ag.a03.data.request.RemainOrderRequest
import com.quavitec.ag.a03.data.request.SendCodeByLoginNameRequest
import com.quavitec.ag.a03.data.request.SendSmsRequest
import com.quavitec.ag.a03.data.request.SuggestRequest
import com.quavitec.ag.a03.data.request.ToGameRequest
import com.quavitec.ag.a03.data.request.ToLocalRequest
import com.quavitec.ag.a03.data.request.TransferInMinAmtRequest
import com.quavitec.ag.a03.data.request.TravelRequest
import com.quavitec.ag.a03.data.request.UnActivityPhoneRequest
import com.quavitec.ag.a03.data.request.UpdateFavoriteRequest
import com.quavitec.ag.a03.data.request.UpgradeRequest
import com.quavitec.ag.a03.data.request.UserNameLoginRequest
import com.quavitec.ag.a03.data.request.UsernameRegisterRequest
import com.quavitec.ag.a03.data.request.VipPremiumsRequest
import com.quavitec.ag.a03.data.request.VipVisitRequest
import com.quavitec.ag.a03.data.request.WelcomeRequest
import com.quavitec.ag.a03.data.request.WithdrawRequest
import com.quavitec.ag.a03.data.request.XMRateRequest
import com.quavitec.ag.a03.data.request.YebInterestStatisRequest
import com.quavitec.ag.a03.data.response.AssistantResponse
import com.quavitec.ag.a03.data.response.AutoLoginResponse
import com.quavitec.ag.a03.data.response.BQBanksResponse
import com.quavitec.ag.a03.data.response.BalanceResponse
import com.quavitec.ag.a03.data.response.BaseResponseObject
import com.quavitec.ag.a03.data.response.CallBackResponse
import com.quavitec.ag.a03.data.response.CardManagerResponse
import com.quavitec.ag.a03.data.response.ChangeUrlResponse
import com.quavitec.ag.a03.data.response.CheckLoginNameResponse
import com.quavitec.ag.a03.data.response.ConditionFriendResponse
import com.quavitec.ag.a03.data.response.CoverPointResponse
import com.quavitec.ag.a03.data.response.CreatBankResponse
import com.quavitec.ag.a03.data.response.CreatCodeProposalResponse
import com.quavitec.ag.a03.data.response.CreatPayOrderResponse
import com.quavitec.ag.a03.data.response.CreateHandDepositResponse
import com.quavitec.ag.a03.data.response.CreateTryAccountResponse
import com.quavitec.ag.a03.data.response.DelNoticeResponse
import com.quavitec.ag.a03.data.response.DeleteBankCardResponse
import com.quavitec.ag.a03.data.response.DynamicResponse
import com.quavitec.ag.a03.data.response.ExchangePointResponse
import com.quavitec.ag.a03.data.response.FindBetDetailsResponse
import com.quavitec.ag.a03.data.response.FriendShareResponse
import com.quavitec.ag.a03.data.response.GenerateCodeResponse
import com.quavitec.ag.a03.data.response.GetAssistantResponse
import com.quavitec.ag.a03.data.response.GetBalanceResponse
import com.quavitec.ag.a03.data.response.GetByCardBinResponse
import com.quavitec.ag.a03.data.response.GetByLoginNameExResponse
import com.quavitec.ag.a03.data.response.GetByLoginNameResponse
import com.quavitec.ag.a03.data.response.GetH5TicketRequestResponse
import com.quavitec.ag.a03.data.response.GetLive800AddressResponse
import com.quavitec.ag.a03.data.response.GetNoticeResponse
import com.quavitec.ag.a03.data.response.GetOnlineNumResponse
import com.quavitec.ag.a03.data.response.HomeBestResponse
import com.quavitec.ag.a03.data.response.ImageListResponse
import com.quavitec.ag.a03.data.response.InGameResponse
import com.quavitec.ag.a03.data.response.LoginOutResponse
import com.quavitec.ag.a03.data.response.LotteryGameUrlResponse
import com.quavitec.ag.a03.data.response.MobileLoginResponse
import com.quavitec.ag.a03.data.response.MobileRegisterResponse
import com.quavitec.ag.a03.data.response.ModifyLimitRedResponse
import com.quavitec.ag.a03.data.response.ModifyPassWordResponse
import com.quavitec.ag.a03.data.response.ModifyPwdBySmsCodeResponse
import com.quavitec.ag.a03.data.response.ModifyUserInfoResponse
import com.quavitec.ag.a03.data.response.MyPromoResponse
import com.quavitec.ag.a03.data.response.NewActiveResponse
import com.quavitec.ag.a03.data.response.OrderRecordResponse
import com.quavitec.ag.a03.data.response.PromoDataResponse
import com.quavitec.ag.a03.data.response.PromotionsStatusResponse
import com.quavitec.ag.a03.data.response.QGgglResponse
import com.quavitec.ag.a03.data.response.QueryAreaLimitResponse
import com.quavitec.ag.a03.data.response.QueryAvatarResponse
import com.quavitec.ag.a03.data.response.QueryByKeyListAppDownLoadUrlResponse
import com.quavitec.ag.a03.data.response.QueryChannelListResponse
import com.quavitec.ag.a03.data.response.QueryGameListResponse
import com.quavitec.ag.a03.data.response.QueryGameResponse
import com.quavitec.ag.a03.data.response.QueryInfoResponse
import com.quavitec.ag.a03.data.response.QueryLimitChannelRsponse
import com.quavitec.ag.a03.data.response.OnlineBanksResponse
import com.quavitec.ag.a03.data.response.QueryAmountListResponse
import com.quavitec.ag.a03.data.response.QueryPayWaysV3Response
import com.quavitec.ag.a03.data.response.QureyPayResponse
import com.quavitec.ag.a03.data.response.QueryRecGameResponse
import com.quavitec.ag.a03.data.response.QueryRedPackageStatusResponse
import com.quavitec.ag.a03.data.response.QueryXmCodeResponse
import com.quavitec.ag.a03.data.response.QueryScopeOfCoinResponse
import com.quavitec.ag.a03.data.response.QueryquickChargeStatusResponse
import com.quavitec.ag.a03.data.response.RechargePromoResponse
import com.quavitec.ag.a03.data.response.RedLimitedResponse
import com.quavitec.ag.a03.data.response.RegistSuccessAdvImgInfoRsponse
import com.quavitec.ag.a03.data.response.ReceiveGiftsResponse
import com.quavitec.ag.a03.data.response.RegisterFriendResponse
import com.quavitec.ag.a03.data.response.RemainOrderResponse
import com.quavitec.ag.a03.data.response.ResolveRedPackageResponse
import com.quavitec.ag.a03.data.response.SendSmsResponse
import com.quavitec.ag.a03.data.response.SuggestionResponse
import com.quavitec.ag.a03.data.response.ToGameResponse
import com.quavitec.ag.a03.data.response.ToLocalResponse
import com.quavitec.ag.a03.data.response.TopicArticleResponse
import com.quavitec.ag.a03.data.response.TransferInMinAmtResponse
import com.quavitec.ag.a03.data.response.TransferResponse
import com.quavitec.ag.a03.data.response.TravelResponse
import com.quavitec.ag.a03.data.response.UnAcitivityPhoneResponse
import com.quavitec.ag.a03.data.response.UpdateFavoriteResponse
import com.quavitec.ag.a03.data.response.UpgradeResponse
import com.quavitec.ag.a03.data.response.UserNameLoginResponse
import com.quavitec.ag.a03.data.response.UserNameRegisterResponse
import com.quavitec.ag.a03.data.response.VipPremiumsReponse
import com.quavitec.ag.a03.data.response.VipVisitResponse
import com.quavitec.ag.a03.data.response.WelcomeResponseObject
import com.quavitec.ag.a03.data.response.XMRateResponse
import com.quavitec.ag.a03.data.response.YebInterestAmtResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/** The main API (paths "api/<method>"). getLoginClient() hands out the same service. */
interface ApiService {
    /**
     * Each path in these interfaces is relative, with no leading slash, so Retrofit resolves it
     * against the full base URL including its path: a base ending in app/ yields
     * app/api/userNameLogin, whereas a leading slash would resolve from the host root and drop
     * app/. Retrofit refuses a base URL that lacks a trailing slash, which is why ApiClient passes
     * every URL through withSlash first.
     */
    @POST("api/userNameLogin")
    fun userNameLogin(@Body request: UserNameLoginRequest): Observable<UserNameLoginResponse>

    /**
     * smsCodeLogin, mobileLogin, checkSmsCode and bindMobileNo all send MobileLoginRequest, so a
     * field added to that class travels in all four bodies. Gson as made by
     * GsonConverterFactory.create() leaves null fields out of the JSON, so each call sends only
     * the fields its caller set.
     */
    @POST("api/smsCodeLogin")
    fun smsCodeLogin(@Body request: MobileLoginRequest): Observable<MobileLoginResponse>

    @POST("api/mobileLogin")
    fun mobileLogin(@Body request: MobileLoginRequest): Observable<MobileLoginResponse>

    /**
     * Like every call in this file, it carries the token header that ApiClient's interceptor adds
     * when UserSession.getToken() is non-empty; with a null or empty token the header is left out
     * rather than sent blank, while the Accept header asking for JSON is set on every request.
     */
    @POST("api/autoLogin")
    fun autoLogin(@Body request: AutoLoginRequest): Observable<AutoLoginResponse>

    /**
     * An HTTP error status never reaches businessFail: Retrofit signals it as an HttpException
     * through onError, so ApiSubscriber calls failure with code and status both equal to the HTTP
     * status, for example 500 and 500. businessSuccess and businessFail see only answers that came
     * back with a success status and parsed.
     */
    @POST("api/loginOut")
    fun loginOut(@Body request: LoginOutRequest): Observable<LoginOutResponse>

    @POST("api/generateCode")
    fun generateCode(@Body request: GenerateCodeRequest): Observable<GenerateCodeResponse>

    @POST("api/sendSms")
    fun sendSms(@Body request: SendSmsRequest): Observable<SendSmsResponse>

    /**
     * Answers with the same SendSmsResponse type as sendSms, so a single handler can read the
     * result of either, although the two send different request types.
     */
    @POST("api/sendCodeByLoginName")
    fun sendCodeByLoginName(@Body request: SendCodeByLoginNameRequest): Observable<SendSmsResponse>

    /** Checks an SMS code (messageId, smsCode): the body's validateId stands for it, samePhoneLoginNames lists the phone's accounts. */
    @POST("api/checkSmsCode")
    fun checkSmsCode(@Body request: MobileLoginRequest): Observable<MobileLoginResponse>

    /** Binds the phone of a checked code (messageId, validateId) to the account; the body is the account's profile. */
    @POST("api/bindMobileNo")
    fun bindMobileNo(@Body request: MobileLoginRequest): Observable<GetByLoginNameResponse>

    /**
     * register and quickRegister both answer with MobileRegisterResponse, while registerUsername
     * has its own UserNameRegisterResponse, so code reading a registration result must pick the
     * type by the call it made.
     */
    @POST("api/register")
    fun register(@Body request: MobileRegisterRequest): Observable<MobileRegisterResponse>

    @POST("api/registerUsername")
    fun registerUsername(@Body request: UsernameRegisterRequest): Observable<UserNameRegisterResponse>

    @POST("api/quickRegister")
    fun quickRegister(@Body request: QuickRegisterRequest): Observable<MobileRegisterResponse>

    @POST("api/checkLoginName")
    fun checkLoginName(@Body request: CheckLoginNameRequest): Observable<CheckLoginNameResponse>

    /**
     * Answers with MobileLoginResponse, the type the phone and SMS logins use, not a response type
     * of its own.
     */
    @POST("api/modifyLoginName")
    fun modifyLoginName(@Body request: ModifyLoginNameRequest): Observable<MobileLoginResponse>

    @POST("api/modifyPassword")
    fun modifyPassword(@Body request: ModifyPassWordRequest): Observable<ModifyPassWordResponse>

    @POST("api/modifyPwdBySmsCode")
    fun modifyPwdBySmsCode(@Body request: ModifyPwdBySmsCodeRequest): Observable<ModifyPwdBySmsCodeResponse>

    @POST("api/unActivityPhone")
    fun unActivityPhone(@Body request: UnActivityPhoneRequest): Observable<UnAcitivityPhoneResponse>

    @POST("api/getByLoginName")
    fun getByLoginName(@Body request: GetByLoginNameRequest): Observable<GetByLoginNameResponse>

    @POST("api/getByLoginNameEx")
    fun getByLoginNameEx(@Body request: GetByLoginNameExRequest): Observable<GetByLoginNameExResponse>

    @POST("api/modifyUserInfo")
    fun modifyUserInfo(@Body request: ModifyUserInfoRequest): Observable<ModifyUserInfoResponse>

    /**
     * getBalance and balance (below) are separate endpoints with different request and response
     * types, so one cannot stand in for the other.
     */
    @POST("api/getBalance")
    fun getBalance(@Body request: GetBalanceRequest): Observable<GetBalanceResponse>

    @POST("api/getYebInterestStatis")
    fun getYebInterestStatis(@Body request: YebInterestStatisRequest): Observable<YebInterestAmtResponse>

    /**
     * transfer, transferAll and minAmount all send TransferInMinAmtRequest; the first two answer
     * with TransferResponse and minAmount with TransferInMinAmtResponse. A read that passes the
     * client's 20-second limit reaches failure with code 1002 after the request may already have
     * been sent, so that code does not show that no transfer took place.
     */
    @POST("api/transfer")
    fun transfer(@Body request: TransferInMinAmtRequest): Observable<TransferResponse>

    @POST("api/transferAll")
    fun transferAll(@Body request: TransferInMinAmtRequest): Observable<TransferResponse>

    @POST("api/minAmount")
    fun minAmount(@Body request: TransferInMinAmtRequest): Observable<TransferInMinAmtResponse>

    @POST("api/balance")
    fun balance(@Body request: BalanceRequest): Observable<BalanceResponse>

    @POST("api/bqBanks")
    fun bqBanks(@Body request: BQBanksRequest): Observable<BQBanksResponse>

    /**
     * A caller using ApiObserver shows the LoadingHelper spinner from subscription until onNext or
     * onError, so a call that gets no answer keeps the spinner up until its timeout fires and
     * onError dismisses it.
     */
    @POST("api/toGame")
    fun toGame(@Body request: ToGameRequest): Observable<ToGameResponse>

    @POST("api/toLocal")
    fun toLocal(@Body request: ToLocalRequest): Observable<ToLocalResponse>

    /**
     * BaseMsgRequest is the body of six calls here (queryPayWays, queryArticles, queryXmCodes,
     * shareList, queryInitResult, fetchIncome), so a field added to it is sent by all six.
     */
    @POST("api/queryPayWays")
    fun queryPayWays(@Body request: BaseMsgRequest): Observable<QueryPayWaysV3Response>

    @POST("api/getRechargePromo")
    fun getRechargePromo(@Body request: RechargePromoRequest): Observable<RechargePromoResponse>

    /**
     * The Observable is cold: nothing goes out until subscribe, and each subscription, including
     * one made by a retry operator or a second subscriber, sends the POST again, so subscribing
     * twice sends the create request twice.
     */
    @POST("api/createPayOrder")
    fun createPayOrder(@Body request: CreatPayOrderRequest): Observable<CreatPayOrderResponse>

    /**
     * queryPay, queryOnlineBanks and queryAmountList share PayTypeRequest but each answers with
     * its own response type.
     */
    @POST("api/queryPay")
    fun queryPay(@Body request: PayTypeRequest): Observable<QureyPayResponse>

    @POST("api/queryOnlineBanks")
    fun queryOnlineBanks(@Body request: PayTypeRequest): Observable<OnlineBanksResponse>

    @POST("api/queryAmountList")
    fun queryAmountList(@Body request: PayTypeRequest): Observable<QueryAmountListResponse>

    @POST("api/createHandDeposit")
    fun createHandDeposit(@Body request: CreateHandDepositRequest): Observable<CreateHandDepositResponse>

    @POST("api/queryQuickChargeStatus")
    fun queryQuickChargeStatus(@Body request: QueryquickChargeStatusRequest): Observable<QueryquickChargeStatusResponse>

    @POST("api/queryScopeOfCoin")
    fun queryScopeOfCoin(@Body request: QueryScopeOfCoinRequest): Observable<QueryScopeOfCoinResponse>

    @POST("api/getLive800Address")
    fun getLive800Address(@Body request: GetLive800AddressRequest): Observable<GetLive800AddressResponse>

    @POST("api/getImageList")
    fun getImageList(@Body request: ImageListRequest): Observable<ImageListResponse>

    @POST("api/getByCardBin")
    fun getByCardBin(@Body request: GetByCardBinRequest): Observable<GetByCardBinResponse>

    @POST("api/createBank")
    fun createBank(@Body request: CreateBankRequest): Observable<CreatBankResponse>

    @POST("api/queryBankCards")
    fun queryBankCards(@Body request: CardManagerRequest): Observable<CardManagerResponse>

    @POST("api/deleteBankCard")
    fun deleteBankCard(@Body request: DeleteBankCardRequest): Observable<DeleteBankCardResponse>

    /**
     * Answers with the bare BaseResponseObject, so an observer sees only the head: ApiSubscriber
     * calls businessSuccess when head.errCode is "0000" and businessFail for any other code or a
     * missing head. promotions answers the same way.
     */
    @POST("api/withdraw")
    fun withdraw(@Body request: WithdrawRequest): Observable<BaseResponseObject>

    @POST("api/redLimited")
    fun redLimited(@Body request: RedLimitedRequest): Observable<RedLimitedResponse>

    @POST("api/modifyLimitRed")
    fun modifyLimitRed(@Body request: ModifyLimitRedRequest): Observable<ModifyLimitRedResponse>

    /**
     * queryOrderRecords, queryAccountChanges and queryVaultRecords send OrderRecordRequest, and
     * queryBets sends QueryBetsRequest; all four parse into OrderRecordResponse, so a field change
     * there affects four record lists.
     */
    @POST("api/queryOrderRecords")
    fun queryOrderRecords(@Body request: OrderRecordRequest): Observable<OrderRecordResponse>

    @POST("api/queryAccountChanges")
    fun queryAccountChanges(@Body request: OrderRecordRequest): Observable<OrderRecordResponse>

    @POST("api/queryBets")
    fun queryBets(@Body request: QueryBetsRequest): Observable<OrderRecordResponse>

    @POST("api/queryVaultRecords")
    fun queryVaultRecords(@Body request: OrderRecordRequest): Observable<OrderRecordResponse>

    @POST("api/findBetDetails")
    fun findBetDetails(@Body request: FindBetDetailsRequest): Observable<FindBetDetailsResponse>

    @POST("api/remainOrder")
    fun remainOrder(@Body request: RemainOrderRequest): Observable<RemainOrderResponse>

    /**
     * getNotice, noticeList and markLetterRead all answer with GetNoticeResponse, even though
     * markLetterRead sends LetterUnreadRequest.
     */
    @POST("api/getNotice")
    fun getNotice(@Body request: GetNoticeRequest): Observable<GetNoticeResponse>

    @POST("api/noticeList")
    fun noticeList(@Body request: GetNoticeRequest): Observable<GetNoticeResponse>

    @POST("api/delNotice")
    fun delNotice(@Body request: DelNoticeRequest): Observable<DelNoticeResponse>

    @POST("api/markLetterRead")
    fun markLetterRead(@Body request: LetterUnreadRequest): Observable<GetNoticeResponse>

    @POST("api/getAssistant")
    fun getAssistant(@Body request: GetAssistantRequest): Observable<GetAssistantResponse>

    @POST("api/assistant")
    fun assistant(@Body request: AssistantRequest): Observable<AssistantResponse>

    @POST("api/callBack")
    fun callBack(@Body request: CallBackRequest): Observable<CallBackResponse>

    @POST("api/suggest")
    fun suggest(@Body request: SuggestRequest): Observable<SuggestionResponse>

    /**
     * With the client's limits, a connection not set up within 15 seconds, or an answer that
     * stalls for 20, surfaces as SocketTimeoutException, and failure gets code 1002
     * (CONNECTION_TIMEOUT) with status 0.
     */
    @POST("api/getOnlineNum")
    fun getOnlineNum(@Body request: GetOnlineNumRequest): Observable<GetOnlineNumResponse>

    @POST("api/inGame")
    fun inGame(@Body request: InGameRequest): Observable<InGameResponse>

    /**
     * If an answer's JSON does not fit its response type and Gson throws JsonParseException or a
     * subclass, ApiSubscriber.onError turns it into code 1003 (PARSE_ERROR) with status 0; this
     * holds for every call in this file.
     */
    @POST("api/query")
    fun query(@Body request: QueryGameRequest): Observable<QueryGameResponse>

    @POST("api/queryGameList")
    fun queryGameList(@Body request: QueryGameListRequest): Observable<QueryGameListResponse>

    @POST("api/queryRecGame")
    fun queryRecGame(@Body request: QueryRecGameRequest): Observable<QueryRecGameResponse>

    @POST("api/updateFavorite")
    fun updateFavorite(@Body request: UpdateFavoriteRequest): Observable<UpdateFavoriteResponse>

    @POST("api/getLotteryGameUrl")
    fun getLotteryGameUrl(@Body request: LotteryGameUrlRequest): Observable<LotteryGameUrlResponse>

    /**
     * getQGggl, queryChannelList, getRegistSuccessAdvImgInfo, queryLimitChannel and newActive
     * share BizCodeCommonRequest, each with its own response type.
     */
    @POST("api/getQGggl")
    fun getQGggl(@Body request: BizCodeCommonRequest): Observable<QGgglResponse>

    @POST("api/getH5Ticket")
    fun getH5Ticket(@Body request: GetH5TicketRequest): Observable<GetH5TicketRequestResponse>

    @POST("api/queryChannelList")
    fun queryChannelList(@Body request: BizCodeCommonRequest): Observable<QueryChannelListResponse>

    @POST("api/getRegistSuccessAdvImgInfo")
    fun getRegistSuccessAdvImgInfo(@Body request: BizCodeCommonRequest): Observable<RegistSuccessAdvImgInfoRsponse>

    @POST("api/queryLimitChannel")
    fun queryLimitChannel(@Body request: BizCodeCommonRequest): Observable<QueryLimitChannelRsponse>

    @POST("api/newActive")
    fun newActive(@Body request: BizCodeCommonRequest): Observable<NewActiveResponse>

    @POST("api/queryAreaLimit")
    fun queryAreaLimit(@Body request: QueryAreaLimitRequest): Observable<QueryAreaLimitResponse>

    @POST("api/queryArticles")
    fun queryArticles(@Body request: BaseMsgRequest): Observable<TopicArticleResponse>

    @POST("api/queryDynamic")
    fun queryDynamic(@Body request: DynamicRequest): Observable<DynamicResponse>

    @POST("api/vipPremiums")
    fun vipPremiums(@Body request: VipPremiumsRequest): Observable<VipPremiumsReponse>

    @POST("api/xmRate")
    fun xmRate(@Body request: XMRateRequest): Observable<XMRateResponse>

    @POST("api/queryXmCodes")
    fun queryXmCodes(@Body request: BaseMsgRequest): Observable<QueryXmCodeResponse>

    @POST("api/createCodeProposal")
    fun createCodeProposal(@Body request: CreatCodeProposalRequest): Observable<CreatCodeProposalResponse>

    @POST("api/promotionsStatus")
    fun promotionsStatus(@Body request: PromotionsStatusRequest): Observable<PromotionsStatusResponse>

    @POST("api/promotions")
    fun promotions(@Body request: PromotionsRequest): Observable<BaseResponseObject>

    @POST("api/travel")
    fun travel(@Body request: TravelRequest): Observable<TravelResponse>

    @POST("api/vipVisit")
    fun vipVisit(@Body request: VipVisitRequest): Observable<VipVisitResponse>

    /**
     * shareList, queryInitResult and fetchIncome all send BaseMsgRequest and parse into
     * FriendShareResponse, so at this level the three differ only by path.
     */
    @POST("api/shareList")
    fun shareList(@Body request: BaseMsgRequest): Observable<FriendShareResponse>

    @POST("api/queryInitResult")
    fun queryInitResult(@Body request: BaseMsgRequest): Observable<FriendShareResponse>

    @POST("api/fetchIncome")
    fun fetchIncome(@Body request: BaseMsgRequest): Observable<FriendShareResponse>

    @POST("api/receiveGifts")
    fun receiveGifts(@Body request: ReceiveGiftsRequest): Observable<ReceiveGiftsResponse>

    /**
     * registerFriends and conditionFriends share FriendListRequest but answer with different
     * types.
     */
    @POST("api/registerFriends")
    fun registerFriends(@Body request: FriendListRequest): Observable<RegisterFriendResponse>

    @POST("api/conditionFriends")
    fun conditionFriends(@Body request: FriendListRequest): Observable<ConditionFriendResponse>
}

/** Front service: avatars, promotions, red packages, points (paths "front/<method>"). */
interface FrontService {
    /**
     * FrontService shares the Retrofit, base URL, OkHttp client and header rules of ApiService;
     * only the front/ prefix differs, so these calls move with ApiService whenever the saved base
     * URL changes.
     */
    @POST("front/queryAvatar")
    fun queryAvatar(@Body request: QueryAvatarRequest): Observable<QueryAvatarResponse>

    @POST("front/myPromo")
    fun myPromo(@Body request: MyPromoRequest): Observable<MyPromoResponse>

    @POST("front/queryRedPackageStatus")
    fun queryRedPackageStatus(@Body request: QueryRedPackageStatusRequest): Observable<QueryRedPackageStatusResponse>

    @POST("front/resolveRedPackage")
    fun resolveRedPackage(@Body request: RelsoveRedPackageRequest): Observable<ResolveRedPackageResponse>

    @POST("front/queryInfo")
    fun queryInfo(@Body request: QueryInfoRequest): Observable<QueryInfoResponse>

    @POST("front/exchangePoint")
    fun exchangePoint(@Body request: ExchangePointRequest): Observable<ExchangePointResponse>
}

/** Home page data (paths "home/<method>"). */
interface HomeService {
    /**
     * HomeService is reached through ApiClient.homeService, a getter that compares the base URL on
     * each access and rebuilds on a change, so a reference kept past an address change still posts
     * to the old host.
     */
    @POST("home/getHomeBest")
    fun getHomeBest(@Body request: HomeBestRequest): Observable<HomeBestResponse>

    @POST("home/getPromoData")
    fun getPromoData(@Body request: PromoDataRequest): Observable<PromoDataResponse>
}

/** Page statistics (path "point/coverPoint"). */
interface CoverPointService {
    /**
     * Page statistics go through the same OkHttp client, so ApiClient.cancelRequests() drops them
     * along with every other request in flight; OkHttp reports the cancellation as an IOException,
     * which ApiErrorModel maps to code 1001.
     */
    @POST("point/coverPoint")
    fun coverPoint(@Body request: CoverPointRequest): Observable<CoverPointResponse>
}

/** Calls before login (paths "common/<method>"). */
interface CommonApi {
    /**
     * When UserSession has no token, the interceptor leaves the token header out of these calls;
     * they still use the main base URL, so welcome goes to whatever address baseUrl() returns at
     * the time of access.
     */
    @POST("common/welcome")
    fun welcome(@Body request: WelcomeRequest): Observable<WelcomeResponseObject>

    @POST("common/upgrade")
    fun upgrade(@Body request: UpgradeRequest): Observable<UpgradeResponse>

    @POST("common/createTryAccount")
    fun createTryAccount(@Body request: CreateTryAccountRequest): Observable<CreateTryAccountResponse>
}

/** The address service, on its own host (path "addr/changeUrl"). */
interface ChangeUrlApi {
    /**
     * ApiClient.changeUrlApi() builds this interface on addressServiceUrl(): the saved
     * addrServiceUrl, or LockRecordDao.getDefaultUrl() when that is null or empty. It caches the
     * built service with its URL and rebuilds only when that URL changes; it shares the OkHttp
     * client, so the 15-second connect and 20-second read and write limits and the token header
     * apply here too.
     */
    @POST("addr/changeUrl")
    fun changeUrl(@Body request: ChangeUrlRequest): Observable<ChangeUrlResponse>
}

/** Server parameters by key (path "dynamic/getDynamicParams"). */
interface DynamicParamsApi {
    /**
     * Built on the main base URL and reached through ApiClient.getDynamicParamsClient(); neither
     * its request nor its response type is shared with any other call here.
     */
    @POST("dynamic/getDynamicParams")
    fun getDynamicParams(@Body request: QueryByKeyListRequest): Observable<QueryByKeyListAppDownLoadUrlResponse>
}
