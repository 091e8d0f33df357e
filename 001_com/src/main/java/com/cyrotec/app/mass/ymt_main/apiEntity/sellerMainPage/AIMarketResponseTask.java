/*
 * Adds a list of SellerHomeDataChildEntity items to the button, content and link fields inherited
 * from AIBaseResponseTask.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

import com.cyrotec.app.mass.ymt_main.apiEntity.SellerHomeDataChildEntity;

import java.util.List;

public class AIMarketResponseTask extends AIBaseResponseTask {

    private List<SellerHomeDataChildEntity> rank_list;

    public List<SellerHomeDataChildEntity> getRank_list() {
        return rank_list;
    }

    /**
     * Keeps the given list object itself, null included.
     */
    public void setRank_list(List<SellerHomeDataChildEntity> rank_list) {
        this.rank_list = rank_list;
    }

}
