/*
 * Serializable envelope for one message: channel type and id, message type, body, receiver, a
 * send-to-all flag, and optional reply-to contribution id and message id. Every accessor is a
 * plain getter or setter with no validation or copying.
 */
package com.obvalin.msgctenter.sdk.dto;

import com.obvalin.msgctenter.sdk.Constant;

import java.io.Serializable;

public class  MsgInfo implements Serializable{
    private Integer channelType;
    private Long channelId;
    private Integer msgType;
    private String inReplyToContributionId;
    private String  messageId;
    public Integer getChannelType() {
        return channelType;
    }

    private MsgBody msg;

    public MsgBody getMsg() {
        return msg;
    }

    public void setMsg(MsgBody msg) {
        this.msg = msg;
    }

    public void setChannelType(Integer channelType) {
        this.channelType = channelType;
    }

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    /**
     * Starts as Constant.NO, so a fresh instance has a non-null flag, while every other field here
     * starts null.
     */
    Integer sendToAll = Constant.NO;

    public Integer getSendToAll() {
        return sendToAll;
    }

    public void setSendToAll(Integer sendToAll) {
        // A null argument is accepted and replaces the Constant.NO default.
        this.sendToAll = sendToAll;
    }

    public Receiver getReceiver() {
        return receiver;
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    private Receiver receiver;


    public String getInReplyToContributionId() {
        return inReplyToContributionId;
    }

    public void setInReplyToContributionId(String inReplyToContributionId) {
        this.inReplyToContributionId = inReplyToContributionId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
