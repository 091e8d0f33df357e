/*
 * Builds the hot-topic list views from a SupplyItemInSupplyListEntity. The column builders cut
 * data.list into fixed-size columns, each a vertical LinearLayout, and fill each column with one
 * row view per item. Four-row columns use rank rows, which have an optional image badge and bold
 * titles for the first three items. Three-row columns wrap each item in an IconTextLayout. Each
 * row is an AdvertFrameLayout that gets the item's track_stat when present and, on click, opens
 * target_url and logs an event whose name tells the two layouts apart.
 */
package com.cyrotec.app.mass.ymt_main.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.SupplySuggestItem;
import com.cyrotec.app.plugin.common.entity.YaTrackEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.IconTextLayout;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HotTopicManager {

    /**
     * Made on the first getInstance call and then kept; the class holds no other state.
     */
    private static HotTopicManager instance;
    public static final int HOT_TOPIC_VIEW_TYPE = 1999;

    private HotTopicManager() {}

    public static HotTopicManager getInstance() {
        if (instance == null) {
            instance = new HotTopicManager();
        }
        return instance;
    }

    /**
     * Click handler for rank rows. The NBS enter and exit calls bracket the whole handler, while
     * the jump and its "hot_topic_list" event happen only when target_url is non-null. An empty
     * URL is still passed to the jump.
     */
    private static void jumpToTopicItem(SupplySuggestItem supplySuggestItem, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (supplySuggestItem.target_url != null) {
            PluginWorkHelper.jump(supplySuggestItem.target_url);
            StatServiceUtil.trackEventWithValidation("hot_topic_list","function","item点击");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Same flow as jumpToTopicItem, used by icon-text rows; only the event name differs,
     * "hot_topic_list_v2", so clicks on the two layouts can be told apart.
     */
    private static void jumpToTopicItemV2(SupplySuggestItem supplySuggestItem, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (supplySuggestItem.target_url != null) {
            PluginWorkHelper.jump(supplySuggestItem.target_url);
            StatServiceUtil.trackEventWithValidation("hot_topic_list_v2","function","item点击");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 每4个item一组，每组生成一个纵向布局
     */
    public List<View> createFourColumnRows(Context context, SupplyItemInSupplyListEntity data) {
        // Callers get an empty list, never null, when there is nothing to show.
        List<View> horizontalViews = new ArrayList<>();
        if (data == null || data.list == null || data.list.isEmpty()) {
            return horizontalViews; // 返回空列表
        }

        // Ceiling division: 10 items give (10 + 3) / 4 = 3 columns, holding items 0–3, 4–7 and
        // 8–9.
        int groupSize = (data.list.size() + 3) / 4; // 每4个item分为一组

        for (int i = 0; i < groupSize; i++) {
            // 创建垂直布局容器
            LinearLayout verticalLayout = new LinearLayout(context);
            verticalLayout.setOrientation(LinearLayout.VERTICAL);
            // Height is always four px_92 rows, even for a last column with fewer items, so all
            // columns line up and a short one leaves blank space below.
            verticalLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.px_92) * 4)); // 每组高度
            // Right padding only, spacing each column from the next.
            verticalLayout.setPadding(0, 0, context.getResources().getDimensionPixelSize(R.dimen.px_16), 0);

            // 添加当前组的4个子项
            int startIdx = i * 4;
            // In the last column endIdx can pass the end of the list; the bounds check below skips
            // the missing slots.
            int endIdx = startIdx + 4;
            for (int j = startIdx; j < endIdx; j++) {
                if (j < data.list.size()) {
                    SupplySuggestItem item = data.list.get(j);
                    // j is the global index, so only the first three items overall get bold text.
                    // isLast is true in a column's fourth slot or for the final item, so no column
                    // draws a divider under its last row.
                    View subRowView = createRankItemView(context, item, j == endIdx - 1 || j == data.list.size() - 1, j);
                    verticalLayout.addView(subRowView);
                }
            }

            // 将当前组的垂直布局添加到水平视图列表
            horizontalViews.add(verticalLayout);
        }
        return horizontalViews;
    }

    /**
     * 每3个item一组，每组生成一个纵向布局
     */
    public List<View> createThreeColumnRows(Context context, SupplyItemInSupplyListEntity data) {
        // Same empty-list contract as the four-row builder.
        List<View> horizontalViews = new ArrayList<>();
        if (data == null || data.list == null || data.list.isEmpty()) {
            return horizontalViews; // 返回空列表
        }

        // 7 items give (7 + 2) / 3 = 3 columns: items 0–2, 3–5 and 6.
        int groupSize = (data.list.size() + 2) / 3; // 每3个item分为一组

        for (int i = 0; i < groupSize; i++) {
            // 创建垂直布局容器
            LinearLayout verticalLayout = new LinearLayout(context);
            verticalLayout.setOrientation(LinearLayout.VERTICAL);
            // Fixed three-row height, as in the four-row variant, but here each child row wraps
            // its own content instead of taking a fixed px_92.
            verticalLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.px_92) * 3)); // 每组高度
            verticalLayout.setPadding(0, 0, context.getResources().getDimensionPixelSize(R.dimen.px_16), 0);


            // 添加当前组的3个子项
            int startIdx = i * 3;
            int endIdx = startIdx + 3;
            for (int j = startIdx; j < endIdx; j++) {
                if (j < data.list.size()) {
                    SupplySuggestItem item = data.list.get(j);
                    // isLast is true in a column's third slot or for the final item, so no column
                    // draws a divider under its last row.
                    View subRowView = createIconTextItemView(context, item, j == endIdx - 1 || j == data.list.size() - 1);
                    verticalLayout.addView(subRowView);
                }
            }

            // 将当前组的垂直布局添加到水平视图列表
            horizontalViews.add(verticalLayout);
        }
        return horizontalViews;
    }

    /**
     * 创建带排名图标的单行项
     */
    public View createRankItemView(Context context, SupplySuggestItem item, boolean isLast, int postion) {
        // The outer AdvertFrameLayout carries the tracking data and the click. The RelativeLayout
        // inside places the title, rank badge and divider, and both are one px_92 row tall.
        AdvertFrameLayout itemView = new AdvertFrameLayout(context);
        itemView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.px_92)));
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.px_92)));

        // 添加文本视图
        TextView textView = new TextView(context);
        textView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24)); // 设置字体大小
        String text = item.text;
        // A missing title shows as an empty row instead of reaching Html.fromHtml as null.
        if (text == null) {
            text = "";
        }
        // Parsed as HTML, so markup in item.text is rendered, not shown literally.
        textView.setText(Html.fromHtml(text)); // 设置标题
        // The badge's ALIGN_TOP rule below refers to this id, so the id must stay set for the
        // badge to line up with the title.
        textView.setId(R.id.text_view_id); // 设置唯一ID
        textView.setMaxLines(2); // 最大行数
        textView.setEllipsize(TextUtils.TruncateAt.END); // 超出部分显示省略号
        // Any index of 3 or more, including from other callers, gets normal weight.
        if (postion < 3) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE); // 居中对齐
        // The px_52 left margin leaves room for the badge, which sits at the left of the same row.
        textParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.px_52), 0, 0, 0);
        relativeLayout.addView(textView, textParams);

        // 添加图标视图
        TextView iconView = new TextView(context);
        // A null rank_text gives an empty badge rather than a failure.
        String rank_text = item.rank_text;
        if (rank_text == null) {
            rank_text = "";
        }
        iconView.setText(rank_text);
        iconView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Starts as a px_28 square; the branch below may widen it.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.px_28),
                context.getResources().getDimensionPixelSize(R.dimen.px_28));
        // 图标与标题顶部对齐，用margin调整位置；有rank_icon时加载为背景图
        String rank_icon = item.rank_icon;
        if (rank_icon != null && !rank_icon.isEmpty()) {
            // Loads through the app's current activity, not the given context. The background is
            // set only when the callback runs, which can be after this method has returned.
            ImageLoadManager.loadDrawable(BaseYMTApp.getInstance().getCurrentActivity(), item.rank_icon, drawable -> {
                iconView.setBackground(drawable);
            });
            // With an image, white px_20 text sits on the picture, inset px_16 from the left and
            // px_4 below the title's top.
            iconView.setTextColor(Color.WHITE);
            iconView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_20));
            iconParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_28);
            iconParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.px_16),
                    context.getResources().getDimensionPixelSize(R.dimen.px_4),
                    0, 0);
        } else {
            // Without an image, the rank shows as orange px_24 text in a wider px_44 box, closer
            // to the left edge.
            iconView.setTextColor(0xffff8f62);
            iconView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
            iconParams.width = context.getResources().getDimensionPixelSize(R.dimen.px_44);
            iconParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.px_8),
                    0,
                    0, 0);
        }
        iconView.setGravity(Gravity.CENTER);
        // Keeps the badge level with the title's first line even when the title wraps to two lines
        // and grows around the vertical centre.
        iconParams.addRule(RelativeLayout.ALIGN_TOP, R.id.text_view_id);
        relativeLayout.addView(iconView, iconParams);

        // 下边的分隔线
        if (!isLast) {
            // A px_1 line pinned to the row bottom and indented px_36 from the left.
            View divider = new View(context);
            divider.setBackgroundColor(0xfffce2ca);
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.px_1));
            dividerParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.px_36),
                    0,
                    0, 0);
            dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            relativeLayout.addView(divider, dividerParams);
        }

        // 最后把relativeLayout加进去
        itemView.addView(relativeLayout);

        // 设置打点功能
        if (item.track_stat != null) {
            // Tracking data is attached only when present; rows without it still get the click
            // handler.
            itemView.setData(item.track_stat, 1002);
        }
        // 点击事件
        itemView.setOnClickListener(v -> {
            // The lambda captures this row's item, so each row jumps to its own target_url.
            jumpToTopicItem(item, v);
        });
        return itemView;
    }

    /**
     * 创建带图标的单行项
     */
    public View createIconTextItemView(Context context, SupplySuggestItem item, boolean isLast) {
        // Fills the column's width; height follows the IconTextLayout content.
        AdvertFrameLayout frameLayout = new AdvertFrameLayout(context);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        IconTextLayout iconTextLayout = new IconTextLayout(context);
        // Receives !isLast, so the column's final row passes false and every other row passes
        // true.
        iconTextLayout.setInfo(item, !isLast);

        frameLayout.addView(iconTextLayout);

        YaTrackEntity yaTrackEntity = item.track_stat;
        // Same tracking rule as rank rows: attached only when track_stat is set.
        if (yaTrackEntity != null) {
            frameLayout.setData(yaTrackEntity, 1002);
        }

        // Clicks go through the V2 handler, which logs under "hot_topic_list_v2".
        frameLayout.setOnClickListener(v -> jumpToTopicItemV2(item, v));
        return frameLayout;
    }
}
