/*
 * Drives a looping carousel of success cases in a ViewPager. The constructor pads the node list
 * with a copy of the last case in front and a copy of the first case at the end. finishUpdate then
 * jumps from either copy to the real page it mirrors, without animation, so swiping past an end
 * appears to wrap around. instantiateItem builds one view per node, and its click handler logs a
 * stat event and opens the case URL. setPrimaryItem keeps the dot indicator in step and skips the
 * two copies.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.BaseDisplay;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：成功案例轮播
 **/
@NBSInstrumented
public class SuccessCasePagerAdapter extends PagerAdapter {
    /**
     * One indicator per real case, indexed by adapter position minus one. With more than one case,
     * the array needs at least as many entries as there are real cases, or setPrimaryItem indexes
     * past its end.
     */
    private ImageView[] dotViews;
    /**
     * Index of the dot currently highlighted. It starts at 0, so the first page change resets dot
     * 0 before it highlights the new one.
     */
    private int selectedDot = 0;
    /**
     * Last adapter position handled by setPrimaryItem. Starting at -1 ensures the first call is
     * never skipped.
     */
    private int currentPosition = -1;
    /**
     * The adapter's own list, not the caller's. With two or more cases it holds two extra
     * wrap-around copies.
     */
    private List<Node> nodes = new ArrayList<>();
    private int imageHeight = 0;
    private int imageWidth = 0;
    @Nullable
    private View currentView;
    private final ViewPager viewPager;
    @Nullable
    private String sourceName = "";

    public SuccessCasePagerAdapter(ImageView[] dotViews, List<Node> nodes, ViewPager viewPager) {
        this.dotViews = dotViews;
        this.nodes.addAll(nodes);
        // Example: cases A,B,C. Inserting the last case at index 0 gives C,A,B,C. get(1) is now A,
        // so the list becomes C,A,B,C,A (count 5). A single case gets no copies and does not loop.
        if (this.nodes.size() > 1) {
            this.nodes.add(0, this.nodes.get(this.nodes.size() - 1));
            this.nodes.add(this.nodes.get(1));
        }
        this.viewPager = viewPager;
    }

    /**
     * A null or empty name is ignored, so the previous name is kept.
     */
    public void setSourceName(@Nullable String sourceName) {
        if (sourceName != null && !TextUtils.isEmpty(sourceName)) {
            this.sourceName = sourceName;
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page view itself is the key returned by instantiateItem, so it can be removed
        // directly.
        container.removeView((View) object);
    }


    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        // After each update, a copy page is swapped for the real one. With C,A,B,C,A: item 0 (copy
        // of C) goes to 5-2=3, and item 4 (copy of A) goes to 1. Passing false makes the jump
        // invisible.
        if (nodes != null && nodes.size() > 1) {
            int item = viewPager.getCurrentItem();
            if (item == 0) {
                item = nodes.size() - 2;
            } else if (item == nodes.size() - 1) {
                item = 1;
            }
            viewPager.setCurrentItem(item, false);
        }
    }

    @Override
    public int getCount() {
        // The count includes the two wrap-around copies when there is more than one case.
        return nodes == null ? 0 : nodes.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position is the padded index, so position 1 is the first real case.
        final Node node = nodes.get(position);
        AdvertFrameLayout advert = (AdvertFrameLayout) LayoutInflater.from(container.getContext()).inflate(2131493768, null);
        advert.setData(node, 1000);
        ImageView pic = (ImageView) advert.findViewById(R.id.pic);
        TextView title = advert.findViewById(R.id.title);
        TextView more = advert.findViewById(R.id.more);
        LinearLayout lineWidth = advert.findViewById(R.id.lineWidth);
        RelativeLayout layout = advert.findViewById(R.id.layout);

        // When the node or its display is null, the inflated view is still added but stays unbound
        // and has no click listener.
        if (node != null && node.getDisplayDesc() != null) {
            final BaseDisplay display = node.getDisplayDesc();
            if (!TextUtils.isEmpty(display.getImg())) {
                pic.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImage(container.getContext(), display.getImg(), pic);
            } else {
                pic.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(display.getTitle())) {
                title.setVisibility(View.VISIBLE);
                // Titles longer than 31 characters are cut. A 40-character title shows its first
                // 31 characters followed by "...".
                if (display.getTitle().length() > 31) {
                    title.setText(display.getTitle().substring(0, 31) + "...");
                } else {
                    title.setText(display.getTitle());
                }
            } else {
                title.setVisibility(View.GONE);
            }

            // The whole lineWidth row is hidden, not only the text, when there is no "more" text.
            if (!TextUtils.isEmpty(display.getMore())) {
                lineWidth.setVisibility(View.VISIBLE);
                more.setText(display.getMore());
            } else {
                lineWidth.setVisibility(View.GONE);
            }


            // The listener captures the padded position, so the first real case logs
            // "success_case_1" rather than 0.
            layout.setOnClickListener(v -> {
                onCaseClick(position, display, v);
            });
        }


        container.addView(advert);
        return advert;

    }

    /**
     * The stat event is sent on every tap. The jump only happens when the display has a non-empty
     * URL.
     */
    private static void onCaseClick(int position, BaseDisplay display, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        StatServiceUtil.trackEventWithValidation("seller_home", "function", "success_case_" + position);
        if (!TextUtils.isEmpty(display.getUrl())) {
            PluginWorkHelper.jump(display.getUrl());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the page view itself as its key.
        return view == object;

    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    /**
     * 轮播当前选中下标
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this repeatedly for the same page. The position check means the dots
        // only change when the page really changes.
        if (object != null && currentPosition != position) {
            this.currentPosition = position;
            this.currentView = (View) object;
            // Shifts from the padded index to the dot index. For a list of 5, positions 1..3 map
            // to dots 0..2, and positions 0 and 4 map to -1 and 3, which are the copies.
            position--;
            // 首尾两页是循环用的副本，不更新指示点
            if (position == -1 || position == nodes.size() - 2) {
                return;
            }
            // Resets the previously highlighted dot before highlighting the new one, so exactly
            // one dot stays marked.
            dotViews[selectedDot].setBackgroundResource(2131232290);
            dotViews[position].setBackgroundResource(2131232280);
            selectedDot = position;
        }
    }
}
