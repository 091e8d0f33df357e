/*
 * Builds and caches one Resources object whose AssetManager holds the host APK plus every recorded
 * plugin path, so host and plugin resources resolve through a single instance. installResources
 * records the requested path and the host path. When the recorded set matches the one last built,
 * it reuses the instance stored in PluginHolder. Otherwise it creates a fresh AssetManager by
 * reflection, loads every path into it, wraps it in this class and stores the result in
 * PluginHolder. The static path sets change only inside the synchronized static methods, which
 * share the class lock. Each lookup override first tries the combined assets and, on
 * NotFoundException, asks each entry of the static fallbackResources list in order; single string,
 * text, name and identifier lookups then settle for an empty or zero value, while the rest rethrow
 * the first exception.
 */
package com.cyrotec.app.dynamicload.core.runtime;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.core.PluginHolder;
import com.cyrotec.app.dynamicload.utils.ReflectUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adds no instance state of its own; every override only wraps the matching Resources lookup in
 * the fallback chain, so all other behaviour is inherited unchanged.
 */
public class PluginResources extends Resources {
    /**
     * Name of the AssetManager method that addAssetPath invokes through ReflectUtil, once per
     * path.
     */
    private static final String ADD_ASSET_PATH_METHOD = "addAssetPath";

    private static final String ASSETS_FIELD = "mAssets";// mAssets变量名

    /**
     * Every path passed to addPluginPath, host included. It is a HashSet, so repeated paths are
     * ignored and its size only grows. installResources compares it with builtPluginPaths to
     * detect a path not yet built. Iteration order is not insertion order.
     */
    private static final Set<String> pluginPaths = new HashSet<>();
    /**
     * The paths held by the instance built last by a successful installResources.
     */
    private static final Set<String> builtPluginPaths = new HashSet<>();
    /**
     * Secondary Resources tried in list order when a lookup on this instance throws
     * NotFoundException, and the first one that answers wins. It is static and package-visible, so
     * one list serves every PluginResources instance, and nothing in this class adds to it. When
     * it is empty, every override behaves as if all fallbacks had failed.
     */
    static final List<Resources> fallbackResources = new ArrayList<>();

    /**
     * 记录插件和宿主的路径，有新路径时重新创建资源，否则返回已缓存的资源
     */
    public static synchronized Resources installResources(String path, Context base) {
        // Any failure, including a null ApplicationInfo or a reflective error, is logged and
        // rethrown as an unchecked RuntimeException, so callers never see a checked exception from
        // here.
        try {
            long start = System.currentTimeMillis();
            // sourceDir is the host APK file; it becomes the first asset path of every build.
            String hostApkPath = base.getApplicationInfo().sourceDir;
            // Example: the last build holds {host, a.apk}; installing a.apk again returns the
            // cached instance. Installing b.apk, or retrying a.apk after its build failed, builds
            // a new instance.
            addPluginPath(path);
            // Adding the host on each call costs nothing because the set drops duplicates, and it
            // keeps the host recorded even when path is null or empty.
            addPluginPath(hostApkPath);

            // The instance built last time already covers every recorded path, so it is reused.
            if (builtPluginPaths.equals(pluginPaths)) {
                // cacheResources stored this instance in the same call that last filled
                // builtPluginPaths, so it holds exactly the recorded paths.
                return PluginHolder.getInstance().hostResources;
            }

            //宿主assets和插件assets路径一起添加到AssetManager
            Resources resources = createPluginResources(hostApkPath, base.getResources());//插件资源
            // Publishing to PluginHolder comes before the path sets are synced, so the cached
            // branch above only ever returns an instance that was fully built.
            cacheResources(base, resources);//宿主资源被插件hook
            // builtPluginPaths changes only after building and caching succeed; if either throws,
            // the sets stay unequal and the next call builds again.
            builtPluginPaths.clear();
            builtPluginPaths.addAll(pluginPaths);
            // Elapsed time is logged only for a real build, not for the cached return above.
            PluginManager.getInstance().getLogger().info("resources install use time", String.valueOf((System.currentTimeMillis() - start)));
            return resources;
        } catch (Exception e) {
            LocalLog.log(e);
            PluginManager.getInstance().getLogger().error("resources install error", "path:" + path + ">>msg:" + e.getMessage());
            e.printStackTrace();
            // Wrapping in RuntimeException keeps the exception as the cause, so its stack trace
            // stays available.
            throw new RuntimeException(e);
        }

    }

