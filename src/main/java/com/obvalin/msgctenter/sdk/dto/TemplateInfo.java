package com.obvalin.msgctenter.sdk.dto;

import java.io.Serializable;

/**
 * 模板
 */
public class TemplateInfo implements Serializable {

    private String templateName;
    /**
     * One of Constant.TEMPLATE_TYPE_*.
     */
    private Integer templateType;
    /**
     * The template text, holding the placeholder words that PlaceHolderItem names.
     */
    private String content;

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public Integer getTemplateType() {
        return templateType;
    }

    public void setTemplateType(Integer templateType) {
        this.templateType = templateType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
