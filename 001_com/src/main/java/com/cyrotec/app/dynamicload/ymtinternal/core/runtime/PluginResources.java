/*
 * Builds and caches a Resources object whose AssetManager holds the host APK and every registered
 * plugin APK path, and answers lookups that miss in it by asking a list of fallback Resources.
 * installResources records the plugin and host paths in a shared static set and returns the
 * instance stored in PluginHolder when the last build already covered exactly that set. Otherwise
 * it creates a fresh AssetManager, adds the host path first and then the other registered paths by
 * reflection, wraps it in this class with the host's display metrics and configuration, and stores
 * it in PluginHolder. The two static path sets and the fallback list are shared by all instances.
 * Each lookup override first calls the framework implementation and, only on NotFoundException,
 * tries each fallback in list order; name and text lookups then return an empty string (or 0 for
 * identifiers) when nothing matches, while the other lookups rethrow the first exception.
 */
package com.cyrotec.app.dynamicload.ymtinternal.core.runtime;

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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.ymtinternal.core.PluginHolder;
import com.cyrotec.app.dynamicload.ymtinternal.utils.ReflectUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PluginResources extends Resources {
    private static final String ASSETS_FIELD = "mAssets";
    /**
     * Name of the AssetManager method that addAssetPathsTo invokes through ReflectUtil to add an
     * APK path; because it is looked up by this string, a misspelling only shows at run time.
     */
    private static final String ADD_ASSET_PATH_METHOD = "addAssetPath";
    /**
     * Every path passed to registerAssetPath, host and plugins alike; this class only ever adds to
     * it, so a registered path is part of every later build. As a HashSet it ignores a repeated
     * registration, and its iteration order, which sets the order of the addAssetPath calls after
     * the first, is not fixed.
     */
    private static final Set<String> pluginAssetPaths = new HashSet<>();
    /**
     * Copy of pluginAssetPaths taken after the last build that returned normally; installResources
     * compares the two sets to decide whether PluginHolder already holds a current instance. It is
     * empty until then, and the registration step always leaves pluginAssetPaths non-empty, so the
     * first call always builds.
     */
    private static final Set<String> builtAssetPaths = new HashSet<>();

    /**
     * Returns Resources that see the host APK and every plugin path registered so far, either
     * freshly built or the cached one. It is synchronized on the class, as registerAssetPath is,
     * so the set check cannot interleave with another registration through those methods. Paths
     * are registered before the build, but the cached branch is taken only when the last
     * successful build holds every registered path, so a retry after a failure builds again.
     */
    public static synchronized Resources installResources(String pluginPath, Context mContext) {
        try {
            // Start of the wall-clock timing that is logged only on the build path, not on cache
            // hits.
            long startTime = System.currentTimeMillis();
            // sourceDir is the path of the host's base APK; registering it like a plugin path
            // keeps the host's own resources visible in the combined AssetManager.
            String hostAssetPath = mContext.getApplicationInfo().sourceDir;
            int before = pluginAssetPaths.size();
            // Both paths are registered before the cache check, so they count toward the
            // comparison even if the build below throws. registerAssetPath takes the same class
            // lock this thread already holds, so these nested calls do not block, and the host
            // path adds nothing after the first call.
            registerAssetPath(pluginPath);
            registerAssetPath(hostAssetPath);

            // The cached instance is reused only when the last successful build holds exactly
            // the registered paths. For example, the first call with plugin A builds an instance
            // holding A and the host. A repeat call with A returns the cached instance. A later
            // call with plugin B builds a fresh instance holding the host, A and B.
            if (builtAssetPaths.equals(pluginAssetPaths)) {
                return PluginHolder.getInstance().themeResources; /*已经安装过了*/
            }

            // Each build starts from a new AssetManager instead of extending the cached one, so an
            // instance handed out earlier keeps the asset paths it was built with.
            Resources resources = createPluginResources(hostAssetPath, mContext.getResources());
            // The new instance is stored before the snapshot is updated, so builtAssetPaths never
            // describes a path set that the stored instance does not hold.
            saveHostResources(mContext, resources);
            // clear plus addAll copies the registered paths instead of sharing the set; if both
            // fields referred to one set, the equality check above would always pass and no
            // rebuild would happen.
            builtAssetPaths.clear();
            builtAssetPaths.addAll(pluginAssetPaths);

            // Elapsed milliseconds turned into a string by concatenation with an empty string, for
            // example a 35 ms build logs "35".
            PluginManager.getInstance().getLogger().e("resources install use time", "" + (System.currentTimeMillis() - startTime));
            return resources;
        } catch (Exception e) {
            // Checked reflection exceptions from createPluginResources and any runtime exception
            // land here; the cause is kept inside the RuntimeException thrown below, and
            // registered paths stay registered.
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            // getMessage can be null, in which case the report text ends with "msg:null".
            PluginManager.getInstance().getLogger().reportError("resources install error", "path:" + pluginPath + ">>msg:" + e.getMessage());
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a PluginResources over a new AssetManager filled by addAssetPathsTo with
     * hostAssetPath first. Display metrics and configuration come from the host Resources, so
     * density and locale match the host at build time. InstantiationException and
     * IllegalAccessException from the reflective constructor call propagate to installResources,
     * which wraps them.
     */
    private static Resources createPluginResources(String hostAssetPath, Resources hostResources) throws InstantiationException, IllegalAccessException {

        Resources resources;
        // Class.newInstance calls the no-argument constructor reflectively and never returns null,
        // so the null guard in addAssetPathsTo does not trigger on this path.
        AssetManager assetManager = AssetManager.class.newInstance();
        addAssetPathsTo(assetManager, hostAssetPath);

        resources = new PluginResources(assetManager, hostResources.getDisplayMetrics(), hostResources.getConfiguration());

        return resources;
    }

    /**
     * Creates a Resources of the same runtime class as hostResources by finding that class's
     * declared (AssetManager, DisplayMetrics, Configuration) constructor. getDeclaredConstructor
     * looks only at that exact class, not its superclasses, so a subclass without its own such
     * constructor raises NoSuchMethodException; setAccessible allows a non-public constructor to
     * be called. Metrics and configuration are taken from the host as in createPluginResources.
     */
    private static Resources createResourcesWithAssets(Resources hostResources, AssetManager assetManager) throws
            NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {

        Constructor<?> constructor = hostResources.getClass().getDeclaredConstructor(AssetManager.class, DisplayMetrics.class, Configuration.class);
        constructor.setAccessible(true);

        return (Resources) constructor.newInstance(assetManager, hostResources.getDisplayMetrics(),
                hostResources.getConfiguration());
    }


    /**
     * Stores the instance as PluginHolder's themeResources, the value the cached branch of
     * installResources returns.
     */
    private static void saveHostResources(Context mContext, Resources hostResource) {
        PluginHolder.getInstance().themeResources = hostResource;
    }

    /**
     * 将apk路径添加到AssetPath容器里
     */
    public static void addAssetPathsTo(AssetManager assetManager, String apkPath) {
        // A null manager makes the whole call a no-op.
        if (assetManager == null) {
            return;
        }
        // apkPath goes in before any registered path; called from installResources this is the
        // host APK, so the host is always the first asset path of the combined manager.
        ReflectUtil.invokeMethod(assetManager, ADD_ASSET_PATH_METHOD, new Object[]{apkPath});

        // Iterates the shared set directly; within installResources this runs under the class lock
        // that registerAssetPath also takes, so no registration through those methods can change
        // the set mid-iteration.
        Iterator<String> it = pluginAssetPaths.iterator();
        while (it.hasNext()) {
            String assetPath = it.next();
            // Null or empty entries are skipped, and apkPath is skipped because it was already
            // added. Example: with registered {host, A, B} and apkPath host, the calls are host,
            // then A and B in the set's iteration order, three calls in all.
            if (!TextUtils.isEmpty(assetPath) && !assetPath.equals(apkPath)) {
                ReflectUtil.invokeMethod(assetManager, ADD_ASSET_PATH_METHOD, new Object[]{assetPath});
            }
        }
    }

    /**
     * Adds a path under the class lock; it takes effect at the next installResources call, which
     * then sees a set different from the last build and rebuilds. A duplicate leaves the set
     * unchanged and causes no rebuild. A null is stored like any other value, since HashSet allows
     * one, and is later skipped by addAssetPathsTo.
     */
    public synchronized static void registerAssetPath(String path) {
        pluginAssetPaths.add(path);
    }

    /**
     * Passes straight to the framework constructor; the class's own build path creates instances
     * through createPluginResources.
     */
    public PluginResources(AssetManager assets, DisplayMetrics metrics,
                           Configuration config) {
        super(assets, metrics, config);
    }

    /**
     * Package-private static list consulted by every lookup override after this instance misses;
     * list order is lookup priority, and an empty list means misses go straight to the not-found
     * result.
     */
    final static List<Resources> fallbackResources = new ArrayList<Resources>();

    /**
     * Name lookups do not throw when nothing matches: after the base call and every fallback throw
     * NotFoundException, the result is an empty string. Example: an id that only the second
     * fallback knows is logged twice, once for this instance and once for the first fallback, then
     * answered by the second.
     */
    @Override
    public String getResourcePackageName(int resid) throws NotFoundException {
        try {
            return super.getResourcePackageName(resid);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
        }
        // Reached only after the base call threw; the first fallback that returns ends the search,
        // so earlier entries shadow later ones for the same id.
        for (Resources res : fallbackResources) {
            try {
                return res.getResourcePackageName(resid);
            } catch (NotFoundException nfe) {
                LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            }
        }
        // An empty string stands for "not found" here instead of an exception.
        return "";
    }

    /**
     * The full name comes from whichever Resources found the id, so its package part names that
     * instance's package, not necessarily this one's.
     */
    @Override
    public String getResourceName(int resid) throws NotFoundException {
        try {
            return super.getResourceName(resid);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
        }
        for (Resources res : fallbackResources) {
            try {
                return res.getResourceName(resid);
            } catch (NotFoundException nfe) {
                LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            }
        }
        return "";
    }

    /**
     * A missing text yields an empty string after the fallbacks are tried in order, instead of an
     * exception.
     */
    @Override
    public CharSequence getText(int id) throws NotFoundException {
        try {
            return super.getText(id);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
        }
        for (Resources res : fallbackResources) {
            try {
                return res.getText(id);
            } catch (NotFoundException nfe) {
                LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            }
        }
        return "";
    }

    /**
     * quantity is forwarded unchanged, and the plural form is chosen by whichever Resources finds
     * the id, under that instance's configuration.
     */
    @Override
    public CharSequence getQuantityText(int id, int quantity) throws NotFoundException {
        try {
            return super.getQuantityText(id, quantity);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
        }
        for (Resources res : fallbackResources) {
            try {
                return res.getQuantityText(id, quantity);
            } catch (NotFoundException nfe) {
                LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            }
        }
        return "";
    }

    /**
     * Returns an empty string when every source throws, so code that relies on NotFoundException
     * to detect a missing string never sees it from this class.
     */
    @Override
    public String getString(int id) throws NotFoundException {
        try {
            return super.getString(id);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
        }
        for (Resources res : fallbackResources) {
            try {
                return res.getString(id);
            } catch (NotFoundException nfe) {
                LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            }
        }
        return "";
    }

    /**
     * formatArgs are applied by the Resources that finds the id; if none does, an empty string is
     * returned without any formatting.
     */
    @Override
    public String getString(int id, Object... formatArgs) throws NotFoundException {
        try {
            return super.getString(id, formatArgs);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
        }
        for (Resources res : fallbackResources) {
            try {
                return res.getString(id, formatArgs);
            } catch (NotFoundException nfe) {
                LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            }
        }
        return "";
    }

    /**
     * Both quantity and formatArgs go unchanged to each fallback; the empty-string result skips
     * formatting just as in getString.
     */
    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs) throws NotFoundException {
        try {
            return super.getQuantityString(id, quantity, formatArgs);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
        }
        for (Resources res : fallbackResources) {
            try {
                return res.getQuantityString(id, quantity, formatArgs);
            } catch (NotFoundException nfe) {
                LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            }
        }
        return "";
    }

    /**
     * Same order and empty-string result as the formatted overload, without format arguments.
     */
    @Override
    public String getQuantityString(int id, int quantity) throws NotFoundException {
        try {
            return super.getQuantityString(id, quantity);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
        }
        for (Resources res : fallbackResources) {
            try {
                return res.getQuantityString(id, quantity);
            } catch (NotFoundException nfe) {
                LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            }
        }
        return "";
    }

    /**
     * Only a thrown NotFoundException sends the lookup to the fallbacks; any value the base call
     * returns, including def, is returned as is. If every source throws, the result is an empty
     * string, not def.
     */
    @Override
    public CharSequence getText(int id, CharSequence def) {
        try {
            return super.getText(id, def);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
        }
        for (Resources res : fallbackResources) {
            try {
                return res.getText(id, def);
            } catch (NotFoundException nfe) {
                LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            }
        }
        return "";
    }

    /**
     * Array and value lookups differ from the string ones: when no fallback knows the id, the
     * NotFoundException first thrown by this instance is rethrown, not a fallback's. Example: with
     * two fallbacks that both miss, three failures are logged and the caller receives the first.
     */
    @Override
    public CharSequence[] getTextArray(int id) throws NotFoundException {
        try {
            return super.getTextArray(id);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    return res.getTextArray(id);
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            // Rethrowing e keeps the message and stack trace of this instance's own miss.
            throw e;
        }
    }

    /**
     * Same search as getTextArray; the array comes from the first source that has the id.
     */
    @Override
    public String[] getStringArray(int id) throws NotFoundException {
        try {
            return super.getStringArray(id);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    return res.getStringArray(id);
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * Same search as getTextArray, ending in this instance's NotFoundException when every source
     * misses.
     */
    @Override
    public int[] getIntArray(int id) throws NotFoundException {
        try {
            return super.getIntArray(id);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    return res.getIntArray(id);
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * The TypedArray is obtained from whichever Resources found the id; the caller recycles it as
     * with any TypedArray.
     */
    @Override
    public TypedArray obtainTypedArray(int id) throws NotFoundException {
        try {
            return super.obtainTypedArray(id);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    return res.obtainTypedArray(id);
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * The value is converted with the display metrics of whichever Resources finds it, which may
     * differ from this instance's if a fallback was built with other metrics.
     */
    @Override
    public float getDimension(int id) throws NotFoundException {
        try {
            return super.getDimension(id);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    return res.getDimension(id);
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * Same fallback order as getDimension; pixel conversion uses the metrics of the answering
     * instance.
     */
    @Override
    public int getDimensionPixelOffset(int id) throws NotFoundException {
        try {
            return super.getDimensionPixelOffset(id);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    return res.getDimensionPixelOffset(id);
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * Same fallback order as getDimension; rethrows this instance's exception when every source
     * misses.
     */
    @Override
    public int getDimensionPixelSize(int id) throws NotFoundException {
        try {
            return super.getDimensionPixelSize(id);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    return res.getDimensionPixelSize(id);
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * base and pbase are forwarded unchanged, so a fallback scales the fraction exactly as this
     * instance would.
     */
    @Override
    public float getFraction(int id, int base, int pbase) {
        try {
            return super.getFraction(id, base, pbase);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    return res.getFraction(id, base, pbase);
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * Single-argument form; the search stops at the first Resources that can produce the drawable.
     */
    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        try {
            return super.getDrawable(id);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    return res.getDrawable(id);
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * The caller's theme is passed unchanged to each fallback, so themed attributes inside a
     * fallback drawable resolve against that theme.
     */
    @Override
    public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
        try {
            return super.getDrawable(id, theme);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    return res.getDrawable(id, theme);
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * density is forwarded unchanged, so a fallback picks its own best-matching density variant.
     */
    @Override
    public Drawable getDrawableForDensity(int id, int density) throws NotFoundException {
        try {
            return super.getDrawableForDensity(id, density);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    return res.getDrawableForDensity(id, density);
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * Combines the density and theme forms above; both arguments reach every fallback unchanged.
     */
    @Override
    public Drawable getDrawableForDensity(int id, int density, Theme theme) {
        try {
            return super.getDrawableForDensity(id, density, theme);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    return res.getDrawableForDensity(id, density, theme);
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * Same search as the drawable lookups, rethrowing this instance's exception on a total miss.
     */
    @Override
    public Movie getMovie(int id) throws NotFoundException {
        try {
            return super.getMovie(id);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    return res.getMovie(id);
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * Single-argument form; the color comes from the first source that has the id.
     */
    @Override
    public int getColor(int id) throws NotFoundException {
        try {
            return super.getColor(id);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    return res.getColor(id);
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * Same search as getColor, returning the first ColorStateList found.
     */
    @Override
    public ColorStateList getColorStateList(int id) throws NotFoundException {
        try {
            return super.getColorStateList(id);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    return res.getColorStateList(id);
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * Themed form; the theme is forwarded so theme-dependent colors in a fallback resolve against
     * it.
     */
    @Override
    public int getColor(int id, Theme theme) throws NotFoundException {
        try {
            return super.getColor(id, theme);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    return res.getColor(id, theme);
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * Themed form of getColorStateList; the theme reaches each fallback unchanged.
     */
    @Override
    public ColorStateList getColorStateList(int id, Theme theme) throws NotFoundException {
        try {
            return super.getColorStateList(id, theme);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    return res.getColorStateList(id, theme);
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * Boolean resources follow the same rule: the first source to answer wins, otherwise this
     * instance's exception is rethrown.
     */
    @Override
    public boolean getBoolean(int id) throws NotFoundException {
        try {
            return super.getBoolean(id);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    return res.getBoolean(id);
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * Same search and rethrow as getBoolean, for integer resources.
     */
    @Override
    public int getInteger(int id) throws NotFoundException {
        try {
            return super.getInteger(id);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    return res.getInteger(id);
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * The returned parser reads XML from whichever Resources found the id.
     */
    @Override
    public XmlResourceParser getLayout(int id) throws NotFoundException {
        try {
            return super.getLayout(id);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    return res.getLayout(id);
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * Same search as getLayout, for animation XML.
     */
    @Override
    public XmlResourceParser getAnimation(int id) throws NotFoundException {
        try {
            return super.getAnimation(id);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    return res.getAnimation(id);
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * Same search as getLayout, for arbitrary XML resources.
     */
    @Override
    public XmlResourceParser getXml(int id) throws NotFoundException {
        try {
            return super.getXml(id);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    return res.getXml(id);
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * The stream may come from a fallback's assets; the caller closes it as with any raw resource
     * stream.
     */
    @Override
    public InputStream openRawResource(int id) throws NotFoundException {
        try {
            return super.openRawResource(id);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    return res.openRawResource(id);
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * value is the caller's scratch object and goes unchanged to each fallback.
     */
    @Override
    public InputStream openRawResource(int id, TypedValue value)
            throws NotFoundException {
        try {
            return super.openRawResource(id, value);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    return res.openRawResource(id, value);
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * Same search as openRawResource, returning a descriptor from the first source that has the
     * id.
     */
    @Override
    public AssetFileDescriptor openRawResourceFd(int id) throws NotFoundException {
        try {
            return super.openRawResourceFd(id);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    return res.openRawResourceFd(id);
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * The result is written into outValue; the explicit return after each call stops the search at
     * the first source that succeeds instead of falling through to the rethrow.
     */
    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs)
            throws NotFoundException {
        try {
            super.getValue(id, outValue, resolveRefs);
            // Without this return, execution would leave the try normally but skip the catch, so
            // it is what ends the method on success.
            return;
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    res.getValue(id, outValue, resolveRefs);
                    return;
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * Same write-into-outValue pattern as getValue, with density forwarded unchanged to each
     * fallback.
     */
    @Override
    public void getValueForDensity(int id, int density, TypedValue outValue,
                                   boolean resolveRefs) throws NotFoundException {
        try {
            super.getValueForDensity(id, density, outValue, resolveRefs);
            return;
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    res.getValueForDensity(id, density, outValue, resolveRefs);
                    return;
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * Lookup by resource name instead of id; each fallback resolves the name in its own tables.
     */
    @Override
    public void getValue(String name, TypedValue outValue, boolean resolveRefs)
            throws NotFoundException {
        try {
            super.getValue(name, outValue, resolveRefs);
            return;
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    res.getValue(name, outValue, resolveRefs);
                    return;
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * The same AttributeSet and attrs array are handed to each fallback when this instance throws.
     */
    @Override
    public TypedArray obtainAttributes(AttributeSet set, int[] attrs) {
        try {
            return super.obtainAttributes(set, attrs);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            for (Resources res : fallbackResources) {
                try {
                    return res.obtainAttributes(set, attrs);
                } catch (NotFoundException nfe) {
                    LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
                }
            }
            throw e;
        }
    }

    /**
     * 0 is the "no such resource" result; fallbacks are consulted only when the base call throws,
     * not when it returns 0. Example: a name this instance lacks, answered with 0 by the base
     * call, returns 0 without asking any fallback.
     */
    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        try {
            return super.getIdentifier(name, defType, defPackage);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
        }
        for (Resources res : fallbackResources) {
            try {
                return res.getIdentifier(name, defType, defPackage);
            } catch (NotFoundException nfe) {
                LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            }
        }
        // 0 is also the result when every source throws.
        return 0;
    }

    /**
     * Same search as getResourceName; an empty string stands for "not found".
     */
    @Override
    public String getResourceTypeName(int resid) throws NotFoundException {
        try {
            return super.getResourceTypeName(resid);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
        }
        for (Resources res : fallbackResources) {
            try {
                return res.getResourceTypeName(resid);
            } catch (NotFoundException nfe) {
                LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            }
        }
        return "";
    }

    /**
     * Same search as getResourceName, returning only the entry part or an empty string when every
     * source misses.
     */
    @Override
    public String getResourceEntryName(int resid) throws NotFoundException {
        try {
            return super.getResourceEntryName(resid);
        } catch (NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
        }
        for (Resources res : fallbackResources) {
            try {
                return res.getResourceEntryName(resid);
            } catch (NotFoundException nfe) {
                LocalLog.log(nfe, "com/ymt360/app/dynamicload/ymtinternal/core/runtime/PluginResources");
            }
        }
        return "";
    }
}
