/*
 * Serializable card item built on MpNewsItem that adds one media attachment and a list of
 * suggestion items, each kept in a plain field behind a getter and setter.
 */
package com.obvalin.msgctenter.sdk.dto;

import java.io.Serializable;
import java.util.List;

public class Card extends MpNewsItem implements Serializable{
    
    public List<SuggestItem> getSuggestItemList() {
        return suggestItemList;
    }

    public void setSuggestItemList(List<SuggestItem> suggestItemList) {
        this.suggestItemList = suggestItemList;
    }
    

    /**
     * Package-private, unlike media, so code in the same package can read or set it directly.
     */
    List<SuggestItem> suggestItemList;
    
    private Media media;

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

}
