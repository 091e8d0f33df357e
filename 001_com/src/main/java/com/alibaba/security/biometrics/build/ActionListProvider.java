package com.alibaba.security.biometrics.build;

import java.util.List;

/**
 * Chooses the actions (by code) of a liveness check.
 */
public abstract class ActionListProvider {
    public abstract List<Integer> createActionList(int count);
}
