/*
 * Pairs a name with a priority and orders instances by ascending priority, with equal priorities
 * comparing as 0.
 */
package com.cyrotec.app.mass.ymt_main.manager;

public class MainPageFunctionDynamicInfoEntity implements Comparable<MainPageFunctionDynamicInfoEntity> {

    private String name = "";

    private int priority;

    public int getPriority() {
        return priority;
    }

    public String getName() {
        return name;
    }

    @Override
    public int compareTo(MainPageFunctionDynamicInfoEntity another) {
        // Compares with < and > instead of subtracting, so extreme priority values cannot overflow
        // the result.
        if (this.getPriority() < another.getPriority()) {
            return -1;
        } else if (this.getPriority() > another.getPriority()) {
            return 1;
        } else {
            return 0;
        }
    }
}
