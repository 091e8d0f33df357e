/*
 * A pager of share-card previews, one page per picture template. initView inflates the pager in
 * each constructor. initData then builds one card per template, picking the card class from the
 * template's type, and installs the adapter and a page listener. createViewBitmap and
 * getChannelKey act on whatever page the adapter reports as its primary item. createViewBitmap
 * needs initData to have run first, because pageAdapter is only assigned there. Page selections
 * are forwarded to the itemClick listener.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.SharePageAdapter;
import com.cyrotec.app.plugin.common.entity.PicTemplateEntity;
import com.cyrotec.app.plugin.common.entity.SupplyShareInfo;
import com.cyrotec.app.plugin.common.interfaces.BitmapHandler;

import java.util.ArrayList;

public class ShareDemoView extends LinearLayout {
    ViewPager viewPager;
    private SharePageAdapter pageAdapter;
    /**
     * Each initData call appends to this list; nothing here clears it.
     */
    final ArrayList<ShareBaseView> shareViews = new ArrayList<>();
    /**
     * Gets the index of each newly selected page; it may be null.
     */
    public itemClick onClick;

    public ShareDemoView(Context context) {
        super(context);
        initView(context);
    }

    public ShareDemoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void createViewBitmap(String channelKey,BitmapHandler bitmapHandler) {
        // The bitmap comes from the page currently reported as primary, keyed by channelKey.
        pageAdapter.getPrimaryItem().createViewBitmap(channelKey,bitmapHandler);
    }

    public String getChannelKey() {
        // The primary page's tag serves as the channel key. The method returns an empty string
        // when there is no adapter, no primary page, or a tag that is not a String.
        if (pageAdapter != null && pageAdapter.getPrimaryItem() != null) {
            Object object =pageAdapter.getPrimaryItem().getTag();
            if (object instanceof String)
                return (String) object;
        }
        return "";
    }

    /**
     *  初始化数据
     */
    public void initData(ArrayList<PicTemplateEntity> pics, SupplyShareInfo shareInfo) {
        for (int i = 0; i < pics.size(); i++) {
            PicTemplateEntity info = pics.get(i);
            // The share info is attached before the view is built, because each card's constructor
            // calls initData with this entity.
            info.supplyInfo = shareInfo;
            // Types 1 to 6 map to their own card classes. Any other value, such as 0 or 7, falls
            // back to ShareDemoOtherView.
            if (info.type == 1) {
                shareViews.add(new ShareDemoOneView(getContext(), info));
            } else if (info.type == 2) {
                shareViews.add(new ShareDemoTwoView(getContext(), info));
            }else if (info.type == 3) {
                shareViews.add(new ShareDemoThreeView(getContext(), info));
            } else if (info.type == 4) {
                shareViews.add(new ShareDemoFourView(getContext(), info));
            }else if (info.type == 5) {
                shareViews.add(new ShareDemoFiveView(getContext(), info));
            } else if (info.type == 6) {
                shareViews.add(new ShareDemoSixView(getContext(), info));
            } else {
                shareViews.add(new ShareDemoOtherView(getContext(), info));
            }
        }
        pageAdapter = new SharePageAdapter(shareViews);
        viewPager.setAdapter(pageAdapter);
        // A new listener is added on every initData call; only onPageSelected does work.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (onClick != null) {
                    onClick.itemClick(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void initView(Context context) {
        // Inflating with this as the root attaches the layout, which lets findViewById locate the
        // pager.
        LayoutInflater.from(getContext()).inflate(R.layout.share_demo_view_layout, this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    /**
     * 设置展示的图片
     */
    public void setCurrentItem(int currentItem) {
        // An index at or beyond the card count is ignored, and selecting the page already shown
        // does nothing. Negative values are not filtered here.
        if (shareViews.size() > currentItem && viewPager.getCurrentItem() !=
                currentItem) {
            viewPager.setCurrentItem(currentItem);
        }
    }

    public void setOnClick(itemClick onClick) {
        this.onClick = onClick;
    }

    public interface itemClick {
        void itemClick(int currentPosition);
    }
}
