/*
 * A popup drop-down menu built from MenuItem entries. Items come from an IMenuAdapter, set
 * directly or wrapped around a varargs array by setItems. showAt creates the PopupWindow once,
 * refills its row list from the adapter and shows it below the anchor view. Each row is a TextView
 * bound with text, icon, background and a MenuWindow$2 listener, which closes the popup before
 * calling the item's listener. Set items or an adapter before showAt; otherwise the popup shows
 * its inflated layout unchanged.
 */
package com.cyrotec.app.mass.face_ocr.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrotec.app.mass.face_ocr.R;

import java.util.Arrays;
import java.util.List;

public class MenuWindow {

    public static class MenuItem {
        public String text;
        /**
         * -1 means no icon, and bindItem loads a drawable only when this differs from -1.
         */
        public int iconRes = -1;
        /**
         * 0 means no background chosen. populateMenu then gives every row except the last a
         * divider background and writes it back into the item.
         */
        public int backgroundRes;
        public View.OnClickListener listener;

        public MenuItem(int iconRes, String text, View.OnClickListener listener) {
            this.iconRes = iconRes;
            this.text = text;
            this.listener = listener;
        }
    }

    public interface IMenuAdapter {
        List<MenuItem> onCreateMenu();
    }

    private IMenuAdapter adapter;
    private Context context;
    private PopupWindow popupWindow;

    public MenuWindow(Context context) {
        this.context = context;
    }

    public static MenuItem newItem(int iconRes, String text, View.OnClickListener listener) {
        return new MenuItem(iconRes, text, listener);
    }

    public static MenuWindow showWithItems(View parent, MenuItem... items) {
        // Builds, fills and anchors a menu below parent in one call, returning it so the caller
        // can dismiss it later.
        return new MenuWindow(parent.getContext()).setItems(items).showAt(parent);
    }

    public MenuWindow setItems(final MenuItem... items) {
        setAdapter(new IMenuAdapter() {
            @Override
            public List<MenuItem> onCreateMenu() {
                // The list wraps the captured array, so later changes to that array appear on the
                // next showAt.
                return Arrays.asList(items);
            }
        });
        return this;
    }

    public void setAdapter(IMenuAdapter adapter) {
        this.adapter = adapter;
    }

    public MenuWindow showAt(View parent) {
        // The popup and its content view are created once and reused; later calls only rebind the
        // rows.
        if (popupWindow == null) {
            View popMenuView = View.inflate(context, R.layout.view_pop_menu, null);
            popupWindow = new PopupWindow(popMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background and the outside-touchable flag are set so that a touch outside the
            // popup can close it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
        }
        View popView = popupWindow.getContentView();
        populateMenu(popView);
        popupWindow.showAsDropDown(parent);
        return this;
    }

    private void populateMenu(View view) {
        // With no adapter, or an adapter that returns null, the existing rows stay as they are.
        if (adapter == null || adapter.onCreateMenu() == null) {
            return;
        }
        List<MenuItem> items = adapter.onCreateMenu();
        LinearLayout menuList = (LinearLayout) view.findViewById(R.id.ll_menu_list);
        TextView itemView;
        int size = items.size();
        MenuItem item;
        for (int i = 0; i < size; i++) {
            item = items.get(i);
            // Existing rows are reused by position, and only missing ones are inflated and
            // inserted.
            itemView = (TextView) menuList.getChildAt(i);
            if (itemView == null) {
                itemView = (TextView) View.inflate(context, R.layout.item_menu, null);
                menuList.addView(itemView, i);
            }
            // Example: with three items lacking a background, items 0 and 1 get the divider and
            // item 2 keeps 0. The value is stored in the item, so it stays if that item is later
            // shown last.
            if (item.backgroundRes == 0 && i < size - 1) {
                item.backgroundRes = R.drawable.shape_menu_line;
            }
            bindItem(item, itemView);
        }
        // Drops leftover rows from earlier shows. For example, 5 rows and 3 items removes 2
        // starting at index 3; equal counts remove none.
        menuList.removeViews(size, menuList.getChildCount() - size);
    }

    private void bindItem(final MenuItem item, TextView itemView) {
        Resources resources = context.getResources();
        int minWidth = resources.getDimensionPixelSize(R.dimen.px_256);
        int height = resources.getDimensionPixelSize(R.dimen.px_96);
        Drawable icon = null;
        if (item.iconRes != -1) {
            icon = resources.getDrawable(item.iconRes);
        }
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        itemView.setMinWidth(minWidth);
        itemView.setText(item.text);
        itemView.setBackgroundResource(item.backgroundRes);
        itemView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        // A fresh listener is set on every bind, replacing the one from an earlier show.
        itemView.setOnClickListener(new MenuWindow$2(this, item));
    }

    public void dismiss() {
        // Does nothing if the popup was never created or is not showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
