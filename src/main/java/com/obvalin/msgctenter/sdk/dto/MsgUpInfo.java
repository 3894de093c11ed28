package com.obvalin.msgctenter.sdk.dto;

import java.io.Serializable;

public class MsgUpInfo implements Serializable {
}
