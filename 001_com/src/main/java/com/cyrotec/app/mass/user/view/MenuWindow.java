/*
 * Builds a dropdown popup menu of text rows, each with an optional left icon, and shows it below
 * an anchor view. Items come from an IMenuAdapter, which is either set directly or built around an
 * array by setMenuItems. show() creates one PopupWindow the first time, refills its container from
 * the adapter on every call, and drops it under the anchor. Tapping a row closes the popup before
 * that item's listener runs. The static showMenu builds a new MenuWindow on each call, so state is
 * shared only when a caller keeps and reuses one instance.
 */
package com.cyrotec.app.mass.user.view;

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

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.Arrays;
import java.util.List;

public class MenuWindow {
    /**
     * Null until the first show(); after that the same popup and its inflated content are reused
     * for every later show.
     */
    private
    @Nullable
    PopupWindow popupWindow;
    private Context context;
    private
    @Nullable
    IMenuAdapter menuAdapter;

    public MenuWindow(Context context) {
        this.context = context;
    }

    /**
     * Only iconRes == -1 means no icon; any other value is loaded as a drawable and placed left of
     * the text. Rows have a fixed height and a minimum width, and otherwise size to their text.
     */
    private void bindMenuItem(MenuItem item, TextView menuItemView) {
        Resources r = context.getResources();
        int minMenuItemWidth = r.getDimensionPixelSize(R.dimen.px_256);
        int menuItemHeight = r.getDimensionPixelSize(R.dimen.px_96);
        Drawable icon = item.iconRes == -1 ? null : r.getDrawable(item.iconRes);
        menuItemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, menuItemHeight));
        menuItemView.setMinWidth(minMenuItemWidth);
        menuItemView.setText(item.text);
        menuItemView.setBackgroundResource(item.backgroundRes);
        menuItemView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        menuItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user/view/MenuWindow$2");
                // The popup is dismissed before the item's listener runs, so a listener that opens
                // another window, or shows this menu again, starts from a closed popup.
                dismiss();
                if (item.listener != null) {
                    item.listener.onClick(v);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void populateMenu(View menuHolder) {
        // With no adapter or a null list, the method returns and leaves the container exactly as
        // it was.
        if (menuAdapter == null || menuAdapter.onCreateMenu() == null) return;

        List<MenuItem> menuItems = menuAdapter.onCreateMenu();
        LinearLayout menuContainer = (LinearLayout) menuHolder.findViewById(R.id.menu_container);

        int menuSize = menuItems.size();
        for (int i = 0; i < menuSize; i++) {
            MenuItem item = menuItems.get(i);
            // Rows are reused by position and a new row is inflated only when there are fewer
            // children than items. Surplus children are removed after the loop.
            TextView menuItemView = (TextView) menuContainer.getChildAt(i);
            if (menuItemView == null) {
                menuItemView = (TextView) View.inflate(context, R.layout.view_menu_item, null);
                menuContainer.addView(menuItemView, i);
            }
            // Each item without its own background gets the selector, except the last item, which
            // keeps 0 and so has no background. With three plain items, items 0 and 1 get the
            // selector and item 2 does not. The value is written into the MenuItem itself, so it
            // stays set on later shows.
            if (item.backgroundRes == 0 && i < menuSize - 1) {
                item.backgroundRes = R.drawable.selector_menu_item;
            }
            bindMenuItem(item, menuItemView);
        }
        int childCount = menuContainer.getChildCount();
        // For example, five existing rows and two items remove three rows, starting at index 2.
        if (childCount > menuSize) {
            menuContainer.removeViews(menuSize, childCount - menuSize);
        }
    }

    public static MenuItem createItem(int iconRes, String text, View.OnClickListener listener) {
        return new MenuItem(iconRes, text, listener);
    }

    public static MenuWindow showMenu(View anchor, final MenuItem... items) {
        MenuWindow popupMenu = new MenuWindow(anchor.getContext());
        return popupMenu.setMenuItems(items).show(anchor);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public MenuWindow setMenuItems(final MenuItem... items) {
        setMenuAdapter(new IMenuAdapter() {
            @Override
            public List<MenuItem> onCreateMenu() {
                return Arrays.asList(items);
            }
        });
        return this;
    }

    public void setMenuAdapter(IMenuAdapter adapter) {
        this.menuAdapter = adapter;
    }

    public MenuWindow show(View anchor) {
        if (popupWindow == null) {
            View rootView = View.inflate(context, R.layout.view_menu_window, null);
            // Passing true makes the popup focusable; together with the outside-touchable flag and
            // a background drawable, a touch outside the menu dismisses it.
            popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }
        populateMenu(popupWindow.getContentView());
        popupWindow.showAsDropDown(anchor);
        return this;
    }

    public interface IMenuAdapter {
        List<MenuItem> onCreateMenu();
    }

    public static class MenuItem {
        public int iconRes;
        public String text;
        public int backgroundRes;//项目背景样式，可不传
        public View.OnClickListener listener;

        public MenuItem(int iconRes, String text, View.OnClickListener listener) {
            this.iconRes = iconRes;
            this.text = text;
            this.listener = listener;
        }
    }
}
