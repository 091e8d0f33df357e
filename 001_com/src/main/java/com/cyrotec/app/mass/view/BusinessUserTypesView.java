/*
 * Builds a grid of business user-type tiles whose contents, header rows and tap targets all depend
 * on parentPage, so parentPage must be fixed before init runs. initView inflates the layout, shows
 * or hides the two header rows, fills businessUserTypes with one of three preset tile sets, and
 * hands that list to BusinessUserTypeItemAdapter inside a three-column grid with drawn divider
 * lines. Each tile is a BusinessUserTypeEntity whose label is looked up once from
 * BusinessUserTypeManager. A tile tap reads parentPage again to choose between a purchaser or
 * provider list screen and a join screen, while the header title row opens the main screen.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.activity.BusinessProviderJoinActivity;
import com.cyrotec.app.mass.activity.BusinessPurchaserJoinActivity;
import com.cyrotec.app.mass.activity.BusinessPurchaserProviderListActivity;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.manager.BusinessUserTypeManager;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;

/**
 * 用户类型
 * <p>
 * 首页业务入口，
 * 我要采购页面，
 * 我要提供服务页面复用
 * 需要显式的标识位
 */
public class BusinessUserTypesView extends LinearLayout implements View.OnClickListener {
    /**
     * Values for parentPage; they select the tile set in initView and the tap target in the
     * adapter's click listener, and any other value leaves the grid empty.
     */
    public static final int BUSINESS_PARENT_PAGE_BUSINESS_PURCHASER = 2;
    public static final int BUSINESS_PARENT_PAGE_BUSINESS_PROVIDER = 3;
    public static final int BUSINESS_PARENT_PAGE_MAIN_PAGE = 0;
    public static final int BUSINESS_PARENT_PAGE_PUBLISH = 1;

    private RecyclerView gv_business_view_items;
    private RelativeLayout rl_latest_business_opportunity_title;
    private RelativeLayout publish_i_want_to_join;
    private ArrayList<BusinessUserTypeEntity> businessUserTypes = new ArrayList<>();
    private BusinessUserTypeItemAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Defaults to BUSINESS_PARENT_PAGE_MAIN_PAGE; read both while building the view and again on
     * every tile tap.
     */
    int parentPage = 0;
    Context context;

    public BusinessUserTypesView(Context context) {
        super(context);
        init(context);
    }

    public BusinessUserTypesView(Context context, int parentPage) {
        super(context);
        // Assigned before init because initView switches on parentPage; setting it afterwards
        // would leave the main-page tiles already built.
        this.parentPage = parentPage;
        init(context);
    }

