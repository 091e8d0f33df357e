/*
 * Shows the chat function entries as pages of eight grid cells in a ViewPager, with a dot
 * indicator below. The entries live in a FunctionUtils list. The public add and remove methods
 * only edit that list, and updateData must be called afterward to rebuild the pages. updateData
 * reuses the grid views and adapters it has already created, adds new ones for extra pages, trims
 * any beyond the new page count and keeps the indicator in step with page swipes. showFunctionView
 * and hideFunctionView only toggle the container and the showing flag.
 */
package com.cyrotec.app.sdk.chat.function;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.cyrotec.app.mass.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionPanelView extends LinearLayout {

    /**
     * Keyed by page index, and kept in step with gridViews by updateData.
     */
    Map<Integer, FunctionGridViewAdapter> adapters = new HashMap<>();
    /**
     * Static, so every instance divides its entries into pages of this size.
     */
    private static int itemsPerPage = 8;
    ViewPager viewPager;
    private final Context context;
    private ViewPagerIndicator indicator;
    /**
     * Updated by the page change listener and reapplied after each rebuild while that page still
     * exists.
     */
    private int currentPage = 0;
    private FunctionUtils utils;
    private FunctionViewPagerAdapter pagerAdapter;
    /**
     * The same list object is handed to the pager adapter, so changes made here become visible to
     * it after notifyDataSetChanged.
     */
    private ArrayList<GridView> gridViews = new ArrayList<>();
    private IImageLoaderProvider imageLoader;
    @Nullable
    public OnFunctionPanelListener listener;
    private LinearLayout container;
    private boolean showing;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public FunctionPanelView(Context context) {
        this(context, null);
    }

    public FunctionPanelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunctionPanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // The layout must be inflated into this view before findViews looks up its children.
        inflate(context, R.layout.layout_function_panel_background, this);

        findViews();
    }

    /**
     * Rounds up: 9 entries give 9 / 8 = 1 with a remainder of 1, so 2 pages; 0 entries give 0
     * pages.
     */
    private int countPages(List<FunctionEntity> entities) {
        int total = entities.size();
        int rest = total % itemsPerPage;
        int page = total / itemsPerPage;
        if (rest != 0) {
            page++;
        }
        return page;
    }

    private void findViews() {
        container = (LinearLayout) findViewById(R.id.ll_container);
        viewPager = (ViewPager) findViewById(R.id.vp_function_pager);
        indicator = (ViewPagerIndicator) findViewById(R.id.vi_function_indicator);
        this.utils = new FunctionUtils();
        // Seeds the list with the four default entries so that the add methods have a list to
        // extend.
        this.utils.init();
    }

    private void bindGridView(int pIndex, int maxPage, List<FunctionEntity> list, GridView gv_chat_navigation) {
        // The listener and imageLoader are captured only when an adapter is created, so they must
        // be set before the first updateData to reach that page.
        if (adapters.get(pIndex) == null) {

            FunctionGridViewAdapter adapter = new FunctionGridViewAdapter(context, pIndex, maxPage,
                    list, listener, imageLoader, itemsPerPage);
            if (gv_chat_navigation != null) {
                gv_chat_navigation.setAdapter(adapter);
            }
            adapters.put(pIndex, adapter);
        } else {
            // A reused adapter still reads the same entity list, which is replaced only by
            // utils.init, so notifying it is enough to show the edits.
            FunctionGridViewAdapter adapter = adapters.get(pIndex);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Like every add or remove method here, this changes only the list; call updateData to see the
     * change.
     */
    public boolean addChooseAssured() {
        return utils.addChooseAssured();
    }

    public boolean addCreateOrder() {
        return utils.addCreateOrder();
    }

    public void addImageProviderConfig(IImageLoaderProvider provider) {
        this.imageLoader = provider;
    }

    public boolean addNeedWechatCard() {
        return utils.addNeedWechatCard();
    }

    public boolean addNiushangCard() {
        return utils.addNiushangCard();
    }

    public boolean addSMSCard() {
        return utils.addSMSCard();
    }

    public boolean addWechatCard() {
        return utils.addWechatCard();
    }

    public void hideFunctionView() {
        container.setVisibility(GONE);
        showing = false;
    }

    public boolean isFunctionViewShowing() {
        return showing;
    }

    public boolean removeChooseAssured() {
        return utils.removeChooseAssured();
    }

    public boolean removeCreateOrder() {
        return utils.removeCreateOrder();
    }

    public boolean removeNeedWechatCard() {
        return utils.removeNeedWechatCard();
    }

    public boolean removeNiushangCard() {
        return utils.removeNiushangCard();

    }

    public boolean removeSMSCard() {
        return utils.removeSMSCard();
    }

    public boolean removeWechatCard() {
        return utils.removeWechatCard();
    }

    public void setOnItemClickListener(@Nullable OnFunctionPanelListener listener) {
        this.listener = listener;
    }

    public void showFunctionView() {
        container.setVisibility(VISIBLE);
        showing = true;
    }

    /**
     * Call this after any add or remove method, and once at the start to build the first pages.
     */
    public void updateData() {
        List<FunctionEntity> items = utils.getEntities();
        int maxPage = countPages(items);

        indicator.setUpIndicator(maxPage);

        for (int i = 0; i < maxPage; i++) {
            GridView gv_chat_navigation;
            if ((gridViews.size() > i) && gridViews.get(i) != null) {
                gv_chat_navigation = gridViews.get(i);
            } else {
                // Inflated with no parent, because the pager adapter adds each page to the
                // ViewPager itself.
                gv_chat_navigation = (GridView) LayoutInflater.from(context).inflate(R.layout.layout_function_grid, null);
                gridViews.add(gv_chat_navigation);
            }
            bindGridView(i, maxPage, items, gv_chat_navigation);
        }

        // Pages beyond the current page count are dropped together with their adapters.
        while (gridViews.size() > maxPage) {
            int last = gridViews.size() - 1;
            gridViews.remove(last);
            // last is boxed to an Integer key, so this removes the adapter for that page index.
            adapters.remove(last);
        }

        if (pagerAdapter == null) {
            pagerAdapter = new FunctionViewPagerAdapter(gridViews);
            viewPager.setAdapter(pagerAdapter);
        } else {
            // The adapter reads gridViews directly, so a notify picks up the added and trimmed
            // pages.
            pagerAdapter.notifyDataSetChanged();
        }

        // Keeps the page the user was on unless the page count has dropped below it.
        if (pagerAdapter.getCount() > currentPage) {
            viewPager.setCurrentItem(currentPage);
        }

        // Created and registered only once, so repeated updates do not stack listeners.
        if (pageChangeListener == null) {
            pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    if (indicator != null) {
                        currentPage = position;
                        indicator.setSelected(position);
                    }
                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
        }

        // The indicator is shown only when there is more than one page.
        if (adapters.size() > 1) {
            indicator.setVisibility(VISIBLE);
        } else {
            indicator.setVisibility(GONE);
        }
    }
}
