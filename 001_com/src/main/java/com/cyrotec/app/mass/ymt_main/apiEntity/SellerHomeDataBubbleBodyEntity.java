package com.cyrotec.app.mass.ymt_main.apiEntity;

import com.cyrotec.app.plugin.common.entity.YaTrackEntity;

/**
 * One entry of a seller home data bubble (SellerHomeDataBubbleEntity.bubbleBody).
 */
public class SellerHomeDataBubbleBodyEntity extends YaTrackEntity {
}