    /**
     * Despite its name, path is the host APK path. The other paths come from the static
     * pluginPaths set inside addAssetPath.
     */
    private static Resources createPluginResources(String path, Resources base) throws IllegalAccessException, InstantiationException {
        // A new, empty AssetManager is made for each build through its no-argument constructor, so
        // paths reach it only through pluginPaths, not from an earlier instance.
        AssetManager assetManager = AssetManager.class.newInstance();
        addAssetPath(assetManager, path);
        // Display metrics and configuration are copied from the host Resources at build time.
        return new PluginResources(assetManager, base.getDisplayMetrics(), base.getConfiguration());
    }

    /**
     *  宿主和插件
     */
    private static Resources newResourcesInstance(Resources resources, AssetManager assetManager) throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        // 获取Resource构造方法
        Constructor<Resources> constructor = (Constructor<Resources>) resources.getClass().getDeclaredConstructor(
                AssetManager.class, DisplayMetrics.class, Configuration.class);
        // The constructor is looked up on the runtime class of the given Resources and may not be
        // public there; setAccessible lets newInstance call it.
        constructor.setAccessible(true);

        // The new instance gets the caller's AssetManager but reuses the display metrics and
        // configuration of the given Resources.
        return constructor.newInstance(assetManager, resources.getDisplayMetrics(),
                resources.getConfiguration());
    }

    /**
     * 宿主的资源被插件的资源hook
     */
    private static void cacheResources(Context base, Resources resources) {
        // This field is what installResources returns while no new path has been recorded, so
        // replacing it elsewhere changes what the cached branch hands out.
        PluginHolder.getInstance().hostResources = resources;
    }


    /**
     *  宿主和插件
     */
    public static void addAssetPath(AssetManager assetManager, String sourceDir) {// 把插件和宿主的路径统一添加到assetManager
        // A null AssetManager is ignored, and no path is added.
        if (assetManager != null) {
            // sourceDir is added first and separately, so it is loaded even if it was never passed
            // to addPluginPath.
            ReflectUtil.invokeMethod(assetManager, ADD_ASSET_PATH_METHOD, new Object[]{sourceDir});

            for (String path : pluginPaths) {//包括插件和宿主
                // Null or empty entries are skipped, and so is sourceDir, which keeps it from
                // being added twice. Example: with {host, a.apk, b.apk} and sourceDir = host, the
                // calls are host, then a.apk and b.apk in set order.
                if (!TextUtils.isEmpty(path) && !path.equals(sourceDir)) {
                    ReflectUtil.invokeMethod(assetManager, ADD_ASSET_PATH_METHOD, new Object[]{path});
                }
            }
        }
    }

    /**
     * Shares the class lock with installResources. A path recorded here takes effect only at the
     * next installResources, which sees the set differ from builtPluginPaths and rebuilds.
     */
    public static synchronized void addPluginPath(String path) {
        pluginPaths.add(path);
    }

    /**
     * Used by createPluginResources; it only forwards to the framework constructor.
     */
    public PluginResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }

    /**
     * If resid is unknown to this instance and to every fallback, or the list is empty, the empty
     * string comes back instead of an exception.
     */
    @Override
    public String getResourcePackageName(int resid) throws NotFoundException {
        String value = "";
        try {
            value = super.getResourcePackageName(resid);
        } catch (NotFoundException e) {
            LocalLog.log(e);
            // Fallbacks are asked in list order; the first one that does not throw ends the
            // method, and each failure is only logged.
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getResourcePackageName(resid);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
        }
        return value;
    }

    /**
     * The full resource name comes from this instance or from the first fallback that resolves
     * resid; an id unknown everywhere yields an empty string rather than a throw.
     */
    @Override
    public String getResourceName(int resid) throws NotFoundException {
        String value = "";
        try{
            value = super.getResourceName(resid);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getResourceName(resid);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
        }
        return  value;

    }

    /**
     * Example: an id missing here but present in the second fallback logs two exceptions, one from
     * super and one from the first fallback, and then returns the second fallback's text. An id
     * unknown everywhere gives an empty CharSequence.
     */
    @Override
    public CharSequence getText(int id) throws NotFoundException {
        CharSequence value = "";
        try{
            value = super.getText(id);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getText(id);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
        }
        return  value;
    }

    /**
     * quantity is passed unchanged, so the plural form is picked by whichever Resources holds the
     * id; if none holds it, the result is empty.
     */
    @Override
    public CharSequence getQuantityText(int id, int quantity) throws NotFoundException {
        CharSequence value = "";
        try{
            value = super.getQuantityText(id,quantity);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getQuantityText(id,quantity);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
        }
        return  value;

    }

    /**
     * An id that no Resources in the chain knows yields an empty string, so callers cannot rely on
     * NotFoundException to detect a missing string here.
     */
    @Override
    public String getString(int id) throws NotFoundException {
        String value = "";
        try{
            value = super.getString(id);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getString(id);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
        }
        return  value;

    }

    /**
     * formatArgs go to whichever Resources finds the id, and formatting happens there. Only
     * NotFoundException is caught, so a formatting error still propagates.
     */
    @Override
    public String getString(int id, Object... formatArgs) throws NotFoundException {
        String value = "";
        try{
            value = super.getString(id,formatArgs);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getString(id,formatArgs);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
        }
        return  value;
    }

    /**
     * Same chain with quantity and formatArgs forwarded; a string unknown everywhere gives an
     * empty string.
     */
    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs) throws NotFoundException {
        String value = "";
        try{
            value = super.getQuantityString(id,quantity,formatArgs);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getQuantityString(id,quantity,formatArgs);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
        }
        return  value;
    }

    /**
     * Plural lookup without arguments; the first Resources that resolves id picks the form for
     * quantity, otherwise the result is empty.
     */
    @Override
    public String getQuantityString(int id, int quantity) throws NotFoundException {
        String value = "";
        try{
            value = super.getQuantityString(id,quantity);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getQuantityString(id,quantity);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
        }
        return  value;
    }

    /**
     * def is forwarded to super and to every fallback. The catch branch runs only if one of them
     * throws NotFoundException, and if all of them throw, the result is the empty string, not def.
     */
    @Override
    public CharSequence getText(int id, CharSequence def) {
        CharSequence value = "";
        try{
            value = super.getText(id,def);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getText(id,def);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
        }
        return  value;

    }

    /**
     * Unlike the single-text getters above, an array unknown everywhere rethrows. The result is
     * super's array, a fallback's array, or the exception super raised, never the empty array set
     * first.
     */
    @Override
    public CharSequence[] getTextArray(int id) throws NotFoundException {
        CharSequence[] value = new CharSequence[0];
        try{
            value = super.getTextArray(id);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getTextArray(id);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            // The exception from super is the one rethrown, not the last fallback's, so its
            // message names the lookup in the combined assets.
            throw e;
        }
        return  value;

    }

    /**
     * Same rule as getTextArray: the result is super's array or the first fallback's, otherwise
     * super's exception is rethrown.
     */
    @Override
    public String[] getStringArray(int id) throws NotFoundException {
        String[] value = new String[0];
        try{
            value = super.getStringArray(id);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getStringArray(id);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
        return  value;
    }

    /**
     * The empty int array is only a placeholder, never a result; an unknown id ends in super's
     * exception.
     */
    @Override
    public int[] getIntArray(int id) throws NotFoundException {
        int[] value = new int[0];
        try{
            value = super.getIntArray(id);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getIntArray(id);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
        return  value;
    }

    /**
     * The TypedArray belongs to whichever Resources resolved id, so its entries are read through
     * that instance.
     */
    @Override
    public TypedArray obtainTypedArray(int id) throws NotFoundException {
        TypedArray value;
        try{
            value = super.obtainTypedArray(id);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.obtainTypedArray(id);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
        return  value;

    }

    /**
     * A fallback converts the dimension with its own DisplayMetrics, not the metrics this instance
     * was built with.
     */
    @Override
    public float getDimension(int id) throws NotFoundException {
        float value = 0;
        try{
            value = super.getDimension(id);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getDimension(id);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
        return  value;

    }

    /**
     * As with getDimension, the pixel offset is computed by whichever Resources holds the id,
     * using that instance's metrics.
     */
    @Override
    public int getDimensionPixelOffset(int id) throws NotFoundException {
        int value = 0;
        try{
            value = super.getDimensionPixelOffset(id);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getDimensionPixelOffset(id);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
        return  value;
    }

    /**
     * Pixel size from this instance or the first fallback that resolves id; if all fail, super's
     * exception is rethrown.
     */
    @Override
    public int getDimensionPixelSize(int id) throws NotFoundException {
        int value = 0;
        try{
            value = super.getDimensionPixelSize(id);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getDimensionPixelSize(id);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
        return  value;
    }

    /**
     * base and pbase pass through unchanged. For a value of 50% and base 200, the answer is 100
     * whichever Resources holds it. No throws clause is needed because NotFoundException is
     * unchecked.
     */
    @Override
    public float getFraction(int id, int base, int pbase) {
        float value = 0;
        try{
            value = super.getFraction(id,base,pbase);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getFraction(id,base,pbase);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
        return  value;
    }

    /**
     * The drawable is loaded by the Resources that owns the id, so any density selection or
     * caching happens in that instance.
     */
    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        Drawable value = null;
        try{
            value = super.getDrawable(id);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getDrawable(id);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
        return  value;
    }

    /**
     * The same theme object is handed to every fallback; an id unknown everywhere rethrows super's
     * exception.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Drawable getDrawable(int id, Resources.Theme theme) throws NotFoundException {
        Drawable value = null;
        try{
            value = super.getDrawable(id,theme);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getDrawable(id,theme);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
        return  value;
    }

    /**
     * density is forwarded unchanged to each fallback, so each one picks the variant for the
     * requested density from its own assets.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Drawable getDrawableForDensity(int id, int density) throws NotFoundException {
        Drawable value = null;
        try{
            value = super.getDrawableForDensity(id,density);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getDrawableForDensity(id,density);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
        return  value;
    }

    /**
     * This override has no throws clause because NotFoundException is unchecked; the rethrow still
     * reaches callers.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Drawable getDrawableForDensity(int id, int density, Theme theme) {
        Drawable value = null;
        try{
            value = super.getDrawableForDensity(id,density,theme);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getDrawableForDensity(id,density,theme);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
        return  value;
    }

    /**
     * The Movie is decoded from the first Resources that resolves id; an id unknown everywhere
     * rethrows super's exception.
     */
    @Override
    public Movie getMovie(int id) throws NotFoundException {
        Movie value = null;
        try{
            value = super.getMovie(id);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getMovie(id);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
        return  value;
    }

    /**
     * The local 0 is never returned. The result is super's colour, a fallback's colour, or super's
     * exception, so 0 never stands for not found here.
     */
    @Override
    public int getColor(int id) throws NotFoundException {
        int value = 0;
        try{
            value = super.getColor(id);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getColor(id);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
        return  value;
    }

    /**
     * Theme-aware colour lookup; the theme goes unchanged to each fallback.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public int getColor(int id, Theme theme) throws NotFoundException {
        int value = 0;
        try{
            value = super.getColor(id,theme);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getColor(id,theme);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
        return  value;
    }

    /**
     * The state list comes from the first Resources that resolves id, or super's exception is
     * rethrown.
     */
    @Override
    public ColorStateList getColorStateList(int id) throws NotFoundException {
        ColorStateList value = null;
        try{
            value = super.getColorStateList(id);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getColorStateList(id);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
        return  value;
    }

    /**
     * Same chain with the theme forwarded; an id unknown everywhere rethrows super's exception.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public ColorStateList getColorStateList(int id, Theme theme) throws NotFoundException {
        ColorStateList value = null;
        try{
            value = super.getColorStateList(id,theme);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getColorStateList(id,theme);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
        return  value;
    }

    /**
     * false is only a placeholder; an unknown id ends in super's exception, never in a false
     * result.
     */
    @Override
    public boolean getBoolean(int id) throws NotFoundException {
        boolean value = false;
        try{
            value = super.getBoolean(id);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getBoolean(id);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
        return  value;
    }

    /**
     * The integer comes from super or the first fallback that holds id; otherwise super's
     * exception is rethrown.
     */
    @Override
    public int getInteger(int id) throws NotFoundException {
        int value = 0;
        try{
            value = super.getInteger(id);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getInteger(id);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
        return  value;
    }

    /**
     * The parser reads from the assets of whichever Resources found the layout.
     */
    @Override
    public XmlResourceParser getLayout(int id) throws NotFoundException {
        XmlResourceParser value = null;
        try{
            value = super.getLayout(id);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getLayout(id);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
        return  value;
    }

    /**
     * The animation parser, like getLayout's, is opened on the Resources that resolved id.
     */
    @Override
    public XmlResourceParser getAnimation(int id) throws NotFoundException {
        XmlResourceParser value = null;
        try{
            value = super.getAnimation(id);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getAnimation(id);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
        return  value;
    }

    /**
     * Same fallback order for raw XML; if every Resources fails, super's exception is rethrown.
     */
    @Override
    public XmlResourceParser getXml(int id) throws NotFoundException {
        XmlResourceParser value = null;
        try{
            value = super.getXml(id);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getXml(id);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
        return  value;
    }

    /**
     * The stream is opened by the Resources that resolves id; if none does, super's exception is
     * rethrown.
     */
    @Override
    public InputStream openRawResource(int id) throws NotFoundException {
        InputStream value = null;
        try{
            value = super.openRawResource(id);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.openRawResource(id);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
        return  value;
    }

    /**
     * value is the caller's scratch TypedValue, so the local is named valueInner; the same scratch
     * object goes to each fallback.
     */
    @Override
    public InputStream openRawResource(int id, TypedValue value) throws NotFoundException {
        InputStream valueInner = null;
        try{
            valueInner = super.openRawResource(id,value);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.openRawResource(id,value);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
        return  valueInner;
    }

    /**
     * The descriptor comes from the first Resources that resolves id; an unknown id rethrows
     * super's exception.
     */
    @Override
    public AssetFileDescriptor openRawResourceFd(int id) throws NotFoundException {
        AssetFileDescriptor value = null;
        try{
            value = super.openRawResourceFd(id);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.openRawResourceFd(id);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
        return  value;
    }

    /**
     * outValue is filled by the first Resources that resolves id. Returning right after that call
     * keeps later fallbacks from running at all. If every one fails, super's exception propagates.
     */
    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        try{
            super.getValue(id,outValue,resolveRefs);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    fallbackResource.getValue(id,outValue,resolveRefs);
                    return;
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }

    }

    /**
     * density and outValue go unchanged to each fallback; the first one that succeeds ends the
     * loop.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    public void getValueForDensity(int id, int density, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        try{
            super.getValueForDensity(id,density,outValue,resolveRefs);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                     fallbackResource.getValueForDensity(id,density,outValue,resolveRefs);
                    return;
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
    }

    /**
     * Name-based lookup with the same chain; the name is passed unchanged to each fallback.
     */
    @Override
    public void getValue(String name, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        try{
            super.getValue(name,outValue,resolveRefs);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    fallbackResource.getValue(name,outValue,resolveRefs);
                    return;
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
    }

    /**
     * set and attrs go to each fallback unchanged; a NotFoundException from all of them rethrows
     * super's.
     */
    @Override
    public TypedArray obtainAttributes(AttributeSet set, int[] attrs) {
        TypedArray value = null;
        try{
            value = super.obtainAttributes(set,attrs);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.obtainAttributes(set,attrs);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
            throw e;
        }
        return  value;
    }

    /**
     * 0 is returned when super and every fallback throw, which is also the value
     * Resources.getIdentifier uses for no such resource, so callers test for 0 either way.
     */
    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        int value = 0;
        try{
            value = super.getIdentifier(name,defType,defPackage);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getIdentifier(name,defType,defPackage);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
        }
        return  value;

    }

    /**
     * A type name unknown everywhere yields an empty string rather than an exception.
     */
    @Override
    public String getResourceTypeName(int resid) throws NotFoundException {
        String value = "";
        try{
            value = super.getResourceTypeName(resid);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getResourceTypeName(resid);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
        }
        return  value;

    }

    /**
     * Entry name from this instance or the first fallback that resolves resid; if none does, the
     * result is the empty string.
     */
    @Override
    public String getResourceEntryName(int resid) throws NotFoundException {
        String value = "";
        try{
            value = super.getResourceEntryName(resid);
        }catch (NotFoundException e){
            LocalLog.log(e);
            for (Resources fallbackResource : fallbackResources) {
                try {
                    return fallbackResource.getResourceEntryName(resid);
                } catch (NotFoundException ignore) {
                    LocalLog.log(ignore);
                }
            }
        }
        return  value;
    }
}
