package com.obvalin.msgctenter.sdk.dto;

import java.io.Serializable;

public class StatusNotify implements Serializable {
}
