/*
 * Binds one supply item into a feed card. The card shows a cover image sized to the item's aspect
 * ratio, a name with optional tag artwork or a highlighted topic label, activity text, a price
 * with unit, and recommendation reasons. Callers inflate the card once and call setUpView for each
 * item. Because cards may be recycled, the item's supply_id is stored as the name view's tag, and
 * an asynchronous tag-image load only touches the name while that tag still matches. Tag images
 * are sized through dimension resources found by name with getResource, and a card tap goes
 * through onCardClick.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.CenterAlignImageSpan;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.sdk.media.image.entity.CornerType;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;

/*
 *商品 list , 微主页
 */
@NBSInstrumented
public class MicroThemeFeedView extends LinearLayout implements View.OnClickListener {

    /**
     * Public so holders can reach the card's views directly; initView fills every one of them
     * once.
     */
    public View rootView;
    public RelativeLayout cardContainer;
    public AdvertFrameLayout advertLayout;

    public ImageView coverImage;
    public TextView nameView;
    public TextView extraTextView;
    public TextView priceReasonView;

    public TextView priceView;
    public TextView priceUnitView;
    public TextView activityView;
    public TextView recReasonsView;
    public View priceContainer;


    public MicroThemeFeedView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout and returns this view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_feed_card_in_microindex, this);
        cardContainer = (RelativeLayout) findViewById(R.id.card_container);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.card_advert);
        coverImage = (ImageView) findViewById(R.id.cover_image);
        nameView = (TextView) findViewById(R.id.name_view);
        extraTextView = (TextView) findViewById(R.id.tv_time);
        priceReasonView = (TextView) findViewById(R.id.tv_price_reason);
        priceView = (TextView) findViewById(R.id.tv_price);
        priceUnitView = (TextView) findViewById(R.id.tv_price_unit);
        activityView = (TextView) findViewById(R.id.tv_activity);
        recReasonsView = (TextView) findViewById(R.id.rec_reasons_view);
        priceContainer = findViewById(R.id.price_container);
    }


    public MicroThemeFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    /**
     * Logs the tap with a label chosen by whether the item has tag images, jumps to target_url,
     * and then calls the caller's listener when one was given.
     */
    private static void onCardClick(SupplyItemInSupplyListEntity data, String target_url, View.OnClickListener onClickListener, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        boolean hasTags = data.function_tags3 != null && data.function_tags3.size() > 0;
        StatServiceUtil.trackEventWithValidation("微主题1.0", "function", "卡片点击_" + (hasTags ? "标签" : "单划线"));
        PluginWorkHelper.jump(target_url);
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setUpView(SupplyItemInSupplyListEntity data, View.OnClickListener onClickListener) {
        if (data == null) {
            return;
        }

        advertLayout.setData(data, 1002);
        String target_url = data.target_url;
        // The listener is replaced on each bind, so a recycled card always opens the item it
        // currently shows.
        cardContainer.setOnClickListener(v -> onCardClick(data, target_url, onClickListener, v));

        // 封面高度按图片宽高比缩放
        ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        int coverHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px_346);
        float ratio;
        // ratio is height over width; a missing or non-positive size falls back to a square.
        if (data.width > 0 && data.height > 0) {
            ratio = (float) data.height / data.width;
        } else {
            ratio = 1F;
        }
        int imgWidth = 343;
        int imgHeight;
        // Example: width 200 and height 300 give ratio 1.5, a cover height of 1.5 times the px_346
        // dimension, and a requested image height of 514 (343 × 1.5 = 514.5, truncated). With a
        // zero size, both stay square, at px_346 and 343.
        if (data.height != 0 && data.width != 0) {
            coverHeight = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_346) * ratio);
            imgHeight = (int) (imgWidth * ratio);
        } else {
            imgHeight = imgWidth;
        }
        params.height = coverHeight;
        coverImage.setLayoutParams(params);

        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        LinearLayout.LayoutParams textLayoutParams1 = (LinearLayout.LayoutParams) this.nameView.getLayoutParams();
        // The name width is 311/750 of the screen; on a 1080-pixel screen that is 447.84,
        // truncated to 447.
        textLayoutParams1.width = (int) (DisplayUtil.getScreenWidth() / 750.0 * 311.0);
        this.nameView.setLayoutParams(textLayoutParams1);

        int nameHeight = this.nameView.getPaint().getFontMetricsInt(null);
        // The extra spacing is the px_36 dimension minus the font's line height, so each name line
        // takes about that dimension in height.
        int fontMiniPadding = getContext().getResources().getDimensionPixelSize(R.dimen.px_36) - nameHeight;
        this.nameView.setLineSpacing(fontMiniPadding, 1.0f);

        // The tag records which item this card shows; applyTagSpan checks it before writing to a
        // view that may have been rebound.
        nameView.setTag(data.supply_id);
        nameView.setText(data.supply_name == null ? "" : data.supply_name);

        activityView.setText(Html.fromHtml(data.supply_activity == null ? "" : data.supply_activity));
        // The placeholder is set first, so a recycled card does not keep the previous cover while
        // the new one loads, and it stays when no image URL is given.
        coverImage.setImageResource(R.drawable.ic_placeholder_element_grey);
        String supplyImg = data.supply_img;
        if (!TextUtils.isEmpty(supplyImg)) {
            // Style "img" uses the URL-parse helper and any other style forces a scaled URL; both
            // receive width 343 and the ratio-derived height.
            supplyImg = "img".equals(data.style) ?
                    PicUtil.PicUrlParse(supplyImg, imgWidth, imgHeight) :
                    PicUtil.forcePicUrl4Scale(supplyImg, imgWidth, imgHeight);
            ImageLoadManager.loadCornerImage(getContext(), supplyImg, coverImage,
                    getResources().getDimensionPixelSize(R.dimen.px_24), 0, CornerType.TOP);
        }

        if (!TextUtils.isEmpty(data.price_reason)) {
            priceReasonView.setVisibility(View.VISIBLE);
            priceReasonView.setText(Html.fromHtml(data.price_reason));
        } else {
            priceReasonView.setVisibility(View.GONE);
        }

        // The price block is hidden for a null or empty price; the unit is shown with a leading
        // slash only when StringUtil returns one.
        if (TextUtils.isEmpty(data.price)) {
            priceContainer.setVisibility(GONE);
        } else {
            priceContainer.setVisibility(VISIBLE);
            priceView.setText(data.price == null ? "0" : data.price);
            String unit = StringUtil.getUnit(data.price_unit);
            if (unit != null) {
                priceUnitView.setVisibility(VISIBLE);
                priceUnitView.setText("/" + unit);
            } else {
                priceUnitView.setVisibility(GONE);
            }

        }

        // Each reason is followed by three spaces, including the last one. With no reasons, the
        // view is cleared.
        if (!ListUtil.isEmpty(data.rec_reasons)) {
            String result = "";
            for (String reason : data.rec_reasons) {
                result += reason + "   ";
            }
            recReasonsView.setText(Html.fromHtml(result));
        } else {
            recReasonsView.setText("");
        }

        // Tag images take precedence over the topic label. The name gets two leading spaces, and
        // tag i is later drawn over character i of that string.
        if (data.function_tags3 != null && data.function_tags3.size() > 0) {
            String nameWithBlankTitle = "  " + (data.supply_name == null ? "" : data.supply_name);
            SpannableString spannableString = new SpannableString(nameWithBlankTitle);
            for (int i = 0; i < data.function_tags3.size(); i++) {
                final TagViewEntity tagView = data.function_tags3.get(i);
                int tagWidth = 0;
                int tagHeight = 0;
                // Tags 32 or taller are scaled to height 32 with width kept in proportion, and the
                // entity is changed in place. Example: 64×40 becomes 51×32 (64 × 32 / 40 = 51.2).
                if (tagView.height >= 32) {
                    tagView.width = (int) ((float) (tagView.width * 32) / tagView.height);
                    tagView.height = 32;
                }
                // Sizes map to dimension resources named px_<n>; a zero or negative size leaves
                // the bounds at 0×0.
                if (tagView.height > 0 && tagView.width > 0) {
                    tagWidth = getContext().getResources().getDimensionPixelSize(getResource("px_" + tagView.width));
                    tagHeight = getContext().getResources().getDimensionPixelSize(getResource("px_" + tagView.height));
                }
                // Copied into effectively final locals so the lambda can capture them.
                int finalTagWidth = tagWidth;
                int finalTagHeight = tagHeight;
                int finalI = i;
                // Each tag loads independently, and every finished load rewrites the whole name
                // with all spans applied so far.
                ImageLoadManager.loadDrawable(getContext(), tagView.url, drawable -> applyTagSpan(data, finalTagWidth, finalTagHeight, spannableString, finalI, drawable));
            }
        } else {
            // Without tags or a topic label, the plain name set earlier remains.
            if (data.topic_tags != null && !TextUtils.isEmpty(data.topic_tags.text)) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                String text;
                // The topic label is cut to its first 10 characters.
                if (data.topic_tags.text.length() > 10) {
                    text = data.topic_tags.text.substring(0, 10);
                } else {
                    text = data.topic_tags.text;
                }
                SpannableString spannableString = new SpannableString(text);
                if ("bold".equals(data.topic_tags.style)) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 33);
                } else {
                    spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, text.length(), 33);
                }
                try {
                    // Empty colours fall back to the given defaults for background and text. A
                    // malformed colour throws and is logged, and then the label is left out while
                    // the name is still shown.
                    spannableString.setSpan(new HalfHeightBackgroundSpan(Color.parseColor(TextUtils.isEmpty(data.topic_tags.bg_color) ? "#FFD77A" : data.topic_tags.bg_color),
                            Color.parseColor(TextUtils.isEmpty(data.topic_tags.color) ? "#333333" : data.topic_tags.color), SizeUtil.px(R.dimen.px_5)), 0, text.length(), 33);
                    spannableStringBuilder.append(spannableString);
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MicroThemeFeedView");
                    e.printStackTrace();
                }

                // A single space separates the label from the name, which is drawn in a fixed dark
                // grey.
                String nameWithBlankTitle = " " + (data.supply_name == null ? "" : data.supply_name);
                SpannableString name = new SpannableString(nameWithBlankTitle);
                name.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, nameWithBlankTitle.length(), 33);
                spannableStringBuilder.append(name);
                nameView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            }
        }
    }

    private void applyTagSpan(SupplyItemInSupplyListEntity data, int w, int h, SpannableString spannableString, int i, Drawable drawable) {
        // Skips the update when the card has been bound to another item since this load started.
        if ((Long) nameView.getTag() == data.supply_id) {
            drawable.setBounds(0, 0, w, h);//第一位是X坐标，第二位是Y坐标，第三位是图片宽度，第四位是图片高度
            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable, 0, 10);
            spannableString.setSpan(imageSpan, i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            nameView.setText(spannableString);
        }
    }


    /**
     * Looks up an R.dimen field by name through reflection and returns its resource id, or returns
     * 0 after logging when no such field exists; the argument to getInt is ignored for a static
     * field.
     */
    public int getResource(String name) {
        try {
            Field field = R.dimen.class.getField(name);
            return field.getInt(name);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MicroThemeFeedView");

        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MicroThemeFeedView");

        }
        return 0;
    }

    @Override
    public void onClick(View view) {
        // Only debounces and records the tap; card navigation runs through the listener set in
        // setUpView.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/MicroThemeFeedView");
        NBSActionInstrumentation.onClickEventExit();
    }
}
