/*
 * Renders one topic card in a wholesale-market feed from a SupplyItemInSupplyListEntity. Child
 * views are looked up once at construction. setUpView then fills texts, images, border colours and
 * one of two price-tag rows. It also wires a click that tracks an event and jumps to the entity's
 * target URL. After layout, a posted task sizes the card background to the topic area and loads
 * the product image through Glide with the inner BlurTransformation, which downsizes, copies and
 * blurs the bitmap with RenderScript.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.layout.YmtCardLayout;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

/**
 * Compound card view that inflates its own layout into itself, so callers only construct it and
 * call setUpView for each entity.
 */
@NBSInstrumented
public class TopicWholesaleMarketFeedView extends LinearLayout implements View.OnClickListener {

    /**
     * inflate with a non-null root attaches the layout and returns that root, so this holds the
     * view itself rather than the layout's top child.
     */
    public View rootView;
    public YmtCardLayout cardLayout;
    public AdvertFrameLayout advertLayout;
    private LinearLayout topicLayout;
    public RoundCornerImageView productImage;
    private LinearLayout borderLayout;
    public TextView mainText;
    public TextView topicTitleText;//topic 标签
    private RelativeLayout primaryTagLayout;
    private RelativeLayout secondaryTagLayout;

    private ImageView primaryTagImage;
    private TextView primaryPriceText;
    private TextView primaryUnitText;
    private TextView primaryQuoteText;

    private ImageView secondaryTagImage;
    private TextView secondaryPriceText;
    private TextView secondaryUnitText;
    private TextView secondaryQuoteText;
    public ImageView locationIcon;
    public TextView locationText;
    /**
     * Created on the first posted blur load and reused afterwards, so one RenderScript context
     * serves every bind of this view.
     */
    private BlurTransformation blurTransformation;

    /**
     * Both constructors call initView, so the child fields are set whether the view is built from
     * XML or from code.
     */
    public TopicWholesaleMarketFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopicWholesaleMarketFeedView(Context context) {
        super(context);
        initView();
    }

