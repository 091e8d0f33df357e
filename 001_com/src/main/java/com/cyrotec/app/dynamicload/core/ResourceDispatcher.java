/*
 * Presents several Resources objects as one, trying them in the order given to the constructor and
 * returning the first result that comes back without an exception. The inherited Resources state
 * is built only from the first element's assets, display metrics and configuration. The overrides
 * share only that array. Failures are tracked by loop position: the first element's exception is
 * remembered, middle failures are skipped, and a failure at the last index throws the inner
 * NotFoundException with the remembered cause. Every id-based lookup returns a fixed default for
 * id 0 without asking any element.
 */
package com.cyrotec.app.dynamicload.core;

import android.annotation.TargetApi;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.InputStream;

/**
 * 插件资源管理类
 *
 * 按数组顺序依次从各个Resources中获取资源，前面的取不到时尝试后面的。
 * 数组中有多个Resources且全部失败时，抛出以第一个异常为原因的NotFoundException；
 * 只有一个Resources且失败时，回退到父类的实现。
 */

public class ResourceDispatcher extends Resources {

    /**
     * Declaring this class hides Resources.NotFoundException throughout this file. Every "throws
     * NotFoundException" and every throw below therefore uses this type, a subclass of
     * Resources.NotFoundException, so a caller that catches the platform type catches it too. As a
     * non-static inner class, each instance also keeps a reference to its dispatcher.
     */
    public class NotFoundException extends Resources.NotFoundException {
        public NotFoundException() {
            super();
        }

        /**
         * Passes no message and attaches e through initCause, so getMessage is null and the
         * original failure is reachable only through getCause.
         */
        public NotFoundException(Throwable e) {
            super();
            initCause(e);
        }

    }

    /**
     * Lookup order: index 0 is asked first and also supplied the base state in the constructor.
     * The varargs array reference is stored as given and never reassigned.
     */
    private Resources[] resources;

    /**
     * Needs at least one element: an empty array makes resources[0] throw
     * ArrayIndexOutOfBoundsException before the field is set. Because only element 0 feeds super,
     * every superclass fallback below reads element 0's assets.
     */
    public ResourceDispatcher(Resources... resources) {
        super(resources[0].getAssets(), resources[0].getDisplayMetrics(), resources[0].getConfiguration());
        this.resources = resources;
    }

    /**
     * Pattern shared by the lookups below: id 0 returns null without touching any element;
     * otherwise the first element whose call returns normally wins.
     */
    @Override
    public CharSequence getText(int id) throws NotFoundException {
        CharSequence res = null;
        if (id != 0) {
            Exception first = null;
            // Worked case with {plugin, host}: plugin throws, so i = 0 stores that exception, then
            // host returns text and that text is returned. If host also throws, i = 1 equals
            // length - 1, so a NotFoundException caused by the plugin's exception is thrown and
            // the host's exception is dropped.
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getText(id);
                    return res;
                } catch (Exception e) {
                    // Only index 0's exception is kept. With three or more elements, failures of
                    // the middle ones are swallowed and the search goes on. Any Exception counts
                    // as a miss, not only NotFoundException.
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            // Reached only when the array has exactly one element and that element threw. With two
            // or more, the loop either returns or throws at the last index. The superclass then
            // retries through element 0's assets.
            res = super.getText(id);
        }
        return res;
    }

