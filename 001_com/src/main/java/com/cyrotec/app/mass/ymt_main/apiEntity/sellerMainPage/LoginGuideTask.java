/*
 * A display item that keeps its button title in its own field, overriding the BaseDisplay getter
 * and setter.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

public class LoginGuideTask extends BaseDisplay {

    /**
     * Starts as an empty string, not null, until setButtonTitle is called.
     */
    private String button_title ="";

    @Override
    public String getButtonTitle() {
        return button_title;
    }

    @Override
    public void setButtonTitle(String buttonTitle) {
        button_title = buttonTitle;
    }
}
