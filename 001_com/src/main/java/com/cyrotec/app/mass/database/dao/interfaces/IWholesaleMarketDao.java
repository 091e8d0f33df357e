/*
 * Declares wholesale market access: a replace call and an insert-or-update call that each return a
 * long, a lookup by id, and lists filtered by province or by parent market through upid.
 */
package com.cyrotec.app.mass.database.dao.interfaces;

import com.cyrotec.app.mass.apiEntity.WholesaleMarket;

import java.util.ArrayList;
import java.util.List;

public interface IWholesaleMarketDao {
    // 提供替换市场方法
    long replaceMarket(int id, int upid, String name, String address, int status, int type, int isNew,
                       int province_id, int city_id, int level);

    WholesaleMarket queryMarketById(int marketId);

    /**
     * 根据省Id查询市场列表
     *
     * @param provinceId 省Id
     */
    ArrayList<WholesaleMarket> queryMarketsListByProvinceId(int provinceId);
    ArrayList<WholesaleMarket> queryMarketsListInBusinessByProvinceId(int provinceId);


    /**
     * 根据父ID查询子市场
     * @param upid 父ID
     */
    List<WholesaleMarket> queryMarketsByUpid(int upid);

    /**
     * This writer takes county_id and alias_name, which replaceMarket does not; only replaceMarket
     * takes address, type, isNew and level.
     */
    long insertOrUpdateMarket(int id, int upid, String name, String alias_name, int province_id, int city_id, int county_id, int status);

}
