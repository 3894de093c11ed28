package com.obvalin.msgctenter.sdk.dto;

import java.io.Serializable;

/**
 * 消息内容
 */
public class MsgBody implements Serializable {

    private PlaceholderTemplate placeholderTemplate;
    private boolean supportWebChat;
    private String text;

    public PlaceholderTemplate getPlaceholderTemplate() {
        return placeholderTemplate;
    }

    public void setPlaceholderTemplate(PlaceholderTemplate placeholderTemplate) {
        this.placeholderTemplate = placeholderTemplate;
    }

    public boolean isSupportWebChat() {
        return supportWebChat;
    }

    public void setSupportWebChat(boolean supportWebChat) {
        this.supportWebChat = supportWebChat;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
