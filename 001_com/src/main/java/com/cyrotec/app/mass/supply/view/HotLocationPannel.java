/*
 * A drop-down popup that lists categories in a grid and keeps at most one of them selected.
 * createPopup builds the PopupWindow, its Panel, the grid and the buttons, and must run before
 * toggle or updateSelection; toggle then shows or hides the popup below an anchor. Grid taps
 * select or deselect at once and report through OnFilterListener; confirm reports the selection
 * again, and reset clears it. Every dismissal closes the Panel and is forwarded to the optional
 * dismiss listener.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.SearchCategoryEntity;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.Panel;

import java.util.List;

@NBSInstrumented
public class HotLocationPannel {
    /**
     * The grid's backing list. It is also searched by updateSelection and indexed by grid position
     * on taps.
     */
    private final List<SearchCategoryEntity> categories;
    /**
     * Null means nothing is selected.
     */
    @Nullable
    private SearchCategoryEntity selectedCategory;
    @Nullable
    private Adapter adapter;
    @Nullable
    private PopupWindow popupWindow;
    @Nullable
    private OnFilterListener filterListener;
    private Context context;
    @Nullable
    private String filterKey;
    private Panel panel;
    @Nullable
    private PopupWindow.OnDismissListener dismissListener;

    class Adapter extends YmtBaseAdapter<SearchCategoryEntity> {

        public Adapter(List<SearchCategoryEntity> list, Context context) {
            super(list, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.ymt_supply_layout_item_hot_location, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Treats every third item as the end of a row and hides its divider, so positions 2, 5
            // and 8 have no divider.
            boolean isLastColumn = (position + 1) % 3 == 0;
            holder.divider.setVisibility(isLastColumn ? View.GONE : View.VISIBLE);
            SearchCategoryEntity itemData = mList.get(position);
            // Titles longer than 6 characters keep their first 5 plus an ellipsis, so "ABCDEFGH"
            // shows as "ABCDE…"; a 6-character title is shown whole.
            if (!TextUtils.isEmpty(itemData.displayDesc.title)) {
                if (itemData.displayDesc.title.length() > 6) {
                    holder.titleText.setText(itemData.displayDesc.title.substring(0, 5) + "…");
                } else {
                    holder.titleText.setText(itemData.displayDesc.title);
                }
            }

            // The highlight is decided by title equality with the selection, not by object
            // identity, so entries that share a title are all drawn bold with the highlight
            // border.
            if (selectedCategory != null && selectedCategory.displayDesc.title != null && selectedCategory.displayDesc.title.equals(itemData.displayDesc.title)) {
                holder.titleText.setBackgroundResource(R.drawable.corner_border_brightblue);
                holder.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.titleText.setBackgroundResource(R.drawable.corner_border_graydark);
                holder.titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            return convertView;
        }

        class Holder {
            TextView titleText;
            View divider;
            View itemView;

            public Holder(View view) {
                itemView = view;
                titleText = (TextView) view.findViewById(R.id.tv_title);
                divider = view.findViewById(R.id.v_divider);
            }
        }
    }

    public HotLocationPannel(Context context, List<SearchCategoryEntity> categories) {
        this.context = context;
        this.categories = categories;

        // The key is the text before the first "=" in the first category's action target. "a=b"
        // gives "a", and a target with no "=" gives the whole string. "=" alone splits into an
        // empty array, which the length check skips, so the key stays null.
        if (!ListUtil.isEmpty(categories)) {
            SearchCategoryEntity entity = categories.get(0);
            if (entity != null && !TextUtils.isEmpty(entity.actionTarget)) {
                String keyvals[] = entity.actionTarget.split("=");
                if (keyvals.length > 0) {
                    filterKey = keyvals[0];
                }
            }
        }
    }

    /**
     * Tapping the shaded area around the panel only closes the popup.
     */
    private void onCancelClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Closes the popup first, then reports the current selection; with nothing selected, nothing
     * is reported.
     */
    private void onConfirmClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        popupWindow.dismiss();
        if (selectedCategory != null && filterListener != null) {
            filterListener.onFilterSelect(selectedCategory.actionTarget, selectedCategory.displayDesc.title);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Runs on every dismissal, whatever closed the popup, so the Panel is closed and the outside
     * dismiss listener hears about it each time.
     */
    private void onPanelDismiss() {
        panel.setOpen(false, true);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    private void onResetClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // The previous action target, or "" when nothing is selected, is captured before clearing,
        // so the reset callback can name what was removed.
        String lastCategory = selectedCategory != null ? selectedCategory.actionTarget : "";
        selectedCategory = null;
        if (filterListener != null) {
            filterListener.onFilterReset(lastCategory);
        }
        popupWindow.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    public static void showPopupAsDropDown(PopupWindow popup, View anchor) {
        // From API 24 the height is set to the distance from the anchor's visible bottom to the
        // bottom of the display: 2000 − 300 = 1700 pixels for an anchor ending at 300. Earlier
        // versions keep the MATCH_PARENT height from createPopup.
        if (Build.VERSION.SDK_INT >= 24) { // 7.0 以上版本
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popup.setHeight(h);
            popup.showAsDropDown(anchor);
        } else {
            popup.showAsDropDown(anchor);
        }
    }

    /**
     * Needs createPopup to have run, since it refreshes the adapter built there. With isSelect,
     * every category whose action target equals name is checked, the last match wins, and with no
     * match the old selection stays. Deselecting clears the selection and returns false.
     */
    public boolean updateSelection(String filterKey, boolean isSelect, String lastFilterDefaultValue, String name, SupplyOptionEntity entity) {
        boolean found = false;
        if (isSelect) {
            for (SearchCategoryEntity category : categories) {
                if (name.equals(category.actionTarget)) {
                    selectedCategory = category; //选中某个地域进行筛选
                    found = true;
                }
            }
        } else {
            selectedCategory = null;
        }

        adapter.notifyDataSetChanged();
        return found;
    }

    @Nullable
    public String getFilterKey() {
        return filterKey;
    }

    public void createPopup() {
        View container = View.inflate(context, R.layout.ymt_supply_pop_query, null);

        FrameLayout cancleView = (FrameLayout) container.findViewById(R.id.fl_shadow);

        cancleView.setOnClickListener(this::onCancelClick);
        panel = (Panel) container.findViewById(R.id.panel_city_container);
        // Closing the Panel itself also dismisses the popup, which then runs onPanelDismiss.
        panel.setOnPanelListener(new Panel.OnPanelListener() {
            @Override
            public void onPanelClosed(Panel panel) {
                popupWindow.dismiss();
            }

            @Override
            public void onPanelOpened(Panel panel) {

            }
        });
        View tvConfirm = container.findViewById(R.id.tv_confirm);
        View tvReset = container.findViewById(R.id.tv_reset);
        tvConfirm.setOnClickListener(this::onConfirmClick);
        tvReset.setOnClickListener(this::onResetClick);


        // The window fills the screen, takes focus and closes on outside touches, over a
        // translucent black shade.
        popupWindow = new PopupWindow(container,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4D000000")));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this::onPanelDismiss);


        GridView gridView = (GridView) container.findViewById(R.id.gv_hot_category);
        adapter = new Adapter(categories, context);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hashCode();
                if (XClickUtil.isFastDoubleClick()) {
                    return;
                }
                NBSActionInstrumentation.onItemClickEnter(view, position);

                String lastCategory = "";

                // Tapping the selected entry (compared with equals) deselects it and remembers its
                // action target for the reset callback; tapping any other entry replaces the
                // selection.
                if (categories.get(position).equals(selectedCategory)) {
                    lastCategory = selectedCategory.actionTarget;
                    selectedCategory = null; //反选
                } else {
                    selectedCategory = categories.get(position); //选中某个地域进行筛选
                }

                adapter.notifyDataSetChanged(); //刷新选中状态
                // Grid taps report at once without closing the popup.
                if (selectedCategory != null && filterListener != null) {
                    filterListener.onFilterSelect(selectedCategory.actionTarget, selectedCategory.displayDesc.title);
                } else if (selectedCategory == null && filterListener != null) {
                    filterListener.onFilterReset(lastCategory);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    public void setDismissListener(@Nullable PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setFilterListener(@Nullable OnFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * Does nothing before createPopup. Otherwise it hides a showing popup, or shows it below view,
     * refreshes it and opens the Panel.
     */
    public void toggle(View view) {
        if (popupWindow == null) {
            return;
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            showPopupAsDropDown(popupWindow, view);
            popupWindow.update();
            panel.setOpen(true, true);
        }
    }

    /**
     * onFilterSelect receives the chosen action target and title. onFilterReset receives the
     * action target that was cleared, or "" when none was.
     */
    public interface OnFilterListener {
        void onFilterSelect(String actionTarget, String title);

        void onFilterReset(String actionTarget);
    }

}
