/*
 * Shows a drop-down popup menu under an anchor view, built from MenuItem rows supplied by an
 * IMenuAdapter. show creates the PopupWindow on first use and keeps it, then refills its row
 * container from the adapter before each display. Tapping a row closes the popup and then runs
 * that item's listener. The static show and the items helper wrap a fixed array of items in an
 * adapter.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.util.XClickUtil;

import java.util.Arrays;
import java.util.List;

/**
 * @Desc Bubble menu
 *
 */
public class MenuWindow {

    /**
     * 菜单项
     */
    public static class MenuItem {

        /**
         * -1 means no icon. Any other value is loaded as a drawable resource.
         */
        public int icon;
        public String text;
        public View.OnClickListener onClickListener;
        /**
         * Starts at 0. populateMenu sets bg_menu_item on each row except the last whose value is
         * 0, and a last row left at 0 gets its background cleared.
         */
        public int background;

        public MenuItem(int icon, String text, View.OnClickListener listener) {
            this.icon = icon;
            this.text = text;
            this.onClickListener = listener;
        }

    }

    /***
     * 菜单项适配器
     */
    public interface IMenuAdapter {

        public List<MenuItem> onCreateMenu();
    }


    private Context context;
    @Nullable
    private PopupWindow popupWindow;
    @Nullable
    private IMenuAdapter menuAdapter;


    public MenuWindow(Context context) {
        this.context = context;
    }

    /**
     * Each row is px_96 high and at least px_256 wide, growing with its text.
     */
    private void bindMenuItem(final MenuItem item, TextView tv) {
        Resources resources = context.getResources();
        int minWinWith = resources.getDimensionPixelSize(R.dimen.px_256);
        int itemHeight = resources.getDimensionPixelSize(R.dimen.px_96);

        Drawable icon = null;
        if (item.icon != -1) {
            icon = resources.getDrawable(item.icon);
        }

        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                itemHeight));
        tv.setMinWidth(minWinWith);
        tv.setText(item.text);
        tv.setBackgroundResource(item.background);
        tv.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                // The popup closes before the item's own listener runs.
                dismiss();
                if (item.onClickListener != null) {
                    item.onClickListener.onClick(view);
                }
            }
        });
    }


    private void populateMenu(View contentView) {
        // With no adapter, or an adapter that returns null, the previous rows stay in place. The
        // adapter is asked twice, once for this check and once for the items.
        if (menuAdapter == null || menuAdapter.onCreateMenu() == null) {
            return;
        }

        List<MenuItem> items = menuAdapter.onCreateMenu();

        ViewGroup itemParent = (ViewGroup) contentView.findViewById(R.id.ll_menu_items_parent);
        int length = items.size();

        for (int i = 0; i < length; i++) {
            MenuItem item = items.get(i);
            // Rows already in the container are reused by index, and new ones are inflated only
            // past the existing count. Surplus rows are removed after the loop.
            TextView tv = (TextView) itemParent.getChildAt(i);
            if (tv == null) {
                tv = (TextView) View.inflate(context, R.layout.buy_market_product_menu_item_view, null);
                itemParent.addView(tv, i);
            }

            // The background is written into the MenuItem itself, so it stays set on later shows
            // even if that item then comes last.
            if (item.background == 0 && i < length - 1) {
                item.background = R.drawable.bg_menu_item;
            }
            bindMenuItem(item, tv);
        }
        int childCount = itemParent.getChildCount();
        if (childCount > length) {
            itemParent.removeViews(length, childCount - length);
        }
    }

    public static MenuItem newMenu(int icon, String text, View.OnClickListener listener) {
        return new MenuItem(icon, text, listener);
    }

    /**
     * Builds a new window for the anchor's context and returns it so the caller can dismiss it.
     */
    public static MenuWindow show(View anchorView, MenuItem... items) {
        MenuWindow menuWindow = new MenuWindow(anchorView.getContext());
        return menuWindow.items(items).show(anchorView);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public MenuWindow items(final MenuItem... items) {
        setMenuAdapter(new IMenuAdapter() {
            @Override
            public List<MenuItem> onCreateMenu() {
                // Arrays.asList wraps the caller's array, so later changes to that array appear on
                // the next show.
                return Arrays.asList(items);
            }
        });
        return this;
    }

    public void setMenuAdapter(IMenuAdapter adapter) {
        menuAdapter = adapter;
    }

    public MenuWindow show(View anchorView) {
        // The popup is created only on the first show. Later shows refill the same content view.
        if (popupWindow == null) {
            View contentView = View.inflate(context, R.layout.buy_market_product_menu_window_view, null);
            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            // A non-null background together with setOutsideTouchable lets a touch outside the
            // popup close it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }

        populateMenu(popupWindow.getContentView());
        popupWindow.showAsDropDown(anchorView);
        return this;
    }

}
