/*
 * Holds an ordered list of liveness detection types and hands out either all of them or a prefix
 * of a requested length.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

import java.util.LinkedList;
import java.util.List;

public class DetectTypeList implements DetectTypeProvider {

    /**
     * 动作列表
     */
    List<LivenessDetector.DetectType> detectTypes = new LinkedList<>();

    /**
     * 动作集合
     *
     * @param detectTypes 动作集合
     */
    public DetectTypeList(List<LivenessDetector.DetectType> detectTypes) {
        // The caller's list is copied, so later changes to it are not seen here; passing null
        // throws.
        this.detectTypes.addAll(detectTypes);
    }

    /**
     * 返回动作集合
     *
     * @return 动作集合
     */
    public List<LivenessDetector.DetectType> getDetectTypes() {
        // Returns the internal list itself, so changes made by the caller affect later calls.
        return detectTypes;
    }

    /**
     * 返回动作集合
     *
     * @param actionCount 每轮检测动作个数
     * @return 动作集合
     */
    @Override
    public List<LivenessDetector.DetectType> getLimitedDetectTypes(int actionCount) {
        // A copy is returned when the count covers the whole list; otherwise the first actionCount
        // types are returned in order, e.g. 2 of [A, B, C] gives [A, B], and a count of zero or
        // less gives an empty list.
        if (actionCount >= detectTypes.size()) {
            return new LinkedList<>(detectTypes);
        }
        List<LivenessDetector.DetectType> choiceList = new LinkedList<>();
        for (int i = 0; i < actionCount; i++) {
            choiceList.add(getDetectTypes().get(i));
        }
        return choiceList;
    }
}
