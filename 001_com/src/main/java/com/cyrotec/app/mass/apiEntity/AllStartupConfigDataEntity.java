/*
 * Groups the sections of startup configuration into one object, each held in a public field typed
 * by a response or entity class from the API packages. It has no behavior and no accessors:
 * callers read and assign the fields directly, and any section never assigned stays null.
 */
package com.cyrotec.app.mass.apiEntity;

import com.cyrotec.app.plugin.common.entity.UpdateConfigStartupEntity;
import com.cyrotec.app.mass.api.MainPageApi;
import com.cyrotec.app.mass.api.PaymentApi;
import com.cyrotec.app.mass.api.SortableItemConfigApi;
import com.cyrotec.app.mass.api.UserInfoApi;

import java.util.ArrayList;

public class AllStartupConfigDataEntity {
    
    /*   
     * 评价标签
     */
    public SortableItemConfigApi.EvaluationQuestionsResponse  evaluate_questions;

    /*   
     * 用户的可能身份及标签 
     */
    public UserInfoApi.GetUserIdentitiesResponse  user_identities_type;      

    /*   
     * 是否强制升级 
     */
    public UpdateConfigStartupEntity update_version;        
    
    // 公共银行列表
    public PaymentApi.UniversalBankListResponse common_banks;
    
    /*   
     * 用户角色配置
     */
    public ClientConfigEntity client_config;

    /*
    * 二级类目数据
    */
    public ArrayList<PageConfigEntity> page_config;

    /*
     * 可采购类型
     */
    public SortableItemConfigApi.ProvisionPurchaserTypesResponse business_user_types;

    /*
     * 可供应类型
     */
    public SortableItemConfigApi.TradingUserTypesResponse trading_user_types;

    /*
     * 采购首页 功能列表
     */
    public MainPageApi.BuyerMainPageFunctionsResponse  buyer_main_page_functions;

    /*
     * 供应首页 功能列表
     */
    public MainPageApi.SellerMainPageFunctionsResponse  seller_main_page_functions;
}
