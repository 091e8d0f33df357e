/*
 * Describes one tag shown for a customer: a label, integer certification marks, several icon and
 * auth strings, link and size strings, a red icon int and a list of badge views. Fields are
 * private behind getters and setters that do no checks, so any value, including null, is stored as
 * given. Equality uses only some of the fields.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.TagViewEntity;

import java.util.List;
import java.util.Objects;

/**
 * 单独某一个tag实体
 */

public class ChatTagEntity {
    /**
     * Compared in equals; kept apart from customerId below, and setting one never changes the
     * other.
     */
    private long customer_id;
    @Nullable
    private String tag_name;
    /**
     * Compared with List.equals in equals, so order matters: [1, 2] and [2, 1] are not equal.
     */
    @Nullable
    private List<Integer> certification_mark;
    @Nullable
    private String code;
    @Nullable
    private String url;
    /**
     * Sizes are kept as strings; callers must parse them, and null or non-numeric text passes
     * through unchanged.
     */
    @Nullable
    private String height;
    @Nullable
    private String width;
    @Nullable
    private String shoot_icon;
    @Nullable
    private String auth_info;
    @Nullable
    private String lock_icon;
    @Nullable
    private String collect_icon;
    /**
     * Plain int with no range check; not used by equals or toString.
     */
    private int red_icon;
    /**
     * Second customer id, independent of customer_id; ignored by both equals and toString.
     */
    private long customerId;
    //tag集
    private List<TagViewEntity> badgeList;

    @Nullable
    public List<Integer> getCertification_mark() {
        return certification_mark;
    }

    @Nullable
    public String getAuth_info() {
        return auth_info;
    }

    @Nullable
    public String getLock_icon() {
        return lock_icon;
    }

    @Nullable
    public String getCollect_icon() {
        return collect_icon;
    }

    @Nullable
    public String getShoot_icon() {
        return shoot_icon;
    }

    public void setAuth_info(@Nullable String auth_info) {
        this.auth_info = auth_info;
    }

    @Nullable
    public String getTag_name() {
        return tag_name;
    }

    @Nullable
    public String getCode() {
        return code;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public String getHeight() {
        return height;
    }

    @Nullable
    public String getWidth() {
        return width;
    }

    public long getCustomer_id() {
        return customer_id;
    }

    public int getRed_icon() {
        return red_icon;
    }

    public long getCustomerId() {
        return customerId;
    }

    public List<TagViewEntity> getBadgeList() {
        return badgeList;
    }

    public void setCustomer_id(long customer_id) {
        this.customer_id = customer_id;
    }

    public void setTag_name(@Nullable String tag_name) {
        this.tag_name = tag_name;
    }

    public void setCode(@Nullable String code) {
        this.code = code;
    }

    public void setUrl(@Nullable String url) {
        this.url = url;
    }

    public void setHeight(@Nullable String height) {
        this.height = height;
    }

    public void setWidth(@Nullable String width) {
        this.width = width;
    }

    public void setShoot_icon(@Nullable String shoot_icon) {
        this.shoot_icon = shoot_icon;
    }

    public void setLock_icon(@Nullable String lock_icon) {
        this.lock_icon = lock_icon;
    }

    public void setCollect_icon(@Nullable String collect_icon) {
        this.collect_icon = collect_icon;
    }

    public void setRed_icon(int red_icon) {
        this.red_icon = red_icon;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setBadgeList(List<TagViewEntity> badgeList) {
        this.badgeList = badgeList;
    }

    public void setCertification_mark(@Nullable List<Integer> certification_mark) {
        this.certification_mark = certification_mark;
    }

    /**
     * Prints customer_id, tag name, marks, the three icon strings and auth info only; code, url,
     * sizes, red icon, customerId and badges are left out. A null field prints as the word null.
     */
    @Override
    public String toString() {
        return "ChatTagEntity{" +
                "customer_id=" + customer_id +
                ", tag_name='" + tag_name + '\'' +
                ", certification_mark=" + certification_mark +
                ", shoot_icon='" + shoot_icon + '\'' +
                ", auth_info='" + auth_info + '\'' +
                ", lock_icon='" + lock_icon + '\'' +
                ", collect_icon='" + collect_icon + '\'' +
                '}';
    }

    /**
     * Two tags are equal when customer_id, marks, tag name, auth info, the three icon strings and
     * the badge list all match; code, url, height, width, red_icon and customerId may differ.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }

        // Uses instanceof rather than an exact class check, so subclass instances can also compare
        // equal.
        if (!(obj instanceof ChatTagEntity)) {
            return false;
        }

        ChatTagEntity chatTagEntity = (ChatTagEntity) obj;

        // Objects.equals treats two nulls as equal and null against any text as unequal. Badge
        // lists are compared element by element in order, through each element's own equals.
        return chatTagEntity.getCustomer_id() == this.getCustomer_id()
                && Objects.equals(chatTagEntity.certification_mark, this.certification_mark)
                && Objects.equals(chatTagEntity.getTag_name(), this.tag_name)
                && Objects.equals(chatTagEntity.getAuth_info(), this.auth_info)
                && Objects.equals(chatTagEntity.getCollect_icon(), this.collect_icon)
                && Objects.equals(chatTagEntity.getLock_icon(), this.lock_icon)
                && Objects.equals(chatTagEntity.getShoot_icon(), this.shoot_icon)
                && Objects.equals(chatTagEntity.getBadgeList(), this.badgeList);


    }
}
