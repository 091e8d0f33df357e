/*
 * Topic card that uses the base's rich-text title and also paints the action area with a remote
 * image when the item has one. The title is capped at two lines.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;

public class BizTopic2View extends BizTopicBaseView {

    public BizTopic2View(Context context) {
        super(context);
    }

    public BizTopic2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getStatName() {
        return "BizTopic3View";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_biz_topic2_view;
    }

    @Override
    protected boolean isRichTextEnabled() {
        return true;
    }

    @Override
    public void setUpView(SupplyItemInSupplyListEntity item, int position) {
        if (item != null && item.topic_img != null && !TextUtils.isEmpty(item.topic_img)) {
            // The tag records which image this view expects. The load callback applies the
            // drawable only while the tag still matches, so a view reused for another item keeps
            // the newer image.
            actionView.setTag(item.topic_img);
            actionView.setBackgroundResource(R.drawable.selector_feed_biz_topic2_bg);
            ImageLoadManager.loadDrawable(getContext(), item.topic_img, drawable -> {
                if (actionView.getTag() != null && actionView.getTag().equals(item.topic_img)) {
                    actionView.setBackground(drawable);
                }
            });
        } else {
            // A tag that is not a URL makes any earlier pending load fail its match check, so the
            // placeholder selector stays.
            actionView.setTag("empty");
            actionView.setBackgroundResource(R.drawable.selector_feed_biz_topic2_bg);
        }
        titleText.setMaxLines(2);
        super.setUpView(item, position);
    }
}
