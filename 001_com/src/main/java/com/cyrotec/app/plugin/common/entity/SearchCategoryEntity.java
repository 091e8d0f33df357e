/*
 * Category node for search, with an optional guide category, type and display description, child
 * nodes of the same type that form a tree, and action target, action and style strings. Equality
 * and hashing cover all seven fields, so two trees are equal only when every nested node matches
 * as well.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchCategoryEntity implements Serializable {

    @Nullable
    public String guideCate;
    @Nullable
    public String type;
    public List<SearchCategoryEntity> nodes;
    @Nullable
    public DisplayDescEntity displayDesc;
    public String actionTarget;
    public String action;
    public String style;

    /**
     * Starts with an empty child list and empty strings instead of nulls, so these four fields are
     * non-null unless someone later sets them to null.
     */
    public SearchCategoryEntity() {
        nodes = new ArrayList<>();
        actionTarget = "";
        action = "";
        style = "";
    }


    /**
     * Requires exactly the same class and compares each field null-safely; displayDesc uses
     * DisplayDescEntity's own equals, and nodes compares the child lists element by element in
     * order.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchCategoryEntity entity = (SearchCategoryEntity) o;

        if (guideCate != null ? !guideCate.equals(entity.guideCate) : entity.guideCate != null) return false;
        if (type != null ? !type.equals(entity.type) : entity.type != null) return false;
        if (displayDesc != null ? !displayDesc.equals(entity.displayDesc) : entity.displayDesc != null) return false;
        if (nodes != null ? !nodes.equals(entity.nodes) : entity.nodes != null) return false;
        if (actionTarget != null ? !actionTarget.equals(entity.actionTarget) : entity.actionTarget != null) return false;
        if (action != null ? !action.equals(entity.action) : entity.action != null) return false;
        return style != null ? style.equals(entity.style) : entity.style == null;
    }

    /**
     * Combines the same fields as equals with the usual multiplier of 31, so equal objects hash
     * alike. A freshly built entity gives 29791: the empty node list hashes to 1, and each of the
     * three empty strings then multiplies by 31 and adds 0 (31, 961, 29791).
     */
    @Override
    public int hashCode() {
        int result = guideCate != null ? guideCate.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (displayDesc != null ? displayDesc.hashCode() : 0);
        result = 31 * result + (nodes != null ? nodes.hashCode() : 0);
        result = 31 * result + (actionTarget != null ? actionTarget.hashCode() : 0);
        result = 31 * result + (action != null ? action.hashCode() : 0);
        result = 31 * result + (style != null ? style.hashCode() : 0);
        return result;
    }
}
