/*
 * A display item with a type, title texts, a more link, image, target url, login requirement, line
 * count, button title and selected flag, all private behind getters. Only selected, buttonTitle
 * and login can be changed through methods; the other fields have getters only.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

@SuppressWarnings("UnusedDeclaration")
public class BaseDisplay  {
    @Nullable
    private String type;// essential
    /**
     * title, img and url start as empty strings rather than null, unlike type, subtitle, more and
     * moreLink.
     */
    private String title = "";
    @Nullable
    private String subtitle;
    @Nullable
    private String more;
    @Nullable
    private String moreLink;
    private String img = "";
    private String url = "";

    private int login = 0;  // 0 无需登录,点击后不需要登录状态，可直接跳转 1 需登录， 点击后ips校验登录状态，如果未登录，跳转到登录页面
    private int line_count;

    private String buttonTitle = "报名";

    private boolean selected;
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public int getLine_count() {
        return line_count;
    }

    public int getLogin() {
        return login;
    }

    public void setLogin(int login) {
        this.login = login;
    }

    @Nullable
    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    @Nullable
    public String getSubtitle() {
        return subtitle;
    }

    @Nullable
    public String getMore() {
        return more;
    }

    @Nullable
    public String getMoreLink() {
        return moreLink;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Leaves out login, line_count, buttonTitle and selected.
     */
    @Override
    public String toString() {
        return "BaseDisplay{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", more='" + more + '\'' +
                ", moreLink='" + moreLink + '\'' +
                ", img='" + img + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
