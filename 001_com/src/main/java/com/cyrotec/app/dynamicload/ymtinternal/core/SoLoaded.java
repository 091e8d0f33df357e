/*
 * Appends a directory to a class loader's native library search path by reflection on its pathList
 * object, the DexPathList that Android's BaseDexClassLoader keeps. installNativeDir picks the
 * field layout by API level. If that installer throws, it retries with the next older layout, and
 * a failure of the fallback reaches the caller. Each installer first checks whether the directory
 * is already listed, so repeated calls with the same path change nothing.
 */
package com.cyrotec.app.dynamicload.ymtinternal.core;

import android.os.Build;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.ymtinternal.utils.ReflectUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SoLoaded {
    private static final String pathListField = "pathList";
    private static final String TAG = "SoLoaded";

    public static <T> T[] concat(T[] first, T[] second) {
        // Builds a new array typed like first: [a, b] and [c] give [a, b, c]; null arguments
        // throw.
        T[] result = (T[]) Array.newInstance(first.getClass().getComponentType(), first.length + second.length);
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * 将dirPath添加到nativeLibraryDirectories
     */
    public static synchronized void installNativeDir(ClassLoader classLoader, String dirPath) throws Throwable {
        // synchronized so two installs cannot read and write the same path list at once and lose a
        // directory.
        File soDir = new File(dirPath);
        if (!soDir.exists()) {
            // Only the last level is created, so the parent must exist.
            soDir.mkdir();
        }

        Object pathList = ReflectUtil.getObjectFieldValue(classLoader, pathListField);
        // API 25 with a nonzero preview number, i.e. a preview of the next release, or any later
        // level uses the 25 layout.
        if ((Build.VERSION.SDK_INT == 25 && Build.VERSION.PREVIEW_SDK_INT != 0) || Build.VERSION.SDK_INT > 25) {
            try {
                Sdk25Installer.install(soDir, pathList);
            } catch (Throwable t) {
                LocalLog.log(t, "com/ymt360/app/dynamicload/ymtinternal/core/SoLoaded");
                PluginManager.getInstance().getLogger().e(TAG, "install, v25 fail, sdk:" + Build.VERSION.SDK_INT + ", error:" + t.getMessage() + ", try to fallback to V23");
                Sdk23Installer.install(soDir, pathList);
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            try {
                Sdk23Installer.install(soDir, pathList);
            } catch (Throwable t) {
                LocalLog.log(t, "com/ymt360/app/dynamicload/ymtinternal/core/SoLoaded");
                PluginManager.getInstance().getLogger().e(TAG, "install, v23 fail, sdk:" + Build.VERSION.SDK_INT + ", error:" + t.getMessage() + ", try to fallback to V14");
                Sdk14Installer.install(soDir, pathList);
            }
        } else {
            Sdk14Installer.install(soDir, pathList);
        }
    }

    /**
     * Here nativeLibraryDirectories is a List of File. After the directory is appended, the
     * one-argument makePathElements rebuilds nativeLibraryPathElements from that list, so the
     * element array contains it too.
     */
    private static class Sdk25Installer {
        private static void install(
                File soDir,
                Object pathList) throws InvocationTargetException, IllegalAccessException {

            String nativeLibDirectoriesField = "nativeLibraryDirectories";
            List<File> nativeLibDirectories = (List<File>) ReflectUtil.getObjectFieldValue(pathList, nativeLibDirectoriesField);

            // contains compares File paths, so a different spelling of the same folder is added
            // again. The new entry goes at the end and is searched after the existing ones.
            if (!nativeLibDirectories.contains(soDir)) {
                nativeLibDirectories.add(soDir);
                ReflectUtil.setObjectFieldValue(pathList, nativeLibDirectoriesField, nativeLibDirectories);

                String makePathElementsMethod = "makePathElements";
                Method makeMethod = ReflectUtil.findMethod(pathList.getClass(), makePathElementsMethod, nativeLibDirectories.getClass());
                makeMethod.setAccessible(true);
                Object elements = makeMethod.invoke(pathList, nativeLibDirectories);
                String nativeLibPathElementsField = "nativeLibraryPathElements";
                ReflectUtil.setObjectFieldValue(pathList, nativeLibPathElementsField, elements);
            }
        }
    }

    private static class Sdk23Installer {
        private static void install(
                File soDir,
                Object pathList) throws InvocationTargetException, IllegalAccessException {

            String nativeLibDirectoriesField = "nativeLibraryDirectories";
            List<File> nativeLibDirectories = (List<File>) ReflectUtil.getObjectFieldValue(pathList, nativeLibDirectoriesField);
            if (!nativeLibDirectories.contains(soDir)) {
                nativeLibDirectories.add(soDir);
                ReflectUtil.setObjectFieldValue(pathList, nativeLibDirectoriesField, nativeLibDirectories);
                String makePathElementsMethod = "makePathElements";
                // The three-argument makePathElements gets a null File and a fresh list for
                // suppressed IOExceptions, which is not read afterwards.
                Method makeMethod = ReflectUtil.findMethod(pathList.getClass(), makePathElementsMethod, nativeLibDirectories.getClass(), File.class, ArrayList.class);
                makeMethod.setAccessible(true);
                List<IOException> suppressedExceptions = new ArrayList<>();
                Object elements = makeMethod.invoke(pathList, nativeLibDirectories, null, suppressedExceptions);
                String nativeLibPathElementsField = "nativeLibraryPathElements";
                ReflectUtil.setObjectFieldValue(pathList, nativeLibPathElementsField, elements);
            }
        }
    }

    /**
     * Before API 23 the field is a File array, so a new, longer array replaces it.
     */
    private static class Sdk14Installer {
        private static void install(File soDir, Object pathList) {
            String nativeDirField = "nativeLibraryDirectories";
            File[] soPaths = (File[]) ReflectUtil.getObjectFieldValue(pathList, nativeDirField);
            // A null array leaves the field unchanged.
            if (soPaths != null && !Arrays.asList(soPaths).contains(soDir)) {
                soPaths = concat(soPaths, new File[]{soDir});
                ReflectUtil.setObjectFieldValue(pathList, nativeDirField, soPaths);
            }
        }
    }
}
