package com.obvalin.msgctenter.sdk.dto;

// 消息上报回应通知
public class MessageUpNotify {
}
