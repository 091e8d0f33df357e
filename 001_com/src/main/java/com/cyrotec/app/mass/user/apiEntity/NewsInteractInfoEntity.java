/*
 * Serializable interaction details: description, image, target URL, content, and a related
 * customer given both singly and as a list, all nullable.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

/**
 * 互动消息关键参数
 */
public class NewsInteractInfoEntity implements Serializable {

    @Nullable
    public String desc;
    @Nullable
    public String img;
    @Nullable
    public String target_url;
    @Nullable
    public NewsCustomerEntity customer;
    @Nullable
    public List<NewsCustomerEntity> customers;
    @Nullable
    public String content;
}
