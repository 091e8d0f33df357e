/*
 * Shows the home page's secondary function entries as a four-column grid with thin divider lines;
 * each cell has an icon, a title and an optional remark badge. initSubFunctions replaces the list,
 * indexes it by seq, sorts it through MainPageManager and hands it to the adapter. update later
 * copies dynamic names into the remarks of matching entries and redraws only when one of them
 * changed. A tap opens the entry's target URL, logs a stat event whose page name depends on
 * sourceType, and clears the badge's unread count one second later.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.MainPageFunctionEntity;
import com.cyrotec.app.mass.ymt_main.manager.MainPageFunctionDynamicInfoEntity;
import com.cyrotec.app.mass.ymt_main.manager.MainPageManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YMTGridLayoutManager;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.UnreadCircleView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖家App — 首页 — “子功能入口列表”自定义view
 */
public class SellerMainPageSubFunctionsView extends LinearLayout {

    private Context context;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private MainPageSubFunctionItemAdapter itemAdapter;
    /**
     * Starts empty, so the adapter shows no cells until initSubFunctions supplies entries.
     */
    private ArrayList<MainPageFunctionEntity> functionItems = new ArrayList<>();
    /**
     * Entries keyed by seq: a later entry with the same seq overwrites an earlier one, and keys
     * from earlier calls are never removed.
     */
    private SparseArray<MainPageFunctionEntity> functionsBySeq = new SparseArray<>();
    // 1:卖家  其他: 买家
    private int sourceType = 1;

    public SellerMainPageSubFunctionsView(Context context) {
        super(context);

        this.context = context;
        initView();
    }

    public SellerMainPageSubFunctionsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_seller_main_page_sub_modules, this);

        recyclerView = findViewById(R.id.rv_functions);

        itemAdapter = new MainPageSubFunctionItemAdapter(context, functionItems);
        recyclerView.setAdapter(itemAdapter);

        // Four cells per row, filled row by row from the top.
        gridLayoutManager = new YMTGridLayoutManager(context, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(gridLayoutManager);
        // Draws a 1-pixel line over each visible cell's bottom and right edges, which together
        // form the grid; cells in the rightmost column also get a line on their right edge.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            Paint paint = new Paint();

            private void drawGridLines(Canvas canvas, RecyclerView parent) {
                paint.setColor(getResources().getColor(R.color.line_divide));
                paint.setStrokeWidth(1);
                int count = parent.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = parent.getChildAt(i);
                    canvas.drawLine(view.getLeft(), view.getBottom(), view.getRight(), view.getBottom(), paint);
                    canvas.drawLine(view.getRight(), view.getTop(), view.getRight(), view.getBottom(), paint);
                }
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                drawGridLines(c, parent);
            }
        });
    }

    /**
     * A RuntimeException while drawing children is logged and traced instead of being thrown, so
     * the frame may be left partly drawn.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SellerMainPageSubFunctionsView");
            Trace.debugTraceDetail(("dispatchDraw error" + this.getClass().getName()), e.getMessage(),
                    "com/cyrotec/app/mass/ymt_main/view/SellerMainPageSubFunctionsView");
            e.printStackTrace();
        }
    }

    /**
     * functions must be non-null. Its order is set by MainPageManager.sortFunctions before the
     * adapter redraws, and sourceType chooses the stat page name used for later taps.
     */
    public void initSubFunctions(ArrayList<MainPageFunctionEntity> functions, int sourceType) {
        this.functionItems = functions;
        this.sourceType = sourceType;
        for (MainPageFunctionEntity function : functions) {
            this.functionsBySeq.put(function.getSeq(), function);
        }
        MainPageManager.getInstance().sortFunctions(this.functionItems);
        itemAdapter.setItems(functionItems);
    }

    /**
     * 更新二级功能列表
     */
    public void update(List<MainPageFunctionDynamicInfoEntity> dynamicInfoEntities) {
        boolean needUpdate = false;
        if (dynamicInfoEntities == null || dynamicInfoEntities.size() <= 0) {
            return;
        }
        for (MainPageFunctionDynamicInfoEntity dynamicInfo : dynamicInfoEntities) {
            for (MainPageFunctionEntity entity : functionItems) {
                // Entries are matched by comparing their seq with the dynamic item's priority. An
                // entry changes only if its remark is non-null and differs from the dynamic name,
                // so an entry with a null remark never receives one.
                if (entity.getSeq() == dynamicInfo.getPriority()) {
                    if (entity.getRemark() != null && !entity.getRemark().equals(dynamicInfo.getName())) {
                        needUpdate = true;
                        entity.setRemark(dynamicInfo.getName());
                        // After the first change, the scan of entries for this dynamic item stops
                        // and the outer loop moves to the next dynamic item.
                        break;
                    }
                }
            }
        }
        // Redraws only when at least one remark changed: a remark going from 3 to 5 triggers one
        // refresh, while unchanged names trigger none.
        if (needUpdate) {
            itemAdapter.setItems(functionItems);
        }
    }


    // holder
    private class MainPageFunctionItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView iconView;
        public TextView titleView;
        public UnreadCircleView unreadBadge;

        public MainPageFunctionItemViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_main_page_function_item);
            iconView = itemView.findViewById(R.id.iv_main_page_function);
            titleView = itemView.findViewById(R.id.tv_main_page_function_title);
            unreadBadge = itemView.findViewById(R.id.ub_main_page_function_unread_badge);
        }
    }

    // adapter
    @NBSInstrumented
    private class MainPageSubFunctionItemAdapter extends RecyclerView.Adapter {
        private Context context;
        private ArrayList<MainPageFunctionEntity> items;

        public MainPageSubFunctionItemAdapter(Context context, ArrayList<MainPageFunctionEntity> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * Replaces the list reference and redraws every cell.
         */
        public void setItems(ArrayList<MainPageFunctionEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public MainPageFunctionItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the root's layout attributes from XML are not applied.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_page_function, null);
            return new MainPageFunctionItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            NBSActionInstrumentation.setRowTagForList(viewHolder, i);
            bindItemView((MainPageFunctionItemViewHolder) viewHolder, i);
        }


        /**
         * Binds entry i; an empty icon URL means nothing is loaded into the icon view.
         */
        public void bindItemView(MainPageFunctionItemViewHolder holder, int i) {
            final MainPageFunctionEntity function = items.get(i);
            if (!TextUtils.isEmpty(function.getIcon_url())) {
                ImageLoader.getInstance().displayImage(function.getIcon_url(), holder.iconView);
            }
            holder.titleView.setText(function.getTitle());
            //二级功能标题下面 文字
            if (TextUtils.isEmpty(function.getRemark())) {
                // An empty remark hides the badge, and a non-empty remark is shown in it as parsed
                // HTML. The badge is then registered for the entry's alert tag and its unread
                // number is refreshed.
                holder.unreadBadge.setVisibility(View.GONE);
            } else {
                holder.unreadBadge.setVisibility(View.VISIBLE);
                holder.unreadBadge.setText(Html.fromHtml(function.getRemark()));
            }
            holder.unreadBadge.registerAlertObserver(function.getAlert_tag());
            holder.unreadBadge.updateUnreadIntNum();

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Repeated fast taps are dropped before any logging or navigation; the check
                    // is keyed on this listener's hash code.
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view,
                            "com/cyrotec/app/mass/ymt_main/view/SellerMainPageSubFunctionsView$MainPageSubFunctionItemAdapter$1");
                    // sourceType 1 logs under seller_home, and any other value logs under
                    // buyer_main_page.
                    if (sourceType == 1) {
                        StatServiceUtil.trackEventFullCompat("seller_home", "sub_function", function.getTitle(), "", function.getTarget_url());
                    } else {
                        StatServiceUtil.trackEventFullCompat("buyer_main_page", "sub_function", function.getTitle(), "", function.getTarget_url());
                    }
                    String targetUrl = function.getTarget_url();
                    if (!TextUtils.isEmpty(targetUrl)) {
                        try {
                            // The badge's unread count is cleared one second after the tap, and
                            // only when there is a target URL to open.
                            holder.unreadBadge.postDelayed(new Runnable() {
                                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                public void run() {
                                    NBSRunnableInstrumentation.preRunMethod(this);
                                    holder.unreadBadge.clearUnreadIntNum();
                                    NBSRunnableInstrumentation.sufRunMethod(this);
                                }
                            }, 1000L);
                            if (targetUrl.startsWith("ymtpage://")) {
                                try {
                                    PluginWorkHelper.jump(targetUrl);
                                } catch (Exception e) {
                                    LocalLog.log(e,
                                            "com/cyrotec/app/mass/ymt_main/view/SellerMainPageSubFunctionsView$MainPageSubFunctionItemAdapter$1");
                                    e.printStackTrace();
                                }
                            } else {
                                PluginWorkHelper.jumpWebPage(targetUrl);
                            }
                        } catch (Exception e) {
                            LocalLog.log(e,
                                    "com/cyrotec/app/mass/ymt_main/view/SellerMainPageSubFunctionsView$MainPageSubFunctionItemAdapter$1");
                            e.printStackTrace();
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }
    }
}
