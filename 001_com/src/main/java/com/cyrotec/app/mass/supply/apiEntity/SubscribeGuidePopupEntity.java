/*
 * Carries the texts of a subscribe guide popup and one nested supply item.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import com.cyrotec.app.plugin.common.entity.TagViewEntityNew;

import java.io.Serializable;

public class SubscribeGuidePopupEntity implements Serializable {
    public String title;
    public String sub_title;
    public String btn;

    public SupplyInfo item;

    public String footer_text;

    /**
     * As a non-static inner class, each SupplyInfo needs an enclosing SubscribeGuidePopupEntity to
     * be created. It keeps a reference to that instance, which is serialized along with it.
     */
    public class SupplyInfo implements Serializable {
        public String img;
        public String price_pre_text;
        public String price;
        public String unit;
        public String title;
        public String right_bottom_text;
        public TagViewEntityNew tag_1;
        public long category_id;
    }
}
