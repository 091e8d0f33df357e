/*
 * Serializable delivery record holding the driver's name and phone, the vehicle number and a list
 * of delivery image paths, all starting as empty values.
 */
package com.cyrotec.app.mass.apiEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class PurchaseIntentionLogisticsInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String driver_name = "";
    private String driver_phone = "";
    private String car_no = "";
    /**
     * Starts as an empty list, so a new object returns null here only after the setter has stored
     * null.
     */
    private ArrayList<String> deliver_imgs = new ArrayList<String>();

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getDriver_phone() {
        return driver_phone;
    }

    public void setDriver_phone(String driver_phone) {
        this.driver_phone = driver_phone;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public ArrayList<String> getDeliver_imgs() {
        return deliver_imgs;
    }

    public void setDeliver_imgs(ArrayList<String> deliver_imgs) {
        this.deliver_imgs = deliver_imgs;
    }


}
