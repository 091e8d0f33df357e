/*
 * Finds the first occurrence of a pattern inside a string with the KMP algorithm. getNext builds a
 * failure table, and contain scans the string once with it, so the text index never moves
 * backwards.
 */
package com.cyrotec.app.plugin.common.util;

/**
 * KMP字符串匹配算法
 */
public class StringMatchUtil {
    /**
     * 检查origin是否包含pattern
     *
     * @param origin  原始字符串
     * @param pattern 模式串(即子串)
     * @return 返回长度为两位的 int[]数组 : result[0] 表示从第几个字符开始匹配 , result[1] 表示 pattern 子串的长度
     */
    public static int[] contain(String origin, String pattern) {
        int[] result = {-1, 0};
        // Null or empty inputs return the "not found" result {-1, 0} without any scan.
        if (origin == null || pattern == null) {
            return result;
        }

        int originLength = origin.length();
        int patternLength = pattern.length();
        if (originLength == 0 || patternLength == 0) {
            return result;
        }

        int[] next = new int[patternLength];
        getNext(next, pattern, patternLength);

        int iOrigin = 0;
        int iPattern = 0;
        while (iOrigin < originLength && iPattern < patternLength) {
            if (iPattern == -1 || origin.charAt(iOrigin) == pattern.charAt(iPattern)) {
                iOrigin++;
                iPattern++;
            } else {
                // On a mismatch the pattern index falls back to the longest matched prefix that is
                // also a suffix. A value of -1 means no prefix fits, so the next pass moves both
                // indices forward.
                iPattern = next[iPattern];
            }
        }

        // Example: origin "xabab" and pattern "ab" give next = [-1, 0]. The scan ends with iOrigin
        // 3 and iPattern 2, so the method returns {1, 2}.
        if (iPattern >= patternLength) {
            result[0] = iOrigin - iPattern; //从第几个字符开始匹配
            result[1] = patternLength;      //pattern子串的长度
            return result;
        } else {
            return result;
        }
    }

    /**
     * 获取next数组
     */
    public static void getNext(int[] next, String pattern, int n) {
        // Precondition: next has at least n slots and n is at least 1. Example: "abab" yields [-1,
        // 0, 0, 1].
        next[0] = -1;
        if (n > 1) {
            next[1] = 0;
        }
        int i = 2;
        int k = 0;
        while (i < n) {
            if (k == -1 || pattern.charAt(i - 1) == pattern.charAt(k)) {
                next[i] = ++k;
                i++;
            } else {
                k = next[k];
            }
        }
    }

}
