/*
 * Holds the chat session state for the whole process in one lazily created instance. That state
 * covers the user info, the connect response, routing ids, message bookkeeping, popup flags and
 * the Android Context. Callers get the instance through getInstance and read or write its fields
 * through plain accessors; none of the shown methods are synchronized. getDeviceToken and
 * getRPackageName work out a value when none was stored. getRPackageName needs setContext to have
 * been called first if no package name was set.
 */
package com.lornetec.live800lib.live800sdk.data;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lornetec.live800lib.live800sdk.request.LIVChatBeginRequest;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.live800sdk.response.LIVConnectResponse;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.UUID;

public class LIVChaterData {
    private Context context = null;
    private String photoUrl="";
    private LIVUserInfo info = null;
    private LIVConnectResponse LIVConnectResponse = null;
    private String deviceToken = null;
    private String uniqueKey = null;
    private String lastMsgTime="";
    private String msgId="";
    /**
     * Boxed Boolean shared by two accessor pairs, getIsSendMessage/setIsSendMessage and
     * getSendMessage/setSendMessage, so a write through either pair is seen by both.
     */
    private Boolean isSendMessage= false;
    private boolean isEvaluate = false;
    private String prplType = "";
    private String rutingSkillId = "";
    private String routingOperatorId= "";
    private boolean isPopupWindow = false;
    /**
     * Starts true, while isPopupWindow starts false.
     */
    private boolean isEndPopupWindow = true;
    public static final  int SERVICE_NULL = -1; //没有在服务中
    public static final  int SERVICE_CHAT = 0;  //在人工服务中
    public static final  int SERVICE_ROBOT = 1; //在机器人服务中
    private String authorities;
    private String key;
    private String title;
    private LIVChatBeginRequest.RequestInfo requestInfo;
    /**
     * An empty value here means getRPackageName falls back to the Context's package name.
     */
    private String rPackageName = "";


    /**
     * Private so that the only instance is the one held by live800Instance.
     */
    private LIVChaterData() {
    }

    public LIVChatBeginRequest.RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public void setRequestInfo(LIVChatBeginRequest.RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    public String getRutingSkillId() {
        return rutingSkillId;
    }

    public void setRutingSkillId(String rutingSkillId) {
        this.rutingSkillId = rutingSkillId;
    }

    public String getRoutingOperatorId() {
        return routingOperatorId;
    }

    public void setRoutingOperatorId(String routingOperatorId) {
        this.routingOperatorId = routingOperatorId;
    }

    public String getPrplType() {
        return prplType;
    }

    public void setPrplType(String prplType) {
        this.prplType = prplType;
    }

    public Boolean getIsSendMessage() {
        return isSendMessage;
    }

    public void setIsSendMessage(Boolean sendMessage) {
        isSendMessage = sendMessage;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public boolean isEvaluate() {
        return isEvaluate;
    }

    public void setEvaluate(boolean evaluate) {
        isEvaluate = evaluate;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setLastMsgTime(String lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public String getLastMsgTime() {
        return lastMsgTime;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public LIVUserInfo getInfo() {
        return info;
    }

    public void setInfo(LIVUserInfo info) {
        this.info = info;
    }

    /**
     * Generates and caches a token when the field is null or empty, so repeated calls return the
     * same value until setDeviceToken replaces it. Nothing here persists it, so a new process
     * starts with a fresh token.
     */
    public String getDeviceToken() {
        if (TextUtils.isEmpty(deviceToken)) {
          TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A random version-4 UUID in its 36-character text form: 32 hex digits in groups of
            // 8-4-4-4-12 joined by hyphens.
            deviceToken = UUID.randomUUID().toString();
        }
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public LIVConnectResponse getLIVConnectResponse() {
        return LIVConnectResponse;
    }

    public void setLIVConnectResponse(LIVConnectResponse LIVConnectResponse) {
        this.LIVConnectResponse = LIVConnectResponse;
    }

    /**
     * Current wall-clock time as milliseconds since the Unix epoch, written as decimal text.
     */
    public String getTime() {
        return Long.toString(System.currentTimeMillis());
    }
    /**
     * Renders the full stack trace, including any cause chain, as one string; closing the
     * PrintWriter flushes it before the buffer is read.
     */
    public String getErrorInfo(Throwable e) {
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates INSTANCE, on the first
     * getInstance call, and class initialization runs only once even under concurrent access.
     */
    private static class live800Instance {
        private static final LIVChaterData INSTANCE = new LIVChaterData();
    }
    public static LIVChaterData getInstance() {
        return live800Instance.INSTANCE;
    }

    public Boolean getSendMessage() {
        return isSendMessage;
    }

    public void setSendMessage(Boolean sendMessage) {
        isSendMessage = sendMessage;
    }

    public boolean isPopupWindow() {
        return isPopupWindow;
    }

    public void setPopupWindow(boolean popupWindow) {
        isPopupWindow = popupWindow;
    }

    public boolean isEndPopupWindow() {
        return isEndPopupWindow;
    }

    public void setEndPopupWindow(boolean endPopupWindow) {
        isEndPopupWindow = endPopupWindow;
    }

    public String getAuthorities() {
        return authorities;
    }

    public void setAuthorities(String authorities) {
        this.authorities = authorities;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRPackageName(String rPackageName){
        this.rPackageName = rPackageName;
    }
    /**
     * Returns the explicitly set name when it is non-empty; otherwise it asks the Context, which
     * throws NullPointerException if setContext was never called.
     */
    public String getRPackageName(){
        if(TextUtils.isEmpty(rPackageName)){
            return getContext().getPackageName();
        }else {
            return rPackageName;
        }

    }
}
