/*
 * Describes one home-screen tab: title, package, target URL, extra key-value arguments and a sort
 * position. target2Classname derives class_name from target_url, so call it after target_url is
 * set and before getClass_name is read. equals and hashCode cover the same six fields and stay
 * consistent with each other. compareTo orders tabs by seq alone.
 */
package com.cyrotec.app.mass.apiEntity;

import com.cyrotec.app.plugin.common.entity.KeyValueEntity;
import java.util.List;

/**
 * 首页Tab资源实体
 */
public class MainTabEntity implements Comparable<MainTabEntity> {

    /**
     * Marker searched for inside target_url. Only the text after its first occurrence becomes the
     * class name.
     */
    private static final String CLASS_PRE = "class:";

    String title = "";

    String package_name = "";

    String target_url = "";

    int seq;

    List<KeyValueEntity> arguments;

    String class_name = "";

    public MainTabEntity() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getTarget_url() {
        return target_url;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    /**
     * Example: "abc class:com.x.Foo" has the marker at index 4, so class_name becomes "com.x.Foo".
     * The check is "> 0", so a URL that starts with the marker (index 0) takes the else branch and
     * keeps the whole string. A null target_url leaves class_name null.
     */
    public void target2Classname() {
        if (target_url != null && target_url.indexOf(CLASS_PRE) > 0) {
            class_name = target_url.substring(target_url.indexOf(CLASS_PRE) + CLASS_PRE.length(), target_url.length());
        } else {
            class_name = target_url;
        }
    }

    public String getClass_name() {
        return this.class_name;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public List<KeyValueEntity> getArguments() {
        return arguments;
    }

    public void setArguments(List<KeyValueEntity> arguments) {
        this.arguments = arguments;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MainTabEntity that = (MainTabEntity) o;

        if (seq != that.seq) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (package_name != null ? !package_name.equals(that.package_name) : that.package_name != null)
            return false;
        if (target_url != null ? !target_url.equals(that.target_url) : that.target_url != null)
            return false;
        if (arguments != null ? !arguments.equals(that.arguments) : that.arguments != null)
            return false;
        return !(class_name != null ? !class_name.equals(that.class_name) : that.class_name != null);

    }

    @Override
    public String toString() {
        return "MainTabEntity{" +
                "title='" + title + '\'' +
                ", package_name='" + package_name + '\'' +
                ", target_url='" + target_url + '\'' +
                ", seq=" + seq +
                ", arguments=" + arguments +
                ", class_name='" + class_name + '\'' +
                '}';
    }

    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (package_name != null ? package_name.hashCode() : 0);
        result = 31 * result + (target_url != null ? target_url.hashCode() : 0);
        result = 31 * result + seq;
        result = 31 * result + (arguments != null ? arguments.hashCode() : 0);
        result = 31 * result + (class_name != null ? class_name.hashCode() : 0);
        return result;
    }

    /**
     * Sorts ascending by seq. Two tabs with equal seq compare as 0 even when equals is false, so
     * sorted sets or maps keep only one of them. Passing null throws NullPointerException.
     */
    @Override
    public int compareTo(MainTabEntity another) {
        Integer thisSeq = seq;
        Integer anotherSeq = another.seq;
        return thisSeq.compareTo(anotherSeq);
    }
}
