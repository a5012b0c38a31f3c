/*
 * ORMLite entity for the "message" table, one row per chat message. The typed payload is stored as
 * JSON text in content, alongside its class's simple name in contentType. getMessageContent
 * rebuilds the typed LIVMessageContent from that pair with Gson on first use and caches it.
 * progress and messageContent are not columns, so they reset whenever a row is loaded.
 * sendOrReceivedStatus takes the STATUS_* codes.
 */
package com.lornetec.live800lib.live800sdk.db.bean;

import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatEvaluateMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatImageMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatLocationMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatSystemMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatTextMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVideoMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVoiceMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVchatFileMessage;
import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 消息
 */
@DatabaseTable(tableName = "message")
@NBSInstrumented
public class LIVMessage extends LIVDataBaseBean {

    /**
     * Codes stored in the SMALLINT send_or_receive_status column as these exact values (0, 1, 2,
     * 4); new objects start at STATUS_NULL.
     */
    public static final int STATUS_NULL=0;
    public static final int STATUS_SUCCESS=1;
    public static final int STATUS_ERROR=2;
    public static final int STATUS_DOWNLOAD=4;

    @DatabaseField(columnName = "id",generatedId = true)
    private int id;
    @DatabaseField(columnName = "target_connection",foreign = true,columnDefinition = "INTEGER")
    private LIVTargetConnectionBean targetConnectionBean;
    @DatabaseField(columnName = "sent_time",columnDefinition = "VARCHAR(64)")
    private String time = null;
    @DatabaseField(columnName = "direction",columnDefinition = "BOOLEAN")
    private boolean isMeSend = false;
    @DatabaseField(columnName = "operator_server_id",columnDefinition = "VARCHAR(64)")
    private String operatorServerId;
    /**
     * Not a database column: every object, including rows read back by ORMLite, starts at -1 until
     * setProgress is called.
     */
    private int progress=-1;
    @DatabaseField(columnName = "send_or_receive_status",columnDefinition = "SMALLINT")
    private int sendOrReceivedStatus = STATUS_NULL;
    @DatabaseField(columnName = "conversation_id",foreign = true,columnDefinition = "INTEGER")
    private LIVConversationBean conversationId;
    @DatabaseField(columnName = "operator_id",foreign = true)
    private LIVOperatorBean operatorId;
    @DatabaseField(columnName = "content",columnDefinition = "TEXT")
    private String content;
    /**
     * Cache filled by getMessageContent or setMessageContent; not persisted, so only content and
     * contentType survive a round trip through the database.
     */
    private LIVMessageContent messageContent = null;
    @DatabaseField(columnName = "is_read",columnDefinition = "BOOLEAN")
    private boolean isRead = false;
    @DatabaseField(columnName = "content_type",columnDefinition ="VARCHAR(64)")
    private String contentType;

    /**
     * ORMLite needs a no-argument constructor to create objects when reading rows.
     */
    public LIVMessage() {
    }

    /**
     * Sets the typed payload directly but leaves content null; a caller must fill content
     * separately before saving, or the row stores no payload.
     */
    public LIVMessage(String time, boolean isMeSend, LIVMessageContent messageContent, String type) {
        this.time = time;
        this.isMeSend = isMeSend;
        this.messageContent = messageContent;
        this.contentType = type;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isMeSend() {
        return isMeSend;
    }

    public void setMeSend(boolean isMeSend) {
        this.isMeSend = isMeSend;
    }

    public int getProgress() {
        return progress;
    }
    public void setProgress(int progress) {
        this.progress=progress;
    }

    public int getSendOrReceivedStatus() {
        return sendOrReceivedStatus;
    }
    public void setSendOrReceivedStatus(int status) {
        sendOrReceivedStatus=status;
    }

    public LIVOperatorBean getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(LIVOperatorBean operatorId) {
        this.operatorId = operatorId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    // Lazily deserializes the stored JSON content according to contentType
    public LIVMessageContent getMessageContent(){
        Gson gson = new Gson();
        // Parses only when nothing is cached; once set, later changes to content or contentType
        // are ignored until setMessageContent(null) clears the cache.
        if(messageContent == null){
            // contentType must be non-null here, or equals throws NullPointerException. The match
            // is exact and case-sensitive against simple class names: "LIVChatImageMessage" with
            // an image JSON body gives a LIVChatImageMessage.
            if(contentType.equals("LIVChatTextMessage")){
                messageContent = NBSGsonInstrumentation.fromJson(gson,content,LIVChatTextMessage.class);

            }else if(contentType.equals("LIVChatSystemMessage")){
                messageContent = NBSGsonInstrumentation.fromJson(gson,content,LIVChatSystemMessage.class);
            }else if(contentType.equals("LIVChatImageMessage")){
                messageContent = NBSGsonInstrumentation.fromJson(gson,content,LIVChatImageMessage.class);
            }else if(contentType.equals("LIVChatVoiceMessage")){
                messageContent = NBSGsonInstrumentation.fromJson(gson,content,LIVChatVoiceMessage.class);
            }else if(contentType.equals("LIVChatLocationMessage")){
                messageContent = NBSGsonInstrumentation.fromJson(gson,content,LIVChatLocationMessage.class);
            }else if(contentType.equals("LIVchatFileMessage")){
                // The lowercase "c" in "LIVchatFileMessage" matches the class name as written, so
                // stored rows must use this exact spelling.
                messageContent = NBSGsonInstrumentation.fromJson(gson,content,LIVchatFileMessage.class);
            }else  if(contentType.equals("LIVChatVideoMessage")){
                messageContent = NBSGsonInstrumentation.fromJson(gson,content,LIVChatVideoMessage.class);
            }else  if(contentType.equals("LIVChatEvaluateMessage")){
                messageContent = NBSGsonInstrumentation.fromJson(gson,content,LIVChatEvaluateMessage.class);
            }

        }
        // Returns null when contentType matches no branch; the cache then stays empty and parsing
        // is tried again on the next call.
        return messageContent;
    }

    /**
     * Replaces only the cache; content and contentType are not updated, so what gets persisted
     * still depends on setContent and setContentType.
     */
    public void setMessageContent(LIVMessageContent messageContent){
        this.messageContent = messageContent;
    }
    public String getContentType(){
        return contentType;

    }
    public void setContentType(String contentType){
        this.contentType = contentType;
    }

    public LIVConversationBean getConversationId() {
        return conversationId;
    }

    public void setConversationId(LIVConversationBean conversationId) {
        this.conversationId = conversationId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public LIVTargetConnectionBean getTargetConnectionBean() {
        return targetConnectionBean;
    }

    public void setTargetConnectionBean(LIVTargetConnectionBean targetConnectionBean) {
        this.targetConnectionBean = targetConnectionBean;
    }

    public String getOperatorServerId(){
        return operatorServerId;
    }
    public void setOperatorServerId(String serverId){
        this.operatorServerId = serverId;
    }
}
