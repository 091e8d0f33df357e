/*
 * Describes a display item with a banner type, a button title, a count with its text and a list of
 * user portrait strings, on top of the fields inherited from BaseDisplay.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class BossPurchaseTask extends BaseDisplay {

    private int banner_type;
    @Nullable
    private String button_title;
    /**
     * An int defaults to 0 and cannot hold null, so a missing count reads as 0.
     */
    @Nullable
    private int number;
    @Nullable
    private String number_text;
    /**
     * May be null. getUser_portraits returns the stored list itself, so changes made through it
     * alter this object.
     */
    @Nullable
    private ArrayList<String> user_portraits;

    public int getBanner_type() {
        return banner_type;
    }

    @Nullable
    public String getButton_title() {
        return button_title;
    }

    public int getNumber() {
        return number;
    }

    @Nullable
    public String getNumber_text() {
        return number_text;
    }

    @Nullable
    public ArrayList<String> getUser_portraits() {
        return user_portraits;
    }

    public void setBanner_type(int banner_type) {
        this.banner_type = banner_type;
    }

    public void setButton_title(@Nullable String button_title) {
        this.button_title = button_title;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setNumber_text(@Nullable String number_text) {
        this.number_text = number_text;
    }

    public void setUser_portraits(@Nullable ArrayList<String> user_portraits) {
        this.user_portraits = user_portraits;
    }


}
