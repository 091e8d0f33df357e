package com.cyrotec.app.mass.apiEntity;

import java.util.ArrayList;

/**
 * Strings start as "", so unset values read as empty; main_products starts as null until assigned.
 */
public class MarketMerchantEntity {
    public String merchant_avatar = "";//	stirng			商户头像
    public long merchant_id;//	int			商户id
    public long merchant_customer_id;//	int			商户用户id
    public String merchant_name = "";//	string			商户名称
    public String user_type = "";//	string	true	商户类型
    public String stall_address = "";//	string	true	摊口地址
    public String annual_amount = "";//	stirng	true	info	年交易额 返回字符串，可能为空
    public ArrayList<ProvisionProductEntity> main_products;//主要货源

}
