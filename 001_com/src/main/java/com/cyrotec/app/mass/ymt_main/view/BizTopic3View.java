/*
 * Same flow as the second topic card: a remote background image guarded by a tag match, and a
 * rich-text title. Here the loaded image is drawn partly transparent, and the two-line cap is set
 * after the base has filled the title.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;

public class BizTopic3View extends BizTopicBaseView {

    public BizTopic3View(Context context) {
        super(context);
    }

    public BizTopic3View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getStatName() {
        return "BizTopic1View";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_biz_topic3_view;
    }

    @Override
    protected boolean isRichTextEnabled() {
        return true;
    }

    @Override
    public void setUpView(SupplyItemInSupplyListEntity item, int position) {
        if (item != null && item.topic_img != null && !TextUtils.isEmpty(item.topic_img)) {
            // The placeholder selector shows until the image arrives.
            actionView.setTag(item.topic_img);
            actionView.setBackgroundResource(R.drawable.selector_feed_biz_topic2_bg);
            ImageLoadManager.loadDrawable(getContext(), item.topic_img, drawable -> {
                if (actionView.getTag() != null && actionView.getTag().equals(item.topic_img)) {
                    // Alpha 178 of 255 is about 70 percent opacity, so the image is dimmed behind
                    // the title.
                    drawable.setAlpha(178);
                    actionView.setBackground(drawable);
                }
            });
        } else {
            // Replacing the tag makes a load still running for a previous item skip setting its
            // background.
            actionView.setTag("empty");
            actionView.setBackgroundResource(R.drawable.selector_feed_biz_topic2_bg);
        }

        super.setUpView(item, position);
        titleText.setMaxLines(2);
    }
}
