package com.cyrotec.app.mass.apiEntity;

import java.util.ArrayList;

/**
 * Strings start as "", so an unset value reads as empty, but provision_categories starts as null.
 */
public class MarketBasicInfoEntity {
    public long market_id;//	int	true	mid
    public String market_name = "";//	string	true	市场名称
    public String annual_amount = "";//	string	true	年交易额 API返回string
    public String address = "";//	string	true	市场地址
    public String intro = "";//	string	true	市场介绍
    public String img_url = "";//	string	true	市场图片
    public ArrayList<Integer> provision_categories;//	JSON体	true	供货种类对象
}
