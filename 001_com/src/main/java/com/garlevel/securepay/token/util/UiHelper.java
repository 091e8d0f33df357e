/*
 * Resolves themed colors, strings, integers and dimensions, first from CustomConfig.properties in
 * the app assets and otherwise from the DefaultColors, DefaultStrings, DefaultDimensions and
 * LengthTable singletons, and builds drawables and color state lists in code. getConfig reads the
 * config Properties once and caches it in a static field, so every lookup after the first shares
 * that object. Dimension lookups pick a length table by screen width in dp and by orientation.
 * Drawable lookups switch on numeric ids, and some of them compose other ids or PNGs loaded from
 * the assets root. Masking, formatting, dialog and toast helpers complete the class.
 */
package com.garlevel.securepay.token.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.Toast;

import com.didiglobal.booster.instrument.ShadowToast;
import com.garlevel.securepay.token.model.DefaultColors;
import com.garlevel.securepay.token.model.DefaultDimensions;
import com.garlevel.securepay.token.model.DefaultStrings;
import com.garlevel.securepay.token.model.LengthTableA;
import com.garlevel.securepay.token.model.LengthTableB;
import com.garlevel.securepay.token.model.LengthTableC;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * UI 相关帮助类
 */
@NBSInstrumented
public class UiHelper {

    /**
     * dp 转换为 px
     */
    public static int dipToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dp at
        // density 1.5 gives 15.0 + 0.5, truncated to 15, and 6.7 dp at density 3.0 gives 20.1 +
        // 0.5, truncated to 20.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    /**
     * 获取当前年份
     */
    protected static int getCurrentYear() {
        // Formats today's date with the default locale and time zone and keeps only the year
        // digits; if they fail to parse as an int, a hard-coded fallback year is returned instead.
        final String currentYear = new SimpleDateFormat("yyyy")
                .format(new Date());
        try {
            return Integer.parseInt(currentYear);
        } catch (NumberFormatException e) {
            return 2017;
        }
    }

    /**
     * 获取当前月份
     */
    protected static int getCurrentMonth() {
        /** 月 */
        final String currentMonth = new SimpleDateFormat("MM")
                .format(new Date());
        // Pattern MM gives a zero-padded month such as 03, which parses to 3, so the result runs
        // from 1 to 12; a parse failure gives 1.
        try {
            return Integer.parseInt(currentMonth);
        } catch (NumberFormatException e) {
            return 1;
        }
    }


    public static int getColor(Context context, String colorKey) {
        // A value from the config file wins when present; otherwise the key's entry in
        // DefaultColors is used. Either string must be in a form Color.parseColor accepts, such as
        // #RRGGBB or #AARRGGBB, or parsing throws IllegalArgumentException.
        String color = (String) (getConfig(context).get(colorKey) != null ? getConfig(context)
                .get(colorKey) : DefaultColors.getInstance().colors.get(
                colorKey));
        return Color.parseColor(color);
    }

    /**
     * 获取字符串
     */
    public static String getString(Context context, String key) {
        // Properties.load on an InputStream decodes the file as ISO-8859-1, so UTF-8 text in
        // CustomConfig.properties arrives as one char per byte. Re-encoding to ISO-8859-1 recovers
        // the raw bytes, and decoding them as UTF-8 restores the real characters, such as Chinese
        // labels.
        if (getConfig(context).get(key) != null) {
            String result = (String) getConfig(context).get(key);
            try {
                return new String(result.getBytes("ISO-8859-1"), "utf-8");
            } catch (UnsupportedEncodingException e) {
                // Java guarantees both charsets, so this catch is not reached in practice; if it
                // were, the default string below would be returned.
                e.printStackTrace();
            }
        }
        return DefaultStrings.getInstance().strings.get(
                key);
    }


    public static int getDimension(Context context, int theme) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Holds the screen width in dp, which is widthPixels divided by density; for example 1080
        // px / 3.0 = 360 dp.
        float screenDensity = dm.widthPixels / dm.density;
        int OrientationFlag = context.getResources().getConfiguration().orientation;
        SparseIntArray mContentMap = null;
        // Screens wider than 600 dp use LengthTableC in portrait, and any landscape screen, wide
        // or narrow, uses LengthTableA. Narrower portrait screens use LengthTableB, so a 360 dp
        // portrait screen gets table B.
        if (screenDensity > 600) {
            if (OrientationFlag == Configuration.ORIENTATION_PORTRAIT) {
                mContentMap = LengthTableC
                        .getInstance().lengths;

            } else {
                mContentMap = LengthTableA
                        .getInstance().lengths;
            }
        } else {
            if (OrientationFlag == Configuration.ORIENTATION_PORTRAIT) {
                mContentMap = LengthTableB.getInstance()
                        .lengths;
            } else {
                mContentMap = LengthTableA
                        .getInstance().lengths;
            }
        }

