/*
 * Binds a TreasureListEntity into a tag row: a header with icon, tag name and target text, and a
 * horizontal strip of cover thumbnails, one for each entry in data.list. initView runs from both
 * constructors and inflates the layout, then caches the child views that setUpData later fills.
 * Tapping a thumbnail reports the channel, tag name, tapped index and full list to the optional
 * refresh listener. Tapping anywhere else on the row opens data.target_url.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.linstener.VideoChannelListRefreshListener;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class VideoSearchTagView extends LinearLayout {

    ImageView tagIcon;
    TextView tagName;
    TextView targetText;
    LinearLayout thumbnailContainer;
    LinearLayout contentLayout;

    /**
     * Optional. When it is null, a thumbnail tap passes both click guards and then does nothing.
     */
    @Nullable
    VideoChannelListRefreshListener listRefreshListener;


    public VideoSearchTagView(Context context) {
        super(context);
        initView();
    }

    public VideoSearchTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Both constructors call this, so the cached child views exist before any setUpData call.
     */
    private void initView() {
        inflate(getContext(), R.layout.ymt_txvideo_tag_view, this);
        tagIcon = findViewById(R.id.iv_left);
        tagName = findViewById(R.id.tv_title);
        targetText = findViewById(R.id.tv_goto);
        thumbnailContainer = findViewById(R.id.ll_video_cover_container);
        contentLayout = findViewById(R.id.ll_content);
    }

    public void setListRefreshListener(VideoChannelListRefreshListener listRefreshListener) {
        this.listRefreshListener = listRefreshListener;
    }

    /**
     * A null or empty list hides the content and returns early. The header text, the old
     * thumbnails and the row click handler from an earlier bind stay as they were.
     */
    public void setUpData(TreasureListEntity data, String channelId) {
        if (data.list == null || data.list.size() == 0) {
            contentLayout.setVisibility(GONE);
            return;
        } else {
            contentLayout.setVisibility(VISIBLE);
        }
        // The default icon is set first, so an empty tag_icon never leaves an earlier bind's image
        // showing. It stays visible until the remote load replaces it.
        tagIcon.setImageResource(R.drawable.icon_treasure_default);
        if (!TextUtils.isEmpty(data.tag_icon)) {
            ImageLoadManager.loadImage(getContext(), data.tag_icon, tagIcon);
        }
        tagName.setText(data.tag_name);
        targetText.setText(data.target_text);

        // Clearing first keeps repeated binds from stacking thumbnails; binding a 3-item list
        // twice still shows 3 covers.
        if (null != thumbnailContainer) {
            thumbnailContainer.removeAllViews();
        }

        for (int i = 0; i < data.list.size(); i++) {
            TreasureListEntity entity = data.list.get(i);
            ImageView imageView = new ImageView(getContext());
            // Each cover has a fixed box of px_164 by px_208 with a px_8 right gap, and
            // CENTER_CROP fills that box.
            LayoutParams layoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.px_164),
                    getResources().getDimensionPixelSize(R.dimen.px_208));
            layoutParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.px_8), 0);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Only the first video's preview URL is used. An entry with no videos gets an empty
            // image view that can still be clicked.
            if (entity.video != null && entity.video.size() > 0) {
                ImageLoadManager.loadImage(getContext(), entity.video.get(0).getPre_url(), imageView);
            }
            // Copied into a final local so the anonymous listener reports the index this thumbnail
            // had when it was bound.
            final int position = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Two guards run in order: a fast-double-click check keyed by this listener's
                    // own hashCode, then a 500 ms quick-click window. Every return after
                    // onClickEventEnter calls onClickEventExit first, so the enter and exit calls
                    // stay paired.
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/VideoSearchTagView$1");
                    if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if (listRefreshListener != null) {
                        listRefreshListener.onChannelListRefresh( channelId, data.tag_name,position, data.list);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            thumbnailContainer.addView(imageView);
        }

        // Replaces any row click handler from an earlier bind. Nothing opens when target_url is
        // empty, but the same two guards and enter/exit pairing apply.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/VideoSearchTagView$2");
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (!TextUtils.isEmpty(data.target_url)) {
                    PluginWorkHelper.jump(data.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }
}
