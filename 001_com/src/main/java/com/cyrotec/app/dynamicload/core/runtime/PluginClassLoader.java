/*
 * Merges a plugin dex file and its native library directory into an existing class loader by
 * rewriting that loader's internal fields through reflection, so plugin classes and libraries
 * resolve through the host loader. installClassLoader picks a path by API level:
 * installDexElements edits the BaseDexClassLoader path list on API 14 and up, and installLegacy
 * edits the older per-file arrays below that. Both use concatArrays to place new entries before or
 * after the existing ones, and the resulting loader is stored in PluginHolder for later lookups.
 * replaceLoadedApkClassLoader separately swaps the loaded APK's loader for a PluginClassLoader
 * over the host APK. Each method except the constructor first asks the static patch hook and
 * returns the patched result when it reports isSupported.
 */
package com.cyrotec.app.dynamicload.core.runtime;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.dynamicload.Config;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.core.PluginHolder;
import com.cyrotec.app.dynamicload.utils.ReflectUtil;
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

/**
 * A DexClassLoader whose findClass defers to the superclass unless a patch answers first;
 * replaceLoadedApkClassLoader checks for this type to avoid wrapping a loader twice.
 */
public class PluginClassLoader extends DexClassLoader {
    /**
     * These names must match private members inside BaseDexClassLoader and its path list, because
     * installDexElements reaches them only through reflection.
     */
    private static final String PATH_LIST_FIELD = "pathList";
    private static final String DEX_ELEMENTS_FIELD = "dexElements";
    private static final String MAKE_DEX_ELEMENTS_METHOD = "makeDexElements";
    /**
     * Patch hook consulted at the start of each method; when the proxy result is supported, that
     * result replaces the method's own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ClassLoader installClassLoader(Context context, String dexFilePath, String dexOutputDir, String libraryPath, ClassLoader baseClassLoader, boolean insertFirst) {
        // The boolean is passed boxed as a Byte, 1 for true and 0 for false, next to the declared
        // parameter types so a patch can match the signature.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, dexFilePath, dexOutputDir, libraryPath, baseClassLoader, new Byte(insertFirst ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 430, new Class[]{Context.class, String.class, String.class, String.class, ClassLoader.class, boolean.class}, ClassLoader.class);
        if (proxyResult.isSupported) {
            return (ClassLoader) proxyResult.result;
        }
        try {
            // Elapsed milliseconds are logged only after a successful install; a failure skips
            // that event.
            long startTime = System.currentTimeMillis();
            // API 14 and up use the dex-elements path list; older releases use the per-file arrays
            // of the legacy loader.
            if (Build.VERSION.SDK_INT >= 14) {
                baseClassLoader = installDexElements(context, dexFilePath, dexOutputDir, libraryPath, baseClassLoader, insertFirst);
            } else {
                baseClassLoader = installLegacy(context, dexFilePath, dexOutputDir, libraryPath, baseClassLoader, insertFirst);
            }
            // Publishing the loader here is what PluginContextWrapper.getClassLoader later
            // returns.
            PluginHolder.getInstance().classLoader = baseClassLoader;
            PluginManager.getInstance().getLogger().logEvent("classloader install use time", "" + (System.currentTimeMillis() - startTime));
            return baseClassLoader;
        } catch (Exception e) {
            LocalLog.log(e);
            PluginManager.getInstance().getLogger().reportError("classloader install error", "dexPath:" + dexFilePath + ">>msg:" + e.getMessage());
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @SuppressLint("infer")
    private static ClassLoader installLegacy(Context context, String dexFilePath, String dexOutputDir, String libraryPath, ClassLoader baseClassLoader, boolean insertFirst) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, dexFilePath, dexOutputDir, libraryPath, baseClassLoader, new Byte(insertFirst ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 431, new Class[]{Context.class, String.class, String.class, String.class, ClassLoader.class, boolean.class}, ClassLoader.class);
        if (proxyResult.isSupported) {
            return (ClassLoader) proxyResult.result;
        }
        // The same end is chosen for all four arrays in the branches below, so the new entries
        // stay aligned across them.
        File[] mFiles = (File[]) ReflectUtil.readField(baseClassLoader, "mFiles");
        ZipFile[] mZips = (ZipFile[]) ReflectUtil.readField(baseClassLoader, "mZips");
        DexFile[] mDexs = (DexFile[]) ReflectUtil.readField(baseClassLoader, "mDexs");
        String[] mLibPaths = (String[]) ReflectUtil.readField(baseClassLoader, "mLibPaths");
        ZipFile newZip = null;
        try {
            String[] mLibPaths2;
            ZipFile[] mZips2;
            File[] mFiles2;
            DexFile[] mDexs2;
            if (insertFirst) {
                mLibPaths2 = concatArrays(new String[]{libraryPath}, mLibPaths);
                // Opening the zip can throw IOException; newZip is kept outside the try so the
                // catch can close it.
                newZip = new ZipFile(dexFilePath);
                mZips2 = concatArrays(new ZipFile[]{newZip}, mZips);
                mFiles2 = concatArrays(new File[]{new File(dexFilePath)}, mFiles);
                // DexFile.loadDex writes the optimized dex into dexOutputDir with flags 0; if it
                // throws, the zip already opened is closed in the catch.
                mDexs2 = concatArrays(new DexFile[]{DexFile.loadDex(dexFilePath, dexOutputDir, 0)}, mDexs);
            } else {
                mLibPaths2 = concatArrays(mLibPaths, new String[]{libraryPath});
                newZip = new ZipFile(dexFilePath);
                mZips2 = concatArrays(mZips, new ZipFile[]{newZip});
                mFiles2 = concatArrays(mFiles, new File[]{new File(dexFilePath)});
                mDexs2 = concatArrays(mDexs, new DexFile[]{DexFile.loadDex(dexFilePath, dexOutputDir, 0)});
            }
            // The fields are written only after all four arrays are built, so an IOException above
            // leaves the loader unchanged.
            ReflectUtil.writeField(baseClassLoader, "mFiles", mFiles2);
            ReflectUtil.writeField(baseClassLoader, "mZips", mZips2);
            ReflectUtil.writeField(baseClassLoader, "mDexs", mDexs2);
            ReflectUtil.writeField(baseClassLoader, "mLibPaths", mLibPaths2);
            return baseClassLoader;
        } catch (IOException e) {
            if (newZip != null) {
                try {
                    newZip.close();
                } catch (IOException ignored) {
                }
            }
            LocalLog.log(e);
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @SuppressLint("infer")
    @TargetApi(14)
    private static ClassLoader installDexElements(Context context, String dexFilePath, String dexOutputDir, String libraryPath, ClassLoader baseClassLoader, boolean insertFirst) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, dexFilePath, dexOutputDir, libraryPath, baseClassLoader, new Byte(insertFirst ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 432, new Class[]{Context.class, String.class, String.class, String.class, ClassLoader.class, boolean.class}, ClassLoader.class);
        if (proxyResult.isSupported) {
            return (ClassLoader) proxyResult.result;
        }
        // pathList is read as a field declared on BaseDexClassLoader, since the given loader may
        // be a subclass; its dexElements array is searched in order during class lookup.
        Object pathList = ReflectUtil.readClassField(BaseDexClassLoader.class, baseClassLoader, PATH_LIST_FIELD);
        Object[] addElements = (Object[]) ReflectUtil.readField(pathList, DEX_ELEMENTS_FIELD);
        List<File> addMaterials = new ArrayList<>();
        // Only the plugin dex becomes new elements, with dexOutputDir as the optimized output
        // directory.
        addMaterials.add(new File(dexFilePath));
        Object[] mergeElements;
        // The factory and its arguments differ by API: 23 and up call makePathElements with a
        // suppressed-exceptions list, 19 to 22 call makeDexElements with that list, and older
        // releases pass no list.
        if (Build.VERSION.SDK_INT >= 23) {
            mergeElements = (Object[]) ReflectUtil.invokeMethod(pathList, "makePathElements", addMaterials, new File(dexOutputDir), new ArrayList());
        } else if (Build.VERSION.SDK_INT >= 19) {
            mergeElements = (Object[]) ReflectUtil.invokeMethod(pathList, MAKE_DEX_ELEMENTS_METHOD, addMaterials, new File(dexOutputDir), new ArrayList());
        } else {
            mergeElements = (Object[]) ReflectUtil.invokeMethod(pathList, MAKE_DEX_ELEMENTS_METHOD, addMaterials, new File(dexOutputDir));
        }

        // insertFirst puts the plugin's elements ahead of the existing ones
        ReflectUtil.writeField(pathList, DEX_ELEMENTS_FIELD, insertFirst ? concatArrays(mergeElements, addElements) : concatArrays(addElements, mergeElements));
        // The plugin's native directory is put first on every API path regardless of insertFirst,
        // and is skipped when already present, so repeated installs do not add it twice.
        File nativeOptimizedDirectory = new File(libraryPath);
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and up the directories are a List, and nativeLibraryPathElements is
            // rebuilt from it with the one-argument makePathElements so the elements match the
            // updated list.
            List<File> nativeLibraryPath = (List<File>) ReflectUtil.readField(pathList, "nativeLibraryDirectories");
            if (!nativeLibraryPath.contains(nativeOptimizedDirectory)) {
                nativeLibraryPath.add(0, nativeOptimizedDirectory);
                ReflectUtil.writeField(pathList, "nativeLibraryDirectories", nativeLibraryPath);
                // The parameter type is the list's runtime class; reflection failures on invoke
                // are logged and swallowed, leaving the directory list updated but the elements as
                // they were.
                Method methodElements = ReflectUtil.findMethod(pathList.getClass(), "makePathElements", new Class[]{nativeLibraryPath.getClass()});
                try {
                    methodElements.setAccessible(true);
                    ReflectUtil.writeField(pathList, "nativeLibraryPathElements", methodElements.invoke(pathList, nativeLibraryPath));
                } catch (IllegalAccessException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                } catch (InvocationTargetException e2) {
                    LocalLog.log(e2);
                    e2.printStackTrace();
                }
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            // API 23 to 25 use the three-argument makePathElements, passing a null directory and a
            // fresh suppressed-exceptions list.
            List<File> nativeLibraryPath2 = (List<File>) ReflectUtil.readField(pathList, "nativeLibraryDirectories");
            if (!nativeLibraryPath2.contains(nativeOptimizedDirectory)) {
                nativeLibraryPath2.add(0, nativeOptimizedDirectory);
                ReflectUtil.writeField(pathList, "nativeLibraryDirectories", nativeLibraryPath2);
                Method methodElements2 = ReflectUtil.findMethod(pathList.getClass(), "makePathElements", new Class[]{nativeLibraryPath2.getClass(), File.class, ArrayList.class});
                try {
                    methodElements2.setAccessible(true);
                    ReflectUtil.writeField(pathList, "nativeLibraryPathElements", methodElements2.invoke(pathList, nativeLibraryPath2, null, new ArrayList()));
                } catch (IllegalAccessException e3) {
                    LocalLog.log(e3);
                    e3.printStackTrace();
                } catch (InvocationTargetException e4) {
                    LocalLog.log(e4);
                    e4.printStackTrace();
                }
            }
        } else {
            // Below API 23 the directories are a File array, so a new array with the plugin
            // directory first replaces it; a null array leaves the field untouched.
            File[] iNativeLibraryDirectories = (File[]) ReflectUtil.readField(pathList, "nativeLibraryDirectories");
            if (iNativeLibraryDirectories != null && !Arrays.asList(iNativeLibraryDirectories).contains(nativeOptimizedDirectory)) {
                File[] iNativeLibraryDirectories2 = concatArrays(new File[]{nativeOptimizedDirectory}, iNativeLibraryDirectories);
                ReflectUtil.writeField(pathList, "nativeLibraryDirectories", iNativeLibraryDirectories2);
            }
        }
        return baseClassLoader;
    }

    public static <T> T[] concatArrays(T[] first, T[] second) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{first, second}, null, changeQuickRedirect, true, 433, new Class[]{Object[].class, Object[].class}, Object[].class);
        if (proxyResult.isSupported) {
            return (T[]) proxyResult.result;
        }
        // The result takes its component type from first, and both lengths are read, so neither
        // may be null; for example first [P] and second [A, B] give [P, A, B], which is what
        // insertFirst produces for dex elements, while false gives [A, B, P].
        T[] merged = (T[]) Array.newInstance(first.getClass().getComponentType(), first.length + second.length);
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }

    public static ClassLoader replaceLoadedApkClassLoader(Context baseApplication, ClassLoader oldClassLoader) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{baseApplication, oldClassLoader}, null, changeQuickRedirect, true, 434, new Class[]{Context.class, ClassLoader.class}, ClassLoader.class);
        if (proxyResult.isSupported) {
            return (ClassLoader) proxyResult.result;
        }
        // A loader that is already a PluginClassLoader is returned as is, so repeated calls wrap
        // only once.
        if (!(oldClassLoader instanceof PluginClassLoader)) {
            // mLoadedApk is read as a field declared on Application from the application context;
            // when it is null nothing changes and the old loader is returned.
            Object mLoadedApk = ReflectUtil.readClassField(Application.class, baseApplication.getApplicationContext(), "mLoadedApk");
            if (mLoadedApk != null) {
                // The new loader covers the host APK's own sourceDir, uses the configured dex and
                // native output directories, and keeps the old loader as its parent.
                PluginClassLoader newClassLoader = new PluginClassLoader(baseApplication.getApplicationInfo().sourceDir, Config.getDexDir(baseApplication), Config.getSoDir(baseApplication), oldClassLoader);
                // Writing mClassLoader makes later loads through the loaded APK go to the new
                // loader.
                ReflectUtil.writeField(mLoadedApk, "mClassLoader", newClassLoader);
                return newClassLoader;
            }
        }
        return oldClassLoader;
    }

    public PluginClassLoader(String dexFilePath, String dexOutputDir, String libraryPath, ClassLoader parent) {
        super(dexFilePath, dexOutputDir, libraryPath, parent);
    }

    @Override // dalvik.system.DexClassLoader, java.lang.ClassLoader
    public Class<?> findClass(String className) throws ClassNotFoundException {
        // The hook gets this instance as receiver, so a patch can resolve a class itself before
        // the normal DexClassLoader lookup.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{className}, this, changeQuickRedirect, false, 435, new Class[]{String.class}, Class.class);
        if (proxyResult.isSupported) {
            return (Class) proxyResult.result;
        }
        return super.findClass(className);
    }
}
