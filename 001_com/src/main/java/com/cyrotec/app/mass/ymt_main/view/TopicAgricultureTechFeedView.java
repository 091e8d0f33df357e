/*
 * Inflates a feed card layout into this LinearLayout and binds a SupplyItemInSupplyListEntity onto
 * it. Both constructors run initViews, which caches the child views. setUpView then fills each
 * view from an entity field, showing it when the field is non-empty and hiding it otherwise. A
 * click on the advert frame records a stat event with the entity style and jumps to the entity's
 * target URL. getResource finds an R.dimen constant by name through reflection.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.layout.YmtCardLayout;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

public class TopicAgricultureTechFeedView extends LinearLayout {
    public View contentView;
    public AdvertFrameLayout advertLayout;
    public RoundCornerImageView coverImage;
    public TextView subText;
    public TextView mainText;
    public YmtCardLayout cardLayout;
    private ImageView tagImage;
    private CircleImageView avatarImage;
    public TextView nickNameText;
    public TextView timeText;

    public TopicAgricultureTechFeedView(Context context) {
        super(context);
        initViews();
    }

    public TopicAgricultureTechFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // With this as root, the layout is attached as children and inflate returns this, so the
        // lookups below search inside the inflated card.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_agriculture_tech, this);
        cardLayout = (YmtCardLayout) findViewById(R.id.card_layout);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.afl_item);
        coverImage = (RoundCornerImageView) findViewById(R.id.iv_cover);
        subText = (TextView) findViewById(R.id.tv_sub_text);
        mainText = (TextView) findViewById(R.id.tv_main_text);
        tagImage = (ImageView) findViewById(R.id.iv_tag);
        avatarImage = (CircleImageView) findViewById(R.id.img_avatar);
        nickNameText = (TextView) findViewById(R.id.tv_nickname);
        timeText = (TextView) findViewById(R.id.tv_time);
    }


    public int getResource(String strResourename) {
        try {
            Class<R.dimen> cls = R.dimen.class;
            Field field = cls.getField(strResourename);
            // The field is static, so the argument to getInt is ignored. A missing or inaccessible
            // name falls through to return 0.
            return field.getInt(strResourename);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/TopicAgricultureTechFeedView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/TopicAgricultureTechFeedView");
        }
        return 0;
    }


    public void setUpView(SupplyItemInSupplyListEntity entity) {
        // A null entity leaves whatever was bound before in place.
        if (entity == null) return;
        //统计
        advertLayout.setData(entity, 1002);
        // The URL is read once at bind time, but the style in the click handler is read from the
        // entity when the click happens.
        final String target_url = entity.target_url;
        advertLayout.setOnClickListener(v -> {
            StatServiceUtil.trackEventWithValidation("feed主题卡片", "function", "卡片点击_" + entity.style);
            PluginWorkHelper.jump(target_url);
        });
        //主文本
        if (!TextUtils.isEmpty(entity.text_main)) {
            // Text fields go through Html.fromHtml, so they may carry markup.
            mainText.setText(Html.fromHtml(entity.text_main));
            mainText.setVisibility(View.VISIBLE);
        } else {
            mainText.setVisibility(View.GONE);
        }
        //二级文本
        if (!TextUtils.isEmpty(entity.text_sub)) {
            subText.setText(Html.fromHtml(entity.text_sub));
            subText.setVisibility(View.VISIBLE);
        } else {
            subText.setVisibility(View.GONE);
        }
        //图片
        if (!TextUtils.isEmpty(entity.img_url)) {
            // The cover is requested at the px_322 square size. An empty img_url leaves the cover
            // image and its visibility as they were.
            ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(entity.img_url, SizeUtil.px(R.dimen.px_322), SizeUtil.px(R.dimen.px_322)), coverImage);
            coverImage.setCornerRadius(SizeUtil.px(R.dimen.px_12));
        }
        //边框线条
        if (!TextUtils.isEmpty(entity.sideline_color)) {
            // This draws a white card with a 2 px border in the given colour. Color.parseColor
            // throws IllegalArgumentException for strings it cannot parse, and an empty colour
            // keeps the previous background.
            int strokeWidth = 2;
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(0xFFFFFFFF);
            gd.setStroke(strokeWidth, Color.parseColor(entity.sideline_color));
            gd.setCornerRadius(SizeUtil.px(R.dimen.px_16));
            cardLayout.setBackground(gd);
        }
        //标签
        if (!TextUtils.isEmpty(entity.tag_img_url)) {
            // The tag URL is loaded as given, without the size parsing used for the cover.
            ImageLoadManager.loadImage(getContext(), entity.tag_img_url, tagImage);
            tagImage.setVisibility(View.VISIBLE);
        } else {
            tagImage.setVisibility(View.GONE);
        }
        //头像
        if (!TextUtils.isEmpty(entity.avatar_url)) {
            ImageLoadManager.loadImage(getContext(), entity.avatar_url, avatarImage);
            avatarImage.setVisibility(View.VISIBLE);
        } else {
            avatarImage.setVisibility(View.GONE);
        }
        //昵称
        if (!TextUtils.isEmpty(entity.nick_name)) {
            nickNameText.setText(Html.fromHtml(entity.nick_name));
            nickNameText.setVisibility(View.VISIBLE);
        } else {
            nickNameText.setVisibility(View.GONE);
        }
        //时间
        if (!TextUtils.isEmpty(entity.time)) {
            timeText.setText(Html.fromHtml(entity.time));
            timeText.setVisibility(View.VISIBLE);
        } else {
            timeText.setVisibility(View.GONE);
        }
    }

}
