/*
 * Maps four numeric type codes (open enter, open exit, close enter, close exit) to stored int
 * values through a shared static lookup table. Callers set the package-private type fields and
 * then call parseType2Anim, which fills the four public *_anim fields. equals, hashCode and
 * toString look only at the type codes.
 */
package com.cyrotec.app.plugin.common.entity;

import android.util.SparseIntArray;

import java.io.Serializable;

public class WeexAnimEntity implements Serializable {
    /**
     * Shared by all instances and filled once in the static block for keys 1 to 11. The keys are
     * appended in ascending order, which keeps the table sorted.
     */
    private static SparseIntArray array = new SparseIntArray();

    static {
        array.append(1, 2130771982);
        array.append(2, 2130771986);
        array.append(3, 2130771987);
        array.append(4, 2130771988);
        array.append(5, 2130771989);
        array.append(6, 2130771980);
        array.append(7, 2130771981);
        array.append(8, 2130771984);
        array.append(9, 2130771985);
        array.append(10, 2130771990);
        array.append(11, 2130771991);
    }

    int getAnimId(int type) {
        // SparseIntArray.get returns 0 for a missing key, so type 0, a negative type or any type
        // above 11 yields 0.
        return array.get(type);
    }

    /**
     * 打开时等于1,也是关闭时4时的动画效果；0动画为空动画
     * 打开时等于2,也是关闭时3时的动画效果；1 2 3 4 5动画与原生栈一致
     * 打开时等于3,也是关闭时2时的动画效果；6 7 8 9为左右方向切换的动画效果
     * 打开时等于4,也是关闭时1时的动画效果；10 11为下上方向的动画效果
     * <p>
     * 打开与关闭的动画效果，可以进行彼此的调配组合使用。
     * 1、打开动画从右到左，关闭动画具体视情况而定；
     * 2、打开从左到右，关闭可以为打开下上；
     * 3、打开下上，关闭也是下上方向
     */
    int open_enter;
    public int open_enter_anim;
    int open_exit;
    public int open_exit_anim;
    int close_enter;
    public int close_enter_anim;
    int close_exit;
    public int close_exit_anim;

    @Override
    public String toString() {
        return "WeexAnimEntity{" +
                "open_enter=" + open_enter +
                ", open_exit=" + open_exit +
                ", close_enter=" + close_enter +
                ", close_exit=" + close_exit +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WeexAnimEntity that = (WeexAnimEntity) o;

        if (open_enter != that.open_enter) return false;
        if (open_exit != that.open_exit) return false;
        if (close_enter != that.close_enter) return false;
        return close_exit == that.close_exit;

    }

    @Override
    public int hashCode() {
        int result = open_enter;
        result = 31 * result + open_exit;
        result = 31 * result + close_enter;
        result = 31 * result + close_exit;
        return result;
    }

    /**
     * Must run after the four type fields are set. For example, open_enter 1 copies the value
     * stored under key 1 into open_enter_anim, while open_enter 0 leaves it at 0.
     */
    public void parseType2Anim() {
        open_enter_anim = getAnimId(open_enter);
        open_exit_anim = getAnimId(open_exit);
        close_enter_anim = getAnimId(close_enter);
        close_exit_anim = getAnimId(close_exit);
    }
}
