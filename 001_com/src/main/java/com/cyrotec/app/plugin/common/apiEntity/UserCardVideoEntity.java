/*
 * Extends the feeds response base type with a list of template entries, a list of supply items,
 * and the current and next page numbers, so one response object carries both kinds of content.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;

import java.util.List;

public class UserCardVideoEntity extends UserInfoApi.BaseQuotesFeedsResponse {
    public List<TemplateEntity> template_list;
    @Nullable
    public int index; //当前页
    @Nullable
    public List<SupplyItemInSupplyListEntity> momentList; //供需信息列表
    @Nullable
    public int next; //下一页

}
