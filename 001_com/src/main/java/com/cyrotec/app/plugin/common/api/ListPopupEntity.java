/*
 * Plain data holder for a popup: its texts, background image, breed, product and location ids, two
 * numeric flags and a list of users.
 */
package com.cyrotec.app.plugin.common.api;

import java.util.List;

public class ListPopupEntity {
    public String title;//标题
    public String subTitle;//副标题
    public String content;//弹窗内容
    public String button;//按钮文案
    public String background;//弹窗背景图
    public long breedId;//品类id
    public long productId;//产品id
    public long locationId;//产区id
    public long addIvr;
    public long type;
    public List<UserPopEntity> user;
}
