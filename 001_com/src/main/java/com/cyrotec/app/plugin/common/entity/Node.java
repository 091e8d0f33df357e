/*
 * Tree node pairing a BaseDisplay descriptor with a mutable list of child Nodes; the getters
 * return the live objects, so callers change the tree through them.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class Node {
    /**
     * 组件描述
     */
    private BaseDisplay displayDesc;
    /**
     * 子组件描述
     */
    private List<Node> nodes = new ArrayList<>();

    public Node() {
        displayDesc = new BaseDisplay();
    }

    public BaseDisplay getDisplayDesc() {
        return displayDesc;
    }

    public List<Node> getNodes() {
        return nodes;
    }

    @Nullable
    public String getType() {
        // Returns an empty string if displayDesc is null, otherwise whatever BaseDisplay.getType
        // returns.
        return displayDesc != null ? displayDesc.getType() : "";
    }

    @Override
    public String toString() {
        return "Node{" +
                "displayDesc=" + displayDesc +
                ", nodes=" + nodes +
                '}';
    }
}
