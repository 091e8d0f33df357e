/*
 * Carries the same three fields as AIBaseResponseTask (button text, content and link target) but
 * extends BaseDisplay directly, so it is not an AIBaseResponseTask in type checks.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

public class AIDelegateResponseTask extends BaseDisplay {

    private String button_text;

    private String content;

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
