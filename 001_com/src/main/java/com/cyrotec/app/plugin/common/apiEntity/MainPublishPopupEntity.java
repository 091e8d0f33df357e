/*
 * Data for a publish popup: title texts, a middle image, three guide items placed at top, left and
 * right, and two lists of further guide and task items, all sharing one item shape.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import java.util.ArrayList;

public class MainPublishPopupEntity {

    public boolean isAB;
    public String title;
    public String subTitle;
    public String middleImg;
    public ItemPublishPopupEntity topGuide;
    public ItemPublishPopupEntity leftGuide;
    public ItemPublishPopupEntity rightGuide;
    public ArrayList<ItemPublishPopupEntity> guideList;
    public ArrayList<ItemPublishPopupEntity> taskList;

    /**
     * A non-static inner class, so building one in code needs an enclosing MainPublishPopupEntity
     * instance. isFinish is an int, not a boolean.
     */
    public class ItemPublishPopupEntity {//弹窗
        public String img;
        public String title;
        public String subTitle;
        public String targetUrl;
        public String button;
        public int isFinish;
    }

}
