/*
 * Draws one tab: it inflates the tab layout, sizes and pads its title from the theme and the
 * number of tabs, and restyles the title when selection changes. init must run before setSelected
 * or setTitle, because the title view and the theme are only set there.
 */
package com.cyrotec.app.plugin.common.ui.bar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.util.DisplayUtil;

public class TabComponentItem extends FrameLayout {
    private TabTheme theme;
    private TextView titleView;

    public TabComponentItem(@NonNull Context context) {
        super(context);
    }

    public TabComponentItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TabComponentItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Gives the side padding that leaves room for two font sizes of text inside the width: width
     * 200 with font 30 gives (200 - 60) / 2 = 70. The result is negative when the width is under
     * twice the font size.
     */
    public int getTitlePadding(int width, int fontSize) {
        return (width - (fontSize * 2)) / 2;
    }

    @SuppressLint("Range")
    public void init(TabTheme theme, int tabCount, String title) {
        inflate(getContext(), R.layout.item_tabcomponent, this);
        titleView = findViewById(R.id.item_tab_title);

        /**
         * 获得resid
         */
        this.theme = theme;
        // Dimension resource id for the title's font size, also used to work out the padding.
        int resId;
        String textColor = "#666666";
        switch (theme) {
            case tabs_main_fc:
                resId = R.dimen.px_32;
                break;
            case tabs_main_ls:
                resId = R.dimen.px_30;
                break;
            case tabs_second_ls:
                resId = R.dimen.px_30;
                break;
            default:
                textColor = "";
                resId = 0;
                break;
        }
        // Minimum title width and item height, both dimension resource ids. Six or more tabs keep
        // the default ones, and one tab sets both to 0.
        int itemResId = R.dimen.px_114;
        int minHeight = R.dimen.px_72;
        switch (tabCount) {
            case 5:
                itemResId = R.dimen.px_150;
                minHeight = R.dimen.px_88;
                break;
            case 3:
                itemResId = R.dimen.px_170;
                minHeight = R.dimen.px_96;
                break;
            case 2:
                itemResId = R.dimen.px_200;
                minHeight = R.dimen.px_100;
                break;
            case 4:
                itemResId = R.dimen.px_158;
                minHeight = R.dimen.px_90;
                break;
            case 1:
                itemResId = 0;
                minHeight = 0;
                break;
        }
        // LinearLayout params, because TabComponent adds each item to a horizontal LinearLayout;
        // the width wraps the title and the height is fixed by the tab count.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtil.px(minHeight));
        titleView.setMinimumWidth(SizeUtil.px(itemResId));
        int padding = getTitlePadding(SizeUtil.px(itemResId), SizeUtil.px(resId));
        titleView.setPadding(padding, 0, padding, 0);
        setLayoutParams(params);
        titleView.setTextColor(Color.parseColor(textColor));
        titleView.setTextSize(DisplayUtil.resourceDimenToSp(resId));
    }

    /**
     * Only the title is restyled. Both main themes change colour, size and weight, while
     * tabs_second_ls changes only the colour and keeps the size from init.
     */
    @Override
    public void setSelected(boolean selected) {
        switch (theme) {
            case tabs_main_fc:
                titleView.setTextColor(Color.parseColor(selected ? "#ff881d" : "#666666"));
                titleView.setTextSize(DisplayUtil.resourceDimenToSp(selected ? R.dimen.px_36 : R.dimen.px_32));
                titleView.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
                break;
            case tabs_main_ls:
                titleView.setTextColor(Color.parseColor(selected ? "#ff881d" : "#666666"));
                titleView.setTextSize(DisplayUtil.resourceDimenToSp(selected ? R.dimen.px_32 : R.dimen.px_30));
                titleView.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
                break;
            case tabs_second_ls:
                titleView.setTextColor(Color.parseColor(selected ? "#333333" : "#666666"));
                break;
        }
    }

    /**
     * Needs init to have run first, since titleView is assigned there.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }
}
