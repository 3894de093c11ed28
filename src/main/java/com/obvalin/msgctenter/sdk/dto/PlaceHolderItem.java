/*
 * Serializable pair of a placeholder word and the value that replaces it, plus a color string,
 * used as one entry in PlaceholderTemplate's item list.
 */
package com.obvalin.msgctenter.sdk.dto;

import java.io.Serializable;

/**
 * 占位符
 */
public class PlaceHolderItem implements Serializable {

	String placeHoldWord; //占位符
	String placeHoldValue; //占位符替换词
	/**
	 * No format is enforced, so any string or null is kept as given.
	 */
	String color;
	
	public String getPlaceHoldWord() {
		return placeHoldWord;
	}
	public void setPlaceHoldWord(String placeHoldWord) {
		this.placeHoldWord = placeHoldWord;
	}
	public String getPlaceHoldValue() {
		return placeHoldValue;
	}
	public void setPlaceHoldValue(String placeHoldValue) {
		this.placeHoldValue = placeHoldValue;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	
	
}
