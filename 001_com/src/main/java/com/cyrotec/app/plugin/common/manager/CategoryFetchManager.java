/*
 * Static helpers that load product category lists from the server through
 * API.fetchSynchronizedInPage, tied to the app's current page. Each method builds a CategoryApi
 * request keyed by a parent id, with 0 for the top-level lists, and unpacks the result into either
 * a title-to-products map or a flat list. The list methods that take a parent id stamp that id
 * onto each returned Product as its upid, so callers can tell which parent a child belongs to. On
 * a failed or empty response the map methods return an empty map, while list methods return null
 * or an empty list depending on the method.
 */
package com.cyrotec.app.plugin.common.manager;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.api.CategoryApi;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.entity.ProductGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CategoryFetchManager {

    //查询所有一级类别
    public static Map<String, List<Product>> queryAllLevel1Category() {
        // LinkedHashMap keeps groups in the order the server returned them; a title repeated later
        // replaces the earlier group's products but keeps its original position.
        Map<String, List<Product>> result = new LinkedHashMap<>();
        CategoryApi.ProductMapResponse response = API.fetchSynchronizedInPage(new CategoryApi.ProductMapRequest(0L), BaseYMTApp.getInstance().getCurrentPage());
        // A null response or a status error yields an empty map, never null.
        if (response == null || response.isStatusError()) {
            return result;
        } else {
            List<ProductGroup> productGroups = response.result;
            if (productGroups != null) {
                for (ProductGroup productGroup : productGroups) {
                    // Copying gives each map entry its own list, separate from
                    // productGroup.products, which must be non-null because addAll throws on a
                    // null collection.
                    List<Product> products = new ArrayList<>();
                    products.addAll(productGroup.products);
                    result.put(productGroup.title, products);
                }
            }
        }
        return result;
    }


    /**
     * 查询全部一级的类别名
     */
    @Nullable
    public static List<Product> queryAllFirstLevelCategories() {
        // Id 0 requests the top level; unlike the by-upid methods, the returned products are not
        // given an upid, and a null response returns null.
        CategoryApi.FirstSecondListResponse response = API.fetchSynchronizedInPage(new CategoryApi.FirstSecondListRequest(0L), BaseYMTApp.getInstance().getCurrentPage());
        return response == null ? null : response.result;
    }


    /**
     * 根据“一级菜单的id(upid)”，查询全部一级菜目的子菜（即二级菜单）
     *
     * @param queryUpid 根据upid，即一级菜单的id查询
     * @return 满足条件的全部类别
     */
    @Deprecated
    @Nullable
    public static List<Product> queryAllSecondLevelCategoriesByUpid(long queryUpid) {
        // Same request and upid stamping as querySecondLevelCategoriesByUpid.
        CategoryApi.FirstSecondListResponse result = API.fetchSynchronizedInPage(new CategoryApi.FirstSecondListRequest(queryUpid), BaseYMTApp.getInstance().getCurrentPage());

        List<Product> products = result == null ? null : result.result;
        if (products == null) {
            return null;
        }
        for (Product p : products) {
            // setUpid changes the response's Product objects in place, and that same list is
            // returned.
            p.setUpid(queryUpid);
        }
        return products;
    }

    public static List<Product> query4LevelProductsByUpid(long queryUpid) {
        // Starting with an empty list means a null response or result returns an empty list, not
        // null; the loop copies into it while setting each Product's upid to queryUpid.
        List<Product> products = new ArrayList<>();
        CategoryApi.SubListResponse result = API.fetchSynchronizedInPage(new CategoryApi.SubListRequest(queryUpid), BaseYMTApp.getInstance().getCurrentPage());
        if (result == null || result.result == null) {
            return products;
        }
        List<Product> collectProducts = result.result;
        for (Product p : collectProducts) {
            p.setUpid(queryUpid);
            products.add(p);
        }
        return products;
    }


    public static List<Product> queryLevel3ProductsByLevel2CategoryId(long categoryId) {
        List<Product> products = new ArrayList<>();
        // Same flow as query4LevelProductsByUpid keyed by categoryId; for example, categoryId 12
        // returns its children, each with upid 12.
        CategoryApi.SubListResponse result = API.fetchSynchronizedInPage(new CategoryApi.SubListRequest(categoryId), BaseYMTApp.getInstance().getCurrentPage());
        if (result == null || result.result == null) {
            return products;
        }
        List<Product> collectProducts = result.result;

        for (Product p : collectProducts) {
            p.setUpid(categoryId);
            products.add(p);
        }
        return products;
    }


    /**
     * 根据“一级菜单的id(upid)”，查询全部一级菜目的子菜（即二级菜单）
     *
     * @param queryUpid 根据upid，即一级菜单的id查询
     * @return 满足条件的全部类别
     */
    @Nullable
    public static List<Product> querySecondLevelCategoriesByUpid(long queryUpid) {
        CategoryApi.FirstSecondListResponse result = API.fetchSynchronizedInPage(new CategoryApi.FirstSecondListRequest(queryUpid), BaseYMTApp.getInstance().getCurrentPage());
        List<Product> products = result == null ? null : result.result;
        if (products == null) {
            return null;
        }
        for (Product p : products) {
            p.setUpid(queryUpid);
        }
        return products;
    }

    public static Map<String, List<Product>> queryThreeProductWithSecondName(String category1) {
        Map<String, List<Product>> result = new LinkedHashMap<>();
        // Long.valueOf throws NumberFormatException before any request is sent if category1 is
        // null or not a decimal number; otherwise this works like queryAllLevel1Category, keyed by
        // that id.
        CategoryApi.ProductMapResponse response = API.fetchSynchronizedInPage(new CategoryApi.ProductMapRequest(Long.valueOf(category1)), BaseYMTApp.getInstance().getCurrentPage());
        if (response == null || response.isStatusError()) {
            return result;
        } else {
            List<ProductGroup> productGroups = response.result;
            if (productGroups != null) {
                for (ProductGroup productGroup : productGroups) {
                    List<Product> products = new ArrayList<>();
                    products.addAll(productGroup.products);
                    result.put(productGroup.title, products);
                }
            }
        }
        return result;
    }

    /**
     * 查询所有的超类
     */
    @Nullable
    public static List<Product> queryAllSuperClasses() {
        // Id 0 fetches the full class list; a null response returns null.
        CategoryApi.ClassListResponse response = API.fetchSynchronizedInPage(new CategoryApi.ClassListRequest(0L), BaseYMTApp.getInstance().getCurrentPage());
        return response == null ? null : response.result;
    }

    /**
     * 根据classId查询下级类
     *
     * @return category1List
     */
    @Nullable
    public static List<Product> queryFirstLevelCategoriesByClassId(int classId) {
        CategoryApi.Level1ListResponse response = API.fetchSynchronizedInPage(new CategoryApi.Level1ListRequest(classId), BaseYMTApp.getInstance().getCurrentPage());
        // A null response or result returns null; otherwise each Product gets classId as its upid.
        List<Product> result = response == null ? null : response.result;
        if (result == null) {
            return null;
        }
        for (Product p : result) {
            p.setUpid(classId);
        }
        return result;
    }


}
