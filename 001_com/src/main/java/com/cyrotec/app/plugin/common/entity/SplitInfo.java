package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import com.cyrotec.app.tools.classmodifier.LocalLog;

public class SplitInfo {
    public int max_phase; //最多分几期
    public int next_phase; //下一期是第几期
    public long cur_price; //该期的钱数（分为单位）
    public long paid_amt; //已支付金额分
    public long total_amt; //总金额分
    public long current_min_amt; //支付最少金额分
    public String split_payway =""; //不分期为空
    @Nullable
    public String hint_text; //提示语
    public String toast_text ="";

    public void setCurrentPrice(String currentPrice){
        try {
            // Strips thousands commas and turns yuan into fen, rounded to the nearest fen.
            // "1,234.50" gives 123450. On bad or null input, cur_price keeps its old value.
            cur_price = Math.round(Double.parseDouble(currentPrice.replace(",", "")) * 100);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/entity/SplitInfo");
            e.printStackTrace();
        }
    }
}
