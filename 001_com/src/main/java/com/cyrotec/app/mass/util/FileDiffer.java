package com.cyrotec.app.mass.util;

/**
 * The binary diff and patch of files, as plugin.common's FileDiffer does them (native bsdiffjni):
 * bsdiff(old, new, patch) and bspatch(old, patch, new).
 */
public class FileDiffer {

    public static String bsdiff(String oldFilePath, String newFilePath, String patchFilePath) {
        return com.cyrotec.app.plugin.common.util.FileDiffer.bsdiff(oldFilePath, newFilePath, patchFilePath);
    }

    public static String bspatch(String oldFilePath, String patchFilePath, String newFilePath) throws Exception {
        return com.cyrotec.app.plugin.common.util.FileDiffer.bspatch(oldFilePath, patchFilePath, newFilePath);
    }
}
