/*
 * Binds a list cell with a cover image, hashtag-style tags, a title, a buyout badge and, for video
 * entries, a check-time value, and opens the item's link on tap. initViews inflates the layout and
 * fixes a default cover size from the screen. setUpView rebinds each part from an entity and
 * clears the tag row first.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

public class TreasureListItemView extends LinearLayout {
    ImageView coverView;
    ImageView buyoutView;
    LinearLayout tagContainer;
    TextView titleView;
    /**
     * Default cover size is half the screen width by half of the screen height minus a dimension
     * margin; a 1080 by 2340 screen with a 130 px margin gives 540 by 1105.
     */
    int coverWidth, coverHeight;
    AdvertFrameLayout advertLayout;
    TextView checkTimeView;

    public TreasureListItemView(Context context) {
        super(context);
        initViews();
    }

    public TreasureListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.view_treasure_list_item, this);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        buyoutView = (ImageView) findViewById(R.id.iv_buyout);
        tagContainer = (LinearLayout) findViewById(R.id.ll_container);
        titleView = (TextView) findViewById(R.id.tv_title);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.advertLayout);
        coverWidth = DisplayUtil.getScreenWidth() / 2;
        coverHeight = (DisplayUtil.getScreenHeight()
                - getResources().getDimensionPixelSize(R.dimen.px_130)) / 2;
        checkTimeView = (TextView) findViewById(R.id.tv_video_check_time);
    }

    public void setUpView(final TreasureListEntity entity, boolean showCheckTime) {
        advertLayout.setData(entity, 1001);
        String tag;
        // Cleared first so that rebinding the view does not stack tags from an earlier entity.
        tagContainer.removeAllViews();
        if (entity.tag_list == null || entity.tag_list.size() <= 0) {
            tagContainer.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < entity.tag_list.size(); i++) {
                tag = entity.tag_list.get(i).tag;
                // Inflated without a parent, so it has no layout params until addView gives it the
                // container's default LinearLayout.LayoutParams; the cast below must therefore
                // come after addView.
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_tag_item, null);
                // Each tag gets a colored "#" prefix, so "travel" shows as "#travel", and a small
                // right margin follows each tag.
                tv.setText(Html.fromHtml("<font color='#F8C625'>#</font>" + tag));
                tagContainer.addView(tv);
                LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
                tvParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.px_5), 0);
                tv.setLayoutParams(tvParams);
            }
        }

        // An empty title leaves the earlier text on a reused view.
        if (!TextUtils.isEmpty(entity.title)) {
            titleView.setText(entity.title);
        }

        // Any nonzero is_buyout shows the badge.
        if (entity.is_buyout == 0) {
            buyoutView.setVisibility(View.GONE);
        } else {
            buyoutView.setVisibility(View.VISIBLE);
        }


        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) coverView.getLayoutParams();
        params.width = coverWidth;
        params.height = coverHeight;
        // Keeps the image's aspect ratio at the fixed width with integer math: width 540 and a 720
        // by 1280 image give 540*1280/720 = 960; a zero in either dimension keeps the default
        // height.
        if (entity.width != 0 && entity.height != 0) {
            params.height = params.width * entity.height / entity.width;
        }
        coverView.setLayoutParams(params);
        // Reset to the placeholder on every bind; with no video nothing is loaded, so the
        // placeholder stays.
        coverView.setImageResource(R.drawable.place_holder_shape);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/TreasureListItemView$1");
                if (!TextUtils.isEmpty(entity.target_url)) {
                    PluginWorkHelper.jump(entity.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        if (entity.video != null && entity.video.size() != 0) {
            String url = null;
            // Only the first video is used: its GIF URL is loaded as given, otherwise its preview
            // URL is resized to the cover's final width and height.
            if (!TextUtils.isEmpty(entity.video.get(0).getGif_url())) {
                url = entity.video.get(0).getGif_url();
                ImageLoadManager.loadImage(getContext(), url, coverView);
            } else {
                url = PicUtil.PicUrlParse(entity.video.get(0).getPre_url(), params.width, params.height);
                ImageLoadManager.loadImage(getContext(), url, coverView);
            }

            // The check time is only updated when a video exists. Without video, it is hidden.
            if (showCheckTime) {
                checkTimeView.setText(String.valueOf(entity.check_time));
                checkTimeView.setVisibility(View.VISIBLE);
            } else {
                checkTimeView.setVisibility(View.GONE);
            }
        } else {
            checkTimeView.setVisibility(View.GONE);
        }

    }
}
