/*
 * Read-only award record of a content label, count-date text and rank, all kept as strings and
 * exposed only through getters.
 */
package com.cyrotec.app.mass.weex.entity;

public class PopularityAwardEntity {

    /**
     * content : 金牌填补
     * countDate : 截至04月07日统计
     * rank : 42
     */

    private String content;
    private String countDate;
    private String rank;

    public String getContent() {
        return content;
    }

    public String getCountDate() {
        return countDate;
    }

    public String getRank() {
        return rank;
    }

}
