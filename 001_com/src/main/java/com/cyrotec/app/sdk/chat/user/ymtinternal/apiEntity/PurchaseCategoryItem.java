/*
 * One category entry with an int id, a name and an int highLight value, all public.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

/**
 * 接收、发送方采购信息 分类查询信息
 */
public class PurchaseCategoryItem {

    public int categoryId;
    public String categoryName;
    public int highLight;
}
