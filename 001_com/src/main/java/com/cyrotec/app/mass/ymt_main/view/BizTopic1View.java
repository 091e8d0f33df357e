/*
 * Topic card with its own layout and a rich-text title, built on the shared topic-card base; after
 * the base fills the card, the title is capped at three lines.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;

public class BizTopic1View extends BizTopicBaseView {
    public BizTopic1View(Context context) {
        super(context);
    }

    public BizTopic1View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getStatName() {
        return "BizTopic2View";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_biz_topic1_view;
    }

    @Override
    public void setUpView(SupplyItemInSupplyListEntity item, int position) {
        super.setUpView(item, position);
        titleText.setMaxLines(3);
    }

    @Override
    protected boolean isRichTextEnabled() {
        return true;
    }
}
