/*
 * Declares the callbacks through which a specification filter exchanges cached specs, selection
 * changes and reset, confirm and close actions with its host; most methods take an int tag that
 * picks which set of filter data they act on.
 */
package com.cyrotec.app.plugin.common.interfaces;

import com.cyrotec.app.plugin.common.apiEntity.FilterSpecsBean;
import com.cyrotec.app.plugin.common.entity.Specification;

import java.util.List;

public interface ISpecCallBack {

    void setSpecCache(List<Specification> specs, int tag);
    void addOrRemoveDesc(String pid, int position, int index, boolean isAdd, int tag);//添加或移除某些规格
    void reset(int tag);//重置该格式
    void clearWithTagSpec(int tag);//清楚指定tag的规格数据
    void closeDialog();//关闭筛选框
    void confirm(int tag);//筛选完成

    List<FilterSpecsBean> getFilterSpecs(int tag);

    List<FilterSpecsBean> getCurrentFilterSpecsBean(int tag);

    List<FilterSpecsBean> getFilterSpecsBean();



}
