/*
 * Search term entry with a word, a stag string, an icon and an id, plus a public SearchType step;
 * each constructor sets a different subset and leaves the rest at their defaults.
 */
package com.cyrotec.app.plugin.common.entity;

import com.cyrotec.app.mass.supply.apiEntity.SearchFragmentEntity.SearchType;

public class TitlesEntity {
    private String word = ""; //搜索语
    private String stag = "";
    private String img = ""; //图标
    /**
     * -1 stays unless the four-argument constructor or setId supplies an id.
     */
    private long id = -1;
    public SearchType step = SearchType.NONE;

    public TitlesEntity(String word, String stag) {
        // Passing null here replaces the empty-string default, so the getters can return null.
        this.word = word;
        this.stag = stag;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public TitlesEntity(String word, long id, String stag, SearchType step) {
        this.word = word;
        this.stag = stag;
        this.id = id;
        this.step = step;
    }

    public TitlesEntity(String word, String stag, String img) {
        this.word = word;
        this.stag = stag;
        this.img = img;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getStag() {
        return stag;
    }

    public void setStag(String stag) {
        this.stag = stag;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

}
