/*
 * Carries a publish popup's headings plus three guide items, each with an image, a name and a
 * target link.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

public class MainPublishPopupEntity {
    public String title;
    public String subTitle;
    public String name;
    public ItemPublishPopupEntity leftGuide;
    public ItemPublishPopupEntity rightGuide;
    public ItemPublishPopupEntity topGuide;

    /**
     * This class is not static, so an item can only be created through an existing popup instance.
     */
    public class ItemPublishPopupEntity {
        public String img;
        public String name;
        public String targetUrl;
    }
}
