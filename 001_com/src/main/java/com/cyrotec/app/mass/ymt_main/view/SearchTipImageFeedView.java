/*
 * Builds a feed card that shows a title, an optional shoot icon and a row of tappable image tags
 * from a SupplyItemInSupplyListEntity. initView inflates search_tip_image_feed_view into this
 * layout and caches the child views. setUpView then fills those views and rebuilds the tag row,
 * adding one inflated tag view per SearchTipEntity to the FlowLayout. Each tag's click opens its
 * target_url through PluginWorkHelper.jump.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.SearchTipEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class SearchTipImageFeedView extends LinearLayout {
    private AdvertFrameLayout advertLayout;
    private TextView titleView;
    private FlowLayout tagLayout;
    private ImageView shootIcon;

    public SearchTipImageFeedView(Context context) {
        super(context);
        initView();
    }

    public SearchTipImageFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.search_tip_image_feed_view, this);
        advertLayout = findViewById(R.id.advertView);
        titleView = findViewById(R.id.tv_title);
        tagLayout = findViewById(R.id.fl_tags);
        shootIcon = findViewById(R.id.iv_shoot);
    }

    public void setUpView(SupplyItemInSupplyListEntity entity, int position) {
        if (entity == null) {
            return;
        }
        // advertLayout gets the whole entity and the constant 1002 before any field checks, so it
        // is bound even when the title, icon and tags are absent.
        advertLayout.setData(entity, 1002);
        if (entity.title != null && titleView != null) {
            titleView.setText(entity.title);
        }

        // Visibility is only ever set to VISIBLE here; when shoot_icon is null, the icon keeps
        // whatever visibility the layout or an earlier bind gave it.
        if (entity.shoot_icon != null && shootIcon != null) {
            shootIcon.setVisibility(VISIBLE);
            ImageLoadManager.loadImage(getContext(), entity.shoot_icon, shootIcon);
        }

        // Old tags are cleared only when new ones exist, so a null or empty search_tips list
        // leaves earlier tag views in place.
        if (entity.search_tips != null && entity.search_tips.size() > 0 && tagLayout != null) {
            tagLayout.removeAllViews();
            for (final SearchTipEntity searchTip : entity.search_tips) {
                View tagView = (RelativeLayout) View.inflate(getContext(), R.layout.search_tip_image_feed_tag_view, null);
                TextView title = tagView.findViewById(R.id.tv_title);
                ImageView image = tagView.findViewById(R.id.iv_image);
                // The tag image URL goes through PicUtil.forcePicUrl4Scale with the pixel sizes of
                // the px_136 and px_132 dimensions. The rounded drawable is passed as both
                // trailing loader arguments.
                int width = getContext().getResources().getDimensionPixelSize(R.dimen.px_136);
                int height = getContext().getResources().getDimensionPixelSize(R.dimen.px_132);
                ImageLoadManager.loadImage(getContext(), PicUtil.forcePicUrl4Scale(searchTip.image, width, height), image, R.drawable.f7f7f7_round_8dp, R.drawable.f7f7f7_round_8dp);
                title.setText(searchTip.text);
                tagLayout.addView(tagView);

                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The guard returns before onClickEventEnter, so an ignored tap records
                        // neither an enter nor an exit event. hashCode() here is the anonymous
                        // listener's own, which gives each tag its own key.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/SearchTipImageFeedView$1");
                        // Each listener captures its own loop iteration's searchTip, so each tag
                        // opens its own target_url. A null URL skips the jump but still reaches
                        // onClickEventExit.
                        final String url = searchTip.target_url;
                        if (url != null) {
                            PluginWorkHelper.jump(url);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

            }
        }
    }
}
