/*
 * Builds a tree of display nodes in which each Node holds its own BaseDisplay, a list of child
 * nodes and a list of child-node groups. getType reads the type from the node's display
 * description. toString walks the child list recursively.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.YaTrackEntity;

import java.util.ArrayList;
import java.util.List;

public class Node extends YaTrackEntity {
    private BaseDisplay displayDesc = new BaseDisplay();
    private List<Node> nodes = new ArrayList<>();

    private List<List<Node>> nodePartitions = new ArrayList<>();

    public BaseDisplay getDisplayDesc() {
        return displayDesc;
    }

    public List<List<Node>> getNodePartitions() {
        return nodePartitions;
    }

    public List<Node> getNodes() {
        return nodes;
    }


    @Nullable
    public String getType() {
        if (displayDesc != null) {
            return displayDesc.getType();
        }
        return "";
    }

    /**
     * Recurses through every child node and omits nodePartitions.
     */
    @Override
    public String toString() {
        return "Node{" +
                "displayDesc=" + displayDesc +
                ", nodes=" + nodes +
                '}';
    }
}
