/*
 * Builds a random action list of at most two codes: one from firstChoices and one from
 * secondChoices, in ascending or reversed order, trimmed from the front to the requested count.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class RandomActionListProvider extends ActionListProvider {


    /**
     * 首个动作列表
     */
    int firstChoices[] = new int[]{0, 1};
    /**
     * 第二个动作列表
     */
    int secondChoices[] = new int[]{5, 6};

    /**
     * 随机生成动作列表
     *
     * @param count 动作个数
     */
    @Override
    public List<Integer> createActionList(int count) {
        List<Integer> actions = new ArrayList<>();
        Random random = new Random();
        //随机前两个动作
        int act = firstChoices[random.nextInt(2)];
        int act2 = secondChoices[random.nextInt(2)];
        actions.add(act);
        actions.add(act2);
        //动作排序前/后翻转
        int resort = random.nextInt(2);
        switch (resort) {
            case 0:
                //正序
                Collections.sort(actions);
                break;
            case 1:
                //逆序
                Collections.reverse(actions);
                break;
        }
        //生成指定个数的动作
        while (actions.size() > count && actions.size() > 0) {
            actions.remove(0);
        }
        LogUtil.i("action list:" + actions);
        return actions;
    }
}
