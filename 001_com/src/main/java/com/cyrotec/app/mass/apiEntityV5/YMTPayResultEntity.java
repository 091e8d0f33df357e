/*
 * Holds a serializable payment result: pay number, message, status, call info, a seller summary
 * and create and pay times. SellerInfos is a non-static inner class, so each of its instances
 * holds a reference to an enclosing result.
 */
package com.cyrotec.app.mass.apiEntityV5;

import com.cyrotec.app.mass.apiEntity.CallInfoEntity;

import java.io.Serializable;

public class YMTPayResultEntity implements Serializable {
	public String order_pay_no="";
    public String msg="";
    public int order_status;
	public CallInfoEntity call_info;
	public SellerInfos seller_info;
	public String order_create_time;
	public String order_pay_time="";
	public class SellerInfos implements Serializable{
		public String seller_avatar="";
		public String seller_name="";
		public long seller_id;
	}

}
