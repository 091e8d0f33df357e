/*
 * Holds one product category: its id, name, parent id upid, two pinyin forms of the name, a
 * display order and a class_id, all through getters and setters. Equality and hashing use only id
 * and name. Two instances with the same id and name but a different parent, order or class_id
 * therefore count as one key in sets and maps.
 */
package com.cyrotec.app.mass.database.entity;

import com.cyrotec.app.hotfix.HotfixWapperApp;
import com.cyrotec.app.mass.AntilazyLoad;

import java.io.Serializable;

/**
 * 品类实体
 */
public class Category implements Serializable, Cloneable {
    /**
     * A fixed value, so instances serialized by one build can be read by another while the fields
     * stay compatible.
     */
    private static final long serialVersionUID = -6426224869578651450L;
    private long id;
    private String name; /* 品类名称*/
    private long upid; /*所在品类（分类）的父品类(分类)*/
    private String pinyin_s; /*名称的简拼*/
    private String pinyin_a; /*名称的全拼*/
    private long display_order;/*显示顺序*/
    private int class_id;

    /**
     * When HotfixWapperApp.antilazyLoadEnabled is set, the constructor refers to
     * AntilazyLoad.class by printing it.
     */
    public Category() {
        if (HotfixWapperApp.antilazyLoadEnabled) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUpid() {
        return upid;
    }

    public void setUpid(long upid) {
        this.upid = upid;
    }

    public String getPinyin_s() {
        return pinyin_s;
    }

    public void setPinyin_s(String pinyin_s) {
        this.pinyin_s = pinyin_s;
    }

    public String getPinyin_a() {
        return pinyin_a;
    }

    public void setPinyin_a(String pinyin_a) {
        this.pinyin_a = pinyin_a;
    }

    public long getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(long display_order) {
        this.display_order = display_order;
    }

    @Override
    public String toString() {
        // Prints only id and name; the other fields do not appear.
        return "Category [id=" + id + ", name=" + name + "]";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Category category = (Category) o;

        if (id != category.id) return false;
        // The name comparison is null-safe: two null names count as equal, and null never equals a
        // set name.
        if (name != null ? !name.equals(category.name) : category.name != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by xoring its high and low halves. For example, id
        // 0x100000002 gives 1 xor 2 = 3, and the result is then 31 * 3 plus the name's hash, or 93
        // when the name is null.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

}