    /**
     * Same search as getText. quantity is forwarded unchanged, so each element picks the plural
     * form from its own configuration.
     */
    @Override
    public CharSequence getQuantityText(int id, int quantity) throws NotFoundException {
        CharSequence res = null;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getQuantityText(id, quantity);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.getQuantityText(id, quantity);
        }
        return res;
    }

    /**
     * id 0 gives null rather than an exception, so callers that pass a zero id must handle a null
     * string.
     */
    @Override
    public String getString(int id) throws NotFoundException {
        String res = null;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getString(id);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.getString(id);
        }
        return res;
    }

    /**
     * Formatting happens inside each element's call, so an exception from bad formatArgs is caught
     * like a missing id and the next element is tried with the same arguments. For example, a %d
     * format given a string argument fails in every element and ends in a NotFoundException whose
     * cause is the first element's format error.
     */
    @Override
    public String getString(int id, Object... formatArgs) throws NotFoundException {
        String res = null;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getString(id, formatArgs);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.getString(id, formatArgs);
        }
        return res;
    }

    /**
     * With two or more elements, a failure at the last one always surfaces as NotFoundException,
     * even when the real cause was formatting. Callers must inspect getCause to tell the two
     * apart.
     */
    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs) throws NotFoundException {
        String res = null;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res =  resources[i].getQuantityString(id, quantity, formatArgs);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.getQuantityString(id, quantity, formatArgs);
        }
        return res;
    }

    /**
     * Plain plural lookup: the same first-success order, with no formatting step that could fail.
     */
    @Override
    public String getQuantityString(int id, int quantity) throws NotFoundException {
        String res = null;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getQuantityString(id, quantity);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.getQuantityString(id, quantity);
        }
        return res;
    }

    /**
     * Here id 0 yields null, not def. An element that answers with def instead of throwing ends
     * the search at once, and later elements are not asked. No throws clause is declared, yet the
     * loop can still throw the unchecked NotFoundException.
     */
    @Override
    public CharSequence getText(int id, CharSequence def) {
        CharSequence res = null;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getText(id, def);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.getText(id, def);
        }
        return res;
    }

    /**
     * The whole array comes from one element; entries are never merged across elements.
     */
    @Override
    public CharSequence[] getTextArray(int id) throws NotFoundException {
        CharSequence[] res = null;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getTextArray(id);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.getTextArray(id);
        }
        return res;
    }

    /**
     * id 0 gives a null array, so callers that iterate the result need a null check.
     */
    @Override
    public String[] getStringArray(int id) throws NotFoundException {
        String[] res = null;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getStringArray(id);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.getStringArray(id);
        }
        return res;
    }

    /**
     * As with the string arrays, the int array comes from a single element, and id 0 gives null.
     */
    @Override
    public int[] getIntArray(int id) throws NotFoundException {
        int[] res = null;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getIntArray(id);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.getIntArray(id);
        }
        return res;
    }

    /**
     * The TypedArray belongs to the element that produced it, and the caller recycles it as usual.
     * The null result for id 0 cannot be recycled.
     */
    @Override
    public TypedArray obtainTypedArray(int id) throws NotFoundException {
        TypedArray res = null;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].obtainTypedArray(id);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.obtainTypedArray(id);
        }
        return res;
    }

    /**
     * id 0 gives 0f, so a zero result cannot be told apart from a real zero-sized dimension.
     */
    @Override
    public float getDimension(int id) throws NotFoundException {
        float res = 0;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getDimension(id);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.getDimension(id);
        }
        return res;
    }

    /**
     * Conversion to pixels is done by the answering element using its own display metrics.
     */
    @Override
    public int getDimensionPixelOffset(int id) throws NotFoundException {
        int res = 0;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getDimensionPixelOffset(id);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.getDimensionPixelOffset(id);
        }
        return res;
    }

    /**
     * Same order and zero-id rule as getDimensionPixelOffset. Rounding to a size is done by the
     * answering element.
     */
    @Override
    public int getDimensionPixelSize(int id) throws NotFoundException {
        int res = 0;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getDimensionPixelSize(id);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.getDimensionPixelSize(id);
        }
        return res;
    }

    /**
     * base and pbase are forwarded untouched, and for id 0 the result is 0f whatever they are. The
     * unchecked NotFoundException can escape even though no throws clause is declared.
     */
    @Override
    public float getFraction(int id, int base, int pbase) {
        float res = 0;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getFraction(id, base, pbase);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.getFraction(id, base, pbase);
        }
        return res;
    }

    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        Drawable res = null;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getDrawable(id);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.getDrawable(id);
        } else {
            // id 0 gives a new white ColorDrawable instead of null, so a zero drawable id paints
            // white. Each call creates a fresh instance.
            res = new ColorDrawable(Color.WHITE);
        }
        return res;
    }

    /**
     * Calls the two-argument element method, which platform Resources offers only from Lollipop.
     * On older platforms that call fails with NoSuchMethodError, an Error that catch (Exception)
     * does not catch, so it leaves this method; loadDrawable is the caller that absorbs it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
        Drawable res = null;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getDrawable(id, theme);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.getDrawable(id, theme);
        } else {
            // id 0 takes the same white fallback, and the theme plays no part.
            res = new ColorDrawable(Color.WHITE);
        }
        return res;
    }

    /**
     * id 0 returns null here, not the white drawable that getDrawable(0) would give. Any Throwable
     * from the themed path, including NoSuchMethodError or the loop's NotFoundException, triggers
     * one retry through the unthemed getDrawable(id). A failure of that retry propagates to the
     * caller.
     */
    public Drawable loadDrawable(TypedValue value, int id, Theme theme) throws Resources.NotFoundException {
        try {
            return id == 0 ? null : getDrawable(id, theme);
        } catch (Throwable localThrowable) {
            return getDrawable(id);
        }
    }

    /**
     * density is forwarded unchanged. id 0 yields null, unlike getDrawable's white fallback.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    @Override
    public Drawable getDrawableForDensity(int id, int density) throws NotFoundException {
        Drawable res = null;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getDrawableForDensity(id, density);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.getDrawableForDensity(id, density);
        }
        return res;
    }

    /**
     * The Movie is decoded by the first element that holds the id; id 0 gives null.
     */
    @Override
    public Movie getMovie(int id) throws NotFoundException {
        Movie res = null;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getMovie(id);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.getMovie(id);
        }
        return res;
    }

    @Override
    public int getColor(int id) throws NotFoundException {
        int res = 0;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getColor(id);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.getColor(id);
        } else {
            // id 0 maps to Color.WHITE, so a zero id looks the same as a real white color
            // resource.
            res = Color.WHITE;
        }
        return res;
    }

    /**
     * id 0 yields null, unlike getColor's white fallback.
     */
    @Override
    public ColorStateList getColorStateList(int id) throws NotFoundException {
        ColorStateList res = null;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getColorStateList(id);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.getColorStateList(id);
        }
        return res;
    }

    /**
     * id 0 gives false, which is indistinguishable from a real false boolean resource.
     */
    @Override
    public boolean getBoolean(int id) throws NotFoundException {
        boolean res = false;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getBoolean(id);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            return super.getBoolean(id);
        }
        return res;
    }

    /**
     * id 0 gives 0, which is indistinguishable from a real zero integer.
     */
    @Override
    public int getInteger(int id) throws NotFoundException {
        int res = 0;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getInteger(id);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.getInteger(id);
        }
        return res;
    }

    /**
     * The parser is opened on the answering element's assets, and the caller closes it as with any
     * XmlResourceParser.
     */
    @Override
    public XmlResourceParser getLayout(int id) throws NotFoundException {
        XmlResourceParser res = null;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getLayout(id);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.getLayout(id);
        }
        return res;
    }

    /**
     * Same order and null-for-zero rule as getLayout; the caller closes the returned parser.
     */
    @Override
    public XmlResourceParser getAnimation(int id) throws NotFoundException {
        XmlResourceParser res = null;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getAnimation(id);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.getAnimation(id);
        }
        return res;
    }

    /**
     * Same order and null-for-zero rule as getLayout; the caller closes the returned parser.
     */
    @Override
    public XmlResourceParser getXml(int id) throws NotFoundException {
        XmlResourceParser res = null;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getXml(id);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.getXml(id);
        }
        return res;
    }

    /**
     * The caller owns the returned stream and must close it. id 0 returns a null stream.
     */
    @Override
    public InputStream openRawResource(int id) throws NotFoundException {
        InputStream res = null;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].openRawResource(id);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.openRawResource(id);
        }
        return res;
    }

    /**
     * The same TypedValue is handed to each element in turn, so it is shared scratch space across
     * attempts rather than a per-element output.
     */
    @Override
    public InputStream openRawResource(int id, TypedValue value) throws NotFoundException {
        InputStream res = null;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].openRawResource(id, value);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.openRawResource(id, value);
        }
        return res;
    }

    /**
     * The caller owns and closes the returned descriptor. id 0 gives null.
     */
    @Override
    public AssetFileDescriptor openRawResourceFd(int id) throws NotFoundException {
        AssetFileDescriptor res = null;
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].openRawResourceFd(id);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.openRawResourceFd(id);
        }
        return res;
    }

    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        // id 0 returns at once and leaves outValue untouched.
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    resources[i].getValue(id, outValue, resolveRefs);
                    // break rather than return ends the search; the method then returns with
                    // outValue as the succeeding element filled it.
                    break;
                } catch (Exception e) {
                    // With a single element its failure is swallowed, because this method has no
                    // superclass fallback. The caller gets no exception, and outValue is left as
                    // the failed call left it.
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
        }
    }

    /**
     * Checks SDK_INT itself as well as carrying the annotation. Below API 15 it falls back to
     * getValue, which ignores density and gives the value for the element's current configuration.
     * A single failing element is swallowed here exactly as in getValue.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    @Override
    public void getValueForDensity(int id, int density, TypedValue outValue, boolean resolveRefs)
            throws NotFoundException {
        if (id != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        resources[i].getValueForDensity(id, density, outValue, resolveRefs);
                    } else {
                        resources[i].getValue(id, outValue, resolveRefs);
                    }
                    break;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
        }
    }

    /**
     * Unlike the id-based forms there is no zero check, so every call walks the elements. The same
     * rule applies: a single failing element is swallowed with no superclass fallback.
     */
    @Override
    public void getValue(String name, TypedValue outValue, boolean resolveRefs) throws NotFoundException {
        Exception first = null;
        for (int i = 0; i < resources.length; i++) {
            try {
                resources[i].getValue(name, outValue, resolveRefs);
                break;
            } catch (Exception e) {
                if (i == 0) first = e;
                else if (i == resources.length - 1) throw new NotFoundException(first);
            }
        }
    }

    /**
     * There is no id to check, so the loop always runs, and set and attrs are resolved by the
     * first element that does not throw. The declared signature has no throws clause, but the loop
     * can still raise NotFoundException.
     */
    @Override
    public TypedArray obtainAttributes(AttributeSet set, int[] attrs) {
        TypedArray res = null;
        Exception first = null;
        for (int i = 0; i < resources.length; i++) {
            try {
                res = resources[i].obtainAttributes(set, attrs);
                return res;
            } catch (Exception e) {
                if (i == 0) first = e;
                else if (i == resources.length - 1) throw new NotFoundException(first);
            }
        }
        return super.obtainAttributes(set, attrs);
    }

    /**
     * Normally returns element 0's metrics, because that call involves no lookup. Later elements
     * matter only if an earlier call throws.
     */
    @Override
    public DisplayMetrics getDisplayMetrics() {
        DisplayMetrics res = null;
        Exception first = null;
        for (int i = 0; i < resources.length; i++) {
            try {
                res = resources[i].getDisplayMetrics();
                return res;
            } catch (Exception e) {
                if (i == 0) first = e;
                else if (i == resources.length - 1) throw new NotFoundException(first);
            }
        }
        res = super.getDisplayMetrics();
        return res;
    }

    /**
     * As with getDisplayMetrics, element 0's configuration is returned unless its call throws.
     */
    @Override
    public Configuration getConfiguration() {
        Configuration res = null;
        Exception first = null;
        for (int i = 0; i < resources.length; i++) {
            try {
               res = resources[i].getConfiguration();
                return res;
            } catch (Exception e) {
                if (i == 0) first = e;
                else if (i == resources.length - 1) throw new NotFoundException(first);
            }
        }
        res = super.getConfiguration();
        return res;
    }

    /**
     * The platform method returns 0 for an unknown name instead of throwing, so element 0's 0 is
     * returned as is and later elements are not searched. For example, a name defined only in the
     * second element resolves to 0 here.
     */
    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        int res = 0;
        Exception first = null;
        for (int i = 0; i < resources.length; i++) {
            try {
                res = resources[i].getIdentifier(name, defType, defPackage);
                return res;
            } catch (Exception e) {
                if (i == 0) first = e;
                else if (i == resources.length - 1) throw new NotFoundException(first);
            }
        }
        res = super.getIdentifier(name, defType, defPackage);
        return res;
    }

    /**
     * resid 0 yields null. Otherwise the name comes from the first element that knows the id.
     */
    @Override
    public String getResourceName(int resid) throws NotFoundException {
        String res = null;
        if (resid != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getResourceName(resid);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.getResourceName(resid);
        }
        return res;
    }

    /**
     * Same search as getResourceName; resid 0 gives null.
     */
    @Override
    public String getResourcePackageName(int resid) throws NotFoundException {
        String res = null;
        if (resid != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getResourcePackageName(resid);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.getResourcePackageName(resid);
        }
        return res;
    }

    @Override
    public String getResourceTypeName(int resid) throws NotFoundException {
        String res = null;
        if (resid != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getResourceTypeName(resid);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            // A single failing element yields an empty string here instead of a superclass retry,
            // so the caller gets no exception.
            res = "";
        }
        return res;
    }

    /**
     * Same search as getResourceName; resid 0 gives null, and a single failing element falls back
     * to the superclass.
     */
    @Override
    public String getResourceEntryName(int resid) throws NotFoundException {
        String res = null;
        if (resid != 0) {
            Exception first = null;
            for (int i = 0; i < resources.length; i++) {
                try {
                    res = resources[i].getResourceEntryName(resid);
                    return res;
                } catch (Exception e) {
                    if (i == 0) first = e;
                    else if (i == resources.length - 1) throw new NotFoundException(first);
                }
            }
            res = super.getResourceEntryName(resid);
        }
        return res;
    }

}
