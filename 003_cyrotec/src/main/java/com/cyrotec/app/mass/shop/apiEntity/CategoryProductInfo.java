/*
 * One sub-category row with an id, a name and its effect strings.
 */
package com.cyrotec.app.mass.shop.apiEntity;

import java.util.List;

/**
 * 品类列表 可分多个子类 这一层为子类
 */

public class CategoryProductInfo {
    public long id;
    public String name;
    public List<String> effects;
}