    public BusinessUserTypesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BusinessUserTypesView);
        // Reads the first attribute of the BusinessUserTypesView styleable, falling back to the
        // main-page value when the XML omits it.
        parentPage = a.getInt(0, BUSINESS_PARENT_PAGE_MAIN_PAGE);
        if (a != null) {
            a.recycle();
        }
        init(context);
    }

    public BusinessUserTypeItemAdapter getAdapter() {
        return adapter;
    }

    /**
     * Replaces only the stored reference; gv_business_view_items keeps whatever adapter initView
     * attached.
     */
    public void setAdapter(BusinessUserTypeItemAdapter adapter) {
        this.adapter = adapter;
    }

    private void init(Context context) {
        this.context = context;
        initView(context);
    }

    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_main_page_business_info, this);
        rl_latest_business_opportunity_title = ((RelativeLayout) findViewById(R.id.rl_latest_business_opportunity_title));
        publish_i_want_to_join = ((RelativeLayout) findViewById(R.id.publish_i_want_to_join));
        rl_latest_business_opportunity_title.setOnClickListener(this);

        gv_business_view_items = (RecyclerView) findViewById(R.id.gv_business_view_items);

        // Purchaser and provider pages hide both header rows; the main page shows only the
        // latest-opportunity title and the publish page only the join row, and both of those use
        // the nine-tile main-page set.
        switch (parentPage) {
            case BUSINESS_PARENT_PAGE_BUSINESS_PURCHASER:
                rl_latest_business_opportunity_title.setVisibility(View.GONE);
                publish_i_want_to_join.setVisibility(View.GONE);
                initBusinessUserTypes4Purchaser();
                break;
            case BUSINESS_PARENT_PAGE_BUSINESS_PROVIDER:
                rl_latest_business_opportunity_title.setVisibility(View.GONE);
                publish_i_want_to_join.setVisibility(View.GONE);
                initBusinessUserTypes4Provider();
                break;
            case BUSINESS_PARENT_PAGE_MAIN_PAGE:
                rl_latest_business_opportunity_title.setVisibility(View.VISIBLE);
                publish_i_want_to_join.setVisibility(View.GONE);
                initBusinessUserTypes4MainPage();
                break;
            case BUSINESS_PARENT_PAGE_PUBLISH:
                rl_latest_business_opportunity_title.setVisibility(View.GONE);
                publish_i_want_to_join.setVisibility(View.VISIBLE);
                initBusinessUserTypes4MainPage();
                break;
            default:
                break;
        }
        // The adapter holds a reference to businessUserTypes itself, so the list filled above is
        // what it shows; updateData with the same list only forces a refresh notification.
        adapter = new BusinessUserTypeItemAdapter(context, businessUserTypes);
        gv_business_view_items.setAdapter(adapter);
        // Three columns: the main-page set of nine fills three rows, the purchaser set of six
        // fills two rows and the provider set of five leaves the last row one tile short.
        layoutManager = new YMTGridLayoutManager(context, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        gv_business_view_items.setLayoutManager(layoutManager);
        adapter.updateData(businessUserTypes);

        // Divider lines are drawn in onDrawOver, after the children render, so they sit on top of
        // the tile content.
        gv_business_view_items.addItemDecoration(new RecyclerView.ItemDecoration() {
            Paint paint = new Paint();

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                drawLine(c, parent);
            }

            /**
             * 画线
             *
             * @param c
             * @param parent
             */
            private void drawLine(Canvas c, RecyclerView parent) {
                // The colour is reapplied on each draw; if getResources returned null the paint
                // would keep its previous colour, black by default.
                if (getResources() != null) {
                    paint.setColor(getResources().getColor(R.color.color_e2e2e2));
                }
                paint.setStrokeWidth(1);//设置画笔宽度
                // i is the index among the children currently attached to the RecyclerView, and
                // the column test i % 3 treats index 0 as the first column.
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    // Every child gets a bottom line; the vertical right-edge line is skipped for
                    // the third column (i % 3 == 2) so no line runs along the grid's right edge.
                    c.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
                    if (i % 3 != 2) {
                        // Vertical lines are shortened by 10 px at the top in the first row and at
                        // the bottom in the last row. With nine children, i = 0 and 1 start 10 px
                        // below their top, i = 6 and 7 (childCount - 4 < i < childCount - 1) stop
                        // 10 px above their bottom, and i = 3 and 4 run full height. With five
                        // children only i = 3 is shortened at the bottom, and i = 4 runs full
                        // height.
                        if (i < 3) {
                            c.drawLine(child.getRight(), child.getTop() + 10, child.getRight(), child.getBottom(), paint);
                        } else if (i > childCount - 4 && i < childCount - 1) {
                            c.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom() - 10, paint);
                        } else {
                            c.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
                        }
                    }
                }
            }
        });
    }


    /**
     * Appends six purchaser tiles (flag true) and then three provider tiles (flag false) to
     * businessUserTypes; initView calls only one filler per view, so the list starts empty. The
     * int is the user-type code passed to BusinessUserTypeManager and to the target screens, and
     * the same code can appear under both flags, as 2, 3 and 5 do here.
     */
    private void initBusinessUserTypes4MainPage() {
        BusinessUserTypeEntity businessUserTypeEntity = new BusinessUserTypeEntity(5, true, R.drawable.business_icon_farming_market);
        businessUserTypes.add(businessUserTypeEntity);

        businessUserTypeEntity = new BusinessUserTypeEntity(1, true, R.drawable.business_icon_super_market);
        businessUserTypes.add(businessUserTypeEntity);

        businessUserTypeEntity = new BusinessUserTypeEntity(2, true, R.drawable.business_icon_canteen);
        businessUserTypes.add(businessUserTypeEntity);

        businessUserTypeEntity = new BusinessUserTypeEntity(4, true, R.drawable.business_icon_processing_factory);
        businessUserTypes.add(businessUserTypeEntity);

        businessUserTypeEntity = new BusinessUserTypeEntity(3, true, R.drawable.business_icon_restaurant);
        businessUserTypes.add(businessUserTypeEntity);

        businessUserTypeEntity = new BusinessUserTypeEntity(6, true, R.drawable.business_icon_purchaser_others);
        businessUserTypes.add(businessUserTypeEntity);

        businessUserTypeEntity = new BusinessUserTypeEntity(2, false, R.drawable.business_icon_agent);
        businessUserTypes.add(businessUserTypeEntity);

        businessUserTypeEntity = new BusinessUserTypeEntity(3, false, R.drawable.business_icon_cooperation);
        businessUserTypes.add(businessUserTypeEntity);

        businessUserTypeEntity = new BusinessUserTypeEntity(5, false, R.drawable.business_icon_provider_others);
        businessUserTypes.add(businessUserTypeEntity);
    }

    /**
     * Same six purchaser tiles as the main page, except that the last one uses
     * business_icon_others as its icon.
     */
    private void initBusinessUserTypes4Purchaser() {
        BusinessUserTypeEntity businessUserTypeEntity = new BusinessUserTypeEntity(5, true, R.drawable.business_icon_farming_market);
        businessUserTypes.add(businessUserTypeEntity);

        businessUserTypeEntity = new BusinessUserTypeEntity(1, true, R.drawable.business_icon_super_market);
        businessUserTypes.add(businessUserTypeEntity);

        businessUserTypeEntity = new BusinessUserTypeEntity(2, true, R.drawable.business_icon_canteen);
        businessUserTypes.add(businessUserTypeEntity);

        businessUserTypeEntity = new BusinessUserTypeEntity(4, true, R.drawable.business_icon_processing_factory);
        businessUserTypes.add(businessUserTypeEntity);

        businessUserTypeEntity = new BusinessUserTypeEntity(3, true, R.drawable.business_icon_restaurant);
        businessUserTypes.add(businessUserTypeEntity);

        businessUserTypeEntity = new BusinessUserTypeEntity(6, true, R.drawable.business_icon_others);
        businessUserTypes.add(businessUserTypeEntity);
    }

    /**
     * Five provider tiles; codes 1 and 4 occur only in this set, not among the main page's
     * provider tiles.
     */
    private void initBusinessUserTypes4Provider() {
        BusinessUserTypeEntity businessUserTypeEntity = new BusinessUserTypeEntity(2, false, R.drawable.business_icon_agent);
        businessUserTypes.add(businessUserTypeEntity);

        businessUserTypeEntity = new BusinessUserTypeEntity(3, false, R.drawable.business_icon_cooperation);
        businessUserTypes.add(businessUserTypeEntity);

        businessUserTypeEntity = new BusinessUserTypeEntity(1, false, R.drawable.business_icon_ymt_employee);
        businessUserTypes.add(businessUserTypeEntity);

        businessUserTypeEntity = new BusinessUserTypeEntity(4, false, R.drawable.business_icon_special_product);
        businessUserTypes.add(businessUserTypeEntity);

        businessUserTypeEntity = new BusinessUserTypeEntity(5, false, R.drawable.business_icon_others);
        businessUserTypes.add(businessUserTypeEntity);
    }


    /**
     * Only the latest-opportunity title row registers this listener. Inside MainActivity it calls
     * openClient on that activity directly; from any other context it starts MainActivity through
     * createIntentWithTabs with arguments 1 and 0. The tracking event is sent in both cases.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.rl_latest_business_opportunity_title:
                StatServiceUtil.trackEventV4("mainpage_business_read_all");
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openClient();
                } else {
                    context.startActivity(MainActivity.createIntentWithTabs(context, 1, 0));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The label is resolved once at construction from the (purchaser, userType) pair; userType
     * alone does not identify a tile because the same code is used with both flags.
     */
    class BusinessUserTypeEntity {

        public BusinessUserTypeEntity(int userType, boolean purchaser, int iconRes) {
            this.userType = userType;
            this.purchaser = purchaser;
            this.iconRes = iconRes;
            this.label = BusinessUserTypeManager.getInstance().getTypeName(purchaser, userType);
        }

        public int userType;
        public boolean purchaser;
        public String label;
        public int iconRes;
    }

    /**
     * Renders businessUserTypes as icon-and-label tiles and routes each tap according to the
     * enclosing view's parentPage.
     */
    class BusinessUserTypeItemAdapter extends RecyclerView.Adapter<ViewHolder> {

        Context mContext;

        private ArrayList<BusinessUserTypeEntity> list;

        public BusinessUserTypeItemAdapter(Context context, ArrayList<BusinessUserTypeEntity> list) {
            this.mContext = context;
            this.list = list;
        }

        /**
         * Swaps in the given list and redraws all items; the list is held, not copied, so later
         * changes to it show on the next refresh.
         */
        public void updateData(ArrayList<BusinessUserTypeEntity> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_business_user_type, null);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The entity is final so the listener reads the tile it was bound to; rebinding a
            // recycled holder replaces the listener.
            final BusinessUserTypeEntity entity = list.get(position);
            holder.iv_business_user_type.setImageResource(entity.iconRes);
            holder.tv_business_user_type.setText(entity.label);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // The type name serves only as the tracking value; the tile text comes from
                    // entity.label.
                    String userTypeName = BusinessUserTypeManager.getInstance().getTypeName(entity.purchaser, entity.userType);
                    // On the main page, purchaser tiles open the list screen with "1" and provider
                    // tiles with "2", plus the userType code as a string. On the publish page a
                    // tap opens the purchaser or provider join screen instead and sends no
                    // tracking event. The purchaser and provider pages ignore the flag and pass
                    // their own fixed "1" or "2". For example, tapping the main-page tile built as
                    // (3, false) tracks main_page_business_provider and opens the list with "2"
                    // and "3".
                    switch (parentPage) {
                        case BUSINESS_PARENT_PAGE_MAIN_PAGE: {
                            if (entity.purchaser) {
                                StatServiceUtil.trackEventV4("main_page_business_purchaser", "user_type", userTypeName);
                                mContext.startActivity(BusinessPurchaserProviderListActivity.getIntent2Me(mContext,
                                        "1", entity.userType + ""));
                                break;
                            } else {
                                StatServiceUtil.trackEventV4("main_page_business_provider", "user_type", userTypeName);
                                mContext.startActivity(BusinessPurchaserProviderListActivity.getIntent2Me(context,
                                        "2", entity.userType + ""));
                            }
                            break;
                        }
                        case BUSINESS_PARENT_PAGE_PUBLISH:
                            if (entity.purchaser) {
                                mContext.startActivity(BusinessPurchaserJoinActivity.getIntent2PurchaserJoin(mContext,
                                        entity.userType + ""));
                                break;
                            } else {
                                mContext.startActivity(BusinessProviderJoinActivity.getIntent2Me(mContext, entity.userType + ""));
                            }
                            break;
                        case BUSINESS_PARENT_PAGE_BUSINESS_PURCHASER: {
                            StatServiceUtil.trackEventV4("business_purchaser", "user_type", userTypeName);
                            mContext.startActivity(BusinessPurchaserProviderListActivity.getIntent2Me(mContext,
                                    "1", entity.userType + ""));
                            break;
                        }
                        case BUSINESS_PARENT_PAGE_BUSINESS_PROVIDER: {
                            StatServiceUtil.trackEventV4("business_provider", "user_type", userTypeName);
                            mContext.startActivity(BusinessPurchaserProviderListActivity.getIntent2Me(mContext,
                                    "2", entity.userType + ""));
                            break;
                        }
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // initView passes businessUserTypes, which is created with the view, so this is 0
            // rather than a failure when no tile set was chosen.
            return list.size();
        }
    }

    /**
     * Looks up the icon and label views once per inflated tile so binding does not search the
     * layout again.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public View itemView;

        public ImageView iv_business_user_type;

        public TextView tv_business_user_type;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv_business_user_type = (ImageView) itemView.findViewById(R.id.iv_business_user_type);
            tv_business_user_type = (TextView) itemView.findViewById(R.id.tv_business_user_type);
        }
    }

}
