package com.obvalin.msgctenter.sdk.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 接收者: an inline list of numbers, or the url of an uploaded phone file.
 */
public class Receiver implements Serializable {

    private List<String> toUserList;
    private String fileUrl;

    public List<String> getToUserList() {
        return toUserList;
    }

    public void setToUserList(List<String> toUserList) {
        this.toUserList = toUserList;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
