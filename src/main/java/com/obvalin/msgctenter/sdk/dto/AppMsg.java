/*
 * Serializable message item that adds an integer message-type field to everything MpNewsItem
 * already carries.
 */
package com.obvalin.msgctenter.sdk.dto;

import java.io.Serializable;

public class AppMsg extends MpNewsItem implements Serializable{
    Integer appMsgType;

    public Integer getAppMsgType() {
        return appMsgType;
    }

    public void setAppMsgType(Integer appMsgType) {
        this.appMsgType = appMsgType;
    }

}
