/*
 * Abstract base for the input fields of a structured essay form. It holds each field's title,
 * value, required flag and error state, validates through check() and orders fields by index.
 */
package com.cyrotec.app.mass.market.viewEntity;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;

/**
 * 结构化文章的输入项
 */
public abstract class StructuredEssayItem implements YmtCommonRecyclerAdapter.IViewItem,
        Comparable<StructuredEssayItem> {


    public String title;
    @SerializedName("is_must")
    public boolean isMust;
    public String value = "";
    public String key = "";
    public String err = "";
    protected int index;
    public boolean hasErr = false;//是否未通过校验

    //判断元素为必填字段
    public boolean isMust() {
        return isMust;
    }

    /**
     * Fails only when the field is required and the value is null or empty, and then sets hasErr.
     * A pass clears hasErr and sets err to null; a failure leaves err as it was.
     */
    public boolean check() {
        if (isMust() && TextUtils.isEmpty(value)) {
            hasErr = true;
            return false;
        } else {
            hasErr = false;
            err = null;
            return true;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on type: obj is equal when it is an instance of this object's
        // runtime class, whatever its values. hashCode matches this by using the class's hash.
        return getClass().isInstance(obj);
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }

    @Override
    public int compareTo(@NonNull StructuredEssayItem arg0) {
        // Sorts ascending by index: index 2 against 5 gives -3, so 2 comes first.
        return index - arg0.index;
    }

}
