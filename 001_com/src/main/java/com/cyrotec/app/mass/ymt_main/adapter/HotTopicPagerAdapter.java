package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.SupplySuggestItem;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the hot topic card: four topics a page, in list order. The page shown marks its dot
 * as selected in the dot row the card built.
 */
public class HotTopicPagerAdapter extends PagerAdapter {
    protected static final int PAGE_SIZE = 4;
    protected final Context context;
    private final ImageView[] dotViews;
    protected final List<SupplySuggestItem> items;
    private int selectedPage = -1;

    public HotTopicPagerAdapter(Context context, ImageView[] dotViews, SupplyItemInSupplyListEntity entity) {
        this.context = context;
        this.dotViews = dotViews;
        this.items = entity.list != null ? entity.list : new ArrayList<>();
    }

    @Override
    public int getCount() {
        return (items.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        int end = Math.min(items.size(), (position + 1) * PAGE_SIZE);
        for (int i = position * PAGE_SIZE; i < end; i++) {
            page.addView(createItemView(items.get(i)));
        }
        container.addView(page);
        return page;
    }

    protected View createItemView(final SupplySuggestItem item) {
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        if (!TextUtils.isEmpty(item.icon)) {
            ImageView icon = new ImageView(context);
            int size = pad * 2;
            row.addView(icon, new LinearLayout.LayoutParams(size, size));
            ImageLoadManager.loadImage(context, item.icon, icon);
        }
        TextView name = new TextView(context);
        name.setText(item.name);
        name.setTextColor(Color.parseColor("#333333"));
        name.setPadding(pad, 0, pad, 0);
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (!TextUtils.isEmpty(item.text)) {
            TextView text = new TextView(context);
            text.setText(item.text);
            text.setTextColor(Color.parseColor("#999999"));
            row.addView(text);
        }
        row.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(item.target_url)) {
                PluginWorkHelper.jump(item.target_url);
            }
        });
        return row;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        if (position == selectedPage || dotViews == null) {
            return;
        }
        selectedPage = position;
        for (int i = 0; i < dotViews.length; i++) {
            if (dotViews[i] != null) {
                dotViews[i].setBackgroundResource(i == position ? R.drawable.shape_hot_topic_dot_selected
                        : R.drawable.shape_hot_topic_dot_normal);
            }
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
