package com.cyrotec.app.mass.phone_book;

/**
 * 设置插件 Activity 的 title
 */
public interface TitleSetterInterface {

    /**
     * Implementers show the given text as the activity's title.
     */
    void setActivityTitleText(String title);
}
