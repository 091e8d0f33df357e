/*
 * Declares category data access over a hierarchy in which a second-level category points to its
 * first-level parent through upid. Callers look categories up by id, name or product id, list the
 * children of a parent, get products grouped into a map keyed by string, and write category or
 * class rows through insert-or-update calls that return a long.
 */
package com.cyrotec.app.mass.database.dao.interfaces;

import com.cyrotec.app.mass.database.entity.Category;
import com.cyrotec.app.mass.database.entity.Product;

import java.util.List;
import java.util.Map;

public interface ICategoryDao {
    // 替换方法，直接调用

    Category queryCategoryById(long categoryId);

    long queryCategoryIdByName(String categoryName);

    long queryCategoryIdByStandardProductId(long standardProductId);

    String queryCategoryNameById(long categoryId);

    /**
     * 根据一级分类ID查询二级列表
     *
     * @param upid 一级分类ID
     */
    List<Category> querySecondLevelCategoriesByUpid(long upid);

    List<Category> queryAllFirstLevelCategories();

    List<Category> queryAllSecondLevelCategoriesByUpid(long upid);

    List<Integer> queryAllSecondLevelCategoryIdsByUpid(long upid);

    /**
     * 根据名称，查出按A-Z分组的产品集合
     * @param cName 名称
     */
    Map<String, List<Product>> queryThreeProductWithSecondName(String cName);

    /**
     * 根据产品ID查询对应的一级分类ID
     * @param cId 产品ID
     */
    long queryFirstLevelCategoryIdIdByProductId(long cId);

    List<Long> getSubCategoryIds(long upid);

    boolean isAvailable();

    /**
     * Each column is its own argument; a category row also carries upid and classId, linking it to
     * a parent and to a class.
     */
    long insertOrUpdateCategory(long id, String name, String pinyin_a, String pinyin_s, long upid, long displayOrder, int status, int classId);

    long insertOrUpdateClass(long id, String name, String pinyin_a, String pinyin_s, long displayOrder, int status);
}
