/*
 * Holds the display fields shared by the seller main page items: type, titles, images, links,
 * badge counts, a countdown and an optional list of child data entries. Every other display class
 * in this package that extends a base class builds on this one. Several subclasses read or
 * override the protected icon, red_content and data_area_num fields directly. Node holds one
 * instance as its displayDesc and takes its type from getType here.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.ymt_main.apiEntity.SellerCustomerDataChildEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.SellerHomeDataChildEntity;

import java.util.ArrayList;

public class BaseDisplay {
    @Nullable
    private String type;
    /**
     * title, img, url, line_count and refresh_count_down have getters but no setters in this
     * class, and the string ones start as "" rather than null.
     */
    private String title = "";
    @Nullable
    private String subtitle;
    @Nullable
    private String more;
    @Nullable
    private String moreLink;
    /**
     * Protected so that SellerDataAreaChildDisplay and TaskChildTask can override getIcon and
     * setIcon against this same field.
     */
    @Nullable
    protected String icon;
    private String img = "";
    private String url = "";
    private int line_count;
    private boolean newStyle;//是否是新样式
    private int login = 0;
    /**
     * Has no accessor in this class; SellerDailyTask adds getRed_content and setRed_content for
     * it.
     */
    protected String red_content = "";
    private int red_number;
    private long refresh_count_down = 0;
    /**
     * Kept as a string with a default of "0". setData_area_num accepts null and overwrites the
     * default.
     */
    @Nullable
    protected String data_area_num = "0";
    /**
     * This is the label getButtonTitle returns until setButtonTitle replaces it.
     */
    private String buttonTitle = "报名";

    protected SellerCustomerDataChildEntity dataResult;

    private boolean selected;

    /**
     * Nothing initializes data, so it stays null until setData is called. getData returns it as
     * is, so callers must check for null.
     */
    private ArrayList<SellerHomeDataChildEntity> data;

    private SellerHomeDataChildEntity expand;

    public String getButtonTitle() {
        return buttonTitle;
    }

    public ArrayList<SellerHomeDataChildEntity> getData() {
        return data;
    }

    @Nullable
    public String getData_area_num() {
        return data_area_num;
    }

    @Nullable
    public String getIcon() {
        return icon;
    }

    public String getImg() {
        return img;
    }

    public int getLine_count() {
        return line_count;
    }

    public int getLogin() {
        return login;
    }

    @Nullable
    public String getMore() {
        return more;
    }

    @Nullable
    public String getMoreLink() {
        return moreLink;
    }

    public int getRed_number() {
        return red_number;
    }

    public long getRefresh_count_down() {
        return refresh_count_down;
    }

    @Nullable
    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    @Nullable
    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setData(ArrayList<SellerHomeDataChildEntity> data) {
        this.data = data;
    }

    public void setData_area_num(@Nullable String data_area_num) {
        this.data_area_num = data_area_num;
    }

    public void setIcon(@Nullable String icon) {
        this.icon = icon;
    }

    public void setLogin(int login) {
        this.login = login;
    }

    public void setRed_number(int red_number) {
        this.red_number = red_number;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(@Nullable String type) {
        this.type = type;
    }

    /**
     * Leaves out newStyle, red_content, dataResult, data and expand, so two instances can print
     * the same while differing in those fields.
     */
    @Override
    public String toString() {
        return "BaseDisplay{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", more='" + more + '\'' +
                ", moreLink='" + moreLink + '\'' +
                ", icon='" + icon + '\'' +
                ", img='" + img + '\'' +
                ", url='" + url + '\'' +
                ", line_count=" + line_count +
                ", login=" + login +
                ", red_number=" + red_number +
                ", refresh_count_down=" + refresh_count_down +
                ", data_area_num='" + data_area_num + '\'' +
                ", buttonTitle='" + buttonTitle + '\'' +
                ", selected=" + selected +
                '}';
    }
}
