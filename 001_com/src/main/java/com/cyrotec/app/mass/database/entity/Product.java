/*
 * Holds one product node (its id, name, parent id `upid`, parent name, and category and pinyin
 * fields) and turns it into display text, search highlights and a small saved form. Equality and
 * hashing use only `name`. The display methods join the parent name and the own name, and several
 * of them first copy `upname` into `parentProductName` when the latter is empty, so that field
 * fills lazily on first use. `setHighLightName4Search` stores a red-marked span that
 * `getHighLightName4Search` returns until `resetHighLightName4Search` clears it. `toJson4Save` and
 * `fromJson` carry only id, name and upid, and most non-accessor methods first ask the patch
 * proxy, returning its result when it reports `isSupported`.
 */
package com.cyrotec.app.mass.database.entity;

import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;

import java.io.Serializable;

/**
 * 产品数据项存储
 */
@NBSInstrumented
public class Product implements Serializable,Cloneable {
    /**
     * Static hook passed to every `PatchProxy.proxy` call in this class; when the proxy result
     * reports `isSupported`, the method returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 5268714274559022444L;
    public long id;
    public String name;
    /**
     * Parent product id; `isThirdLevelProduct` treats 0 as having no parent.
     */
    public long upid;
    /**
     * Fallback parent name, copied into `parentProductName` by the display getters whenever that
     * field is empty.
     */
    private String upname;
    public boolean isHot;
    public String icon = "";
    public int level = 0;
    public int is_leaf = 0;
    /**
     * Once it holds a non-empty value it is kept, so later changes to `upname` no longer reach the
     * display strings.
     */
    private String parentProductName;
    /**
     * Transient, so Java serialization leaves it out; `setHighLightName4Search` rebuilds it as
     * "parent-->name".
     */
    private transient String compareStr;
    private long category_id;
    private long display_order;
    private String pinyin_s;
    private String pinyin_a;
    private String category_name;
    private String cname;
    private int class_id;

    public Product() {
    }

    public Product(int id, String name) {
        super();
        this.id = id;
        this.name = name;

    }

