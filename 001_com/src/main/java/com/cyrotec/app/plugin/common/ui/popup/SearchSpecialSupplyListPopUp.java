/*
 * Shows a full-screen popup anchored to the bottom of the screen. It lists supply items fetched
 * from the server one page at a time, lets the user pick one, and hands the pick to a
 * SupplyChooseListener when the user saves. The constructor inflates the layout, binds the views
 * and builds the adapter. show() wires the close and tap-absorbing listeners, records the popup as
 * the static current instance, and then either fetches page one or displays items it already
 * holds. loadSupplyList replaces or appends to supplyItems, advances pageIndex, feeds the adapter
 * and, on a first load with results, opens the window; further pages arrive through onLoadMore.
 * The adapter's row clicks and the save button share selectedIndex.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.api.SupplyApi;
import com.cyrotec.app.plugin.common.apiEntity.SearchSpecialSupplyInfoEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.LoadMoreRecyclerView;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class SearchSpecialSupplyListPopUp extends PopupWindow implements LoadMoreRecyclerView.OnLoadMoreListener {

    private Context context;
    private RelativeLayout contentLayout;
    private TextView nameText;
    private TextView priceText;
    private LinearLayout saveLayout;
    private TextView titleText;
    private ImageView closeButton;
    private LoadMoreRecyclerView recyclerView;


    /**
     * Called only from the save button, with no null check, so the constructor's caller must pass
     * a non-null listener.
     */
    private SupplyChooseListener chooseListener;

    /**
     * Static, so every popup of this class shares it. show() sets it, dismiss() clears it only
     * when it still points at this popup, and release() clears it unconditionally; show() checks
     * it to avoid opening while another instance is showing.
     */
    @Nullable
    private static SearchSpecialSupplyListPopUp currentInstance;

    /**
     * Not a static class, so rows read and write the outer popup's selectedIndex and context
     * directly.
     */
    @NBSInstrumented
    class MyAdapter extends BaseRecyclerViewAdapter {

        public MyAdapter(Context context, LinearLayoutManager layoutManager) {
            super(context, layoutManager);
        }

        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            // The parent is passed with attachToRoot false, so the row gets the RecyclerView's
            // layout params while the RecyclerView attaches the row itself.
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_strengthen_supply_list_item, parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private RoundCornerImageView supplyImage;
            private TextView nameText;
            private TextView priceText;

            private ImageView selectBackground;

            public ViewHolder(View view) {
                super(view);
                nameText = view.findViewById(R.id.tv_name);
                priceText = view.findViewById(R.id.tv_price);
                selectBackground = view.findViewById(R.id.iv_select_bg);
                supplyImage = view.findViewById(R.id.iv_image);

            }
        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder genericHolder, final int position) {
            // dataItemList holds whatever updateData last received; the cast assumes every entry
            // is a SearchSpecialSupplyInfoEntity.
            SearchSpecialSupplyInfoEntity itemObj = (SearchSpecialSupplyInfoEntity) dataItemList.get(position);
            ViewHolder holder = (ViewHolder) genericHolder;

            if (itemObj == null || holder == null) {
                return;
            }

            // Only the row at selectedIndex gets the selected drawable; because selectedIndex
            // starts at 0, the first row looks selected before any tap.
            if (selectedIndex == position) {
                holder.selectBackground.setBackgroundResource(R.drawable.ic_strengthen_good_supply_select);
            } else {
                holder.selectBackground.setBackgroundResource(R.drawable.ic_strengthen_good_supply_select_un);
            }
            if (itemObj.supply_img != null && holder.supplyImage != null) {
                ImageLoadManager.loadImage(SearchSpecialSupplyListPopUp.this.context, itemObj.supply_img, holder.supplyImage);
            }

            if (itemObj.supply_name != null && holder.nameText != null) {
                holder.nameText.setText(itemObj.supply_name);
            }

            // Unlike image and name, the price is set even when price_str is null.
            if (holder.priceText != null) {
                holder.priceText.setText(itemObj.price_str);
            }
            // The listener captures the position at bind time. notifyDataSetChanged rebinds every
            // row so the old selection loses its highlight. Example: with selectedIndex 0, tapping
            // row 3 sets it to 3, and on rebind row 0 gets the unselected drawable while row 3
            // gets the selected one.
            holder.itemView.setOnClickListener(v -> {
                NBSActionInstrumentation.onClickEventEnter(v);
                StatServiceUtil.trackEventWithValidation("strengthen_supply_list_pop", "function", "点击供应");

                selectedIndex = position;
                this.notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
            });
        }
    }

    ;

    private MyAdapter adapter;

    private List<SearchSpecialSupplyInfoEntity> supplyItems;

    private View rootView;
    private NumberFormat numberFormat;

    /**
     * Index into supplyItems that the save button reads. The constructor resets it, but a reload
     * does not.
     */
    private int selectedIndex = 0;
    private String searchKeyword = "";

    /**
     * 1-based number of the next page to request; it advances only after a response that passes
     * the checks in loadSupplyList.
     */
    int pageIndex = 1;
    int pageSize = 10;

    private long categoryId;
    private long productId;


    public SearchSpecialSupplyListPopUp(Context context, long categoryId, long productId, SupplyChooseListener chooseListener) {
        // The popup is sized to the full screen width and height, and the false argument makes it
        // non-focusable.
        super(View.inflate(context, R.layout.layout_common_strengthen_supply_list_popup, null), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        this.context = context;
        this.categoryId = categoryId;
        this.productId = productId;
        setClippingEnabled(true);
        // Sets a private PopupWindow field by reflection. If the field is missing or inaccessible,
        // the exception is logged and the popup keeps its default layout behaviour.
        try {
            // 通过反射开启 mLayoutInScreen，使弹窗按整个屏幕布局
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/SearchSpecialSupplyListPopUp");
            e.printStackTrace();
        }

        this.chooseListener = chooseListener;
        selectedIndex = 0;
        bindViews();
        setupViews();
    }

    /**
     * With isLoadMore false, paging restarts from page 1 and load-more is re-enabled, because an
     * earlier empty page may have ended it.
     */
    private void loadSupplyList(final boolean isLoadMore) {
        if (!isLoadMore) {
            pageIndex = 1;
            recyclerView.setLoadMoreEnabled(true);
        }
        API.fetchInPage(new SupplyApi.gethStrengthenSupplyLists(pageIndex, pageSize, categoryId, productId),
                new APICallback<SupplyApi.GetStrengthenSupplyListResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, SupplyApi.GetStrengthenSupplyListResponse response) {
                        // A null page or an error status returns before pageIndex moves, so the
                        // next load-more asks for the same page again.
                        if (response.pageItems == null || response.isStatusError()) {
                            return;
                        }

                        if (response.pageItems != null) {
                            // Example with pageSize 10: the first load gets 10 items and pageIndex
                            // becomes 2; a load-more then gets 4 items, the list holds 14 and
                            // pageIndex becomes 3.
                            if (isLoadMore) {
                                supplyItems.addAll(response.pageItems);
                            } else {
                                supplyItems.clear();
                                // A fresh load makes supplyItems point at the response's own list
                                // instead of copying into the existing one.
                                supplyItems = response.pageItems;
                            }
                        }

                        pageIndex = pageIndex + 1;

                        // Only an empty page ends paging; a short page such as 4 of 10 still
                        // counts as complete, so later paging can request one more page.
                        if (response.pageItems == null || response.pageItems.isEmpty()) {
                            recyclerView.loadMoreEnd();
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                        if (supplyItems.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                        }

                        // An empty result skips updateData, so the adapter keeps whatever rows it
                        // had.
                        if (adapter != null && supplyItems.size() > 0) {
                            adapter.updateData(supplyItems);
                        }
                        // Only the first load decides whether the window opens: a non-empty list
                        // shows it, an empty one shows a toast instead.
                        if (!isLoadMore) {
                            if (!ListUtil.isEmpty(supplyItems)) {
                                StatServiceUtil.trackEventWithValidation("strengthen_supply_list_pop", "function", "弹窗弹出");

                                // Anchored to the current activity's decor view at the bottom.
                                // update() applies the layout settings to the shown window before
                                // the slide-in animation starts.
                                showAtLocation(BaseYMTApp.getInstance().getCurrentActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                                update();
                                contentLayout.startAnimation(android.view.animation.AnimationUtils.loadAnimation(context, R.anim.bottom_in_anim));
                            } else {
                                ToastUtil.showInCenter("暂无供应");
                            }
                        }

                    }
                }, BaseYMTApp.getInstance().getCurrentPage());
    }

    private void setupViews() {
        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        adapter = new MyAdapter(context, layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Registers this popup as the list's load-more listener, so end-of-list events reach
        // onLoadMore.
        recyclerView.initLoadMore(this);

        // Starts empty, so the first show() triggers a fetch instead of displaying cached items.
        supplyItems = new ArrayList<>();


        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // 窗口消失时不需要特殊处理
            }
        });

        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside this anonymous class hashCode() is the listener's own, so the
                // double-click guard is keyed per listener.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/SearchSpecialSupplyListPopUp$2");
                StatServiceUtil.trackEventWithValidation("strengthen_supply_list_pop", "function", "点击保存设置");

                // The bounds check protects against a selectedIndex left over from an earlier,
                // longer list. The popup is dismissed whether or not anything was chosen.
                if (!ListUtil.isEmpty(supplyItems) && selectedIndex < supplyItems.size()) {
                    chooseListener.onSupplySelected(supplyItems.get(selectedIndex), supplyItems.get(selectedIndex).supply_id);
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    private View bindViews() {
        rootView = getContentView();
        recyclerView = rootView.findViewById(R.id.strengthen_supply_list);
        saveLayout = rootView.findViewById(R.id.layout_save);
        nameText = rootView.findViewById(R.id.tv_name);
        closeButton = rootView.findViewById(R.id.btn_cancel);
        priceText = rootView.findViewById(R.id.tv_price);
        contentLayout = rootView.findViewById(R.id.layout_content);
        titleText = rootView.findViewById(R.id.strengthen_supply_popup_title);

        return rootView;
    }

    /**
     * Clears the static reference only when it points at this popup, so dismissing an older popup
     * leaves a newer one registered.
     */
    public void dismiss() {
        super.dismiss();
        if (currentInstance == this) {
            currentInstance = null;
        }
    }


    /**
     * The interface requires these scroll callbacks; this popup does nothing with them.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dy) {
    }

    @Override
    public void onScroll(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onLoadMore() {
        loadSupplyList(true);
    }

    /**
     * Clears the shared static reference even if it points at a different popup.
     */
    public void release() {
        if (currentInstance != null) {
            currentInstance = null;
        }
    }

    /**
     * Optional replacement for the close button's default dismiss behaviour; only show() reads it.
     */
    @Nullable
    private View.OnClickListener clickListener;


    public interface SupplyChooseListener {
        void onSupplySelected(SearchSpecialSupplyInfoEntity strengthenResponse, long supplyId);
    }

    /**
     * Returns this for chaining. Call it before show() to have an effect, since show() binds the
     * close button.
     */
    public SearchSpecialSupplyListPopUp setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public SearchSpecialSupplyListPopUp show() {
        // A popup that is already showing, whether this one or another instance, blocks this call
        // and nothing is shown.
        if (this.currentInstance != null && this.currentInstance.isShowing()) {
            return this;
        }

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();// popup window所展示的view属于系统的window handlerView，必须要获取当前的activity
        // A live, active activity is needed because the window is attached through that activity's
        // decor view.
        if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed() || adapter == null) {
            return this;
        }

        if (clickListener == null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/SearchSpecialSupplyListPopUp$3");

                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            closeButton.setOnClickListener(clickListener);
        }

        // 确保contentLayout和rootView可以拦截点击事件，防止点击穿透
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 阻止点击穿透
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/SearchSpecialSupplyListPopUp$4");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 为rootView也添加点击监听
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 阻止点击穿透
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/SearchSpecialSupplyListPopUp$5");
                NBSActionInstrumentation.onClickEventExit();

            }
        });

        // Set before the fetch, so while the first request is pending isShowing() is still false
        // and another instance's show() is not blocked.
        currentInstance = this;

        // Items already loaded are displayed directly without refetching.
        if (ListUtil.isEmpty(supplyItems)) {
            loadSupplyList(false);
        } else {
            StatServiceUtil.trackEventWithValidation("strengthen_supply_list_pop", "function", "弹窗展示");

            showAtLocation(BaseYMTApp.getInstance().getCurrentActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            update();
            contentLayout.startAnimation(android.view.animation.AnimationUtils.loadAnimation(context, R.anim.bottom_in_anim));
        }
        return this;
    }

    /**
     * Passes straight through to PopupWindow; both display paths in this class call it.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

}