    /**
     * Each id here must exist in the inflated layout. A missing id leaves its field null, and the
     * matching step in setUpView then throws an exception that its catch only logs.
     */
    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.wholesale_topic_market_feed_view, this);
        cardLayout = (YmtCardLayout) findViewById(R.id.card_image_layout);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.advert_image_layout);
        topicLayout = (LinearLayout) findViewById(R.id.lltBackGround);
        borderLayout = (LinearLayout) findViewById(R.id.ll_border);
        mainText = (TextView) findViewById(R.id.tv_main_text);
        productImage = (RoundCornerImageView) findViewById(R.id.iv_product_image);
        topicTitleText = (TextView) findViewById(R.id.tv_topic_text);
        primaryTagLayout = (RelativeLayout) findViewById(R.id.rlt_price_tag_r1);
        secondaryTagLayout = (RelativeLayout) findViewById(R.id.rlt_price_tag_r2);

        primaryPriceText = (TextView) findViewById(R.id.tv_price);
        primaryUnitText = (TextView) findViewById(R.id.tv_price_unit);
        primaryTagImage = (ImageView) findViewById(R.id.iv_tag_icon);
        primaryQuoteText = (TextView) findViewById(R.id.tv_quote_title);

        secondaryPriceText = (TextView) findViewById(R.id.tv_price2);
        secondaryUnitText = (TextView) findViewById(R.id.tv_price_unit2);
        secondaryTagImage = (ImageView) findViewById(R.id.iv_tag_icon2);
        secondaryQuoteText = (TextView) findViewById(R.id.tv_quote_title2);

        locationIcon = (ImageView) findViewById(R.id.iv_location_icon);
        locationText = (TextView) findViewById(R.id.tv_location_text);
    }

    /**
     * Looks up a dimension resource id by field name through reflection on R.dimen. A name with no
     * such field logs the NoSuchFieldException and returns 0. Because the field is static, the
     * String passed to getInt is ignored as the target object.
     */
    public int getResource(String field) {
        int number = 0;
        try {
            Field filed = R.dimen.class.getField(field);
            number = filed.getInt(field);

        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/TopicWholesaleMarketFeedView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/TopicWholesaleMarketFeedView");
        }
        return number;
    }

    @Override
    public void onClick(View view) {
        // A click that isFastDoubleClick reports as a repeat for this view's hash code returns
        // before the instrumentation enter/exit pair, so the pair stays balanced.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/TopicWholesaleMarketFeedView");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Binds one entity, and a null entity leaves the view as it was. Most fields are optional:
     * each text or image is shown only when its string is non-empty and is hidden otherwise.
     * Everything runs inside one try, so an exception, such as Color.parseColor rejecting a colour
     * string, skips all later steps and is only logged.
     */
    public void setUpView(SupplyItemInSupplyListEntity supplyEntity, View.OnClickListener onClickListener) {
        if (supplyEntity == null) return;
        try {
            advertLayout.setData(supplyEntity, 1002);
            // Copied to a local so the click lambda uses the URL read at bind time.
            final String target_url = supplyEntity.target_url;
            // Each click records the event tagged with the entity's style, jumps to the target
            // URL, then calls the caller's listener if one was given. The enter/exit
            // instrumentation calls bracket all of it.
            advertLayout.setOnClickListener(v -> {
                NBSActionInstrumentation.onClickEventEnter(v);
                StatServiceUtil.trackEventWithValidation("feed主题卡片", "function", "卡片点击_" + supplyEntity.style);
                PluginWorkHelper.jump(target_url);
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                NBSActionInstrumentation.onClickEventExit();
            });
            // topic_title is an object, so it is null-checked before its text is read. The text is
            // HTML and is rendered through Html.fromHtml.
            if (supplyEntity.topic_title != null && !TextUtils.isEmpty(supplyEntity.topic_title.text)) {
                topicTitleText.setText(Html.fromHtml(supplyEntity.topic_title.text));
                topicTitleText.setVisibility(View.VISIBLE);
            } else {
                topicTitleText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(supplyEntity.text_main)) {
                mainText.setText(Html.fromHtml(supplyEntity.text_main));
                mainText.setVisibility(View.VISIBLE);
            } else {
                mainText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(supplyEntity.img_topic_url)) {
                // The topic background is applied later, in the loader callback. With an empty
                // URL, the background from any earlier bind stays.
                ImageLoadManager.loadDrawable(getContext(), supplyEntity.img_topic_url, drawable -> TopicWholesaleMarketFeedView.this.setTopicBackground(drawable));
            }

            if (!TextUtils.isEmpty(supplyEntity.img_url)) {
                // PicUrlParse rewrites the URL to request an image sized to the px_314 by px_308
                // dimensions. The corner radii are set only when there is an image to show.
                ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(supplyEntity.img_url, SizeUtil.px(R.dimen.px_314), SizeUtil.px(R.dimen.px_308)), productImage);
                productImage.setCornerRadius(SizeUtil.px(R.dimen.px_12));
                cardLayout.setRadius(SizeUtil.px(R.dimen.px_16));
            }

            // Both colours are required. The border gets a 2-pixel stroke in sideline_color over a
            // fill of main_background_color, with corners rounded by px_12.
            if (!TextUtils.isEmpty(supplyEntity.sideline_color) && !TextUtils.isEmpty(supplyEntity.main_background_color)) {
                GradientDrawable topicGradientDrawable = new GradientDrawable();
                topicGradientDrawable.setColor(Color.parseColor(supplyEntity.main_background_color));
                topicGradientDrawable.setStroke(2, Color.parseColor(supplyEntity.sideline_color));
                topicGradientDrawable.setCornerRadius(SizeUtil.px(R.dimen.px_12));
                borderLayout.setBackground(topicGradientDrawable);
            }

            if (!TextUtils.isEmpty(supplyEntity.location_tag)) {
                ImageLoadManager.loadImage(getContext(), supplyEntity.location_tag, locationIcon);
                locationIcon.setVisibility(View.VISIBLE);
            } else {
                locationIcon.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(supplyEntity.location_name)) {
                locationText.setText(Html.fromHtml(supplyEntity.location_name));
                locationText.setVisibility(View.VISIBLE);
            } else {
                locationText.setVisibility(View.GONE);
            }

            // tag_style 7 shows the first price-tag row and hides the second, and 8 does the
            // reverse. Any other value leaves both rows with whatever visibility they already had.
            if (supplyEntity.tag_style == 7) {
                primaryTagLayout.setVisibility(VISIBLE);
                secondaryTagLayout.setVisibility(GONE);

                if (!TextUtils.isEmpty(supplyEntity.tag_img_url)) {
                    ImageLoadManager.loadImage(getContext(), supplyEntity.tag_img_url, primaryTagImage);
                    primaryTagImage.setVisibility(View.VISIBLE);
                } else {
                    primaryTagImage.setVisibility(View.GONE);
                }

                // Price and unit are written only when present; when absent, the row keeps its
                // previous text. The unit gets a leading slash, so a unit_name of kg shows as /kg.
                if (!TextUtils.isEmpty(supplyEntity.price)) {
                    primaryPriceText.setText(Html.fromHtml(supplyEntity.price));
                }

                if (!TextUtils.isEmpty(supplyEntity.unit_name)) {
                    primaryUnitText.setText(Html.fromHtml("/" + supplyEntity.unit_name));
                }

                if (!TextUtils.isEmpty(supplyEntity.price_quote_text)) {
                    primaryQuoteText.setText(Html.fromHtml(supplyEntity.price_quote_text));
                    primaryQuoteText.setVisibility(View.VISIBLE);
                } else {
                    primaryQuoteText.setVisibility(View.GONE);
                }
            } else if (supplyEntity.tag_style == 8) {
                // Same bindings as the style 7 branch, aimed at the second row's views.
                primaryTagLayout.setVisibility(GONE);
                secondaryTagLayout.setVisibility(VISIBLE);

                if (!TextUtils.isEmpty(supplyEntity.tag_img_url)) {
                    ImageLoadManager.loadImage(getContext(), supplyEntity.tag_img_url, secondaryTagImage);
                    secondaryTagImage.setVisibility(View.VISIBLE);
                } else {
                    secondaryTagImage.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(supplyEntity.price)) {
                    secondaryPriceText.setText(Html.fromHtml(supplyEntity.price));
                }

                if (!TextUtils.isEmpty(supplyEntity.unit_name)) {
                    secondaryUnitText.setText(Html.fromHtml("/" + supplyEntity.unit_name));
                }

                if (!TextUtils.isEmpty(supplyEntity.price_quote_text)) {
                    secondaryQuoteText.setText(Html.fromHtml(supplyEntity.price_quote_text));
                    secondaryQuoteText.setVisibility(View.VISIBLE);
                } else {
                    secondaryQuoteText.setVisibility(View.GONE);
                }
            }

            // Glide is started with the current activity, so the blur load is skipped when there
            // is no current activity or it is already destroyed.
            if (!TextUtils.isEmpty(supplyEntity.img_url) && BaseYMTApp.getInstance().getCurrentActivity() != null && !BaseYMTApp.getInstance().getCurrentActivity().isDestroyed()) {
                // Posted so it runs after layout, when getHeight returns the measured topic height
                // instead of 0. For example, a 300px topic area gives a card 300px plus px_16
                // tall.
                topicLayout.post(() -> {
                    //背景设定动态实时宽高
                    int height = topicLayout.getHeight() + SizeUtil.px(R.dimen.px_16);//比内容高 16px
                    ((FrameLayout.LayoutParams)cardLayout.getLayoutParams()).height = height;
                    try {
                        if (blurTransformation == null) {
                            // A radius of 10 is below the 25 cap in transform, so it is used
                            // unchanged.
                            blurTransformation = new BlurTransformation(getContext(), 10);
                        }
                        // crossFade(0) gives the image no fade. The result goes to a SimpleTarget
                        // that sets it as the card's background rather than into an ImageView.
                        Glide.with(BaseYMTApp.getInstance().getCurrentActivity())
                                .load(supplyEntity.img_url)
                                .crossFade(0)
                                .bitmapTransform(blurTransformation)
                                .into(new SimpleTarget<GlideDrawable>() {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                        cardLayout.setBackground(resource);
                                    }
                                });
                    } catch (Exception e) {
                        // Failures inside the posted task are caught here because the outer try
                        // has already finished by the time this runs.
                        LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/TopicWholesaleMarketFeedView");
                        e.printStackTrace();
                    }

                });
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/TopicWholesaleMarketFeedView");
            e.printStackTrace();
        }
    }

    private void setTopicBackground(Drawable drawable) {
        topicLayout.setBackground(drawable);
    }

    /**
     * Inner, non-static class, so each instance also holds the enclosing view. It owns a
     * RenderScript context from construction until finalize destroys it. transform returns the
     * input bitmap unchanged whenever it cannot blur.
     */
    public class BlurTransformation extends BitmapTransformation {

        private RenderScript renderScript;
        private int blurRadius;
        private Context context;

        public BlurTransformation(Context context, int blurRadius) {
            super(context);
            this.renderScript = RenderScript.create(context);
            this.blurRadius = blurRadius;
            this.context = context;
        }

        // 检查可用的内存，如果内存不足，返回原图
        private boolean hasEnoughMemory() {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(memoryInfo);
            // availMem is the system-wide available memory reported by ActivityManager, not this
            // process's heap.
            return memoryInfo.availMem > 20 * 1024 * 1024; // 检查是否有足够的内存（至少20MB）
        }

        // 调整位图大小，以减少处理时的内存需求
        private Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
            // Keeps the aspect ratio and only ever shrinks. A bitmap already within both bounds is
            // returned as the same object.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width > maxWidth || height > maxHeight) {
                float ratio = (float) width / height;
                // The branch is chosen by comparing the source bitmap's aspect ratio with the target box's.
                if (ratio < (float) maxWidth / maxHeight) { // 横向压缩
                    // For 1000x2000 in a 1000x1000 box, the ratio 0.5 is below 1.0, so height
                    // becomes 1000 and width becomes (int)(1000 * 0.5) = 500.
                    width = (int) (maxHeight * ratio);
                    height = maxHeight;
                } else { // 纵向压缩
                    height = (int) (maxWidth / ratio);
                    width = maxWidth;
                }
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            return bitmap;
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            // Releases the RenderScript context when the transformation is garbage-collected; no
            // other shown code destroys it.
            this.renderScript.destroy();
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Returning toTransform hands Glide the unblurred image.
            if (this.renderScript == null) {
                return toTransform; // 如果RenderScript未初始化，返回原图
            }
            if (!hasEnoughMemory()) {
                return toTransform; // 如果内存不足，返回原图
            }

            // Worked example: 2000x1500 with a 1000x1000 cap gives ratio 1.333. The target box is
            // square and the source is wider, so the else branch runs: width 1000, height (int)(1000 / 1.333) = 750.
            Bitmap bitmap = scaleBitmap(toTransform, 1000, 1000); // 压缩位图大小
            // Copies into a mutable ARGB_8888 bitmap. The U8_4 element used by the blur matches
            // its four bytes per pixel, and copyTo later writes the blurred pixels back into this
            // copy.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Allocation overlayAlloc = null;
            Allocation binalAlloc = null;
            ScriptIntrinsicBlur theIntrinsic = null;

            try {
                // The input allocation wraps the copy, and the output allocation takes the same
                // type, so copyTo matches pixel for pixel.
                overlayAlloc = Allocation.createFromBitmap(this.renderScript, bitmap, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED);
                binalAlloc = Allocation.createTyped(this.renderScript, overlayAlloc.getType());
                theIntrinsic = ScriptIntrinsicBlur.create(this.renderScript, Element.U8_4(this.renderScript));
                theIntrinsic.setInput(overlayAlloc);
                // 模糊半径上限为 25
                float radius = Math.min(this.blurRadius, 25.0f);
                // ScriptIntrinsicBlur accepts radii above 0 and up to 25, which is why the
                // configured value is clamped first.
                theIntrinsic.setRadius(radius);
                theIntrinsic.forEach(binalAlloc);
                binalAlloc.copyTo(bitmap);
                // The original stays owned by the image loader. On an exception it is returned
                // untouched instead.
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/TopicWholesaleMarketFeedView$BlurTransformation");
                e.printStackTrace();
                return toTransform; // 如果处理过程中出现异常，返回原图
            } finally {
                // 释放资源
                if (overlayAlloc != null) {
                    // The finally block destroys all three objects on success and on the exception
                    // path alike. The blurred pixels already live in bitmap by then.
                    overlayAlloc.destroy();
                }
                if (binalAlloc != null) {
                    binalAlloc.destroy();
                }
                if (theIntrinsic != null) {
                    theIntrinsic.destroy();
                }
            }
            return bitmap;
        }

        @Override
        public String getId() {
            // Glide 3 includes this id in the cache key for transformed images. It is a fixed
            // string whatever blurRadius is.
            return "blur";
        }
    }
}
