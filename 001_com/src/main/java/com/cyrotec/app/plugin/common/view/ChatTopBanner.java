/*
 * A FrameLayout that holds a paged banner with a row of dot indicators. Each constructor inflates
 * the layout and registers a page-change listener that forwards the selected index to an optional
 * IPageSelected. setData stores the data and, when showList has entries, builds one dot per entry,
 * then creates the adapter from the dots, the pager and the data, and opens the pager at index 1
 * without animation. createIndicators must run before bindAdapter, which returns early while no
 * dots exist. The dot row is hidden when there is at most one entry.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.facebook.infer.annotation.SuppressFieldNotInitialized;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.ChatTopBannerAdapter;
import com.cyrotec.app.plugin.common.apiEntity.PraiseAndCertData;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

/**
 * 用于显示消息即聊天窗口采购商的头部动态banner组件
 */
public class ChatTopBanner extends FrameLayout {
    /**
     * Tells the Infer checker that the field is assigned outside the constructor, in initView.
     */
    @SuppressFieldNotInitialized
    private View rootView;

    private FixAutoDragViewPager viewPager;
    private ChatTopBannerAdapter adapter;
    private PraiseAndCertData data;

    private Context context;

    /**
     * One dot per showList entry; the same array is given to the adapter.
     */
    private View[] indicators;
    private IPageSelected pageSelectedListener;

    public interface IPageSelected {
        void onPageSelected(int position);
    }

    public ChatTopBanner(@NonNull Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    /**
     * 创建顶部标识点
     */
    private void createIndicators() {
        // Old dots are removed first, so calling setData again does not stack a second row.
        indicators = new View[data.showList.size()];
        LinearLayout indicatorLayout = rootView.findViewById(R.id.ll_indicator);
        indicatorLayout.removeAllViews();
        for (int i = 0; i < data.showList.size(); i++) {
            indicators[i] = new View(context);
            int dotWidth = SizeUtil.px(R.dimen.px_8);
            int currentDotWidth = SizeUtil.px(R.dimen.px_16);
            int dotHeight = SizeUtil.px(R.dimen.px_8);
            int dotMargin = SizeUtil.px(R.dimen.px_8);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotWidth, dotHeight);
            layoutParams.setMarginEnd(dotMargin);
            // The first dot starts out as current: it is px_16 wide instead of px_8 and uses the
            // current drawable.
            if (i == 0) {
                layoutParams.width = currentDotWidth;
                indicators[i].setBackgroundResource(R.drawable.indicator_current);
            } else {
                indicators[i].setBackgroundResource(R.drawable.indicator_no_current);
            }
            indicators[i].setLayoutParams(layoutParams);
            indicatorLayout.addView(indicators[i]);
        }
        // With zero or one entry there is nothing to page between, so the row is hidden.
        if (data.showList.size() <= 1) {
            indicatorLayout.setVisibility(GONE);
        } else {
            indicatorLayout.setVisibility(VISIBLE);
        }
    }


    /**
     * indicators stays null until createIndicators has run, and in that case no adapter is bound.
     */
    private void bindAdapter() {
        if (indicators == null) {
            return;
        }
        // The adapter gets the dots, the pager itself and the data; the pager then opens at index
        // 1, not 0, with no scroll animation.
        adapter = new ChatTopBannerAdapter(indicators, viewPager, data);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(1, false);
    }

    /**
     * Looks up a field of R.dimen by name through reflection and returns its resource id, not a
     * pixel size. The argument to getInt is ignored for a static field, and 0 is returned if the
     * name is missing or the field cannot be read.
     */
    public int getResource(String resName) {
        try {
            Field field = (R.dimen.class).getField(resName);
            return field.getInt(resName);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/view/ChatTopBanner");
        } catch (IllegalAccessException e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/view/ChatTopBanner");
        }
        return 0;
    }

    public void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this view attaches the layout directly, so rootView is this banner.
        rootView = inflater.inflate(R.layout.view_chat_top_banner, this);
        viewPager = (FixAutoDragViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                if (pageSelectedListener != null) {
                    pageSelectedListener.onPageSelected(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * When ListUtil reports showList empty, only the stored data changes, and the earlier dots and
     * pages stay.
     */
    public void setData(@NonNull PraiseAndCertData data) {
        this.data = data;
        boolean emptyList = ListUtil.isEmpty(data.showList);
        if (!emptyList) {
            createIndicators();
            bindAdapter();
        }
    }

    /**
     * The listener is read on every page change, so it can be set before or after setData.
     */
    public void setPageSelectedListener(IPageSelected pageSelectedListener) {
        this.pageSelectedListener = pageSelectedListener;
    }

    public ChatTopBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public ChatTopBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }
}
