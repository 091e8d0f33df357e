/*
 * A grid strip of top-level product categories: it builds its tiles from CategoryManager and shows
 * either a default number of rows or every tile. A tap resolves the tile's visible name to a
 * category id through ICategoryDao. It then acts according to pageType: it opens the supply list
 * for the supply hall, or calls the registered listener for quick search. Each tap is recorded
 * with StatServiceUtil. The grid's adapter is an inner class, so it reads the outer view's
 * columns, text size, corner flag and page type directly.
 */
package com.cyrotec.app.mass.view;

import com.cyrotec.app.plugin.common.view.ExpandableHeightGridView;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.SupplyListWithCategoryViewActivityV5;
import com.cyrotec.app.mass.apiEntity.MyHomeItemEntity;
import com.cyrotec.app.mass.database.dao.interfaces.ICategoryDao;
import com.cyrotec.app.mass.manager.CategoryManager;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级分类切换栏
 */
public class CategoryView extends LinearLayout {
    /**
     * Static, so it is shared by every CategoryView in the process; a successful category tap
     * overwrites it with the tapped view's pageType.
     */
    public static int parentPageType = 1;

    // 父页面类型，用于记录跳转过来的页面
    public static final int PARENT_PAGE_TYPE_MAIN_PAGE = 1;
    public static final int PARENT_PAGE_TYPE_TRADING_HALL_SUPPLY = 2;
    public static final int PARENT_PAGE_TYPE_TRADING_HALL_PURCHASE = 3;
    public static final int PARENT_PAGE_TYPE_MARKET_INFO = 4;
    public static final int PARENT_PAGE_TYPE_QUICK_SEARCH = 5;

    public static final String MAIN_CATEGORY_NAME_DIVIDER = "#";

    /**
     * Final and refilled in place by initCategoryViewList, so any subList taken from it earlier
     * sees the new contents.
     */
    private final List<MyHomeItemEntity> allCategoryList = new ArrayList<>();
    /**
     * Either a subList view backed by allCategoryList or, after displayAllLines, an independent
     * copy; the adapter always holds whichever was assigned last.
     */
    private List<MyHomeItemEntity> displayedCategoryList = new ArrayList<>();
    private CategoryViewItemAdapter adapter;
    /**
     * These defaults match the fallbacks used in initView, so a view built without attributes
     * behaves like one with none set.
     */
    private int numColumns = 3;
    private int verticalSpacing = 0;
    private int horizontalSpacing = 0;
    private float itemTextSize = 16;
    private int defaultDisplayedRows = 1;
    private IOnCategoryClickListener onCategoryClickListener;
    private Context context;
    private boolean enablesCornerRadius = false;

    private GridView gv_category_view_items;
    private View view_category;
    /**
     * Tracks whether the full list is shown; displayDefaultLines only swaps data back when this is
     * true.
     */
    private boolean isShowingAll;
    public int pageType = PARENT_PAGE_TYPE_MAIN_PAGE;

    private CategoryManager categoryManager;

    public CategoryView(Context context) {
        super(context);
        categoryManager = CategoryManager.getInstance();

        this.context = context;
        initView(context, null);
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        categoryManager = CategoryManager.getInstance();

        this.context = context;
        initView(context, attrs);
    }

    /**
     * Registering a listener also switches pageType to quick search, so a later setParentPageType
     * call replaces that mode.
     */
    public void setOnCategoryClickListener(IOnCategoryClickListener onCategoryClickListener) {
        this.onCategoryClickListener = onCategoryClickListener;
        this.pageType = PARENT_PAGE_TYPE_QUICK_SEARCH;
    }

