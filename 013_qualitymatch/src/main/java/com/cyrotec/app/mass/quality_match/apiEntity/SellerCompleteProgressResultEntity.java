/*
 * Holds a seller's completion progress for four channels (supermarket, market, export and
 * factory), each as one step entity.
 */
package com.cyrotec.app.mass.quality_match.apiEntity;

import java.io.Serializable;

public class SellerCompleteProgressResultEntity implements Serializable {
    public SellerCompleteStepEntity supermarket; //超市
    public SellerCompleteStepEntity market; //市场
    public SellerCompleteStepEntity export; //出口
    public SellerCompleteStepEntity factory; //工厂
}
