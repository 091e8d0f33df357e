/*
 * Models a node in a product category tree by id, parent id (upid) and level, with naming, pinyin,
 * category and ordering data used in lists and search. Equality and hashing go by name alone.
 * Several display methods lazily copy upname into parentProductName when that is empty, so after
 * the first such call the stored parent name stays fixed even if upname later changes. Search
 * highlighting is stateful: setHighLightName4Search builds and stores a red span,
 * getHighLightName4Search returns it or the plain name, and resetHighLightName4Search clears it
 * between searches.
 */
package com.cyrotec.app.plugin.common.entity;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;

import java.io.Serializable;

public class Product implements Serializable, Cloneable {
    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable after compatible class
     * changes, as long as this value is not altered.
     */
    private static final long serialVersionUID = 5268714274559022444L;

    public long id;
    public String icon = "";
    public long upid;
    public int level = 0;// 等级是1，2（二级分类），3 （三级提交产品）
    public String name;
    public boolean isHot;
    public int is_leaf = 0;//是否叶子节点

    /**
     * Transient, so Java serialization skips it; setHighLightName4Search rebuilds it.
     */
    private transient SpannableString highlightName4Search;   //带高亮数据的产品
    private String cname;
    private String upname;
    private String pinyin_s;
    private long display_order;
    private String pinyin_a;
    private long category_id;
    private String category_name;
    private int class_id;
    private String parentProductName;
    /**
     * Transient; holds the joined parent and name text last built by setHighLightName4Search.
     */
    private transient String compareStr;

