package com.cyrotec.app.mass.ymt_main.apiEntity;

import com.cyrotec.app.plugin.common.entity.YaTrackEntity;

/**
 * Customer data of a seller home page node, kept by BaseDisplay as dataResult.
 */
public class SellerCustomerDataChildEntity extends YaTrackEntity {
}
