/*
 * Shows a bordered keyword-adorn box with an optional tag label, right-side image and bottom
 * image. The layout is inflated once. setUpView fills it from a LeadAdorn: its background_color
 * becomes the border colour and the label fill, and each image appears only when its url is
 * present. Any exception during setup hides the whole view.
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
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class SupplyPopularityView extends RelativeLayout {

    private TextView tagText;
    private ImageView rightTagImage;
    private ImageView bottomTagImage;
    private View bottomTagView;
    private RelativeLayout container;

    public SupplyPopularityView(Context context) {
        super(context);
        initViews(context);
    }

    public SupplyPopularityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SupplyPopularityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ymtmain_layout_supply_popularity, this);
        container = findViewById(R.id.view_container);
        bottomTagView = findViewById(R.id.view_bottom_tag);
        tagText = findViewById(R.id.tv_tag_text);
        rightTagImage = findViewById(R.id.iv_right_tag);
        bottomTagImage = findViewById(R.id.iv_bottom_tag);
    }

    public void setUpView(LeadAdorn keywordAdorn, String tagString) {

        // A null adorn hides the view and leaves the children unchanged.
        if (keywordAdorn == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        try {
            // A new drawable is built on each call: a border of the px_6 dimension in
            // background_color, with corners rounded by px_12.
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setStroke(SizeUtil.px(R.dimen.px_6), Color.parseColor(keywordAdorn.background_color));
            bgDrawable.setCornerRadius(SizeUtil.px(R.dimen.px_12));
            container.setBackground(bgDrawable);

            if (tagString != null && !TextUtils.isEmpty(tagString)) {
                tagText.setVisibility(VISIBLE);
                // mutate lets the label's colour change without affecting other views that share
                // the same background state. The background must be a GradientDrawable, otherwise
                // the cast throws and the catch hides the view.
                GradientDrawable tagTextBgDrawable = (GradientDrawable) tagText.getBackground().mutate();
                tagTextBgDrawable.setColor(Color.parseColor(keywordAdorn.background_color));
                tagText.setText(tagString);
            } else {
                tagText.setVisibility(GONE);
            }

            // Only a non-null url counts; an empty string is still passed to the loader.
            if (keywordAdorn.right_img_tag != null && keywordAdorn.right_img_tag.url != null) {
                rightTagImage.setVisibility(VISIBLE);
                ImageLoadManager.loadImage(getContext(), keywordAdorn.right_img_tag.url, rightTagImage);
            } else {
                rightTagImage.setVisibility(GONE);
            }

            //设置底部图像
            if (keywordAdorn.bottom_img_tag != null && keywordAdorn.bottom_img_tag.url != null) {
                // The bottom view and the bottom image are shown and hidden together.
                bottomTagView.setVisibility(VISIBLE);
                bottomTagImage.setVisibility(VISIBLE);
                ImageLoadManager.loadImage(getContext(), keywordAdorn.bottom_img_tag.url,
                        bottomTagImage);
            } else {
                bottomTagView.setVisibility(GONE);
                bottomTagImage.setVisibility(GONE);
            }
        } catch (Exception e) {
            // A null or malformed background_color makes Color.parseColor throw, and changes made
            // before that point remain; hiding the whole view keeps a half-styled box off screen.
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SupplyPopularityView");
            e.printStackTrace();
            setVisibility(GONE);
        }


    }
}
