/*
 * Contract through which supply screens expose their current search option state: the chosen
 * product, location and keyword, the active tab, filter panels and specification data.
 */
package com.cyrotec.app.mass.supply.manager;

import com.cyrotec.app.mass.supply.apiEntity.QueryTagXY;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.plugin.common.entity.LocationEntity;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.entity.Specification;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.plugin.common.view.PanelFilterView;
import com.cyrotec.app.plugin.common.view.ProductSpecView;

import java.util.HashMap;
import java.util.List;

public interface OptionEntityImp {
    Product getProduct();
    LocationEntity getLocation();
    String getKeyword();
    int getCurrentTab();
    /**
     * The only setter; every other member is read-only access.
     */
    void setCurrentTab(int currentTab);
    SupplyOptionEntity getSupplyOption();
    PanelFilterView<SubLocationEntity> getSubLocationFilterView();
    PanelFilterView<Product> getProductFilterView();
    QueryTagXY getQueryTag();
    /**
     * Returns the concrete HashMap type, so implementations cannot hand back another Map.
     */
    HashMap<Integer,List<Specification>> getSpecifications();
    HashMap<Integer, ProductSpecView> getSpecViews();

}
