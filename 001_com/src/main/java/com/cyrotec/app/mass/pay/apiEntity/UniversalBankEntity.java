/*
 * Pairs a bank id with its name, and exposes the public fields again through getters named with
 * bank_ prefixes.
 */
package com.cyrotec.app.mass.pay.apiEntity;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 通用银行库
 */
public class UniversalBankEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int id;// 银行库id
    public String name;// 银行名称

    public int getBank_id() {// 银行库id
        return id;
    }

    public String getBank_name() {// 银行名称
        return name;
    }
}
