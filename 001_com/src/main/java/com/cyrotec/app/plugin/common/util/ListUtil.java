/*
 * Small list helpers: two deep-copy routines, one through Java serialization and one through a
 * JSON round trip for filter specs, plus order-insensitive equality, any-overlap and emptiness
 * checks. Copy failures are logged and swallowed rather than thrown, so callers must check what
 * they get back.
 */
package com.cyrotec.app.plugin.common.util;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.apiEntity.FilterSpecsBean;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ListUtil {

    /**
     * Deep-copies by writing the object graph to a byte array and reading it back, so every object
     * reachable from data must be Serializable; any failure, including a non-serializable member,
     * is logged and null is returned.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T clone(T data) {
        T newItem = null;
        try {
            //序列化
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(data);
            oos.close();
            //反序列化
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            newItem = (T) ois.readObject();
            ois.close();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/ListUtil");
            e.printStackTrace();
        }
        return newItem;
    }

    /**
     * 比较两个可以对比的List是否相同
     */
    public static <T extends Comparable<T>> boolean compare(List<T> oneList, List<T> towList) {
        // Null lists or lists of different sizes count as unequal; two empty lists count as equal.
        if (oneList == null || towList == null || oneList.size() != towList.size())
            return false;
        // Both lists are sorted in place, so callers see their own lists reordered; after sorting,
        // [3,1] and [1,3] both become [1,3] and compare equal.
        Collections.sort(oneList);
        Collections.sort(towList);
        for (int index = 0; index < oneList.size(); index++) {
            if (!oneList.get(index).equals(towList.get(index)))
                return false;
        }
        return true;
    }

    /**
     * 判断srcAllList是否含有targetList中的任一元素
     *
     * @return list是否含有
     */
    public static <T extends Comparable<T>> boolean hasContain(List<T> srcAllList, List<T> targetList) {
        if (srcAllList == null || targetList == null)
            return false;
        // Matching goes through contains, which uses equals, so an empty targetList always yields
        // false.
        for (T item : targetList) {
            if (srcAllList.contains(item)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmpty(@Nullable Collection collection) {
        if (collection == null) {
            return true;
        }
        return !(collection.size() > 0);
    }

    /**
     * Copies by serializing to JSON and parsing back into new FilterSpecsBean objects; if either
     * step throws, the empty list created above is returned instead of null.
     */
    public static List<FilterSpecsBean> clone(List<FilterSpecsBean> filterList) {
        List<FilterSpecsBean> copyList = new ArrayList();
        try {
            System.currentTimeMillis();
            String copyJson = JsonHelper.toJson3(filterList);
            copyList = JsonHelper.parseList(copyJson, FilterSpecsBean[].class);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/ListUtil");
            e.printStackTrace();
        }
        return copyList;
    }
}
