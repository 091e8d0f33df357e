/*
 * Adds two praise tag lists, customer praise and supply ability, to the base info.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import java.util.List;

public class PraiseInfoArea extends BasePraiseAndCertInfo{
    public List<PraiseTagItemEntity> publicPraiseInfo;//客户口碑
    public List<PraiseTagItemEntity> supplyAbilityInfo;//货源能力
}
