/*
 * Shows the same keyword-adorn box as SupplyPopularityView with a different layout. It uses a
 * thinner px_5 border, px_15 corners and a bottom image that has rounded bottom corners. setUpView
 * takes a LeadAdorn and a tag string: background_color drives the border and the label fill, and
 * each image appears only when its url is non-null. A null adorn or any exception during setup
 * hides the whole view.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.LeadAdorn;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class SupplyPopularityViewV2 extends RelativeLayout {

    private TextView tagText;
    private ImageView rightTagImage;
    private CommonRoundImageView bottomTagImage;
    private View container;

    public SupplyPopularityViewV2(Context context) {
        super(context);
        initViews(context);
    }

    public SupplyPopularityViewV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SupplyPopularityViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ymtmain_layout_supply_popularity_v2, this);
        container = findViewById(R.id.view_container);
        tagText = findViewById(R.id.tv_tag_text);
        rightTagImage = findViewById(R.id.iv_right_tag);
        bottomTagImage = findViewById(R.id.iv_bottom_tag);
    }

    public void setUpView(LeadAdorn keywordAdorn, String tagString) {

        // A null adorn hides the whole view and leaves its children as they were.
        if (keywordAdorn == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        try {
            // A new border drawable is built on each call, so repeated setups never stack or share
            // state.
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setStroke(SizeUtil.px(R.dimen.px_5), Color.parseColor(keywordAdorn.background_color));
            bgDrawable.setCornerRadius(SizeUtil.px(R.dimen.px_15));
            container.setBackground(bgDrawable);

            if (tagString != null && !TextUtils.isEmpty(tagString)) {
                tagText.setVisibility(VISIBLE);
                // mutate keeps the label recolouring local to this view. The cast requires the
                // label background to be a GradientDrawable; otherwise the catch hides the view.
                GradientDrawable tagTextBgDrawable = (GradientDrawable) tagText.getBackground().mutate();
                tagTextBgDrawable.setColor(Color.parseColor(keywordAdorn.background_color));
                tagText.setText(tagString);
            } else {
                tagText.setVisibility(GONE);
            }

            // Only a non-null url counts; an empty string is still handed to the loader.
            if (keywordAdorn.right_img_tag != null && keywordAdorn.right_img_tag.url != null) {
                rightTagImage.setVisibility(VISIBLE);
                ImageLoadManager.loadImage(getContext(), keywordAdorn.right_img_tag.url, rightTagImage);
            } else {
                rightTagImage.setVisibility(GONE);
            }

            //设置底部图像
            if (keywordAdorn.bottom_img_tag != null && keywordAdorn.bottom_img_tag.url != null) {
                bottomTagImage.setVisibility(VISIBLE);
                // Both corner radii use the px_20 dimension with TYPE_BOTTOM, and they are set
                // before loading so the image is drawn with those corners.
                bottomTagImage.setRoundCircle(SizeUtil.px(R.dimen.px_20), SizeUtil.px(R.dimen.px_20),
                        CommonRoundImageView.Type.TYPE_BOTTOM);
                ImageLoadManager.loadImage(getContext(), keywordAdorn.bottom_img_tag.url,
                        bottomTagImage);
            } else {
                bottomTagImage.setVisibility(GONE);
            }
        } catch (Exception e) {
            // A missing or malformed background_color makes Color.parseColor throw part-way
            // through, leaving earlier changes in place; hiding the view keeps the partial box off
            // screen.
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SupplyPopularityViewV2");
            e.printStackTrace();
            setVisibility(GONE);
        }


    }
}
