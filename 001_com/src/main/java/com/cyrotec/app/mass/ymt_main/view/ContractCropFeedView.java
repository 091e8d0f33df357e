/*
 * Shows one feed card for a supply item. Both constructors inflate the card layout into this view
 * and look up its child views in initViews. setUpView then fills the texts and visibilities from
 * the entity, loads the cover and tag images, and sends ad clicks to tracking and a URL jump. It
 * also posts loadBlurredBackground onto contentLayout so the content height is known before the
 * background is sized. The background is a blurred copy of the cover, made by BlurTransformation,
 * which shrinks the bitmap to at most 1000px a side and blurs it with RenderScript. blurTarget and
 * blurTransformation persist across setUpView calls, so each new bind cancels the previous
 * background request and reuses the same transformation.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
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
 * 契作 feed 流主题
 */
@NBSInstrumented
public class ContractCropFeedView extends LinearLayout implements View.OnClickListener {
    public RoundCornerImageView coverImage;
    public TextView mainText;
    private TextView releaseTimeText;
    private TextView priceReasonText;
    private TextView priceText;
    private TextView unitText;
    public TextView moqReasonText;
    public TextView moqText;
    public TextView locationReasonText;
    public TextView locationNameText;
    private LinearLayout contentLayout;
    private LinearLayout moqLayout;
    private LinearLayout locationLayout;
    private LinearLayout tagLayout;
    public AdvertFrameLayout advertLayout;
    public ImageView functionTagImage;
    public YmtCardLayout cardLayout;

    public View rootView;

    /**
     * Target of the latest blurred-background request; null until the first load. setUpView and
     * loadBlurredBackground both clear it before starting another, so a late result for an earlier
     * item cannot replace this card's background.
     */
    private SimpleTarget<GlideDrawable> blurTarget;
    /**
     * Created lazily on the first background load and reused afterwards, so each card view creates
     * one RenderScript context rather than one per bind.
     */
    private BlurTransformation blurTransformation;

