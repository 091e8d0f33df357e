/*
 * Shows a fixed horizontal row of up to five image cells from a page-structure node, on a
 * background taken from that node's display settings. setUpView first applies the background, then
 * gives the child nodes to the inner adapter. When a cell is bound, its width and left gap depend
 * on how many items the adapter holds. All sizes are in units of a 750-wide design, multiplied by
 * scale, so the row fills the same share of any screen width.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.torbedor.we.x2c.X2C;

import java.util.List;

@NBSInstrumented
public class PorcelainAreaView extends LinearLayout implements View.OnClickListener {
    private static final String SECTION_KEY = "main_page_billoion_section";
    /**
     * Pixels per design unit: screen width divided by 750. On a 1080-pixel-wide screen this is
     * 1.44, so the single-item width of 702 units becomes (int) 1010.88 = 1010 pixels.
     */
    private final double scale = DisplayUtil.getScreenWidth() / 750.0;
    private RecyclerView recyclerView;
    @Nullable
    private PorcelainAreaViewAdapter adapter;
    private Context context;

    public PorcelainAreaView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PorcelainAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        X2C.inflate(LayoutInflater.from(context), R.layout.layout_porcelain_area, this);
        recyclerView = findViewById(R.id.rv_porcelain_area);
        adapter = new PorcelainAreaViewAdapter(context);
        // canScrollHorizontally returns false, so the row cannot be dragged sideways; the widths
        // chosen in the adapter make the items fit across the screen.
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    public void setUpView(MainPageStructEntity mainPageStructEntity) {
        if (mainPageStructEntity != null) {
            setTotalBackground(mainPageStructEntity);
            List<MainPageStructEntity> list = mainPageStructEntity.nodes;
            // A null or empty node list leaves the adapter's earlier items in place, though the
            // background above has already changed.
            if (list != null && !ListUtil.isEmpty(list) && adapter != null) {
                // At most five items are shown
                if (list.size() <= 5) {
                    adapter.updateData(list);
                } else {
                    adapter.updateData(list.subList(0, 5));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A repeat tap within the fast-click window returns at once; otherwise the click is only
        // logged.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/PorcelainAreaView");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Binds each node to a MainPageImageViewItem cell whose width depends on the total item count,
     * so changing the list length changes every cell's size.
     */
    private class PorcelainAreaViewAdapter extends CommonRecyclerAdapter {
        public PorcelainAreaViewAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayouId() {
            return R.layout.layout_porcelain_section_item;
        }

        @Override
        protected void getItemView(RecyclerViewHolderUtil holder, int position) {
            if (getItem(position) instanceof MainPageStructEntity) {
                MainPageStructEntity item = (MainPageStructEntity) getItem(position);
                MainPageImageViewItem itemView = (MainPageImageViewItem) holder.getView(R.id.marketitemview);
                itemView.setRoundCircle(getResources().getDimensionPixelSize(R.dimen.px_12), getResources().getDimensionPixelSize(R.dimen.px_12), CommonRoundImageView.Type.TYPE_ALL);
                // At most five, because setUpView trims the list. Widths and gaps make each row
                // span about 702 of the 750 units: two items give 343+16+343 = 702, three give
                // 223×3+16×2 = 701, four give 168×4+10×3 = 702. The first cell in each case has no
                // left margin.
                int count = dataItemList.size();
                switch (count) {
                    case 1:
                        setLayoutHelp(itemView, (int) (702 * scale), 0);
                        break;
                    case 2:
                        if (position == 0) {
                            setLayoutHelp(itemView, (int) (343 * scale), 0);
                        } else {
                            setLayoutHelp(itemView, (int) (343 * scale), (int) (16 * scale));
                        }
                        break;
                    case 3:
                        if (position == 0) {
                            setLayoutHelp(itemView, (int) (223 * scale), 0);
                        } else {
                            setLayoutHelp(itemView, (int) (223 * scale), (int) (16 * scale));
                        }
                        break;
                    case 4:
                        if (position == 0) {
                            setLayoutHelp(itemView, (int) (168 * scale), 0);
                        } else {
                            setLayoutHelp(itemView, (int) (168 * scale), (int) (10 * scale));
                        }
                        break;
                    // Five items: 132×5+11×4 = 704 units. Every cell is 132 units tall, so these
                    // cells are square.
                    default:
                        if (position == 0) {
                            setLayoutHelp(itemView, (int) (132 * scale), 0);
                        } else {
                            setLayoutHelp(itemView, (int) (132 * scale), (int) (11 * scale));
                        }
                        break;
                }
                itemView.setUpView(item);
            }
        }

        @Override
        public RecyclerViewHolderUtil initViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the XML root's own layout attributes are not applied;
            // wrap_content lets the root take the size of the cell set at bind time.
            view = X2C.inflate(LayoutInflater.from(parent.getContext()), getLayouId(), null);
            if (view != null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerViewHolderUtil(view);
        }
    }

    /**
     * Sets the left margin and width of the view, with a fixed scaled height.
     *
     * @param view
     * @param width
     * @param margin
     */
    public void setLayoutHelp(View view, int width, int margin) {
        // Does nothing for a null view or one whose params have no margins. Only the left margin
        // is replaced; the top, right and bottom margins are kept.
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
            layoutParams.setMargins(margin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            layoutParams.width = width;
            // The height is the same for every item count, e.g. (int)(132 × 1.44) = 190 pixels on
            // a 1080-wide screen.
            layoutParams.height = (int) (132 * scale);
            // The params were changed in place, so a new layout pass is needed before they take
            // effect.
            view.requestLayout();
        }
    }

    /**
     * A non-empty bgImage comes first, then a non-empty bgColor, otherwise the transparent color
     * resource. A null entity changes nothing.
     */
    public void setTotalBackground(MainPageStructEntity mainPageStructEntity) {
        try {
            if (mainPageStructEntity != null) {
                DisplayDescEntity displayDescEntity = mainPageStructEntity.displayDesc;
                if (displayDescEntity != null && displayDescEntity.bgImage != null && !TextUtils.isEmpty(displayDescEntity.bgImage)) {
                    ImageLoadManager.loadDrawable(context, displayDescEntity.bgImage, this::setBackground);
                } else if (displayDescEntity != null && displayDescEntity.bgColor != null && !TextUtils.isEmpty(displayDescEntity.bgColor)) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse; the catch below logs it and leaves the background as it was.
                    setBackgroundColor(Color.parseColor(displayDescEntity.bgColor));
                } else {
                    setBackgroundColor(getResources().getColor(R.color.transparent_ff));
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/PorcelainAreaView");
        }
    }

}
