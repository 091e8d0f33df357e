/*
 * Holds an evaluation popup's message and a list of recommended supplies to show.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * 悬浮通话气泡评价弹窗实体
 *
 */
public class CallEvaluationEntity {
    public @Nullable String msg;

    public ArrayList<RecommListEntity> recommendSupply;

    /**
     * Inner, non-static class: each instance needs an enclosing CallEvaluationEntity.
     */
    public class RecommListEntity{
        public long supplyId;
        public String title;
        public String img;
        public String price;
        public String unit;
        public String targetUrl;
        public String area;
    }


}
