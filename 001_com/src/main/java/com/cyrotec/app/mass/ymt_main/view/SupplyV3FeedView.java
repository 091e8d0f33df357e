/*
 * Renders one supply item as a feed card and keeps its countdown overlay in step with it. The
 * constructor inflates the card layout into this view once and caches each child. setUpView then
 * binds one entity: it shows or hides each section, starts image loads, and adds up an explicit
 * card height that is applied with setLayoutParams once the seller or ranking row is settled. Tag
 * images load asynchronously and are spliced into the name text only while the name text's tag
 * still holds that entity's supply_id. The countdown card reports back through ICountDownUI, and
 * onFinishCountingDown reads hasBottomBanner, so it reflects whichever entity setUpView bound
 * last.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.interfaces.ICountDownUI;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.util.MainTypeUtil;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.listener.ItemRemoveListener;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.CenterAlignImageSpan;
import com.cyrotec.app.plugin.common.util.ItemLongClickMaskHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.TextViewLinesUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.OperationTagViewV2;
import com.cyrotec.app.sdk.media.image.entity.CornerType;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout that hosts the whole card; every child field is looked up once in initViews and
 * is then reused and rebound by each setUpView call.
 */
@NBSInstrumented
public class SupplyV3FeedView extends LinearLayout implements View.OnClickListener, ICountDownUI {

    /**
     * Inflating with this as a non-null root attaches the layout and returns that root, so this
     * holds the card view itself.
     */
    public View rootView;

    /**
     * Clickable frame for the whole card; setUpView replaces its click and long-click listeners on
     * every bind.
     */
    public RelativeLayout container;

    /**
     * Receives the entity on each bind and serves as the anchor view for the long-press mask.
     */
    public AdvertFrameLayout advertLayout;

    /**
     * Its height is recomputed on each bind from the entity's aspect ratio, so it is never left at
     * the layout's own value.
     */
    public ImageView coverImage;

    /**
     * Shown only when cover_float_layer carries a non-empty url.
     */
    private ImageView coverFloatImage;

    /**
     * Its view tag holds the supply_id of the bound entity, which applyTagSpan compares against
     * before touching the text.
     */
    public TextView nameText;

    /**
     * Promotion tags below the name; the section is skipped when spec_info is non-empty.
     */
    private OperationTagViewV2 promotionTagView;
    /**
     * Row of function_tags4 tags; when it is hidden, tagSpacer is shown in its place.
     */
    private OperationTagViewV2 functionTagView;
    /**
     * Single function_tags5 tag at the right of the price row.
     */
    private OperationTagViewV2 rightTagView;

    /**
     * Shows the seller portrait as a circle, or the seller's first name when there is no portrait.
     */
    public FirstNameImageView sellerAvatar;

    public TextView priceText;
    public TextView unitText;
    public TextView activityText;
    public TextView titleText;

    /**
     * Text colours come from ranking_text_color, falling back to a fixed orange.
     */
    private TextView rankingNameText, rankingNumText;

    public View priceLayout;
    /**
     * Seller row; only one of sellerRow and rankingLayout is ever visible, and ranking wins when
     * ranking_name is set.
     */
    public View sellerRow;
    private TextView sellerNameText;
    private TextView sellerIntroText;
    public View sellerDivider;
    /**
     * Ranking strip with a rounded background and its own click target that opens ranking_url.
     */
    private LinearLayout rankingLayout;
    private ImageView rankingIcon;

    private View tagSpacer;

    /**
     * Tag list drawn on the cover from supply_img_bottom_left.
     */
    private OperationTagViewV2 bottomLeftTagView;
    /**
     * Single tag on the cover from bottom_img_tag.
     */
    private OperationTagViewV2 bottomImgTagView;

    /**
     * Runs the cover countdown and calls this view back as ICountDownUI when the countdown ends.
     */
    private PassCardView countDownCard;

    private HotSearchCardView hotSearchCard;

    /**
     * Banner card; it stays hidden while the countdown card is up and fades in once the countdown
     * ends.
     */
    private SupplySmartPassCardView smartPassCard;

    /**
     * Written by setUpView and read later in the fade-out listener, so it always describes the
     * most recently bound entity.
     */
    private boolean hasBottomBanner;

    /**
     * Image whose size comes from function_tags2's width and height, mapped to px_ dimens.
     */
    private ImageView functionImage;

    /**
     * Takes priority over the promotion tags; its own height is added to the card height.
     */
    private SupplySkuSpecView skuSpecView;

    /**
     * Shown and hidden together with countDownCard.
     */
    private PassCardMySupplyView mySupplyCard;

    private SupplyPopularityView popularityView;


