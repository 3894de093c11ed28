/*
 * Four callbacks, one per notification: message status, upstream messages, and template and
 * material audit results, the last two sharing AuditNotify.
 */
package com.obvalin.msgctenter.sdk;

import com.obvalin.msgctenter.sdk.dto.AuditNotify;
import com.obvalin.msgctenter.sdk.dto.MsgUpInfo;
import com.obvalin.msgctenter.sdk.dto.StatusNotify;

public interface IMsgHandler {

    void onMessageStateCallback(StatusNotify statusNotify);

    void onMessageUpNotify(MsgUpInfo msgUpInfo);

    void onTemplateAuditResultNotify(AuditNotify auditNotify);

    void onMaterialAuditResultNotify(AuditNotify auditNotify);

}