    public Product() {

    }
    public long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(long category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public String getCompareStr() {
        return compareStr;
    }

    public void setCompareStr(String compareStr) {
        this.compareStr = compareStr;
    }

    public long getDisplay_order() {
        return display_order;
    }


    public void setDisplay_order(long display_order) {
        this.display_order = display_order;
    }

    /*
    * 用gson解析json，只取 id、upid、name 填充到当前对象
    * */
    public Product fromJson(String productJson) {
        // Parses into a throwaway Product and copies only three fields, leaving every other field
        // on this object untouched; returning this lets the call be chained after construction.
        Product product = new Gson().fromJson(productJson, Product.class);
        this.id = product.id;
        this.upid = product.upid;
        this.name = product.name;
        return this;
    }

    /**
     * The int id is widened to the long field.
     */
    public Product(int id, String name) {
        this.id = (long) id;
        this.name = name;
    }

    public String getParentProductName() {
        return parentProductName;
    }

    public void setParentProductName(String parentProductName) {
        this.parentProductName = parentProductName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public long getUpid() {
        return upid;
    }

    public void setUpid(long upid) {
        this.upid = upid;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpname() {
        return upname;
    }

    public void setUpname(String upname) {
        this.upname = upname;
    }

    public String getPinyin_s() {
        return pinyin_s;
    }

    public void setPinyin_s(String pinyin_s) {
        this.pinyin_s = pinyin_s;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean isHot) {
        this.isHot = isHot;
    }

    public String getPinyin_a() {
        return pinyin_a;
    }

    public void setPinyin_a(String pinyin_a) {
        this.pinyin_a = pinyin_a;
    }


    // 判断name是否相等
    @Override
    public boolean equals(Object obj) {
        // Only name is compared, so two products with different ids but the same name are equal
        // and collapse to one entry in a HashSet or HashMap; this.name has to be set before this
        // is called.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Product other = (Product) obj;
        return this.name.equals(other.name);
    }

    @Override
    public int hashCode() {
        // Hashes name only, matching equals so equal products share a hash bucket.
        return this.name.hashCode();
    }

    @Override
    public String toString() {
        return "Product [id=" + id + ", name=" + name + ", upid=" + upid + "]";
    }

    /**
     * Falls back to upname without storing it, unlike getProductNameWithParent and getProductName,
     * which write upname into parentProductName.
     */
    public String getParentPrductName() {
        return parentProductName != null ? parentProductName : getUpname();
    }

    public void setParentPrductName(String parentPrductName) {
        this.parentProductName = parentPrductName;
    }

    public boolean isThirdLevelProduct() {
        return this.level == 3;  // 等级是1，2（二级分类），3 （三级 具体产品）
    }

    public String getProductNameWithParent() {
        // Lazily fills the parent name from upname; e.g. parent unset, upname "Cattle", name
        // "Angus" gives "Cattle --> Angus", and with no upname it gives just "Angus".
        if (TextUtils.isEmpty(parentProductName)) {
            parentProductName = getUpname();
        }
        return TextUtils.isEmpty(parentProductName) ? name : parentProductName + " --> " + name;
    }

    public void setIsHot(boolean isHot) {
        this.isHot = isHot;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    /*****
     * 三级产品返回自身名字，否则返回父级名字
     * @return
     */
    public String getProductName() {
        // Level 3 items return their own name; any other level shows its parent instead.
        if (isThirdLevelProduct())
            return name;
        // If upname is an empty string it is copied in, the null check below fails, and the result
        // is "" rather than name.
        if (TextUtils.isEmpty(parentProductName)) {
            parentProductName = getUpname();
        }
        return parentProductName == null ? name : parentProductName;
    }

    /**
     * 在结果列表中高亮搜索关键词
     *
     * @param keyword
     */
    public void setHighLightName4Search(String keyword) {
        // When the keyword is absent the method returns without clearing an earlier highlight, so
        // callers reset first to avoid showing a stale span.
        if (!name.contains(keyword)) {
            return;
        }
        if (TextUtils.isEmpty(parentProductName)) {
            parentProductName = getUpname();
        }
        // Uses "-->" with no spaces, unlike the " --> " of getProductNameWithParent.
        compareStr = TextUtils.isEmpty(parentProductName) ? name : parentProductName + "-->" + name;
        SpannableString spannableString = new SpannableString(compareStr);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        // Colouring from the last match lands the highlight in the name part; e.g. parent "Beef",
        // name "Beef cattle", keyword "Beef" gives "Beef-->Beef cattle", lastIndexOf 7, so
        // characters 7 to 11 turn red, not the parent's "Beef".
        spannableString.setSpan(
                foregroundColorSpan, compareStr.lastIndexOf(keyword), compareStr.lastIndexOf(keyword) + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        highlightName4Search = spannableString;
    }

    /***
     * 返回带高亮的名字，没有高亮时返回普通名字
     * @return
     */
    public CharSequence getHighLightName4Search() {
        // TextUtils.isEmpty treats null and zero-length text alike; the fallback wraps name in a
        // new SpannableString on each call.
        if (TextUtils.isEmpty(highlightName4Search)) {
            return new SpannableString(name);
        } else {
            return highlightName4Search;
        }
    }

    /***
     * 返回带父级名字前缀的搜索展示文本
     * @return
     */
    public CharSequence getV5SeachString() {
        if (TextUtils.isEmpty(parentProductName)) {
            parentProductName = getUpname();
        }
        // Renders the parent in grey followed by an HTML-escaped "  >  "; e.g. parent "Cattle",
        // name "Angus" shows a grey "Cattle  >  " then "Angus", and with no parent only the name.
        return Html
                .fromHtml("<font color='#999999' >" + (TextUtils.isEmpty(parentProductName) ? "" : parentProductName + "  &gt;  ") + "</font>" + name);
    }
    /**
     * 重置上次搜索的高亮显示
     */
    public void resetHighLightName4Search() {
        // After this, getHighLightName4Search falls back to the plain name.
        highlightName4Search = null;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
   


    public String toJson4Save() {
        // Writes id, name and upid in a fixed key order; e.g. id 5, name Angus, upid 2 gives
        // {"id"=5,"name"=Angus,"upid"=2}, with name written unquoted.
        StringBuffer sbu=new StringBuffer();
        sbu.append("{\"");
        sbu.append("id");
        sbu.append("\"=");
        sbu.append(id);
        sbu.append(",\"");
        sbu.append("name");
        sbu.append("\"=");
        sbu.append(name);
        sbu.append(",\"");
        sbu.append("upid");
        sbu.append("\"=");
        sbu.append(upid);
        sbu.append("}");
        return sbu.toString();
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
