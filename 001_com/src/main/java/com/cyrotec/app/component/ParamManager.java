/*
 * Fills an Activity's parameters by finding a companion class named after the Activity's class
 * with "Params" appended, creating it by reflection and calling createParams on it. This only
 * happens for class names that InternalInfo.isPreloadPackage accepts. Creators are kept in an LRU
 * cache keyed by class name, so later launches skip the reflection, and the single instance comes
 * from a lazily loaded holder class.
 */
package com.cyrotec.app.component;

import android.app.Activity;
import android.util.LruCache;

import com.cyrotec.app.component.router.IParamCreator;
import com.cyrotec.app.component.ymtinternel.InternalInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Constructor;

public class ParamManager {
    public static final String PARAMS_SUFFIX = "Params";
    /**
     * The default LruCache size counts each entry as 1, so this holds 50 creators; the least
     * recently used one is evicted and rebuilt by reflection the next time it is needed.
     */
    private final LruCache<String, IParamCreator> creatorCache = new LruCache<>(50);

    public static ParamManager getInstance() {
        return Inner.INSTANCE;
    }

    public void injectParams(Activity activity) {
        String name = activity.getClass().getName();
        IParamCreator paramCreator = creatorCache.get(name);
        if(InternalInfo.isPreloadPackage(name)){
            try {
                if (paramCreator == null) {
                    // For example, for an Activity class a.b.MainActivity, this loads
                    // a.b.MainActivityParams, which needs a public no-argument constructor and
                    // must implement IParamCreator.
                    Class<?> creatorClz = Class.forName(activity.getClass().getName() + PARAMS_SUFFIX);
                    Constructor<?> constructor = creatorClz.getConstructor();
                    paramCreator = (IParamCreator) constructor.newInstance();
                }
                paramCreator.createParams(activity);
                // Cached only after createParams returns; if it throws, the catch below runs and
                // the creator is not stored.
                creatorCache.put(name, paramCreator);
            } catch (Exception e) {
                // Any failure here (a missing class or constructor, a failed cast, or an error
                // inside createParams) is logged and swallowed, so injectParams never throws for
                // these.
                LocalLog.log(e, "com/ymt360/app/component/ParamManager");
                e.printStackTrace();
            }
        }
    }

    private static class Inner {
        /**
         * The JVM runs a class's static initialisation once, on first use, so the instance is made
         * lazily on the first getInstance call and is shared across threads.
         */
        static final ParamManager INSTANCE = new ParamManager();
    }
}
