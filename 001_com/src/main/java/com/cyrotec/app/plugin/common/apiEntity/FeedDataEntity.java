/*
 * Feed settings: category search tips and a page size, 0 when absent.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import com.cyrotec.app.plugin.common.entity.CategorySearchTipsEntity;

import java.util.List;

public class FeedDataEntity {
    public List<CategorySearchTipsEntity> category_search_tips;
    public int page_size;
}