    public void setParentPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * Reads layout attributes only when attrs is present, inflates the grid into this view, and
     * builds the initial list right away, so the grid is never shown without an adapter.
     */
    private void initView(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.category_view);
            // Attributes are read by position in R.styleable.category_view; spacing and text size
            // come in as plain ints, and spacing is passed to the grid as pixels.
            numColumns = typedArray.getInt(5, 3);
            verticalSpacing = typedArray.getInt(3, 0);
            horizontalSpacing = typedArray.getInt(2, 0);
            enablesCornerRadius = typedArray.getBoolean(1, false);
            itemTextSize = typedArray.getInt(7, 16);
            defaultDisplayedRows = typedArray.getInt(0, 1);
            typedArray.recycle();
        }

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view_category = mInflater.inflate(R.layout.view_category, this);
        // The grid is cast to ExpandableHeightGridView, so the layout must contain that type under
        // this id.
        gv_category_view_items = (ExpandableHeightGridView) view_category.findViewById(R.id.gv_category_view_items);
        gv_category_view_items.setVerticalSpacing(verticalSpacing);
        gv_category_view_items.setHorizontalSpacing(horizontalSpacing);
        this.displayCategoryViewList();
    }

    /**
     * Rebuilds the tiles for defaultDisplayedRows × numColumns slots. For example, with 1 row and
     * 3 columns, maxDisplayNum is 2 and is passed to CategoryManager. If it returns 3 tiles, 3 / 3
     * equals 1 row and the whole list is shown; if it returns 7, 7 / 3 is 2, so only the first 3
     * are shown.
     */
    public void displayCategoryViewList() {
        int maxDisplayNum = defaultDisplayedRows * numColumns - 1;
        this.initCategoryViewList(allCategoryList, maxDisplayNum);

        // Integer division: any size whose quotient equals the default row count counts as "all
        // fits", so 4 or 5 tiles in 3 columns with 1 row also take this branch.
        if (defaultDisplayedRows == allCategoryList.size() / numColumns) {
            displayedCategoryList = allCategoryList;
            isShowingAll = true;
        } else {
            // Needs at least rows × columns entries, otherwise subList throws
            // IndexOutOfBoundsException.
            displayedCategoryList = allCategoryList.subList(0, defaultDisplayedRows * numColumns);
        }

        // A new adapter is created on every call, so an earlier adapter is dropped rather than
        // reused.
        adapter = new CategoryViewItemAdapter(context, displayedCategoryList);
        gv_category_view_items.setNumColumns(numColumns);
        gv_category_view_items.setAdapter(adapter);
        adapter.updateData(displayedCategoryList);
    }

    /**
     * Clears rawList and then adds one entity per name, built from the string resource id that the
     * name maps to: the view id, the icon and the text id all come from that resource id.
     */
    private void initCategoryViewList(List<MyHomeItemEntity> rawList, int maxDisplayNum) {
        rawList.clear();

        List<String> category = categoryManager.getCategoryNamesWithMore(maxDisplayNum);
        for (String categoryName : category) {
            int resId = categoryManager.getStringIdByName(categoryName);
            rawList.add(new MyHomeItemEntity(categoryManager.getViewIdByStringId(resId), categoryManager.getIconResByStringId(resId), resId));
        }
    }

    /**
     * Restores the truncated view over allCategoryList only when the full list was showing;
     * otherwise it just resets the flag.
     */
    public void displayDefaultLines() {
        if (isShowingAll) {
            displayedCategoryList = allCategoryList.subList(0, defaultDisplayedRows * numColumns);
            adapter.updateData(displayedCategoryList);
        }
        isShowingAll = false;
    }

    /**
     * Copies the full list and drops the entry in the last default slot. For example, with 1 row
     * and 3 columns, index 2 is removed, so the remaining tiles close up behind the first two.
     */
    public void displayAllLines() {
        displayedCategoryList = new ArrayList<>(allCategoryList);
        displayedCategoryList.remove(defaultDisplayedRows * numColumns - 1);
        adapter.updateData(displayedCategoryList);
        isShowingAll = true;
    }

    /**
     * Binds MyHomeItemEntity tiles to the checkable grid item layout, and reads the outer view's
     * settings on each bind.
     */
    public class CategoryViewItemAdapter extends BaseAdapter {
        private Context mContext;
        private List<MyHomeItemEntity> list;

        public CategoryViewItemAdapter(Context mContext, List<MyHomeItemEntity> ls) {
            this.mContext = mContext;
            this.list = ls;
        }

        /**
         * Replaces the list reference without copying it, so later changes to a backing list show
         * on the next redraw.
         */
        public void updateData(List<MyHomeItemEntity> ls) {
            this.list = ls;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * No item object or id is exposed; getView reads the list directly by position.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The holder is created only for a freshly inflated row; recycled rows reuse the
            // holder stored in their tag.
            MyHomeItemEntity myHomeItemEntity = list.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.grid_item_category_view_checkable, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.itemLayout = (ViewGroup) convertView
                        .findViewById(R.id.rl_category_view_item);
                viewHolder.itemImage = (ImageView) convertView
                        .findViewById(R.id.iv_category_view_item);
                viewHolder.floatingMask = (ImageView) convertView
                        .findViewById(R.id.iv_floating_half_transparent);
                viewHolder.itemText = (TextView) convertView
                        .findViewById(R.id.tv_category_view_item);
                viewHolder.checkedIcon = (ImageView) convertView.findViewById(R.id.iv_item_checked);
                convertView.setTag(viewHolder);
            }
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            // A zero viewId marks a blank cell; it gets a white background and hidden image and
            // text.
            if (myHomeItemEntity.viewId != 0) {
                holder.itemLayout.setId(myHomeItemEntity.viewId);
                holder.itemImage.setImageResource(myHomeItemEntity.imageViewId);
                holder.itemImage.setVisibility(View.VISIBLE);
                holder.itemText.setVisibility(View.VISIBLE);
                holder.itemText.setText(myHomeItemEntity.textViewId);
                holder.itemText.setTextSize(itemTextSize);
                // Corners are chosen by position, and the checks run in order. With one row of 3
                // in 3 columns, position 0 gets top-left and position 2 gets top-right, so the
                // bottom checks are never reached. With 6 tiles, position 3 is bottom-left and
                // position 5 is bottom-right.
                if (enablesCornerRadius) {
                    if (position == 0) {
                        holder.itemLayout.setBackgroundResource(R.drawable.setting_main_category_corner_item_top_left);
                    } else if (position == numColumns - 1) {
                        holder.itemLayout.setBackgroundResource(R.drawable.setting_main_category_corner_item_top_right);
                    } else if (position == list.size() - numColumns) {
                        holder.itemLayout.setBackgroundResource(R.drawable.setting_main_category_corner_item_bottom_left);
                    } else if (position == list.size() - 1) {
                        holder.itemLayout.setBackgroundResource(R.drawable.setting_main_category_corner_item_bottom_right);
                    } else {
                        holder.itemLayout.setBackgroundResource(R.color.white);
                    }
                }
                // The clicked view is itemLayout, whose id was just set to the entity's viewId;
                // onClick relies on that id and on the layout's children.
                holder.itemLayout.setOnClickListener(new CategoryViewItemOnclickListener());
            } else {
                holder.itemLayout.setBackgroundResource(R.color.white);
                holder.itemImage.setVisibility(View.INVISIBLE);
                holder.itemText.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }


        private class ViewHolder {
            public ViewGroup itemLayout;
            public ImageView itemImage;
            public ImageView floatingMask;
            public TextView itemText;
            public ImageView checkedIcon;
        }

        /**
         * 顶部分类Click事件
         *
         */
        private class CategoryViewItemOnclickListener implements View.OnClickListener {
            /**
             * The label sent to tracking comes from pageType; quick search and unknown types leave
             * it empty. Tapping the tile whose id is the "more" id also expands the grid before
             * the lookup below.
             */
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                String from = "";
                switch (pageType) {
                    case PARENT_PAGE_TYPE_MAIN_PAGE:
                        from = "";
                        break;
                    case PARENT_PAGE_TYPE_TRADING_HALL_SUPPLY:
                        from = "supply_hall";
                        break;
                    case PARENT_PAGE_TYPE_TRADING_HALL_PURCHASE:
                        from = "purchase_hall";
                        break;
                    case PARENT_PAGE_TYPE_MARKET_INFO:
                        from = "market_info_hall";
                        break;
                }
                switch (v.getId()) {
                    case R.id.category_view_item_more_id:
                        displayAllLines();
                        break;

                    default:
                        break;
                }

                long parentId = 0;
                // Assumes the tapped layout's second child is the TextView; the category is looked
                // up by its displayed text, not by an id.
                TextView textView = (TextView) ((ViewGroup) v).getChildAt(1);
                String categoryName = textView.getText().toString();
                // Any failure in getting the DAO or running the query shows a retry toast and
                // leaves parentId at 0, which skips navigation.
                try {
                    ICategoryDao iCategoryDao = ImplFactory.getImpl(ICategoryDao.class);
                    parentId = iCategoryDao.queryCategoryIdByName(categoryName);
                } catch (Exception e) {
                    ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.updating_date_retry_latter));
                }


                // Only a positive id leads to navigation. The main page, purchase hall and market
                // info cases record parentPageType but start nothing.
                if (parentId > 0) {
                    parentPageType = pageType;
                    switch (pageType) {
                        case PARENT_PAGE_TYPE_MAIN_PAGE:
                            break;
                        case PARENT_PAGE_TYPE_TRADING_HALL_SUPPLY:
                            // Opens the supply list filtered by this category id, passed as a
                            // string, with the other text arguments left empty.
                            context.startActivity(SupplyListWithCategoryViewActivityV5.getIntent2Me(context, "", "" + parentId,"","","",true));
                            break;
                        case PARENT_PAGE_TYPE_TRADING_HALL_PURCHASE:
                            break;
                        case PARENT_PAGE_TYPE_MARKET_INFO:
                            break;
                        case PARENT_PAGE_TYPE_QUICK_SEARCH: //快速找采购页面的分类栏
                            if (onCategoryClickListener != null) {
                                onCategoryClickListener.onCategoryClick(parentId);
                            }
                    }
                }
                // Runs for every tap, including failed lookups, which report id 0.
                StatServiceUtil.trackEventV43WithSrcDest("first_level_category", from, "" + parentId);
            }
        }
    }

    /**
     * Receives the resolved category id; this is used only when pageType is quick search.
     */
    public interface IOnCategoryClickListener {
        public void onCategoryClick(long categoryId);
    }

}
