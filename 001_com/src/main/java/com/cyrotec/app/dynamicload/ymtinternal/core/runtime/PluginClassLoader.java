/*
 * Splices a plugin's dex file and native library directory into an existing class loader by
 * rewriting that loader's internal fields through reflection, so the plugin's classes and
 * libraries resolve through it. install chooses a path by SDK level. installModern edits the
 * dexElements array and native library list held by the loader's pathList, while installLegacy
 * edits the mFiles, mZips, mDexs and mLibPaths arrays on the loader itself. Both return the parent
 * they modified, and install stores it in PluginHolder. concatArrays builds every merged array,
 * with the before flag choosing whether plugin entries go first or last.
 */
package com.cyrotec.app.dynamicload.ymtinternal.core.runtime;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.Config;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginHolder;
import com.cyrotec.app.dynamicload.ymtinternal.utils.ReflectUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;
import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

public class PluginClassLoader extends DexClassLoader {

    private static final String PATH_LIST_FIELD = "pathList";
    private static final String DEX_ELEMENTS_FIELD = "dexElements";
    private static final String MAKE_DEX_ELEMENTS_METHOD = "makeDexElements";

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    /**
     * Times the install and logs the elapsed milliseconds. Any failure is logged and rethrown as a
     * RuntimeException, so a failed install never returns null. On success the result is the
     * parent argument itself, now modified, and it is also published as PluginHolder's
     * classLoader.
     */
    public static ClassLoader install(Context context, String dex, String outputDir, String libDir, ClassLoader parent, boolean before) {
        ClassLoader pluginClassLoader = null;
        try {
            long start = System.currentTimeMillis();
            // SDK 14 and up use the pathList layout; older releases keep their per-entry arrays
            // directly on the loader.
            if (Build.VERSION.SDK_INT >= 14) {
                pluginClassLoader = installModern(context, dex, outputDir, libDir, parent, before);
            } else {
                pluginClassLoader = installLegacy(context, dex, outputDir, libDir, parent, before);
            }
            PluginHolder.getInstance().classLoader = pluginClassLoader;
            PluginManager.getInstance().getLogger().logEvent("classloader install use time", (System.currentTimeMillis() - start) + "");

        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginClassLoader");
            PluginManager.getInstance().getLogger().logError("classloader install error", "dexPath:" + dex + ">>msg:" + e.getMessage());
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return pluginClassLoader;
    }

    /**
     * Builds a new copy of each of the four arrays with the plugin entry added at the same end,
     * front when before is set and back otherwise, then writes all four back onto the parent.
     */
    private static ClassLoader installLegacy(Context context, String dex, String outputDir, String libDir, ClassLoader parent, boolean before) {
        File[] mFiles = (File[]) ReflectUtil.getFieldValue(parent, "mFiles");
        ZipFile[] mZips = (ZipFile[]) ReflectUtil.getFieldValue(parent, "mZips");
        DexFile[] mDexs = (DexFile[]) ReflectUtil.getFieldValue(parent, "mDexs");
        String[] mLibPaths = (String[]) ReflectUtil.getFieldValue(parent, "mLibPaths");
        ZipFile newZip = null;

        try {
            String[] mLibPathsCopy = null;
            ZipFile[] mZipsCopy = null;
            File[] mFilesCopy = null;
            DexFile[] mDexsCopy = null;
            if (before) {
                mLibPathsCopy = concatArrays(new String[]{libDir}, mLibPaths);
                // The ZipFile is opened inside the try block so that, if DexFile.loadDex then
                // throws IOException, the catch block can close it.
                newZip = new ZipFile(dex);
                mZipsCopy = concatArrays(new ZipFile[]{newZip}, mZips);
                mFilesCopy = concatArrays(new File[]{new File(dex)}, mFiles);
                mDexsCopy = concatArrays(new DexFile[]{DexFile.loadDex(dex, outputDir, 0)}, mDexs);
            } else {
                mLibPathsCopy = concatArrays(mLibPaths, new String[]{libDir});
                newZip = new ZipFile(dex);
                mZipsCopy = concatArrays(mZips, new ZipFile[]{newZip});
                mFilesCopy = concatArrays(mFiles, new File[]{new File(dex)});
                mDexsCopy = concatArrays(mDexs, new DexFile[]{DexFile.loadDex(dex, outputDir, 0)});
            }
            // The fields are written only after every copy has been built, so an IOException above
            // leaves the loader's arrays unchanged.
            ReflectUtil.setFieldValue(parent, "mFiles", mFilesCopy);
            ReflectUtil.setFieldValue(parent, "mZips", mZipsCopy);
            ReflectUtil.setFieldValue(parent, "mDexs", mDexsCopy);
            ReflectUtil.setFieldValue(parent, "mLibPaths", mLibPathsCopy);
            return parent;

        } catch (IOException e) {
            if (newZip != null) {
                try {
                    newZip.close();
                } catch (IOException ignored) {
                }
            }
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginClassLoader");
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private static ClassLoader installModern(Context context, String dex, String outputDir, String libDir, ClassLoader parent, boolean before) {
        Object pathList = ReflectUtil.getFieldValueOf(BaseDexClassLoader.class, parent, "pathList");

        Object[] parentDexElements = (Object[]) ReflectUtil.getFieldValue(pathList, "dexElements");
        List<File> files = new ArrayList<>();
        files.add(new File(dex));
        Object[] currentDexElements = null;
        // 只有api>=14才是pathList
        if (Build.VERSION.SDK_INT >= 23) {
            // The factory method and its arguments depend on SDK level. 23 and up call
            // makePathElements with an empty ArrayList as the third argument, 19 to 22 call
            // makeDexElements with that list, and 14 to 18 call makeDexElements with two
            // arguments.
            currentDexElements = (Object[]) ReflectUtil.invokeMethod(pathList, "makePathElements", files, new File(outputDir), new ArrayList());
        } else if (Build.VERSION.SDK_INT >= 19) {
            currentDexElements = (Object[]) ReflectUtil.invokeMethod(pathList, "makeDexElements", files, new File(outputDir), new ArrayList());
        } else {
            currentDexElements = (Object[]) ReflectUtil.invokeMethod(pathList, "makeDexElements", files, new File(outputDir));
        }
        // before 为 true 时插件的 dex 放在已有 dexElements 之前
        Object[] newDexElements = null;
        // Example: with existing elements [A, B] and plugin element P, before gives [P, A, B], so
        // plugin classes are found ahead of same-named existing ones; otherwise the result is [A,
        // B, P].
        if (before) {
            newDexElements = concatArrays(currentDexElements, parentDexElements);
        } else {
            newDexElements = concatArrays(parentDexElements, currentDexElements);
        }
        ReflectUtil.setFieldValue(pathList, DEX_ELEMENTS_FIELD, newDexElements);

        //将so目录插入dexPathList，以便findLibrary能找到
        File currentNativeLibraryFile = new File(libDir);
        if (Build.VERSION.SDK_INT >= 26) {
            List<File> nativeLibraryDirectories = (List) ReflectUtil.getFieldValue(pathList, "nativeLibraryDirectories");
            // File.equals compares paths, so installing again with the same libDir leaves the list
            // as it is and skips rebuilding the native path elements.
            if (!nativeLibraryDirectories.contains(currentNativeLibraryFile)) {
                //注意这里是将currentNativeLibraryFile放到前面
                nativeLibraryDirectories.add(0, currentNativeLibraryFile);
                ReflectUtil.setFieldValue(pathList, "nativeLibraryDirectories", nativeLibraryDirectories);
                // 执行 dalvik.system.DexPathList#makePathElements 函数，传入nativeLibraryDirectories，修改nativeLibraryPathElements字段
                Class<?>[] paramCls = new Class<?>[]{nativeLibraryDirectories.getClass()};
                // The one-parameter makePathElements is looked up using the list's runtime class.
                // Reflection failures during the invoke are only logged, so the dex elements stay
                // installed even if nativeLibraryPathElements is not refreshed.
                Method method = ReflectUtil.findMethod(pathList.getClass(), "makePathElements", paramCls);
                try {
                    method.setAccessible(true);
                    Object newNativeLibraryPathElements = method.invoke(pathList, nativeLibraryDirectories);
                    ReflectUtil.setFieldValue(pathList, "nativeLibraryPathElements", newNativeLibraryPathElements);
                } catch (IllegalAccessException e) {
                    LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginClassLoader");
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginClassLoader");
                    e.printStackTrace();
                }
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            List<File> nativeLibraryDirectories = (List) ReflectUtil.getFieldValue(pathList, "nativeLibraryDirectories");
            if (!nativeLibraryDirectories.contains(currentNativeLibraryFile)) {
                //注意这里是将currentNativeLibraryFile放到前面
                nativeLibraryDirectories.add(0, currentNativeLibraryFile);
                ReflectUtil.setFieldValue(pathList, "nativeLibraryDirectories", nativeLibraryDirectories);
                // 执行 dalvik.system.DexPathList#makePathElements 函数，传入nativeLibraryDirectories，修改nativeLibraryPathElements字段
                Class<?>[] paramCls = new Class<?>[]{nativeLibraryDirectories.getClass(), File.class, ArrayList.class};
                Method method = ReflectUtil.findMethod(pathList.getClass(), "makePathElements", paramCls);
                try {
                    method.setAccessible(true);
                    Object newNativeLibraryPathElements = method.invoke(pathList, nativeLibraryDirectories, null, new ArrayList());
                    ReflectUtil.setFieldValue(pathList, "nativeLibraryPathElements", newNativeLibraryPathElements);
                } catch (IllegalAccessException e) {
                    LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginClassLoader");
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginClassLoader");
                    e.printStackTrace();
                }
            }
        } else {
            // Below 23 the field is a plain File array, so a new array with libDir first replaces
            // it. A null array is left untouched.
            File[] nativeLibraryDirectories = (File[]) ReflectUtil.getFieldValue(pathList, "nativeLibraryDirectories");
            if (nativeLibraryDirectories != null && !Arrays.asList(nativeLibraryDirectories).contains(currentNativeLibraryFile)) {
                //注意这里是将currentNativeLibraryFile放到前面
                File[] newNativeLibraryDirectories = concatArrays(new File[]{currentNativeLibraryFile}, nativeLibraryDirectories);
                ReflectUtil.setFieldValue(pathList, "nativeLibraryDirectories", newNativeLibraryDirectories);
            }
        }
        return parent;
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] concatArrays(T[] a, T[] b) {
        Class<?> localClass = a.getClass().getComponentType();
        T[] arrayOfT = (T[]) ((Object[]) Array.newInstance(localClass, a.length + b.length));
        System.arraycopy(a, 0, arrayOfT, 0, a.length);
        System.arraycopy(b, 0, arrayOfT, a.length, b.length);
        return arrayOfT;
    }

    /**
     * Unless parent already is a PluginClassLoader, this creates one over the app's own sourceDir,
     * chained to parent, and writes it into the mClassLoader field of the application's
     * mLoadedApk. It returns the new loader, or parent unchanged when parent already is one or the
     * mLoadedApk value is null.
     */
    public static ClassLoader replaceClassLoader(Context applicationContext, ClassLoader parent) {
        if (!(parent instanceof PluginClassLoader)) {
            Object loader = ReflectUtil.getFieldValueOf(Application.class, applicationContext.getApplicationContext(), "mLoadedApk");
            if (loader == null) {
                return parent;
            }
            PluginClassLoader pluginClassLoader = new PluginClassLoader(applicationContext.getApplicationInfo().sourceDir, Config.getDexDir(applicationContext), Config.getSoDir(applicationContext), parent);
            parent = pluginClassLoader;
            ReflectUtil.setFieldValue(loader, "mClassLoader", pluginClassLoader);
        }
        return parent;
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        return super.findClass(name);
    }


}
