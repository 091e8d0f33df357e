/*
 * Represents one cash-back list row with amount, identity, name, order number, status code and
 * text, time and type, plus five int type constants. Value equality covers all eight instance
 * fields, and hashCode mixes the same eight fields, so equal rows hash alike.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;

public class CashBackListItem implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized rows readable after compatible changes
     * to the class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 等待退款
     */
    public static final int REFUND = 1;
    /**
     * 等待提货
     */
    public static final int PICKUP = 2;
    /**
     * 等待返现
     */
    public static final int CASH = 3;
    /**
     * 可以返利
     */
    public static final int REBATE = 4;
    /**
     * 总返现
     */
    public static final int ALL_CASH = 5;

    public String amount;// 金额
    public int identity;
    public String name;
    public String order_num;
    public int status_code;// 状态码
    public String status_info;
    public String time;
    public int type;// 类型 等待退款/等待提货

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold: each field multiplies the running result by 31 before
        // adding its own hash, null strings count as 0 and ints are added directly, so the order
        // of the fields changes the result.
        final int prime = 31;
        int result = 1;
        // Example: an amount of "5" (hash 53) gives 31 * 1 + 53 = 84 before identity is folded in.
        result = prime * result + ((amount == null) ? 0 : amount.hashCode());
        result = prime * result + identity;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result
                + ((order_num == null) ? 0 : order_num.hashCode());
        result = prime * result + status_code;
        result = prime * result
                + ((status_info == null) ? 0 : status_info.hashCode());
        result = prime * result + ((time == null) ? 0 : time.hashCode());
        result = prime * result + type;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, so a subclass instance never equals a base-class
        // instance.
        if (getClass() != obj.getClass()) {
            return false;
        }
        CashBackListItem other = (CashBackListItem) obj;
        // Each string field is compared null-safely: two nulls count as equal, but a single null
        // does not.
        if (amount == null) {
            if (other.amount != null) {
                return false;
            }
        } else if (!amount.equals(other.amount)) {
            return false;
        }
        if (identity != other.identity) {
            return false;
        }
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        if (order_num == null) {
            if (other.order_num != null) {
                return false;
            }
        } else if (!order_num.equals(other.order_num)) {
            return false;
        }
        if (status_code != other.status_code) {
            return false;
        }
        if (status_info == null) {
            if (other.status_info != null) {
                return false;
            }
        } else if (!status_info.equals(other.status_info)) {
            return false;
        }
        if (time == null) {
            if (other.time != null) {
                return false;
            }
        } else if (!time.equals(other.time)) {
            return false;
        }
        if (type != other.type) {
            return false;
        }
        // Reached only when all eight fields agree.
        return true;
    }
}
