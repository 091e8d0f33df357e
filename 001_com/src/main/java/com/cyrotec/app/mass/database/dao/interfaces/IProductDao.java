/*
 * Declares product data access over a levelled tree in which each product points to its parent
 * through upid. It lists products by second- or first-level category or as fourth-level children,
 * finds single products by name or id, and returns letter-keyed maps.
 */
package com.cyrotec.app.mass.database.dao.interfaces;

import com.cyrotec.app.mass.database.entity.Product;

import java.util.List;
import java.util.Map;

public interface IProductDao {

    /**
     * 根据二级分类ID查询商品列表
     * @param upid 二级分类ID
     */
    List<Product> queryLevel3ProductsByLevel2CategoryId(long upid);

    /**
     * 根据一级分类ID查询
     * @param upid 一级分类ID
     */
    List<Product> queryLevel3ProductsByLevel1CategoryId(long upid);

    List<Product> query4LevelProductsByUpid(long upid);
    // 替换

    int queryUpidById(long id);

    List<Product> queryAllLevel3Products();

    Product queryProductByName(String productName);

    Product queryProductById(long productId);

    String queryProductNameById(long productId);

    // 查询所有产品
    List<Product> queryAllProducts();

    // 根据二级分类ID查出按字母分组的三级产品
    Map<String, List<Product>> queryLevel3ProductsByLevel2CategoryIdWithABC(long upId);

    /**
     * 根据upId查询按字母分组的产品，限定在idList范围内
     * @param upId 二级分类ID
     * @param idList ID列表
     */
    Map<String, List<Product>> queryLevel3ProductsByLevel2CategoryIdWithABCInList(long upId, List<Integer> idList);

    boolean isAvailable();

    int getChildCount(long productId);

    /**
     * A product row carries both upid and categoryId, so its parent and its category are stored
     * separately, unlike the category writer.
     */
    long insertOrUpdateProduct(long id, String name, String pinyin_a, String pinyin_s, long upid, long categoryId, long displayOrder, int status, int classId);
}
