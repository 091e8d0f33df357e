/*
 * Loads the native bsdiffjni library on first use of the class and exposes native calls that
 * create a patch from two files and rebuild a file from a patch.
 */
package com.cyrotec.app.plugin.common.util;

public class FileDiffer {
    static {

        // 动态库加载
        System.loadLibrary("bsdiffjni");

    }

    /**
     * 生成差量包
     */
    public static native String bsdiff(String oldFilePath, String newFilePath,
                                       String patchFilePath);

    /**
     * 根据差量包生成新的新文件
     */
    public static native String bspatch(String oldFilePath,
                                        String patchFilePath, String newFilePath) throws Exception;
}
