package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;

/**
 * A fixed serialVersionUID keeps older serialized copies readable after compatible field changes.
 * Amounts are stored as doubles.
 */
public class MyRefundEntity implements Serializable {
    private static final long serialVersionUID = 1L;
	//可退总额
    public double total_refund_amount;
    //string	true	安期到账时间
    public String last_arrive_time = "";
	//最大退款金额
    public double max_refund_amount;
	//最小退款金额
    public double min_refund_amount;
    //string	true	描述
    public String to_account_desc_url = "";
    //string	true	退款账号描述
    public String refund_bank_info = "";
    //string	true	退款银行账号描述
    public String refund_bank_id = "";
    //int	true	退款银行所锁定的账号ID，如果不存在则是0
    public int refund_bank_lock = 0;
}
