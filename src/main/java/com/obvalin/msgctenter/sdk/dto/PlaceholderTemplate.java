/*
 * Serializable template reference holding a template id, the placeholder items to fill into it,
 * and a url.
 */
package com.obvalin.msgctenter.sdk.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 占位符模板
 */
public class PlaceholderTemplate implements Serializable {

	String templateId; //模板id
	List<PlaceHolderItem> placeHolderItems; //占位符列表
	String url; //url
	
	public String getTemplateId() {
		return templateId;
	}
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
	public List<PlaceHolderItem> getPlaceHolderItems() {
		return placeHolderItems;
	}
	/**
	 * Stores the caller's list reference itself, so later changes to that list show through the
	 * getter.
	 */
	public void setPlaceHolderItems(List<PlaceHolderItem> placeHolderItems) {
		this.placeHolderItems = placeHolderItems;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
}
