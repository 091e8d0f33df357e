/*
 * Renders one home-feed video card: a cover image, one of three title styles chosen by the
 * entity's title_type, an optional release time, a show count and two tag images sized from
 * dimension resources, and it opens the entity's target URL on click. Callers bind data through
 * setUpView, which stores the item, source, remove listener and target URL and then hands the
 * entity to bindEntity. onClick later reads targetUrl, coverUrl and source from those fields, so
 * they always reflect the most recent bind. Because one view is rebound with new entities, most
 * branches set visibility in both directions. A long press opens a removal mask only when a remove
 * listener was supplied.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.listener.ItemRemoveListener;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ItemLongClickMaskHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.net.URLEncoder;
import java.util.List;

@NBSInstrumented
public class HomeFeedVideoViewV2 extends LinearLayout implements View.OnClickListener {

    /**
     * Bound entity and remove listener; the long-press mask needs both to be non-null, so a view
     * bound through the position overload, which passes a null listener, never shows it.
     */
    private SupplyItemInSupplyListEntity item;
    /**
     * May be absent from the inflated layout, so every use below checks it for null first.
     */
    @Nullable
    private ImageView coverImage;
    private ItemRemoveListener removeListener;
    private AdvertFrameLayout advertLayout;
    private TextView dateViewType1;
    private TextView introViewType1;
    /**
     * Tracking source passed to setUpView and sent with the click statistics event; it can be
     * null.
     */
    private String source;
    private ImageUrlEntity video;
    /**
     * WebP form of the first video's pre_url, used by onClick to preload the cover and to build
     * the pre_url parameter; null when the entity has no video, no pre_url, or no cover view.
     */
    private String coverUrl;
    private LinearLayout layoutType1;
    private TextView titleViewType1;
    private View titleBackground;
    private TextView titleViewType2;
    private TextView dateViewType2;
    private TextView introViewType2;
    private LinearLayout layoutType2;
    private LinearLayout layoutType3;
    private StrokeTextView strokeTitle;
    private StrokeTextView strokeDate;
    private StrokeTextView strokeIntro;
    private ImageView topTagImage;
    private ImageView bottomTagImage;
    private TextView showCountView;
    private LinearLayout showCountContainer;
    private TextView releaseTime;
    /**
     * Pixel sizes cached once in initView; paddingLarge and paddingSmall act as height offsets for
     * the type-1 title background, and textWidthUnit is the width one title line is assumed to
     * hold.
     */
    private int paddingLarge;
    private int paddingSmall;
    private int coverWidth;
    private int coverHeight;
    private int textWidthUnit;
    private int lineHeight;
    /**
     * Estimated number of title lines, a whole number from 0 to 3 kept as a double because it
     * comes from Math.ceil.
     */
    private double lineCount;

    public HomeFeedVideoViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeFeedVideoViewV2(Context context) {
        super(context);
        initView();
    }

    /**
     * The layout must be inflated into this view before any findViewById call, otherwise every
     * lookup returns null. Dimensions are read as whole pixels with getDimensionPixelSize and then
     * reused in every bind.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_grid_video_item_view_v2, this);
        coverImage = findViewById(R.id.iv_cover);
        contentView = findViewById(R.id.rlContentView);
        advertLayout = findViewById(R.id.advert_layout);
        releaseTime = findViewById(R.id.tv_release_time);
        topTagImage = findViewById(R.id.iv_top_tagImage);
        bottomTagImage = findViewById(R.id.iv_bottom_tagImage);
        showCountView = findViewById(R.id.tv_show_count);

        titleViewType2 = findViewById(R.id.tv_title_type2);
        dateViewType2 = findViewById(R.id.tv_date_type2);
        introViewType2 = findViewById(R.id.tv_intro_type2);
        layoutType2 = findViewById(R.id.lay_type2);
        showCountContainer = findViewById(R.id.ll_show_count_container);

        strokeTitle = findViewById(R.id.stroke_title);
        strokeDate = findViewById(R.id.stroke_date);
        strokeIntro = findViewById(R.id.stroke_intro);
        layoutType3 = findViewById(R.id.lay_type3);

        titleViewType1 = findViewById(R.id.tv_title_type1);
        dateViewType1 = findViewById(R.id.tv_date_type1);
        introViewType1 = findViewById(R.id.tv_intro_type1);
        layoutType1 = findViewById(R.id.lay_type1);

        titleBackground = findViewById(R.id.title_background);

        paddingLarge = getContext().getResources().getDimensionPixelSize(R.dimen.px_12);
        paddingSmall = getContext().getResources().getDimensionPixelSize(R.dimen.px_4);
        coverWidth = getContext().getResources().getDimensionPixelSize(R.dimen.px_346);
        coverHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px_513);
        textWidthUnit = getContext().getResources().getDimensionPixelSize(R.dimen.px_283);
        lineHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px_50);

        // Clicks and long presses are attached to the inner content view, not to this view.
        contentView.setOnClickListener(this);
        contentView.setOnLongClickListener(view -> showLongClickMask(view));
    }

    /**
     * Always returns true, so the long press counts as handled whether or not the mask is shown.
     */
    private boolean showLongClickMask(View view) {
        if (item != null && removeListener != null) {
            ItemLongClickMaskHelper.getInstance().show(getContext(), advertLayout, item, removeListener);
        }
        return true;
    }

    /**
     * Completion callback for the cover preload started in onClick; it only logs the cover URL.
     */
    private void onBitmapLoaded(Bitmap bitmap) {
        Log.i("zkh", "图片加载完毕—-" + coverUrl);
    }

    /**
     * 供应渲染逻辑
     */
    private void bindEntity(SupplyItemInSupplyListEntity entity) {
        // Binding order: reset the cover state, load the cover, then fill each title layout, the
        // show count and both tags. Every title layout is shown or hidden independently, so a
        // title_type other than 1, 2 or 3 hides all three.
        List<ImageUrlEntity> videoList = entity.video;
        // Cleared first so a click on an entity without a usable cover does not append the
        // previous entity's pre_url.
        coverUrl = null;
        // With no video the method returns here after showing the placeholder, leaving the title,
        // count and tag views as the previous bind left them.
        if (videoList == null || ListUtil.isEmpty(videoList)) {
            if (coverImage != null) {
                coverImage.setImageResource(R.drawable.default_img);
            }
            return;
        }

        // Only the first video entry is used.
        video = entity.video.get(0);
        // Resets the line estimate and the type-1 title size so values from a previous entity do
        // not carry over.
        lineCount = 0;
        titleViewType1.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_40));
        if (coverImage != null) {
            coverImage.setImageResource(R.drawable.default_img);
        }
        // Two different URLs come from pre_url: the displayed image is a scaled URL at the cover's
        // pixel size with rounded corners, while coverUrl keeps the WebP-parsed form for the click
        // handler.
        if (video.pre_url != null && coverImage != null) {
            coverUrl = PicUtil.PicUrlParseWebP(video.pre_url);
            ImageLoadManager.loadCornerImage(getContext(), PicUtil.forcePicUrl4Scale(video.pre_url, coverWidth, coverHeight), coverImage, SizeUtil.px(R.dimen.px_12));
        }

        // Only a null release_time hides the view; an empty string leaves it visible with no text.
        if (releaseTime != null) {
            if (entity.release_time != null) {
                releaseTime.setVisibility(View.VISIBLE);
                releaseTime.setText(entity.release_time);
            } else {
                releaseTime.setVisibility(View.GONE);
            }
        }

        /**
         * 渲染类型为2的视图
         * */
        if (entity.title_type == 2) {
            // Title text is supply_name when it is non-empty and content otherwise; with neither,
            // the title view is hidden.
            layoutType2.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.supply_name)) {
                titleViewType2.setVisibility(View.VISIBLE);
                Paint paint = titleViewType2.getPaint();
                // The line estimate divides the measured text width by textWidthUnit, rounds up
                // and caps at 3; for example, a width of 400 px with a unit of 283 px gives
                // ceil(1.41) = 2. The measurement uses the size the view holds at this point,
                // because the new size is set afterwards.
                lineCount = Math.ceil(paint.measureText(entity.supply_name) / textWidthUnit) > 3 ? 3 : Math.ceil(paint.measureText(entity.supply_name) / textWidthUnit);
                // Text size shrinks as the name gets longer: 5 characters or fewer use px_56, 6
                // use px_46, 7 use px_40, and more than 7 use px_34.
                if (entity.supply_name != null && entity.supply_name.length() > 7) {
                    titleViewType2.setText(entity.supply_name);
                    titleViewType2.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_34));
                } else if (entity.supply_name != null && entity.supply_name.length() == 7) {
                    titleViewType2.setText(entity.supply_name);
                    titleViewType2.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_40));
                } else if (entity.supply_name != null && entity.supply_name.length() == 6) {
                    titleViewType2.setText(entity.supply_name);
                    titleViewType2.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_46));
                } else if (entity.supply_name != null) {
                    titleViewType2.setText(entity.supply_name);
                    titleViewType2.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_56));
                }
            } else if (!TextUtils.isEmpty(entity.content)) {
                titleViewType2.setVisibility(View.VISIBLE);
                Paint paint = titleViewType2.getPaint();
                lineCount = Math.ceil(paint.measureText(entity.content) / textWidthUnit) > 3 ? 3 : Math.ceil(paint.measureText(entity.content) / textWidthUnit);
                if (entity.content != null && entity.content.length() > 7) {
                    titleViewType2.setText(entity.content);
                    titleViewType2.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_34));
                } else if (entity.content.length() == 7) {
                    titleViewType2.setText(entity.content);
                    titleViewType2.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_40));
                } else if (entity.content.length() == 6) {
                    titleViewType2.setText(entity.content);
                    titleViewType2.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_46));
                } else {
                    titleViewType2.setText(entity.content);
                    titleViewType2.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_56));
                }
            } else {
                titleViewType2.setVisibility(View.GONE);
            }

            // One background color is applied to all three type-2 text views. A supplied color
            // must be in a form Color.parseColor accepts, or binding throws
            // IllegalArgumentException.
            if (entity.main_background_color != null && !TextUtils.isEmpty(entity.main_background_color)) {
                titleViewType2.setBackgroundColor(Color.parseColor(entity.main_background_color));
                dateViewType2.setBackgroundColor(Color.parseColor(entity.main_background_color));
                introViewType2.setBackgroundColor(Color.parseColor(entity.main_background_color));
            } else {
                titleViewType2.setBackgroundColor(Color.parseColor("#6BC52E19"));
                dateViewType2.setBackgroundColor(Color.parseColor("#6BC52E19"));
                introViewType2.setBackgroundColor(Color.parseColor("#6BC52E19"));
            }

            if (!TextUtils.isEmpty(entity.video_introduction)) {
                introViewType2.setVisibility(View.VISIBLE);
                introViewType2.setText(entity.video_introduction);
            } else {
                // The intro text is cleared as well as hidden so stale text cannot reappear if
                // visibility changes later.
                introViewType2.setText("");
                introViewType2.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(entity.release_date)) {
                dateViewType2.setText(entity.release_date);
                dateViewType2.setVisibility(View.VISIBLE);
            } else {
                dateViewType2.setVisibility(View.GONE);
            }
        } else {
            layoutType2.setVisibility(View.GONE);
        }
        /**
         * 渲染类型为1的视图
         * */
        if (entity.title_type == 1) {
            // Type 1 draws the title over a separate background view whose height is computed from
            // the estimated line count.
            layoutType1.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.supply_name)) {
                titleBackground.setVisibility(View.VISIBLE);
                titleViewType1.setVisibility(View.VISIBLE);
                // The cast requires the title background's parent in the layout to be a
                // RelativeLayout; moving it into another parent type would throw
                // ClassCastException.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBackground.getLayoutParams();
                // Height offset chosen by title length: more than 7 characters gives -2 ×
                // paddingLarge, 7 gives 0, 6 gives +paddingSmall, and 5 or fewer gives
                // +paddingLarge.
                int count = 0;
                if (entity.supply_name.length() > 7) {
                    count = -paddingLarge * 2;
                } else if (entity.supply_name.length() == 7) {
                    count = 0;
                } else if (entity.supply_name.length() == 6) {
                    count = paddingSmall;
                } else {
                    count = paddingLarge;
                }
                // mutate() so the color change does not leak into other items sharing this drawable
                GradientDrawable gradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.full_bg).mutate();
                if (entity.main_background_color != null && !TextUtils.isEmpty(entity.main_background_color)) {
                    gradientDrawable.setColor(Color.parseColor(entity.main_background_color));
                } else {
                    gradientDrawable.setColor(Color.parseColor("#FFB00F"));
                }
                titleBackground.setBackgroundDrawable(gradientDrawable);
                // Same length-to-size mapping as type 2, but the size is set before measuring, so
                // the line estimate below uses the final size.
                if (entity.supply_name.length() > 7) {
                    titleViewType1.setText(entity.supply_name);
                    titleViewType1.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_34));
                } else if (entity.supply_name.length() <= 5) {
                    titleViewType1.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_56));
                    titleViewType1.setText(entity.supply_name);
                } else if (entity.supply_name.length() == 6) {
                    titleViewType1.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_46));
                    titleViewType1.setText(entity.supply_name);
                } else {
                    titleViewType1.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_40));
                    titleViewType1.setText(entity.supply_name);
                }
                Paint paint = titleViewType1.getPaint();
                lineCount = Math.ceil(paint.measureText(entity.supply_name) / textWidthUnit) > 3 ? 3 : Math.ceil(paint.measureText(entity.supply_name) / textWidthUnit);
                // A long name that still fits on one line takes a smaller reduction, -paddingLarge
                // instead of -2 × paddingLarge.
                if (lineCount == 1 && entity.supply_name.length() > 7) {
                    count = -paddingLarge;
                }
                // Example: a 10-character name measured at one line gives lineHeight -
                // paddingLarge; at two lines it gives 2 × lineHeight - 2 × paddingLarge; a
                // 6-character one-line name gives lineHeight + paddingSmall.
                layoutParams.height = lineHeight * (int) lineCount + count;
                titleBackground.setLayoutParams(layoutParams);
            } else if (!TextUtils.isEmpty(entity.content)) {
                titleBackground.setVisibility(View.VISIBLE);
                titleViewType1.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBackground.getLayoutParams();
                int count = 0;
                if (entity.content.length() > 7) {
                    count = -paddingLarge * 2;
                } else if (entity.content.length() == 7) {
                    count = 0;
                } else if (entity.content.length() == 6) {
                    count = paddingSmall;
                } else {
                    count = paddingLarge;
                }
                GradientDrawable gradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.full_bg).mutate();
                if (entity.main_background_color != null && !TextUtils.isEmpty(entity.main_background_color)) {
                    gradientDrawable.setColor(Color.parseColor(entity.main_background_color));
                } else {
                    gradientDrawable.setColor(Color.parseColor("#FFB00F"));
                }
                titleBackground.setBackgroundDrawable(gradientDrawable);
                if (entity.content.length() > 7) {
                    titleViewType1.setText(entity.content);
                    titleViewType1.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_34));
                } else if (entity.content.length() <= 5) {
                    titleViewType1.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_56));
                    titleViewType1.setText(entity.content);
                } else if (entity.content.length() == 6) {
                    titleViewType1.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_46));
                    titleViewType1.setText(entity.content);
                } else {
                    titleViewType1.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_40));
                    titleViewType1.setText(entity.content);
                }
                Paint paint = titleViewType1.getPaint();
                lineCount = Math.ceil(paint.measureText(entity.content) / textWidthUnit) > 3 ? 3 : Math.ceil(paint.measureText(entity.content) / textWidthUnit);
                if (lineCount == 1 && entity.content.length() > 7) {
                    count = -paddingLarge;
                }
                layoutParams.height = lineHeight * (int) lineCount + count;
                titleBackground.setLayoutParams(layoutParams);
            } else {
                // With no title text, both the text and its colored background are hidden.
                titleViewType1.setVisibility(View.GONE);
                titleBackground.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(entity.video_introduction)) {
                introViewType1.setVisibility(View.VISIBLE);
                introViewType1.setText(entity.video_introduction);
            } else {
                introViewType1.setVisibility(View.GONE);
                // Hidden and cleared, as in type 2.
                introViewType1.setText("");
            }
            if (!TextUtils.isEmpty(entity.release_date)) {
                dateViewType1.setText(entity.release_date);
                dateViewType1.setVisibility(View.VISIBLE);
            } else {
                dateViewType1.setVisibility(View.GONE);
            }

        } else {
            layoutType1.setVisibility(View.GONE);
        }

        // 渲染类型为3的视图（描边字体）
        if (entity.title_type == 3) {
            // Type 3 uses stroked text views; title, date and intro share one text color and one
            // stroke color.
            layoutType3.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.supply_name)) {
                strokeTitle.setVisibility(View.VISIBLE);
                Paint paint = strokeTitle.getPaint();
                // Same capped line estimate as type 2, measured before the size below is applied.
                lineCount = Math.ceil(paint.measureText(entity.supply_name) / textWidthUnit) > 3 ? 3 : Math.ceil(paint.measureText(entity.supply_name) / textWidthUnit);
                if (entity.supply_name != null && entity.supply_name.length() > 7) {
                    strokeTitle.setText(entity.supply_name);
                    strokeTitle.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_34));
                } else if (entity.supply_name != null && entity.supply_name.length() == 7) {
                    strokeTitle.setText(entity.supply_name);
                    strokeTitle.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_40));
                } else if (entity.supply_name != null && entity.supply_name.length() == 6) {
                    strokeTitle.setText(entity.supply_name);
                    strokeTitle.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_46));
                } else if (entity.supply_name != null) {
                    strokeTitle.setText(entity.supply_name);
                    strokeTitle.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_56));
                }
            } else if (!TextUtils.isEmpty(entity.content)) {
                strokeTitle.setVisibility(View.VISIBLE);
                Paint paint = strokeTitle.getPaint();
                lineCount = Math.ceil(paint.measureText(entity.content) / textWidthUnit) > 3 ? 3 : Math.ceil(paint.measureText(entity.content) / textWidthUnit);
                if (entity.content != null && entity.content.length() > 7) {
                    strokeTitle.setText(entity.content);
                    strokeTitle.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_34));
                } else if (entity.content.length() == 7) {
                    strokeTitle.setText(entity.content);
                    strokeTitle.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_40));
                } else if (entity.content.length() == 6) {
                    strokeTitle.setText(entity.content);
                    strokeTitle.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_46));
                } else {
                    strokeTitle.setText(entity.content);
                    strokeTitle.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_56));
                }
            } else {
                strokeTitle.setVisibility(View.GONE);
            }

            // title_color must be parseable by Color.parseColor when present; otherwise all three
            // views fall back to a fixed default color.
            if (!TextUtils.isEmpty(entity.title_color)) {
                strokeTitle.setTextColor(Color.parseColor(entity.title_color));
                strokeDate.setTextColor(Color.parseColor(entity.title_color));
                strokeIntro.setTextColor(Color.parseColor(entity.title_color));
            } else {
                strokeTitle.setTextColor(Color.parseColor("#614BE9"));
                strokeDate.setTextColor(Color.parseColor("#614BE9"));
                strokeIntro.setTextColor(Color.parseColor("#614BE9"));
            }

            if (!TextUtils.isEmpty(entity.video_introduction)) {
                strokeIntro.setVisibility(View.VISIBLE);
                strokeIntro.setText(entity.video_introduction);
            } else {
                strokeIntro.setText("");
                strokeIntro.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(entity.release_date)) {
                strokeDate.setText(entity.release_date);
                strokeDate.setVisibility(View.VISIBLE);
            } else {
                strokeDate.setVisibility(View.GONE);
            }

            // The stroke color is set on every bind for all three stroke views, and the color
            // resource id is passed as is.
            strokeTitle.setStrokeColor(R.color.colorWhite);
            strokeDate.setStrokeColor(R.color.colorWhite);
            strokeIntro.setStrokeColor(R.color.colorWhite);

        } else {
            layoutType3.setVisibility(View.GONE);
        }

        // The count and its container are shown or hidden together.
        if (entity.show_count != null && !TextUtils.isEmpty(entity.show_count) && showCountView != null) {
            showCountView.setText(entity.show_count);
            showCountView.setVisibility(View.VISIBLE);
            showCountContainer.setVisibility(View.VISIBLE);
        } else {
            showCountView.setVisibility(View.GONE);
            showCountContainer.setVisibility(View.GONE);
        }

        // The top tag appears only with a non-empty URL and positive width and height; any other
        // case hides it.
        if (entity.function_tags2 != null && entity.function_tags2.url != null
                && !TextUtils.isEmpty(entity.function_tags2.url) && entity.function_tags2.width > 0 && entity.function_tags2.height > 0) {
            topTagImage.setVisibility(View.VISIBLE);
            if (entity.function_tags2 != null && entity.function_tags2.width > 0 && entity.function_tags2.height > 0) {
                // Tag sizes are looked up as dimension resources named after the numbers, so a
                // width of 40 resolves the dimension named px_40 through getResource.
                int tagWidth = getContext().getResources().getDimensionPixelSize(getResource("px_" + entity.function_tags2.width));
                int tagHeight = getContext().getResources().getDimensionPixelSize(getResource("px_" + entity.function_tags2.height));
                // The top tag's parent must be a RelativeLayout for this cast to succeed.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topTagImage.getLayoutParams();
                layoutParams.height = tagHeight;
                layoutParams.width = tagWidth;
                topTagImage.setLayoutParams(layoutParams);

                ImageLoadManager.loadImage(getContext(), entity.function_tags2.url, topTagImage);
                topTagImage.setVisibility(View.VISIBLE);
            } else {
                topTagImage.setVisibility(View.GONE);
            }
        } else {
            topTagImage.setVisibility(View.GONE);
        }

        // The bottom tag follows the same rules as the top tag, except its parent must be a
        // LinearLayout for the layout-params cast.
        if (entity.function_tags != null && entity.function_tags.url != null
                && !TextUtils.isEmpty(entity.function_tags.url) && entity.function_tags.width > 0 && entity.function_tags.height > 0) {
            int tagWidth = getContext().getResources().getDimensionPixelSize(getResource("px_" + entity.function_tags.width));
            int tagHeight = getContext().getResources().getDimensionPixelSize(getResource("px_" + entity.function_tags.height));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomTagImage.getLayoutParams();
            layoutParams.height = tagHeight;
            layoutParams.width = tagWidth;
            bottomTagImage.setLayoutParams(layoutParams);

            ImageLoadManager.loadImage(getContext(), entity.function_tags.url, bottomTagImage);
            bottomTagImage.setVisibility(View.VISIBLE);
        } else {
            bottomTagImage.setVisibility(View.GONE);
        }

    }

    // Looks up an R.dimen id by field name; falls back to 1 if not found
    public int getResource(String resourceID) {
        // Reflection reads the static int field of R.dimen with the given name; because the field
        // is static, the argument passed to getInt is ignored. Both lookup failures are logged and
        // end at the fallback return below.
        try {
            return R.dimen.class.getField(resourceID).getInt(resourceID);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/HomeFeedVideoViewV2");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/HomeFeedVideoViewV2");
        }
        return 1;
    }

    private String targetUrl;
    private View contentView;

    /**
     * The fast-double-click check returns before the instrumentation enter call, so the enter and
     * exit calls stay paired.
     */
    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/plugin/common/view/HomeFeedVideoViewV2");

        // Works on a local copy so the appended parameter never changes targetUrl for later
        // clicks. When targetUrl is null, nothing is opened and no event is tracked.
        String url = targetUrl;
        if (url != null) {
            // pre_url is appended only when the target already contains '&' and a cover URL is
            // known. The cover bitmap load is started before the jump, and the appended value is
            // the URL-encoded form of coverUrl.
            if (url.contains("&") && coverUrl != null) {
                // 预加载封面图
                ImageLoadManager.loadBitmap(BaseYMTApp.getAppContext(), coverUrl).subscribe(bitmap -> onBitmapLoaded(bitmap));
                // For example, the target "page?a=1&b=2" becomes "page?a=1&b=2&pre_url=" followed
                // by the encoded cover URL; the single-argument encode uses the platform default
                // charset.
                url = url + "&pre_url=" + URLEncoder.encode(coverUrl);
            }
            PluginWorkHelper.jump(url);

            // Tracked only after a jump has been attempted, and tagged with the source from the
            // latest setUpView call.
            StatServiceUtil.trackEventWithParams("home_feed_v2", "function", "视频item点击", "source", source);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The position argument is ignored, and no remove listener is passed, so long presses show
     * nothing.
     */
    public void setUpView(SupplyItemInSupplyListEntity entity, int position, String source) {
        setUpView(entity, source, null);
    }

    /**
     * The fields are assigned before bindEntity runs so that click and long-press handlers see
     * this entity; the advert layout gets the entity with a fixed code.
     */
    public void setUpView(SupplyItemInSupplyListEntity entity, String source, ItemRemoveListener removeListener) {
        this.item = entity;
        this.removeListener = removeListener;
        this.source = source;
        this.targetUrl = entity.target_url;
        advertLayout.setData(entity, 1005);
        bindEntity(entity);
    }
}
