/*
 * Holds the two text fields resp_no and return_pay.
 */
package com.cyrotec.app.mass.apiEntityV5;

public class NotityYMTRequestEntity {
    public String resp_no;
    public String return_pay;
}
