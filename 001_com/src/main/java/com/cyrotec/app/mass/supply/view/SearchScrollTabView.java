/*
 * Shows a horizontally scrolling row of search tabs built from a list of tab entries. It
 * highlights the tab whose selected title matches a given focus text and scrolls so that tab sits
 * near the left edge. A tap goes through notifyDataChange, which may first ask for location
 * permission, and then to notifyViewChange. notifyViewChange either jumps to a link, or moves the
 * highlight, stores the tab's red-dot key and reports a changed selection to the optional
 * callback. selectedIndex is shared by initTabs and notifyViewChange and decides whether a tap
 * counts as a change.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.apiEntity.TabEntity;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

@NBSInstrumented
public class SearchScrollTabView extends AdvertFrameLayout {
    private HorizontalScrollView tabScrollView;
    private LinearLayout tabContainer;
    @Nullable
    private OnClickCallBack clickCallBack;
    /**
     * Child index of the highlighted tab, set by initTabs from the focus text and by
     * notifyViewChange after each tap; stays 0 when no tab matches.
     */
    private int selectedIndex = 0;

    public SearchScrollTabView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SearchScrollTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchScrollTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext())
                .inflate(2131494382, this);
        tabScrollView = (HorizontalScrollView) rootView.findViewById(R.id.scroll_view_tab);
        tabContainer = (LinearLayout) rootView.findViewById(R.id.ll_search_tab_container);
    }

    /**
     * Scrolls so the tab before the target starts 100 px from the left edge, keeping one neighbour
     * visible. For position 3 it uses the left edge of child 2; for position 0 it uses child 0,
     * giving a negative x that HorizontalScrollView clamps to 0. Out-of-range positions are
     * ignored.
     */
    private void scrollToTab(int position) {
        if (tabContainer != null && position < tabContainer.getChildCount() && null != tabContainer.getChildAt(position)) {
            if (position - 1 >= 0) {
                tabScrollView.scrollTo(tabContainer.getChildAt(position - 1).getLeft() - 100, 0);
            } else {
                tabScrollView.scrollTo(tabContainer.getChildAt(position).getLeft() - 100, 0);
            }
        }
    }

    /**
     * Defers the scroll to a later message on the UI thread so that tabs just added can be laid
     * out first; scrolling straight after adding them would read left edges of 0.
     */
    public void handlerScrollTab(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                scrollToTab(position);
            }
        });
    }

    /**
     * Removes any earlier tabs and rebuilds the row, so it can be called again with new data.
     * currentFoucsText must be non-null because it is compared with each entry's selected title;
     * the match is highlighted, recorded as selectedIndex and logged as the default tab. Entries
     * without displayDesc get no view in the container.
     */
    public void initTabs(List<TabEntity> tabEntityList, String currentFoucsText) {
        if (tabContainer != null && tabContainer.getChildCount() > 0) {
            tabContainer.removeAllViews();
        }

        if (tabScrollView != null && tabContainer != null && tabContainer.getChildCount() == 0) {

            for (int index = 0; index < tabEntityList.size(); index++) {
                TabEntity entity = tabEntityList.get(index);
                SearchTabView searchTabView = new SearchTabView(getContext());

                if (null != entity.displayDesc) {
                    searchTabView.setTitle(entity.displayDesc);
                    // The tag holds the selected title, or an empty string, and is what
                    // notifyViewChange matches against to move the highlight.
                    searchTabView.setTag(entity.displayDesc.titleSelected == null ? "" : entity.displayDesc.titleSelected);

                    if (currentFoucsText.equals(entity.displayDesc.titleSelected)) {
                        selectedIndex=index;
                        searchTabView.isSelect( true);
                        if (null != entity.displayDesc.title && !TextUtils.isEmpty(entity.displayDesc.title)) {
                            StatServiceUtil.trackEventWithParams("search_default_tab", "function", entity.displayDesc.title, "source", BaseYMTApp.getInstance().getPageName());
                        }

                    } else {
                        searchTabView.isSelect( false);
                    }

                    final int position = index;
                    final TabEntity temp = entity.displayDesc;
                    searchTabView.setOnClickListener(v -> {
                        NBSActionInstrumentation.onClickEventEnter(v);
                        if (v instanceof SearchTabView) {
                            searchTabView.isShowUnreadRed(false);
                        }
                        // position == 0 marks the first tab, whose red-dot key notifyViewChange
                        // never stores.
                        notifyDataChange(String.valueOf(v.getTag()), temp, position == 0);
                        NBSActionInstrumentation.onClickEventExit();
                    });


                    tabContainer.addView(searchTabView);

                    // The first tab never shows an unread dot. For the others, the key cached
                    // under the class name plus title is read asynchronously and compared on the
                    // main thread with the entry's current red-dot key.
                    if (!TextUtils.isEmpty(entity.displayDesc.redDotKey) && index != 0) {
                        RxPrefrences.create(getContext()).getString(TabEntity.class.getSimpleName() + entity.displayDesc.title, "")
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(cachedKey -> {
                                    updateRedDot(searchTabView,entity.displayDesc,cachedKey);
                                });
                    } else {
                        searchTabView.isShowUnreadRed(false);
                    }
                }


                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.px_62));
                // The first tab gets a wider left margin and the last a wide right margin, padding
                // both ends of the scroll; tabs in between are spaced by the small left margin
                // only.
                if (index == 0) {
                    layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.px_24);
                } else {
                    layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.px_10);
                }

                if (index == (tabEntityList.size() - 1)) {
                    layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.px_48);
                } else {
                    layoutParams.rightMargin = 0;
                }

                searchTabView.setPadding(getResources().getDimensionPixelSize(R.dimen.px_17), 0,
                        getResources().getDimensionPixelSize(R.dimen.px_17), 0);

                searchTabView.setLayoutParams(layoutParams);

            }

            handlerScrollTab(this.selectedIndex);
        }
    }

    private static void updateRedDot(SearchTabView searchTabView, TabEntity entity, String cachedKey) {
        searchTabView.isShowUnreadRed(entity.redDotKey, cachedKey);
    }

    /**
     * A tab whose selected title is "nearby" needs location permission first: on grant it
     * continues to notifyViewChange, on refusal it only shows a toast and the highlight stays put,
     * and the third callback does nothing. All other tabs continue directly.
     */
    public void notifyDataChange(String text, TabEntity entity, boolean isFirst) {

        if (null != entity.titleSelected && entity.titleSelected.equals("nearby")) {
            PermissionPluglnUtil.getInstance().setTitle("授权禾谷App位置权限，助您获得当地商机。")
                    .setMessage("请在“权限”设置中开启定位权限，助您获得当地商机。")
                    .setPermissions("android.permission.ACCESS_FINE_LOCATION")
                    .requestStoragePhone(new PermissionPluglnUtil.PermissionCallback() {
                        @Override
                        public void ymtGanted() {
                            notifyViewChange(text, entity, isFirst);
                        }

                        @Override
                        public void ymtCancel() {
                            ToastUtil.show("附近频道无法获取您的位置");
                        }

                        @Override
                        public void ymt2Menu() {

                        }
                    });
        } else {
            notifyViewChange(text, entity, isFirst);
        }
    }

    /**
     * A tab with both an image and a link jumps to the link and leaves the highlight alone.
     * Otherwise the tab whose tag equals text is highlighted and all others cleared; with no
     * match, index keeps the old selection. Example: tags a, b, c with c selected; tapping a gives
     * index 0, fires onTabSelected(entity, 0) and scrolls; tapping a again fires nothing. The
     * event below is sent in both branches.
     */
    public void notifyViewChange(String text, TabEntity entity, boolean isFirst) {
        if (null != entity.img && null != entity.link && !TextUtils.isEmpty(entity.img) && !TextUtils.isEmpty(entity.link)) {
            PluginWorkHelper.jump(entity.link);
        } else {
            if (null != tabScrollView && tabContainer != null) {


                //清除未读小红点
                if (!TextUtils.isEmpty(entity.redDotKey) && !isFirst) {
                    // Saves the current red-dot key under the same key initTabs reads, so the dot
                    // stays hidden on later rebuilds until a different key arrives.
                    RxPrefrences.create(getContext()).put(TabEntity.class.getSimpleName() + entity.title, entity.redDotKey);
                }

                int index = selectedIndex;
                for (int i = 0; i < tabContainer.getChildCount(); i++) {
                    if (tabContainer.getChildAt(i) instanceof SearchTabView) {
                        SearchTabView stv = (SearchTabView) tabContainer.getChildAt(i);
                        if (String.valueOf(stv.getTag()).equals(text)) {
                            stv.isSelect(true);
                            index = i;
                        } else {
                            stv.isSelect(false);
                        }
                    }
                }

                // Fires only for a real change, and before selectedIndex takes the new value.
                if (index != selectedIndex && clickCallBack != null) {
                    clickCallBack.onTabSelected(entity, index);
                }
                selectedIndex = index;

                handlerScrollTab(index);
            }
        }

        if (null != entity.title && !TextUtils.isEmpty(entity.title)) {
            StatServiceUtil.trackEventWithParams("search_activity", "function", entity.title, "source", BaseYMTApp.getInstance().getPageName());
        }
    }

    public void setOnClickCallBack(@Nullable OnClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }


    public interface OnClickCallBack {
        void onTabSelected(TabEntity entity, int position);
    }
}