    @Override
    public boolean equals(Object obj) {
        // Products are equal by name alone, so two rows with different ids but the same name
        // compare equal; this matches `hashCode`, and both need `name` to be set.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 1764, new Class[]{Object.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            Product rhs = (Product) obj;
            return name.equals(rhs.name);
        }
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1765, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            return name.hashCode();
        }
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUpid() {
        return upid;
    }

    public void setUpid(long upid) {
        this.upid = upid;
    }


    public String getUpname() {
        return upname;
    }

    public void setUpname(String upname) {
        this.upname = upname;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIs_leaf() {
        return is_leaf;
    }

    public void setIs_leaf(int is_leaf) {
        this.is_leaf = is_leaf;
    }

    public String getParentProductName() {
        return parentProductName;
    }

    public void setParentProductName(String parentProductName) {
        this.parentProductName = parentProductName;
    }

    public String getCompareStr() {
        return compareStr;
    }

    public void setCompareStr(String compareStr) {
        this.compareStr = compareStr;
    }

    public long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(long category_id) {
        this.category_id = category_id;
    }

    public long getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(long display_order) {
        this.display_order = display_order;
    }

    public String getPinyin_s() {
        return pinyin_s;
    }

    public void setPinyin_s(String pinyin_s) {
        this.pinyin_s = pinyin_s;
    }

    public String getPinyin_a() {
        return pinyin_a;
    }

    public void setPinyin_a(String pinyin_a) {
        this.pinyin_a = pinyin_a;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public CharSequence getV5SeachString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1766, new Class[0], CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        // An empty parent name is filled from `upname` and cached in the field for later calls.
        if (TextUtils.isEmpty(parentProductName))
            parentProductName = getUpname();
        // For parent "Fruit" and name "Apple" this renders a grey "Fruit  >  " followed by
        // "Apple", since `&gt;` becomes ">"; with no parent only the name shows after an empty
        // font tag.
        return Html.fromHtml("<font color='#999999' >" + (TextUtils.isEmpty(parentProductName) ? "" : parentProductName + "  &gt;  ") + "</font>" + name);
    }

    /**
     * Null until a search matches, and cleared by `resetHighLightName4Search`.
     */
    private SpannableString highlightName4Search;

    /**
     * 获得高亮的名称
     */
    public CharSequence getHighLightName4Search() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1767, new Class[0], CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        // `TextUtils.isEmpty` treats both null and zero-length as empty, so with no highlight a
        // fresh, unstyled `SpannableString` of the name is built on every call.
        return TextUtils.isEmpty(highlightName4Search) ? new SpannableString(name) : highlightName4Search;
    }

    public void setIsHot(boolean isHot) {
        this.isHot = isHot;
    }

    /**
     * 设置高亮的名称
     */
    public void setHighLightName4Search(String searchContent) {
        if (PatchProxy.proxy(new Object[]{searchContent}, this, changeQuickRedirect, false, 1768, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a name containing `searchContent` changes anything; otherwise the earlier highlight
        // stays in place. `searchContent` must not be null, because `String.contains` throws on
        // null.
        if (name.contains(searchContent)) {

            if (TextUtils.isEmpty(parentProductName))
                parentProductName = getUpname();

            // String concatenation turns a parent name that is still null into the text "null".
            compareStr = parentProductName + "-->" + name;

            SpannableString spannableString = new SpannableString(compareStr);
            ForegroundColorSpan span2 = new ForegroundColorSpan(Color.RED);
            // `lastIndexOf` marks the last occurrence, which falls inside the name because the
            // name ends the string. For parent "Apple", name "Apple pie" and search "Apple",
            // `compareStr` is "Apple-->Apple pie" and the span covers [8,13).
            spannableString.setSpan(span2, compareStr.lastIndexOf(searchContent), compareStr.lastIndexOf(searchContent) + searchContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            highlightName4Search = spannableString;
        }
    }


    public void resetHighLightName4Search() {
        // With the highlight cleared, `getHighLightName4Search` falls back to the plain name.
        highlightName4Search = null;
    }

    /**
     * 获得父节点名称
     */
    public String getParentPrductName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1769, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Unlike the other getters, only null (not "") falls back to `upname`, and the result is
        // not cached; an empty parent name comes back as "".
        return this.parentProductName == null ? this.getUpname() : this.parentProductName;
    }

    public void setParentPrductName(String parentProductName) {
        this.parentProductName = parentProductName;
    }

    /**
     * Only id, name and upid are written; `Gson.toJson` quotes and escapes the name.
     */
    public String toJson4Save() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1770, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // For id 5, name Apple and upid 2 this yields {"id"=5,"name"="Apple","upid"=2}.
        return "{" + "\"id\"" + "=" + this.id + "," + "\"name\"" + "=" + new Gson().toJson(name) + "," + "\"upid\"" + "="
                + this.upid + "}";
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1771, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("Product [id=").append(id).append(", name=").append(name).append(", upid=").append(upid)
                .append("]");
        return builder.toString();
    }

    /**
     * Parses into a temporary `Product` through the instrumented Gson call, then copies only id,
     * upid and name into this object and returns it; every other field keeps its current value.
     */
    public Product fromJson(String jsonString) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 1772, new Class[]{String.class}, Product.class);
        if (result.isSupported) {
            return (Product) result.result;
        }
        Gson gson = new Gson();
        Product product = (Product) NBSGsonInstrumentation.fromJson(gson, jsonString, Product.class);
        this.id = product.id;
        this.upid = product.upid;
        this.name = product.name;
        return this;
    }

    /**
     * 是否为3级产品
     */
    public  boolean isThirdLevelProduct() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1773, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True only when there is no parent id and the product DAO reports no children for this
        // id; this hits the DAO on every call.
        return upid == 0 && ImplFactory.getImpl(IProductDao.class).getChildCount(id) == 0;
    }

    /**
     * 3级产品返回自身名称，否则返回父名称（父名称为null时返回自身名称）
     */
    public  String getProductName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1774, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (isThirdLevelProduct()) {
            return name;
        } else {
            // The empty parent name is filled from `upname` the same way as in `getV5SeachString`.
            if (TextUtils.isEmpty(parentProductName))
                parentProductName = getUpname();
            // A parent name that is still null gives the own name, but an empty string from
            // `upname` is returned as "".
            return parentProductName == null ? name : parentProductName;
        }
    }

    /**
     * 获取产品的父名称和名称 如果父名称为空则返回名称
     */
    public String getProductNameWithParent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1775, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (TextUtils.isEmpty(parentProductName))
            parentProductName = getUpname();
        // Parent "Fruit" and name "Apple" give "Fruit --> Apple"; a null or empty parent gives
        // just "Apple".
        return TextUtils.isEmpty(parentProductName) ? name : parentProductName + " --> " + name;
    }
}