        // SparseIntArray.get returns 0 when theme has no entry, so an unknown key gives a zero
        // dimension rather than an exception. The stored value is returned without any dp-to-px
        // conversion.
        return mContentMap.get(theme);
    }

    public static int getDimensionPixels(Context context, int theme) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the same width test as getDimension but ignores orientation: wider than 600 dp uses
        // LengthTableC, otherwise LengthTableB.
        float screenDensity = dm.widthPixels / dm.density;
        SparseIntArray mContentMap = null;
        if (screenDensity > 600) {
            mContentMap = LengthTableC.getInstance()
                    .lengths;
        } else {
            mContentMap = LengthTableB.getInstance()
                    .lengths;
        }
        // The table value is treated as dp and converted, so an entry of 48 at density 2.0 returns
        // 96 px; a missing key gives 0.
        return dipToPx(context, mContentMap.get(theme));
    }

    /**
     * 根据id获取drawable
     */

    public static Drawable getDrawableById(Context context, int id) {
        Drawable drawable = null;
        GradientDrawable shape = null;
        StateListDrawable stateList = null;
        Drawable normal = null;
        Drawable pressed = null;
        GradientDrawable nGradientDrawable = null;
        GradientDrawable pGradientDrawable = null;
        // Each id builds a fresh drawable on every call, so returned instances are not shared
        // between views; an id with no case falls through and null is returned.
        switch (id) {
            case 300100:

                shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                // White rectangle with a 1 px border; 300102 reuses it as the unfocused field
                // background.
                shape.setStroke(1, Color.parseColor("#d7d7d7"));
                shape.setColor(Color.parseColor("#ffffff"));
                drawable = shape;

                break;

            case 300101:
                shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                // Thicker 2 px border in the configurable ll_edittext_stroke color, which 300102
                // uses as the focused look.
                shape.setStroke(2,
                        UiHelper.getColor(context,
                                "ll_edittext_stroke"));
                shape.setColor(Color.parseColor("#ffffff"));

                drawable = shape;

                break;
            case 300102:

                stateList = new StateListDrawable();
                // Recurses into the two cases above to get separate normal and focused drawables.
                normal = getDrawableById(context, 300100);
                pressed = getDrawableById(context, 300101);
                // StateListDrawable picks the first entry whose states all match, so
                // enabled+focused must come before enabled alone. If the two were reversed, a
                // focused enabled field would match the enabled-only entry and never show the
                // focused border. The empty set at the end catches disabled, unfocused views.
                stateList.addState(new int[]{android.R.attr.state_enabled,
                        android.R.attr.state_focused}, pressed);
                stateList.addState(new int[]{android.R.attr.state_enabled},
                        normal);
                stateList.addState(new int[]{android.R.attr.state_focused},
                        pressed);
                stateList.addState(new int[]{}, normal);
                drawable = stateList;

                break;
            case 300103:
                stateList = new StateListDrawable();
                nGradientDrawable = new GradientDrawable();
                nGradientDrawable.setShape(GradientDrawable.RECTANGLE);
                nGradientDrawable.setColor(UiHelper.getColor(context,
                        "ll_button_normal"));
                pGradientDrawable = new GradientDrawable();

                pGradientDrawable.setShape(GradientDrawable.RECTANGLE);
                pGradientDrawable.setColor(UiHelper.getColor(context,
                        "ll_button_bright"));

                GradientDrawable pGradientDrawable1 = new GradientDrawable();

                pGradientDrawable1.setShape(GradientDrawable.RECTANGLE);
                pGradientDrawable1.setColor(UiHelper
                        .getColor(
                                context,
                                "ll_button_bright_press"));
                // The minus sign marks a state that must be absent. This entry covers enabled and
                // not pressed, the next covers enabled and pressed, and anything disabled falls to
                // the ll_button_normal color.
                stateList
                        .addState(
                                new int[]{android.R.attr.state_enabled,
                                        -android.R.attr.state_pressed},
                                pGradientDrawable);
                stateList.addState(new int[]{android.R.attr.state_pressed,
                        android.R.attr.state_enabled}, pGradientDrawable1);
                stateList.addState(new int[]{}, nGradientDrawable);
                drawable = stateList;

                break;
            case 300104:
                stateList = new StateListDrawable();
                normal = UiHelper.loadDrawableFromAssets(context,
                        "ll_info_normal");
                pressed = UiHelper
                        .loadDrawableFromAssets(
                                context,
                                "ll_info_bright");
                // This pattern, with pressed-and-enabled first and a catch-all last, repeats in
                // the asset-backed ids below; each image is loaded from the assets root as
                // name.png.
                stateList.addState(new int[]{android.R.attr.state_pressed,
                        android.R.attr.state_enabled}, pressed);
                stateList.addState(new int[]{}, normal);
                drawable = stateList;

                break;
            case 300105:

                stateList = new StateListDrawable();
                normal = UiHelper
                        .loadDrawableFromAssets(
                                context,
                                "ll_choose_normal");
                pressed = UiHelper
                        .loadDrawableFromAssets(
                                context,
                                "ll_choose_pressed");
                stateList.addState(new int[]{android.R.attr.state_pressed,
                        android.R.attr.state_enabled}, pressed);
                stateList.addState(new int[]{}, normal);
                drawable = stateList;

                break;
            case 300106:

                stateList = new StateListDrawable();
                nGradientDrawable = new GradientDrawable();
                nGradientDrawable.setShape(GradientDrawable.RECTANGLE);
                nGradientDrawable.setColor(Color.parseColor("#FFCCCCCC"));
                pGradientDrawable = new GradientDrawable();
                pGradientDrawable.setShape(GradientDrawable.RECTANGLE);
                pGradientDrawable.setColor(Color.parseColor("#FFFFFF"));
                GradientDrawable focused = new GradientDrawable();
                focused.setShape(GradientDrawable.RECTANGLE);
                focused.setColor(Color
                        .parseColor("#FFeff1f3"));

                // An enabled, pressed view shows the drawable named focused and an enabled one
                // otherwise shows white; a disabled view gets the grey nGradientDrawable.
                stateList.addState(new int[]{android.R.attr.state_enabled,
                        android.R.attr.state_pressed}, focused);
                stateList.addState(new int[]{android.R.attr.state_enabled},
                        pGradientDrawable);
                stateList.addState(new int[]{}, nGradientDrawable);
                drawable = stateList;

                break;
            case 300107:
                shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setStroke(1, Color.parseColor("#d7d7d7"));
                shape.setColor(UiHelper.getColor(context,
                        "ll_dialog_bg_color"));

                drawable = shape;

                break;
            case 300108:
                stateList = new StateListDrawable();
                GradientDrawable[] grds1 = new GradientDrawable[2];
                grds1[0] = new GradientDrawable();
                grds1[0].setShape(GradientDrawable.RECTANGLE);
                grds1[0].setColor(UiHelper.getColor(context,
                        "ll_bankselect_divider_select"));
                grds1[1] = new GradientDrawable();
                grds1[1].setShape(GradientDrawable.RECTANGLE);
                grds1[1].setColor(Color.parseColor("#FFFFFF"));

                // Layer 0 holds the divider color and layer 1 is a white rectangle drawn over it;
                // insetting layer 1 from the bottom leaves only a strip of layer 0 visible along
                // the bottom edge.
                LayerDrawable ld1 = new LayerDrawable(grds1);
                // Insets are in pixels, so the checked state gets a 2 px divider strip.
                ld1.setLayerInset(1, 0, 0, 0, 2);
                GradientDrawable[] grds2 = new GradientDrawable[2];
                grds2[0] = new GradientDrawable();
                grds2[0].setShape(GradientDrawable.RECTANGLE);
                grds2[0].setColor(UiHelper.getColor(context,
                        "ll_bankselect_divider_normal"));
                grds2[1] = new GradientDrawable();
                grds2[1].setShape(GradientDrawable.RECTANGLE);
                grds2[1].setColor(Color.parseColor("#FFFFFF"));

                LayerDrawable ld2 = new LayerDrawable(grds2);
                ld2.setLayerInset(1, 0, 0, 0, 2);
                // This call replaces the inset set on the line above for the same layer, so the
                // unchecked state ends up with a 1 px strip in ll_bankselect_divider_normal.
                ld2.setLayerInset(1, 0, 0, 0, 1);
                // Checked rows get the thicker selected divider; every other state uses ld2.
                stateList.addState(new int[]{android.R.attr.state_checked}, ld1);
                stateList.addState(new int[]{}, ld2);

                drawable = stateList;
                break;
            case 300109:
                shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setStroke(1, Color.parseColor("#d8dee7"));
                shape.setColor(Color.parseColor("#F2F5F7"));
                // The corner radius is given in dp and converted to pixels so the rounding looks
                // the same across densities.
                shape.setCornerRadius(UiHelper.dipToPx(context, 6.7f));
                drawable = shape;
                break;
            case 300110:
                stateList = new StateListDrawable();
                normal = UiHelper.loadDrawableFromAssets(context,
                        "ll_pay_plus_normal");
                pressed = UiHelper.loadDrawableFromAssets(context,
                        "ll_pay_plus_pressed");
                stateList.addState(new int[]{android.R.attr.state_pressed,
                        android.R.attr.state_enabled}, pressed);
                stateList.addState(new int[]{}, normal);
                drawable = stateList;
                break;
            case 300111:
                stateList = new StateListDrawable();
                normal = UiHelper.loadDrawableFromAssets(context,
                        "ll_pay_reduce_normal");
                pressed = UiHelper.loadDrawableFromAssets(context,
                        "ll_pay_reduce_pressed");
                stateList.addState(new int[]{android.R.attr.state_pressed,
                        android.R.attr.state_enabled}, pressed);
                stateList.addState(new int[]{}, normal);
                drawable = stateList;
                break;
            case 300112:
                shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setStroke(1, Color.parseColor("#d8dee7"));
                shape.setColor(Color.parseColor("#FFFFFFFF"));
                drawable = shape;
                break;
            case 300113:
                shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setCornerRadius(UiHelper.dipToPx(context, 12));
                // ARGB color with an alpha byte, giving a translucent black rounded panel; the 12
                // dp radius is converted to pixels.
                shape.setColor(Color.parseColor("#78000000"));
                drawable = shape;
                break;
            case 300114:
                stateList = new StateListDrawable();
                normal = UiHelper.loadDrawableFromAssets(context,
                        "ll_icon_more_normal");
                pressed = UiHelper.loadDrawableFromAssets(context,
                        "ll_icon_more_pressed");
                stateList.addState(new int[]{android.R.attr.state_pressed,
                        android.R.attr.state_enabled}, pressed);
                stateList.addState(new int[]{}, normal);
                drawable = stateList;
                break;
            case 300115:
                stateList = new StateListDrawable();
                normal = UiHelper.loadDrawableFromAssets(context,
                        "ll_clear_normal");
                pressed = UiHelper.loadDrawableFromAssets(context,
                        "ll_clear_pressed");
                stateList.addState(new int[]{android.R.attr.state_pressed,
                        android.R.attr.state_enabled}, pressed);
                stateList.addState(new int[]{}, normal);
                drawable = stateList;
                break;
            case 300116:
                stateList = new StateListDrawable();
                normal = UiHelper.loadDrawableFromAssets(context,
                        "ll_call_normal");
                pressed = UiHelper.loadDrawableFromAssets(context,
                        "ll_call_pressed");
                stateList.addState(new int[]{android.R.attr.state_pressed,
                        android.R.attr.state_enabled}, pressed);
                stateList.addState(new int[]{}, normal);
                drawable = stateList;
                break;
            case 300117:
                shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                // Same as 300100 except for a 2 px border.
                shape.setStroke(2, Color.parseColor("#d7d7d7"));
                shape.setColor(Color.parseColor("#ffffff"));
                drawable = shape;
                break;
            case 300118:
                stateList = new StateListDrawable();
                normal = UiHelper.loadDrawableFromAssets(context,
                        "ll_closed_normal");
                pressed = UiHelper.loadDrawableFromAssets(context,
                        "ll_closed_pressed");
                stateList.addState(new int[]{android.R.attr.state_pressed,
                        android.R.attr.state_enabled}, pressed);
                stateList.addState(new int[]{}, normal);
                drawable = stateList;
                break;
        }

        return drawable;

    }

    protected static String maskSurname(String name) {
        // Validator.isEmpty treats null, empty, "null" and "NULL" alike, and all of them map to an
        // empty string.
        if (Validator.isEmpty(name)) {
            return "";
        }
        // Trims the name, then replaces its first character with one asterisk, so "abc" becomes
        // "*bc" and a one-character name becomes just "*".
        return "*" + name.trim().substring(1);
    }

    protected static String maskMiddle(String middle) {
        if (Validator.isEmpty(middle)) {
            return "";
        }

        // Values of one or two characters are returned unmasked.
        if (middle.length() <= 2) {
            return middle;
        }

        // Keeps the first and last characters and puts a fixed run of 16 asterisks between them
        // whatever the hidden length. For example, "abcdef" becomes "a", then 16 asterisks, then
        // "f", so the output does not reveal the original length.
        return middle.subSequence(0, 1) + "****************"
                + middle.substring(middle.length() - 1);

    }

    /**
     * 根据key获取不同的dimension
     */

    public static int getDimensionByKey(Context ctx, String key) {
        // A config value is parsed as a float dp amount, which allows fractions like 12.5;
        // otherwise the DefaultDimensions entry is truncated to int. Either way the dp amount
        // passes through dipToPx, so the result is in pixels.
        return UiHelper.dipToPx(
                ctx,
                getConfig(ctx).get(key) != null ? Float.parseFloat(
                        getConfig(ctx).get(key).toString())
                        : DefaultDimensions.getInstance()
                        .dimensions
                        .get(key).intValue());
    }

    /**
     * 根据key获取 int
     */

    public static int getInteger(Context ctx, String key) {
        // Unlike getDimensionByKey, no pixel conversion happens. The config value must parse as an
        // integer, and a fraction such as 1.5 throws NumberFormatException; otherwise the
        // DefaultDimensions entry is returned as stored.
        return getConfig(ctx).get(key) != null ? Integer.valueOf(getConfig(
                ctx).get(key).toString()) : DefaultDimensions.getInstance()
                .dimensions.get(key);
    }

    /**
     * 根据资源的名称加载drawable
     *
     * @return drawable
     */
    public static Drawable loadDrawableFromAssets(Context ctx, String name) {
        Drawable drawable = null;
        InputStream is = null;
        AssetManager am = ctx.getResources().getAssets();
        // Opens name plus .png from the assets root, so any subfolder must be part of name.
        try {
            is = am.open(name + ".png");
            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
            TypedValue value = new TypedValue();
            // 我们假设资源文件就在 assets 根目录下
            value.density = 240;
            if ("HTC".equals(Build.MANUFACTURER)) {
                // HTC 设备暂无特殊处理
            }
            // Declaring the source density as 240 dpi (hdpi) makes createFromResourceStream scale
            // the bitmap to the device density, so assets are expected to be authored at that
            // density.
            drawable = Drawable
                    .createFromResourceStream(ctx.getResources(), value, is,
                            null, bmpFactoryOptions);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null is returned when the asset cannot be opened or read.
        return drawable;
    }

    public static boolean isSupported() {
        // Returns true unconditionally; no check stands behind it.
        return true;
    }

    /**
     * 若配置中存在key对应的值则使用该值，否则按defaultValue获取dimension
     *
     * @return int
     */
    public static int getIntOrDefault(Context context, String defaultKey,
                                      int defaultValue) {

        int result = defaultValue;

        // A config entry under defaultKey is returned as a raw integer. Without one, defaultValue
        // is not returned itself but used as the key into the selected length table through
        // getDimension, so an unmapped defaultValue gives 0.
        if (getConfig(context).get(defaultKey) != null) {
            result = Integer.valueOf(getConfig(context).get(defaultKey)
                    .toString());
        } else {

            result = getDimension(context, defaultValue);

        }

        return result;
    }

    public static ColorStateList getButtonTextColors(Context context) {
        // Every slot gets ll_button_text_normal except the window-focused one. Following
        // buildColorStateList's order, a disabled, unfocused button in a focused window matches no
        // earlier row and gets ll_button_text_disable. The same button in an unfocused window
        // falls to the last row and gets the normal color.
        return buildColorStateList(getColor(context,
                "ll_button_text_normal"), getColor(
                context, "ll_button_text_normal"),
                getColor(context,
                        "ll_button_text_normal"),
                getColor(context,
                        "ll_button_text_normal"),
                getColor(context,
                        "ll_button_text_disable"),
                getColor(context,
                        "ll_button_text_normal"));
    }

    /**
     * 判断字符串是否为空
     */
    public static boolean isBlank(String str) {
        // The comparison ignores case, so "null", "Null" and "NULL" all count as blank, unlike
        // Validator.isEmpty, which accepts only two spellings; whitespace-only strings are not
        // blank.
        return (str == null || str.length() == 0 || str
                .equalsIgnoreCase("NULL"));
    }

    public static String getLastFour(String num) {
        if (isBlank(num))
            return num;
        // Blank input, including null, is returned unchanged. Strings of four characters or fewer
        // come back whole and longer ones as their last four, so "123456" gives "3456".
        return num.length() > 4 ? num.subSequence(num.length() - 4,
                num.length()).toString() : num;
    }

    public static int getColorOrDefault(Context context, String majorKey,
                                        String defaultColor) {
        String result = null;
        // Precedence runs from the config value under majorKey, to the defaultColor string if it
        // is non-null, to DefaultColors for majorKey; the chosen string goes through
        // Color.parseColor.
        if (getConfig(context).get(majorKey) != null) {
            result = (String) getConfig(context).get(majorKey);
        } else {
            if (defaultColor != null)
                return Color.parseColor(defaultColor);
            else
                result = DefaultColors.getInstance().colors.get(majorKey);
        }
        return Color.parseColor(result);
    }

    /**
     * 隐藏手机中间几位
     */
    public static String maskPhone(String phone) {

        String result = phone;

        // Numbers of 11 or more characters keep the first three and everything from index 7,
        // replacing indexes 3 to 6 with four asterisks, so "12345678901" becomes "123****8901".
        // Shorter strings are returned unchanged. phone must not be null, since length() is called
        // on it directly.
        if (phone.length() >= 11) {
            result = phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return result;
    }

    public static ColorStateList buildColorStateList(int pressed,
                                                     int enabledAndFocused, int enabled, int focused, int windowFocused,
                                                     int none) {
        // colors[i] pairs with states[i], so the order of the arguments must match the state rows
        // built below.
        int[] colors =
                new int[]{pressed, enabledAndFocused, enabled, focused,
                        windowFocused, none};
        // ColorStateList returns the color of the first row whose states all match, so rows run
        // from most to least specific, and the empty last row is the fallback for any view state.
        int[][] states = new int[6][];
        states[0] =
                new int[]{android.R.attr.state_pressed,
                        android.R.attr.state_enabled};
        states[1] =
                new int[]{android.R.attr.state_enabled,
                        android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_focused};
        states[4] = new int[]{android.R.attr.state_window_focused};
        states[5] = new int[]{};
        return new ColorStateList(states, colors);
    }

    public static void dismissSafely(Dialog dialog) {
        // A null dialog is ignored, and any exception thrown by dismiss is swallowed.
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Lazily loaded, process-wide cache of CustomConfig.properties shared by every lookup in this
     * class; once set, it is never reloaded.
     */
    private static Properties configProperties = null;

    /**
     * Synchronized so that concurrent first calls load the file only once; the context matters
     * only on that first call, and later calls return the cached object.
     */
    public static synchronized Properties getConfig(Context context) {
        if (configProperties == null) {
            configProperties = new Properties();
            InputStream inputStream = null;
            try {
                AssetManager assetManager = context.getAssets();
                inputStream = assetManager
                        .open("CustomConfig.properties");
                configProperties.load(inputStream);
            } catch (IOException e) {
                // If the asset is missing or unreadable, the Properties object created above stays
                // cached, empty or partly loaded, so lookups fall back to the default tables for
                // the rest of the process.
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
            }
        }
        return configProperties;
    }

    public static void styleDialog(Dialog dialog) {
        // requestWindowFeature must run before the dialog's content is set, so call this before
        // setContentView or show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ColorDrawable(0) is fully transparent, which lets the content's own background drawables
        // define the visible shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        android.view.WindowManager.LayoutParams lp = dialog.getWindow()
                .getAttributes();
        // Sets the dim level on the window's attribute object, on a scale from 0 (no dimming) to 1
        // (fully dark).
        lp.dimAmount = 0.47f;
    }

    public static void showToast(Context context, CharSequence message,
                                 int displayDuration) {
        Toast toast = Toast.makeText(context, message, displayDuration);
        // Centers the toast on screen instead of its default bottom position, then shows it
        // through ShadowToast rather than calling toast.show().
        toast.setGravity(Gravity.CENTER, 0, 0);
        ShadowToast.show(toast);
    }

    public static boolean isSpecialDevice() {
        // Exact, case-sensitive match of Build.MANUFACTURER against three manufacturer strings;
        // any other spelling returns false.
        if ("Meizu".equals(Build.MANUFACTURER)
                || "LENOVO".equals(Build.MANUFACTURER)
                || "Xiaomi".equals(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }
}
