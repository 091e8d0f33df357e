/*
 * Pairs a nullable list of buyable rights products with one nullable SpuDomain; check each for
 * null before use.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.BossRightsBuyEntity;

import java.util.ArrayList;

/**
 * 购买情况实体类
 *
 */
public class BossInfoEntity {

    public @Nullable
    ArrayList<BossRightsBuyEntity> subProduct;//list对应buyList的数据集合
    public @Nullable
    SpuDomain spuDomain;//spuDomain对应最上面的


}
