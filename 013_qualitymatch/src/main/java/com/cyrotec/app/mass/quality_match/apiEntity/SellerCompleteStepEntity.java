/*
 * Describes one channel's completion step: a progress label, a finish flag and its items split
 * into optional and required lists.
 */
package com.cyrotec.app.mass.quality_match.apiEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class SellerCompleteStepEntity implements Serializable {
    public String progress = ""; //阶段：去完善
    public int finish; //是否完成
    public SellerCompleteStepItemsEntity items;  //下面有可选和必选两大项

    /**
     * These nested classes are not static, so each instance keeps a reference to an enclosing
     * SellerCompleteStepEntity.
     */
    public class SellerCompleteStepItemsEntity {
        public ArrayList<SellerCompleteStepItemEntity> optional; //可选项
        public ArrayList<SellerCompleteStepItemEntity> required; //必选项
    }

    public class SellerCompleteStepItemEntity {
        public String name;// 阶段名：例如身份验证
        public int status;//状态
        public String target_url; //跳转链接
        public String icon;
    }
}