    /**
     * 加载图片的高斯模糊背景
     */
    private void loadBlurredBackground(SupplyItemInSupplyListEntity item) {
        // The content height is only valid after layout, which is why setUpView posts this method
        // instead of calling it directly. The card's params take that height in place, without a
        // setLayoutParams call, so the blurred background spans the content area.
        int height = contentLayout.getHeight();
        // The cast requires cardLayout's parent to be a FrameLayout, and it runs outside the try
        // block below.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cardLayout.getLayoutParams();
        layoutParams.height = height;

        try {
            // Glide is bound to the object from BaseYMTApp.getInstance().getCurrentActivity(). setUpView checks that it is
            // non-null and not destroyed before posting this call. Load exceptions are logged and
            // not rethrown.
            if (blurTarget != null) {
                Glide.clear(blurTarget);
            }
            if (blurTransformation == null) {
                // A radius of 10 stays under the 25 cap that transform applies.
                blurTransformation = new BlurTransformation(getContext(), 10);
            }
            // crossFade(0) shows the result with no fade. into() returns the anonymous target,
            // which is kept so the next bind can clear it.
            blurTarget = Glide.with(BaseYMTApp.getInstance().getCurrentActivity()).load(item.supply_img)
                    .crossFade(0)
                    .bitmapTransform(blurTransformation)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // The blurred drawable becomes the card's background, not an image in
                            // a child view.
                            cardLayout.setBackground(resource);
                        }
                    });
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/ContractCropFeedView");
            e.printStackTrace();
        }

    }

    private void initViews() {
        // Because this view is passed as the root, the layout's children are attached here and
        // inflate returns this same view, so rootView refers to this card.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_flow_contract_crop, this);
        // Every id must exist in view_flow_contract_crop. A missing one leaves its field null, and
        // the NullPointerException raised later in setUpView is caught and logged there.
        cardLayout = (YmtCardLayout) findViewById(R.id.yclFlowCKAdsWrapper);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.adAdvert);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        moqLayout = (LinearLayout) findViewById(R.id.layout_moq);
        locationLayout = (LinearLayout) findViewById(R.id.layout_location);
        tagLayout = (LinearLayout) findViewById(R.id.layout_tag);
        mainText = (TextView) findViewById(R.id.tv_main_text);
        releaseTimeText = (TextView) findViewById(R.id.tv_release_time);
        coverImage = (RoundCornerImageView) findViewById(R.id.iv_cover);
        priceReasonText = (TextView) findViewById(R.id.tv_price_reason);
        priceText = (TextView) findViewById(R.id.tv_price);
        unitText = (TextView) findViewById(R.id.tv_unit);
        moqReasonText = (TextView) findViewById(R.id.tv_moq_reason);
        moqText = (TextView) findViewById(R.id.tv_moq);
        locationReasonText = (TextView) findViewById(R.id.tv_location_reason);
        locationNameText = (TextView) findViewById(R.id.tv_location_name);
        functionTagImage = (ImageView) findViewById(R.id.iv_function_tag);

    }

    public ContractCropFeedView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Records a click event labelled with the item's style, for example "卡片点击_contract_crop_1",
     * and then jumps to the URL captured at bind time. The NBS enter and exit calls bracket the
     * work for instrumentation.
     */
    private static void onCardClick(SupplyItemInSupplyListEntity item, String url, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackEventWithValidation("feed主题卡片", "function", "卡片点击_" + item.style);

        PluginWorkHelper.jump(url);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 根据属性名获取dimen资源id
     */
    public int getResource(String resourceName) {
        // Looks up a static field of R.dimen by name through reflection, so "px_346" returns the
        // value of R.dimen.px_346. An unknown name logs the exception and returns 0.
        int resourceId = 0;
        try {
            Field field = R.dimen.class.getField(resourceName);
            // For a static field, getInt ignores its object argument, so passing the name string
            // has no effect on the result.
            resourceId = field.getInt(resourceName);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/ContractCropFeedView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/ContractCropFeedView");
        }
        return resourceId;

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Clicks that the fast double-click filter rejects (keyed by this view's hash code) are
        // dropped. An accepted click is only logged.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/ContractCropFeedView");
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * 设置控件
     */
    public void setUpView(SupplyItemInSupplyListEntity item) {
        // Any exception in binding is logged and swallowed, which leaves the views set up to the
        // step that failed.
        try {
            if (item != null) {
                //广告
                advertLayout.setData(item, 1002);
                // The URL is read once at bind time, so a click uses the URL of the item bound
                // most recently through this path.
                final String targetUrl = item.target_url;
                advertLayout.setOnClickListener(view -> onCardClick(item, targetUrl, view));


                if (!TextUtils.isEmpty(item.supply_img)) {
                    LinearLayout.LayoutParams layoutParams = (LayoutParams) coverImage.getLayoutParams();
                    // Style "contract_crop_1" gets the shorter cover height (px_228) and every
                    // other style gets px_346. style must be non-null here; a null stops the rest
                    // of the binding through the outer catch.
                    if (item.style.equals("contract_crop_1")) {
                        layoutParams.height = SizeUtil.px(R.dimen.px_228);
                    } else {
                        layoutParams.height = SizeUtil.px(R.dimen.px_346);
                    }
                    coverImage.setLayoutParams(layoutParams);
                    // The image request is always sized px_346 by px_346, whichever cover height
                    // was chosen above.
                    ImageLoadManager.loadImage(getContext(),
                            PicUtil.PicUrlParse(item.supply_img, SizeUtil.px(R.dimen.px_346), SizeUtil.px(R.dimen.px_346)), coverImage);
                    coverImage.setCornerRadius(SizeUtil.px(R.dimen.px_12));
                    cardLayout.setRadius(SizeUtil.px(R.dimen.px_16));
                }

                //主要文案
                if (!TextUtils.isEmpty(item.text_main)) {
                    mainText.setText(Html.fromHtml(item.text_main));
                    mainText.setVisibility(VISIBLE);
                } else {
                    mainText.setVisibility(GONE);
                }

                //icon
                if (null != item.function_tags && null != item.function_tags.url && !TextUtils.isEmpty(item.function_tags.url)) {
                    functionTagImage.setVisibility(VISIBLE);
                    ImageLoadManager.loadImage(getContext(), item.function_tags.url, functionTagImage);
                } else {
                    functionTagImage.setVisibility(GONE);
                }


                //发布时间
                if (!TextUtils.isEmpty(item.release_time)) {
                    releaseTimeText.setText(Html.fromHtml(item.release_time));
                    releaseTimeText.setVisibility(VISIBLE);
                } else {
                    releaseTimeText.setVisibility(GONE);
                }

                //价格理由
                if (!TextUtils.isEmpty(item.price_reason)) {
                    priceReasonText.setText(Html.fromHtml(item.price_reason));
                    priceReasonText.setVisibility(VISIBLE);
                } else {
                    priceReasonText.setVisibility(GONE);
                }

                //价格
                if (!TextUtils.isEmpty(item.price)) {
                    priceText.setText(Html.fromHtml(item.price));
                }

                //单位
                if (!TextUtils.isEmpty(item.unit_name)) {
                    // The unit is shown after a slash, so a unit_name of "kg" displays as "/kg".
                    unitText.setText(Html.fromHtml("/" + item.unit_name));
                }

                //位置合集为空则隐藏
                if (TextUtils.isEmpty(item.location_name)) {
                    locationLayout.setVisibility(GONE);
                } else {
                    locationLayout.setVisibility(VISIBLE);
                }

                //起批数量合集为空则隐藏
                if (TextUtils.isEmpty(item.moq_text)) {
                    moqLayout.setVisibility(GONE);
                } else {
                    moqLayout.setVisibility(VISIBLE);
                }


                //起批数量理由
                if (!TextUtils.isEmpty(item.moq_reason)) {
                    moqReasonText.setText(Html.fromHtml(item.moq_reason));
                    moqReasonText.setVisibility(VISIBLE);
                } else {
                    moqReasonText.setVisibility(GONE);
                }

                //起批数量
                if (!TextUtils.isEmpty(item.moq_text)) {
                    moqText.setText(Html.fromHtml(item.moq_text));
                    moqText.setVisibility(VISIBLE);
                } else {
                    moqText.setVisibility(GONE);
                }

                //位置收购理由
                if (!TextUtils.isEmpty(item.location_reason)) {
                    locationReasonText.setText(Html.fromHtml(item.location_reason));
                    locationReasonText.setVisibility(VISIBLE);
                } else {
                    locationReasonText.setVisibility(GONE);
                }

                //位置收购
                if (!TextUtils.isEmpty(item.location_name)) {
                    locationNameText.setText(Html.fromHtml(item.location_name));
                    locationNameText.setVisibility(VISIBLE);
                } else {
                    locationNameText.setVisibility(GONE);
                }

                //设置背景
                if (blurTarget != null) {
                    Glide.clear(blurTarget);
                }
                // Glide.with rejects a destroyed activity, hence the check. Posting runs
                // loadBlurredBackground after contentLayout is laid out and has a height.
                if (!TextUtils.isEmpty(item.supply_img) && (BaseYMTApp.getInstance().getCurrentActivity() != null && !BaseYMTApp.getInstance().getCurrentActivity().isDestroyed())) {
                    contentLayout.post(() -> loadBlurredBackground(item));
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/ContractCropFeedView");
            e.printStackTrace();
        }


    }

    public ContractCropFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    // 模糊背景的bitmap处理
    public class BlurTransformation extends BitmapTransformation {
        /**
         * A RenderScript context is created for every transformation instance, which means one per
         * card view, since each card reuses its transformation. It is destroyed only in finalize.
         */
        private RenderScript rs;
        /**
         * The requested blur radius, clamped to 25 when used.
         */
        private int radius;
        /**
         * Used only to reach ActivityManager in hasEnoughMemory.
         */
        private Context context;

        public BlurTransformation(Context context, int radius) {
            super(context);
            // The RenderScript context is created eagerly, even if transform later skips the blur
            // for low memory.
            rs = RenderScript.create(context);
            this.radius = radius;
            this.context = context;
        }

        /**
         * availMem is in bytes despite the variable name, so the threshold is 20 * 1024 * 1024 =
         * 20,971,520 bytes. At or below it, transform skips the blur.
         */
        private boolean hasEnoughMemory() {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            long availableMegs = memoryInfo.availMem;
            // 内存超过20MB
            return availableMegs > 20 * 1024 * 1024;
        }

        /**
         * Fits the bitmap within the bounds while keeping its aspect ratio, and returns the input
         * itself when it already fits. Example: 2000x1000 has ratio 2.0, which is above 1000/1000
         * = 1.0, so it becomes 1000x500. 800x3000 has ratio about 0.267, so it becomes 266x1000
         * after truncation.
         */
        private Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // 计算缩放率
            if (width > maxWidth || height > maxHeight) {
                float aspectRatio = (float) width / (float) height;
                if (aspectRatio > (float) maxWidth / (float) maxHeight) {
                    width = maxWidth;
                    height = (int) ((float) maxWidth / aspectRatio);
                } else {
                    height = maxHeight;
                    width = (int) ((float) maxHeight * aspectRatio);
                }

                // 创建缩放后的 Bitmap
                return Bitmap.createScaledBitmap(bitmap, width, height, true);
            }

            return bitmap;
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            // The RenderScript context lives until this instance is garbage-collected.
            rs.destroy();
        }

        @Override
        public String getId() {
            // Glide 3 builds its cache key from this id, so the radius is not part of the key and
            // every instance shares cached results.
            return "blur";
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, final int outWidth, final int outHeight) {
            // Without RenderScript or with low memory, the unblurred bitmap is returned as it is.
            if (rs == null || !hasEnoughMemory()) {
                return toTransform;
            }

            // Scale the bitmap to a smaller size
            int maxWidth = 1000;  // 设置最大宽度
            int maxHeight = 1000; // 设置最大高度
            // outWidth and outHeight are not used; the blurred result keeps the scaled size, at
            // most 1000px a side.
            Bitmap toTransformScaled = scaleBitmap(toTransform, maxWidth, maxHeight);

            // A mutable ARGB_8888 copy gives RenderScript a bitmap to write into, and this copy is
            // what is returned.
            Bitmap source = toTransformScaled.copy(Bitmap.Config.ARGB_8888, true);
            Allocation input = null;
            Allocation output = null;
            ScriptIntrinsicBlur blur = null;
            try {
                input = Allocation.createFromBitmap(rs, source, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED);
                // 使用输入分配的类型信息
                output = Allocation.createTyped(rs, input.getType());
                // U8_4 (four 8-bit channels) matches the ARGB_8888 layout of source.
                blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                blur.setInput(input);
                // ScriptIntrinsicBlur accepts radii up to 25, so larger requests are clamped. The
                // radius of 10 used by the card passes through unchanged.
                blur.setRadius(Math.min(radius, 25.0f));

                blur.forEach(output);
                // The blur writes to a separate output allocation and is copied back, because the
                // intrinsic reads from input while it runs.
                output.copyTo(source);
                // The scaled intermediate copy is recycled only after a successful blur. On an
                // exception the original is returned as it is.
                if (toTransformScaled != toTransform) {
                    toTransformScaled.recycle(); // 释放缩放图像的内存
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/ContractCropFeedView$BlurTransformation");
                e.printStackTrace();
                return toTransform;
            } finally {
                // The allocations and script are destroyed on both the success and failure paths.
                // The shared rs is kept for later transforms.
                if (input != null) {
                    input.destroy();
                }
                if (output != null) {
                    output.destroy();
                }
                if (blur != null) {
                    blur.destroy();
                }
            }

            return source;
        }
    }


}
