/*
 * Adds content, a height and bottom text to BaseDisplay. Only the two strings have getters, and no
 * field has a setter.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

public class PullDownAction extends BaseDisplay {

    private String content;

    private int height;

    private String bottomContent;

    public String getBottomContent() {
        return bottomContent;
    }

    public String getContent() {
        return content;
    }
}