    /**
     * Inflates right away, so every child field is set before setUpView can run.
     */
    public SupplyV3FeedView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Casts each found view to its expected type; a layout whose ids point at other widget types
     * fails here with ClassCastException. Both constructors call this method.
     */
    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.hp_v3_supply_feed_ad, this);

        container = (RelativeLayout) findViewById(R.id.rl);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.layout_advert);
        coverImage = (ImageView) findViewById(R.id.image_cover);
        coverFloatImage = (ImageView) findViewById(R.id.image_cover_float);
        nameText = (TextView) findViewById(R.id.text_name);
        promotionTagView = (OperationTagViewV2) findViewById(R.id.otv_promotion);
        functionTagView = (OperationTagViewV2) findViewById(R.id.otv_function);
        rightTagView = (OperationTagViewV2) findViewById(R.id.otv_right);

        sellerAvatar = (FirstNameImageView) findViewById(R.id.fniv_avatar);
        priceText = (TextView) findViewById(R.id.text_price);
        unitText = (TextView) findViewById(R.id.text_unit);
        activityText = (TextView) findViewById(R.id.text_activity);
        titleText = (TextView) findViewById(R.id.text_title);
        sellerRow = findViewById(R.id.rl_seller);
        sellerDivider = findViewById(R.id.v_divider);
        sellerNameText = (TextView) findViewById(R.id.text_seller_name);
        sellerIntroText = (TextView) findViewById(R.id.text_seller_intro);
        rankingIcon = (ImageView) findViewById(R.id.image_ranking_icon);
        rankingNameText = (TextView) findViewById(R.id.text_ranking_name);
        rankingNumText = (TextView) findViewById(R.id.text_ranking_num);
        rankingLayout = (LinearLayout) findViewById(R.id.ll_ranking);
        priceLayout = findViewById(R.id.ll_price);

        tagSpacer = findViewById(R.id.v_spacer);
        bottomLeftTagView = (OperationTagViewV2) findViewById(R.id.view_bottom_left_tag);

        countDownCard = (PassCardView) findViewById(R.id.count_down_card_pcv);

        smartPassCard = (SupplySmartPassCardView) findViewById(R.id.smart_pass_spc);

        functionImage = (ImageView) findViewById(R.id.iv_function);

        hotSearchCard = (HotSearchCardView) findViewById(R.id.hot_search_card_hscv);

        bottomImgTagView = (OperationTagViewV2) findViewById(R.id.otv_bottom_img);

        popularityView = (SupplyPopularityView) findViewById(R.id.popularity_view);

        skuSpecView = (SupplySkuSpecView) findViewById(R.id.sku_spec_view);
        mySupplyCard = (PassCardMySupplyView) findViewById(R.id.my_supply_card);

    }

    /**
     * Runs the caller's listener first, if there is one, then jumps to targetUrl even when the
     * listener is null. It then raises the static MainTypeUtil.isLoading flag, all inside the
     * click instrumentation enter and exit calls.
     */
    private static void handleItemClick(View.OnClickListener onClickListener, String targetUrl, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
        PluginWorkHelper.jump(targetUrl);
        MainTypeUtil.isLoading = true;
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Always returns true, which consumes the long press so no click follows it. For "img" style
     * items the press is consumed and nothing is shown.
     */
    private boolean handleItemLongClick(SupplyItemInSupplyListEntity entity, ItemRemoveListener itemRemoveListener, View view) {
        if (!"img".equals(entity.style)) {
            ItemLongClickMaskHelper.getInstance().show(getContext(), advertLayout, entity, itemRemoveListener);
        }

        return true;
    }

    /**
     * Runs in the image-load callback. The shared SpannableString gains one span per finished
     * load, and the text is set again each time, so tags appear in whatever order their images
     * arrive. The tag cast is safe because setUpView sets the tag before any load starts.
     */
    private void applyTagSpan(SupplyItemInSupplyListEntity entity, int width, int height, SpannableString spannableString, int finalI, Drawable bitmap) {
        if ((long) nameText.getTag() == entity.supply_id) {
            //由于加载子线程已经和UI线程更换，此时有可能Itemview已经更换，所以我们要在UI线程刷新前判断UIThread中文本对应的item是否与请求图片的item一致
            bitmap.setBounds(0, 0, width, height);
            // The span replaces exactly one character, the placeholder space at index finalI,
            // which setUpView reserved for tag number finalI.
            CenterAlignImageSpan span = new CenterAlignImageSpan(bitmap, ImageSpan.ALIGN_BOTTOM, 10);
            spannableString.setSpan(span, finalI, finalI + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            nameText.setText(spannableString);
        }
    }

    /**
     * Looks up an R.dimen field by name through reflection, for example "px_64", and returns its
     * resource id. It returns 0 when no field has that name. The field is static, so the argument
     * given to getInt is ignored.
     */
    public int getResource(String name) {
        int i = 0;
        try {
            Field field = R.dimen.class.getField(name);
            i = field.getInt(name);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SupplyV3FeedView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SupplyV3FeedView");
        }
        return i;
    }

    /**
     * The fallback is parsed without a guard, so callers must pass a literal that parseColor
     * accepts.
     */
    private int parseColorOr(String color, String fallback) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.parseColor(fallback);
        }
    }

    @Override
    public void onClick(View v) {
        // Debounced per view through hashCode; the click is only logged inside the instrumentation
        // bracket.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/SupplyV3FeedView");
        NBSActionInstrumentation.onClickEventExit();
    }


    // 倒计时结束，刷新页面
    @Override
    public void onFinishCountingDown() {
        // The listener is attached right after startAnimation; the animation only begins on the
        // next frame, so its end callback is still delivered.
        if (countDownCard != null) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_disappear);
            countDownCard.startAnimation(animation);
            // The timer is cancelled at once while the fade-out keeps playing.
            countDownCard.cancelCountDown();
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Once the fade-out ends, the countdown card and the upper-supply card go away
                    // together and the smart pass card fades in when the item has a bottom banner.
                    countDownCard.setVisibility(View.GONE);
                    mySupplyCard.setVisibility(View.GONE);
                    // Detaches the finished fade-out so the hidden card holds no leftover
                    // animation.
                    countDownCard.clearAnimation();

                    // Uses the flag from the latest bind, so the banner appears only if that
                    // entity had non-empty banner_text.
                    if (hasBottomBanner) {
                        smartPassCard.updateVisibility(View.VISIBLE);
                        Animation animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_appear);
                        smartPassCard.startAnimation(animation1);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Tick updates need nothing from this view; only the finish callback changes the card.
     */
    @Override
    public void onTickCountingDown(long millisUntilFinished) {

    }

    /**
     * Rebinds the card from one entity; a null entity returns early and leaves the previous
     * content in place. Height is built up in layoutParams: the cover plus px_42, then the name
     * height, spec or promotion height, px_54 for price, px_46 or px_8 for function tags, and
     * px_46 for ranking, px_47 for seller, or minus px_16 when neither row is shown. The
     * countdown, banner, hot-search and function-image parts that follow add nothing.
     */
    public void setUpView(SupplyItemInSupplyListEntity entity, ItemRemoveListener itemRemoveListener, final View.OnClickListener onClickListener) {
        if (entity == null) {
            return;
        }

        advertLayout.setData(entity, 1002);

        String targetUrl = entity.target_url;
        // The lambda captures this bind's url and listener; a later bind installs a new lambda in
        // its place.
        container.setOnClickListener(v -> handleItemClick(onClickListener, targetUrl, v));

        ViewGroup.LayoutParams params_feature = coverImage.getLayoutParams();
        // The multiply and divide by 343 cancel out, so with no usable size the cover is px_346
        // high and is requested at 343 by 343.
        int featureHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px_346) * 343 / 343;
        int feature_image_height_feature = 343;
        float fix = 1.0f;

        // fix is height over width; a 343 by 686 source gives fix 2.0, so the cover becomes twice
        // px_346 and the request height becomes 686.
        if (entity.width > 0 && entity.height > 0) {
            fix = entity.height / (float) entity.width;
        }

        // Negative sizes pass this test but leave fix at 1.0, so the result equals the default.
        if (entity.height != 0 && entity.width != 0) {
            featureHeight = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_346) * fix);
            feature_image_height_feature = (int) (feature_image_height_feature * fix);
        }
        params_feature.height = featureHeight;
        coverImage.setLayoutParams(params_feature);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        container.setLongClickable(true);
        container.setOnLongClickListener(view -> handleItemLongClick(entity, itemRemoveListener, view));


        // The card's params are new on each bind and start at the cover height plus px_42 of gap
        // below it.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = featureHeight + getContext().getResources().getDimensionPixelSize(R.dimen.px_42);

        // Name width is 311/750 of the screen; on a 1080 px screen that is (1080/750)*311 =
        // 447.84, truncated to 447.
        int width = (int) ((DisplayUtil.getScreenWidth() / 750.0) * 311.0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nameText.getLayoutParams();
        lp.width = width;
        nameText.setLayoutParams(lp);

        // supply_name_row 0 allows two name lines; any other value allows one.
        if (entity.supply_name_row == 0) {
            nameText.setMaxLines(2);
        } else {
            nameText.setMaxLines(1);
        }

        // Extra spacing is px_36 minus the font's own line height, so each name line occupies
        // px_36.
        int lineHeight = nameText.getPaint().getFontMetricsInt(null);
        nameText.setLineSpacing(getContext().getResources().getDimensionPixelSize(R.dimen.px_36) -
                lineHeight, 1);
        nameText.setText(entity.supply_name == null ? "" : entity.supply_name);

        // The id is tagged before any tag image load starts, so applyTagSpan can tell whether the
        // view still shows this entity.
        nameText.setTag(entity.supply_id);
        nameText.setText(entity.supply_name == null ? "" : entity.supply_name);

        // The placeholder is set first, so a rebound view does not keep the previous cover while
        // the new one loads.
        coverImage.setImageResource(R.drawable.default_img);
        if (!TextUtils.isEmpty(entity.supply_img)) {
            // "img" style uses PicUrlParse and other styles use forcePicUrl4Scale, both at 343
            // wide by the scaled height, with only the top corners rounded.
            String image = ("img".equals(entity.style)) ? PicUtil.PicUrlParse(entity.supply_img, 343, feature_image_height_feature) : PicUtil.forcePicUrl4Scale(entity.supply_img, 343, feature_image_height_feature);
            ImageLoadManager.loadCornerImage(getContext(),
                    image,
                    coverImage,
                    getResources().getDimensionPixelSize(R.dimen.px_24),
                    0, CornerType.TOP);
        }
        if (entity.cover_float_layer != null && !TextUtils.isEmpty(entity.cover_float_layer.url)) {
            coverFloatImage.setVisibility(View.VISIBLE);
            ImageLoadManager.loadCornerImage(getContext(), entity.cover_float_layer.url, coverFloatImage, SizeUtil.px(R.dimen.px_24));
        } else {
            coverFloatImage.setVisibility(View.GONE);
        }
        popularityView.setUpView(entity.lead_adorn, entity.category_name);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nameText.getLayoutParams();
        // Adds one leading space per tag as a placeholder; two tags and the name "Apple" give "
        // Apple", and the tag images later cover indexes 0 and 1.
        if (entity.function_tags3 != null && entity.function_tags3.size() > 0) {
            StringBuilder spaceBuilder = new StringBuilder();
            for (int i = 0; i < entity.function_tags3.size(); i++) {
                spaceBuilder.append(" ");
            }
            spaceBuilder.append(entity.supply_name == null ? "" : entity.supply_name);
            String nameString = spaceBuilder.toString();
            final SpannableString spannableString = new SpannableString(nameString);
            int allTagWidth = 0;
            for (int i = 0; i < entity.function_tags3.size(); i++) {
                TagViewEntity tagViewEntity = entity.function_tags3.get(i);
                // Scales tags taller than 32 down to height 32 and keeps the ratio: 80 by 40
                // becomes 64 by 32, and so maps to px_64 and px_32. This changes the entity's own
                // tag objects, but a second bind leaves them as they are, because height 32
                // divides back to itself.
                if (tagViewEntity.height >= 32) {
                    tagViewEntity.width = (int) (tagViewEntity.width / (tagViewEntity.height / 32.0f));
                    tagViewEntity.height = 32;
                }
                int oneTagWidth = 0;
                int oneTagHeight = 0;
                // Tags without a positive size add no width and get a zero-sized image span.
                if (tagViewEntity.height > 0 && tagViewEntity.width > 0) {
                    oneTagWidth = getContext().getResources().getDimensionPixelSize(getResource("px_" + tagViewEntity.width));
                    oneTagHeight = getContext().getResources().getDimensionPixelSize(getResource("px_" + tagViewEntity.height));
                }
                allTagWidth += oneTagWidth;
                final int finalI = i;

                final int finalOneTagHeight = oneTagHeight;
                final int finalOneTagWidth = oneTagWidth;
                // The load finishes later, possibly after this view has been bound to another
                // entity; applyTagSpan drops the result in that case.
                ImageLoadManager.loadDrawable(getContext(), tagViewEntity.url, bitmap -> {
                    applyTagSpan(entity, finalOneTagWidth, finalOneTagHeight, spannableString, finalI, bitmap);
                });
            }
            if (entity.supply_name_row == 0) {
                // Lines are measured on the width left after the tags and a px_8 gap. The height
                // is px_42 plus px_34 per extra line, capped at two lines, so 3 measured lines
                // give px_42 + px_34.
                int lines = TextViewLinesUtil.getTextViewLines(nameText, width - allTagWidth - getContext().getResources().getDimensionPixelSize(R.dimen.px_8));
                params.height = getContext().getResources().getDimensionPixelSize(R.dimen.px_42) + (Math.min(lines, 2) - 1) * getContext().getResources().getDimensionPixelSize(R.dimen.px_34);
                layoutParams.height += params.height;
            } else {
                params.height = getContext().getResources().getDimensionPixelSize(R.dimen.px_42);
                layoutParams.height += getContext().getResources().getDimensionPixelSize(R.dimen.px_42);
            }

        } else {
            if (entity.supply_name_row == 0) {
                // Same height rule as the tagged case, measured across the full name width.
                int lines = TextViewLinesUtil.getTextViewLines(nameText, width);
                params.height = getContext().getResources().getDimensionPixelSize(R.dimen.px_42) + (Math.min(lines, 2) - 1) * getContext().getResources().getDimensionPixelSize(R.dimen.px_34);
                layoutParams.height += params.height;
            } else {
                params.height = getContext().getResources().getDimensionPixelSize(R.dimen.px_42);
                layoutParams.height += getContext().getResources().getDimensionPixelSize(R.dimen.px_42);
            }
        }

        // The name height computed above goes onto the name view itself and, through layoutParams,
        // into the card height.
        nameText.setLayoutParams(params);

        List<TagViewEntity> list = entity.supply_img_bottom_left;
        if (list != null && !ListUtil.isEmpty(list)) {
            bottomLeftTagView.setVisibility(VISIBLE);
            bottomLeftTagView.setTagInfo(entity.supply_img_bottom_left);
        } else {
            bottomLeftTagView.setVisibility(GONE);
        }
        if (entity.bottom_img_tag != null) {
            Log.e("SupplyV3FeedView", "supplyInfo.bottom_img_tag:" + entity.bottom_img_tag);
            bottomImgTagView.setVisibility(VISIBLE);
            bottomImgTagView.setTagInfoSingle(entity.bottom_img_tag);
        } else {
            bottomImgTagView.setVisibility(GONE);
        }

        // Both views are hidden first and then at most one is shown, in priority order: spec list,
        // promotion tags, then supply_properties alone.
        skuSpecView.setVisibility(GONE);
        promotionTagView.setVisibility(GONE);
        if (!ListUtil.isEmpty(entity.spec_info)) {
            skuSpecView.setVisibility(VISIBLE);
            skuSpecView.bindSpecList(entity.spec_info, entity.target_url, onClickListener);
            layoutParams.height += skuSpecView.getViewHeight();
        } else if (!ListUtil.isEmpty(entity.promotion_tags2)) {
            promotionTagView.setVisibility(VISIBLE);
            promotionTagView.setMaxPicWidth(getContext().getResources().getDimensionPixelSize(R.dimen.px_308));

            // copy so that rebinding the same item does not append supply_properties again
            List promotionTags = new ArrayList<>(entity.promotion_tags2);

            // 先加最后 supply_properties
            if (entity.supply_properties != null && !TextUtils.isEmpty(entity.supply_properties)) {
                ImageUrlEntity imageUrlEntity = new ImageUrlEntity();
                imageUrlEntity.text = entity.supply_properties;
                imageUrlEntity.color = "#999999";
                promotionTags.add(imageUrlEntity);
            }

            // setTagInfo returns how many tags it placed; with zero the view is hidden again and
            // no px_40 is added.
            if (promotionTagView.setTagInfo(promotionTags) > 0) {
                layoutParams.height += getContext().getResources().getDimensionPixelSize(R.dimen.px_40);
            } else {
                promotionTagView.setVisibility(GONE);
            }
        } else if (entity.supply_properties != null && !TextUtils.isEmpty(entity.supply_properties)) {
            promotionTagView.setVisibility(VISIBLE);
            promotionTagView.setMaxPicWidth(getContext().getResources().getDimensionPixelSize(R.dimen.px_308));

            List promotionTags = new ArrayList<>();
            ImageUrlEntity imageUrlEntity = new ImageUrlEntity();
            imageUrlEntity.text = entity.supply_properties;
            imageUrlEntity.color = "#999999";
            promotionTags.add(imageUrlEntity);

            if (promotionTagView.setTagInfo(promotionTags) > 0) {
                layoutParams.height += getContext().getResources().getDimensionPixelSize(R.dimen.px_40);
            } else {
                promotionTagView.setVisibility(GONE);
            }
        } else {
            promotionTagView.setVisibility(GONE);
        }


        // With no price the whole price row is hidden and contributes no height.
        if (TextUtils.isEmpty(entity.price)) {
            priceLayout.setVisibility(GONE);
        } else {
            priceLayout.setVisibility(VISIBLE);
            priceText.setText(entity.price == null ? "0" : entity.price);
            // Width of price plus unit in pixels; it limits the right tag and decides whether the
            // activity text still fits.
            float allTextWidth = 0.0f + priceText.getPaint().measureText(priceText.getText().toString());
            // A null unit hides the unit text and leaves the width at the price alone.
            String unit = StringUtil.getUnit(entity.price_unit);

            if (unit != null) {
                unitText.setVisibility(View.VISIBLE);
                unitText.setText("/" + unit);
                allTextWidth += unitText.getPaint().measureText(unitText.getText().toString());
            } else {
                unitText.setVisibility(View.GONE);
            }

            activityText.setText(entity.supply_activity == null ? "" : entity.supply_activity);
            float activityTextWidth = activityText.getPaint().measureText(activityText.getText().toString());
            activityText.setVisibility(VISIBLE);
            // With a right tag, the activity text is pinned to the parent's right edge on the
            // title's baseline instead of following the unit.
            if (entity.function_tags5 != null && !TextUtils.isEmpty(entity.function_tags5.url) && entity.function_tags5.width > 0) {
                rightTagView.setVisibility(VISIBLE);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams1.addRule(RelativeLayout.ALIGN_BASELINE, R.id.text_title);
                layoutParams1.setMargins(getContext().getResources().getDimensionPixelSize(R.dimen.px_4), 0, 0, 0);
                activityText.setLayoutParams(layoutParams1);

                // The right tag gets px_300 minus the price and unit width.
                rightTagView.setMaxPicWidth(getContext().getResources().getDimensionPixelSize(R.dimen.px_300) - (int) allTextWidth);
                List<TagViewEntity> tagViewEntities = new ArrayList<>();
                tagViewEntities.add(entity.function_tags5);
                rightTagView.setTagInfo(tagViewEntities);

                // If activity text, tag width and price width together reach px_280, the activity
                // text is hidden; for example 60 + 90 + 140 = 290 px against px_280 = 280 px hides
                // it.
                if (activityTextWidth + getContext().getResources().getDimensionPixelSize(getResource("px_" + entity.function_tags5.width)) + allTextWidth >= getContext().getResources().getDimensionPixelSize(R.dimen.px_280)) {
                    activityText.setVisibility(GONE);
                }
            } else {
                // Without a right tag, the activity text sits just after the unit on the same
                // baseline.
                rightTagView.setVisibility(GONE);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams1.addRule(RelativeLayout.RIGHT_OF, R.id.text_unit);
                layoutParams1.addRule(RelativeLayout.ALIGN_BASELINE, R.id.text_title);
                layoutParams1.setMargins(getContext().getResources().getDimensionPixelSize(R.dimen.px_4), 0, 0, 0);
                activityText.setLayoutParams(layoutParams1);
                activityText.setVisibility(VISIBLE);
            }

            layoutParams.height += getContext().getResources().getDimensionPixelSize(R.dimen.px_54);
        }

        // Function tags and the spacer exclude each other; the tags add px_46 and the spacer adds
        // px_8.
        if (!ListUtil.isEmpty(entity.function_tags4)) {
            tagSpacer.setVisibility(GONE);
            functionTagView.setVisibility(VISIBLE);
            functionTagView.setMaxPicWidth(getContext().getResources().getDimensionPixelSize(R.dimen.px_308));
            functionTagView.setTagInfo(entity.function_tags4);
            layoutParams.height += getContext().getResources().getDimensionPixelSize(R.dimen.px_46);
        } else {
            functionTagView.setVisibility(GONE);
            tagSpacer.setVisibility(VISIBLE);
            layoutParams.height += getContext().getResources().getDimensionPixelSize(R.dimen.px_8);
        }

        // Ranking takes priority over the seller row; both also hide the divider or show it with
        // the seller row.
        if (entity.ranking_name != null && !TextUtils.isEmpty(entity.ranking_name)) {
            rankingLayout.setVisibility(View.VISIBLE);
            sellerRow.setVisibility(View.GONE);
            sellerDivider.setVisibility(View.GONE);
            // Rounded px_8 background; an unparseable ranking_bg falls back to the same colour
            // used when it is absent.
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.px_8));
            if (entity.ranking_bg != null && !TextUtils.isEmpty(entity.ranking_bg)) {
                gd.setColor(parseColorOr(entity.ranking_bg, "#FFF1EB"));
                rankingLayout.setBackground(gd);
            } else {
                gd.setColor(Color.parseColor("#FFF1EB"));
                rankingLayout.setBackground(gd);
            }

            if (entity.ranking_text_color != null && !TextUtils.isEmpty(entity.ranking_text_color)) {
                rankingNameText.setTextColor(parseColorOr(entity.ranking_text_color, "#FF7033"));
                rankingNumText.setTextColor(parseColorOr(entity.ranking_text_color, "#FF7033"));
            } else {
                rankingNameText.setTextColor(Color.parseColor("#FF7033"));
                rankingNumText.setTextColor(Color.parseColor("#FF7033"));
            }

            if (entity.ranking_tag != null && !TextUtils.isEmpty(entity.ranking_tag)) {
                rankingIcon.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImage(getContext(), entity.ranking_tag, rankingIcon);
            } else {
                rankingIcon.setVisibility(View.GONE);
            }

            // ranking_name and ranking_num are read as HTML, so markup in them is rendered as
            // styled text.
            rankingNameText.setText(Html.fromHtml(entity.ranking_name));

            if (entity.ranking_num != null && !TextUtils.isEmpty(entity.ranking_num)) {
                rankingNumText.setVisibility(View.VISIBLE);
                rankingNumText.setText(Html.fromHtml(entity.ranking_num));
                // The name's maximum width is px_232 minus the measured number width, so the two
                // together stay within px_232.
                int ranking_num_width = (int) rankingNumText.getPaint().measureText(rankingNumText.getText().toString());
                rankingNameText.setMaxWidth(getContext().getResources().getDimensionPixelSize(R.dimen.px_232) - ranking_num_width);
            } else {
                rankingNumText.setVisibility(View.GONE);
                rankingNameText.setMaxWidth(getContext().getResources().getDimensionPixelSize(R.dimen.px_232));
            }
            // Inside the anonymous listener, hashCode() is the listener's own, so debouncing is
            // keyed to the listener created by this bind.
            rankingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/SupplyV3FeedView$1");
                    PluginWorkHelper.jump(entity.ranking_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            layoutParams.height += getContext().getResources().getDimensionPixelSize(R.dimen.px_46);
        } else if (entity.seller_info != null && !TextUtils.isEmpty(entity.seller_info.seller_name)) {
            sellerRow.setVisibility(View.VISIBLE);
            rankingLayout.setVisibility(View.GONE);
            sellerDivider.setVisibility(View.VISIBLE);
            // A portrait loads as a 36 by 36 circle; without one the avatar draws the seller's
            // first name at px_22.
            if (entity.seller_info.portrait != null && !TextUtils.isEmpty(entity.seller_info.portrait)) {
                sellerAvatar.setVisibility(VISIBLE);
                ImageLoadManager.loadCircleImage(getContext(), PicUtil.forcePicUrl4Scale(entity.seller_info.portrait, 36, 36), sellerAvatar);
            } else {
                if (!TextUtils.isEmpty(entity.seller_info.seller_name)) {
                    sellerAvatar.setVisibility(VISIBLE);
                    sellerAvatar.setTextSize(getResources().getDimensionPixelSize(R.dimen.px_22));
                    sellerAvatar.setFirstName(entity.seller_info.seller_name);
                } else {
                    sellerAvatar.setVisibility(GONE);
                }
            }

            if (entity.seller_info.seller_name != null && !TextUtils.isEmpty(entity.seller_info.seller_name)) {
                sellerNameText.setVisibility(VISIBLE);
                sellerNameText.setText(entity.seller_info.seller_name);
            } else {
                sellerNameText.setVisibility(GONE);
            }
            // Missing colours default to light grey and mid grey; a malformed colour string throws
            // inside the try and switches to the bordered drawable and grey colour resource.
            if (entity.seller_info.user_introduction1 != null && !TextUtils.isEmpty(entity.seller_info.user_introduction1)) {
                try {
                    GradientDrawable gd = new GradientDrawable();
                    gd.setShape(GradientDrawable.RECTANGLE);
                    gd.setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.px_4));
                    String bg_color_str = (entity.seller_info.user_introduction1_bg != null && !TextUtils.isEmpty(entity.seller_info.user_introduction1_bg)) ? entity.seller_info.user_introduction1_bg : "#f2f2f2";
                    String text_color_str = (entity.seller_info.user_introduction1_cl != null && !TextUtils.isEmpty(entity.seller_info.user_introduction1_cl)) ? entity.seller_info.user_introduction1_cl : "#999999";
                    gd.setColor(Color.parseColor(bg_color_str));
                    sellerIntroText.setBackground(gd);
                    sellerIntroText.setTextColor(Color.parseColor(text_color_str));
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SupplyV3FeedView");
                    sellerIntroText.setBackgroundResource(R.drawable.line_bg_gray9999991px_r4);
                    sellerIntroText.setTextColor(getResources().getColor(R.color.color_999999));
                }
                sellerIntroText.setVisibility(VISIBLE);
                sellerIntroText.setText(entity.seller_info.user_introduction1);
            } else {
                sellerIntroText.setVisibility(GONE);
            }
            // The seller row adds px_47 where the ranking row adds px_46.
            layoutParams.height += getContext().getResources().getDimensionPixelSize(R.dimen.px_47);
        } else {
            rankingLayout.setVisibility(View.GONE);
            sellerDivider.setVisibility(View.GONE);
            sellerRow.setVisibility(View.GONE);
            // With neither row shown, px_16 is taken back from the height built so far.
            layoutParams.height -= getContext().getResources().getDimensionPixelSize(R.dimen.px_16);
        }
        // The height summed above is fixed here; the sections below change only visibility.
        setLayoutParams(layoutParams);

        smartPassCard.setVisibility(View.GONE);
        // The banner is bound while still hidden; the branches below or onFinishCountingDown
        // decide when it appears.
        hasBottomBanner = entity.bottom_banner != null && !TextUtils.isEmpty(entity.bottom_banner.banner_text);
        if (hasBottomBanner) {
            smartPassCard.bindBanner(entity.bottom_banner);
        }
        long now = System.currentTimeMillis();
        // The countdown runs when cover text exists and the timestamp is either 0, meaning not
        // started, or still in the future.
        if (entity.cover_info != null && !TextUtils.isEmpty(entity.cover_info.text) && (entity.countDownTimeStamp == 0 || entity.countDownTimeStamp >= now)) {
            smartPassCard.updateVisibility(View.GONE);
            final long timeDiff;
            // A future timestamp resumes from the remaining time. A zero timestamp is stored as
            // now + 3000, so a rebind at now + 1200 resumes with 1800 ms, which is 1 second after
            // integer division.
            if (entity.countDownTimeStamp > 0) {
                timeDiff = entity.countDownTimeStamp - now;
            } else {
                if (entity.countDownTimeStamp == 0) {
                    entity.countDownTimeStamp = now + 3000;
                }
                timeDiff = 3000;
            }
            // Seconds are truncated, so 2999 ms becomes 2.
            countDownCard.bindCoverInfo(entity.cover_info, entity.cover_info.text, timeDiff / 1000);
            countDownCard.setVisibility(View.VISIBLE);
            // Passing this makes onFinishCountingDown run when the count reaches its end.
            countDownCard.countDownPassCard(timeDiff / 1000, this);
            mySupplyCard.setVisibility(View.VISIBLE);
            mySupplyCard.setUpView(entity.upper_supply);
        } else {
            // Stops any countdown still running for an entity this view showed before.
            countDownCard.cancelCountDown();
            countDownCard.setVisibility(View.GONE);
            mySupplyCard.setVisibility(View.GONE);
            // 针对没有气泡的卡片，如果有推荐文案为字体样式的气泡，需要把气泡卡片放出来
            if (entity.bottom_banner != null && !TextUtils.isEmpty(entity.bottom_banner.banner_text)) {
                smartPassCard.updateVisibility(View.VISIBLE);
            }
        }
        // The hot-search card is independent of the countdown; it shows for "hotSearch" style
        // unless is_disappear is 1.
        if (entity.cover_info != null && "hotSearch".equals(entity.cover_info.style) && entity.cover_info.is_disappear != 1) {
            hotSearchCard.setVisibility(View.VISIBLE);
            hotSearchCard.bindData(entity.cover_info, entity.cover_info.text);
        } else {
            hotSearchCard.setVisibility(View.GONE);
        }


        // All of url, a positive width and a positive height are needed; otherwise the image is
        // hidden.
        if (entity.function_tags2 == null || entity.function_tags2.url == null || TextUtils.isEmpty(entity.function_tags2.url) || entity.function_tags2.width <= 0 || entity.function_tags2.height <= 0) {
            functionImage.setVisibility(View.GONE);
        } else {
            // Sizes map to dimen names the same way as the tags; 48 by 24 looks up px_48 and
            // px_24.
            int function_tags2_width = getContext().getResources().getDimensionPixelSize(getResource("px_" + entity.function_tags2.width));
            int function_tags2_height = getContext().getResources().getDimensionPixelSize(getResource("px_" + entity.function_tags2.height));
            RelativeLayout.LayoutParams functionImageRL = (RelativeLayout.LayoutParams) functionImage.getLayoutParams();
            functionImageRL.height = function_tags2_height;
            functionImageRL.width = function_tags2_width;
            functionImage.setLayoutParams(functionImageRL);
            ImageLoadManager.loadImage(getContext(), entity.function_tags2.url, functionImage);
            functionImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * XML constructor; it inflates exactly like the code constructor.
     */
    public SupplyV3FeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

}
