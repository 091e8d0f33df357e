/*
 * Holds a button label, a text body and a link target on top of the shared display fields
 * inherited from BaseDisplay. AIMarketResponseTask extends it to add a ranked list.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

public class AIBaseResponseTask extends BaseDisplay {

    /**
     * 按钮文本
     */
    private String button_text;

    /**
     * 文字内容
     */
    private String content;

    /**
     * 点击跳转链接
     */
    private String target_url;


    public String getButton_text() {
        return button_text;
    }

    public String getContent() {
        return content;
    }

    public String getTarget_url() {
        return target_url;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }
}
