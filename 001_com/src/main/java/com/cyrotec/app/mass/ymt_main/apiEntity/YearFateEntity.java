/*
 * Holds a sign-in campaign cycle: ids, amounts, texts, buttons, sign list and popup type.
 * trans_category defaults to 66, while the other fields start at 0 or null.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import com.cyrotec.app.plugin.common.entity.SignListEntity;

import java.util.List;

public class YearFateEntity {
    public long cycleId;
    public long budgetAmt;
    public String redpackage_btn;
    public String img;
    public String content;
    public String content2;
    public String amt;
    public List<SignListEntity> signList;//签到列表
    public String buttonText1;
    public String buttonText2;
    public int popType; //是否需要弹窗2：弹窗 1：无弹窗
    public String text;
    public String type;
    public int num;
    public String name;
    public long trans_category = 66L;
}
