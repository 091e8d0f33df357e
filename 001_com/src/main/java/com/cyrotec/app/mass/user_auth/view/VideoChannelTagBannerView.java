/*
 * Shows a tag banner card with an image, a tag name and a description bound from a
 * TreasureListEntity. setUpData first resets the image to a bundled placeholder, loads entity.pic
 * over it when present, and then installs a click listener on the whole card.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class VideoChannelTagBannerView extends LinearLayout {

    RoundCornerImageView bannerImage;
    TextView tagNameView, descView;

    public VideoChannelTagBannerView(Context context) {
        super(context);
        initViews();
    }

    public VideoChannelTagBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_video_tag_banner, this);
        bannerImage = (RoundCornerImageView) findViewById(R.id.iv_tag_banner);
        tagNameView = (TextView) findViewById(R.id.tv_tag_name);
        descView = (TextView) findViewById(R.id.tv_desc);
    }

    public void setUpData(final TreasureListEntity entity) {
        // Resetting to the placeholder first means that binding again with an empty pic does not
        // leave the previous banner visible.
        bannerImage.setImageResource(R.drawable.ic_video_channel_tag_banner);
        if(!TextUtils.isEmpty(entity.pic)) {
            ImageLoadManager.loadImage(getContext(), entity.pic, bannerImage);
        }
        // A null tag_name or desc makes the TextView show empty text.
        tagNameView.setText(entity.tag_name);
        descView.setText(entity.desc);

        // This handler navigates nowhere. It applies the fast-double-click guard and the 500 ms
        // quick-click check between the enter and exit click hooks, and the result of
        // isQuickDoubleClick does not affect what happens.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/VideoChannelTagBannerView$1");
                OnSingleClickListenerUtil.isQuickDoubleClick(500);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }
}
