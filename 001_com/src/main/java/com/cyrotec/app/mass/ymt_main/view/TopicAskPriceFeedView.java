/*
 * Binds one feed card from a supply-list entity. setUpView fills the inflated item layout's title,
 * price, content lines and footer from the entity's nested optional parts, each guarded by a null
 * or empty check, and wires click listeners that record a stat event and jump to a URL. When the
 * entity has an image and there is a live current activity, a posted task sizes the card to the
 * topic area. It then loads the same image through Glide with the inner BlurTransformation and
 * sets the blurred result as the card background. The transformation shrinks the bitmap, blurs it
 * with RenderScript's intrinsic blur, and returns the unblurred source when memory is low or
 * blurring fails.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

/**
 * Views are looked up once by initViews in each constructor, so setUpView can run many times on
 * the same instance. Views that a later entity does not touch keep the text, image, listener or
 * visibility that an earlier bind left.
 */
@NBSInstrumented
public class TopicAskPriceFeedView extends LinearLayout implements View.OnClickListener{
    public View rootView;
    public YmtCardLayout cardLayout;
    public AdvertFrameLayout advertLayout;
    private RelativeLayout topicLayout;
    public RoundCornerImageView topicImage;
    private LinearLayout topicTitleLayout;
    private ImageView topicTitleIcon;
    public TextView topicTitleText;
    private TextView contentText1;
    private TextView contentText2;
    private ImageView contentImage;
    private TextView priceText;
    private TextView unitText;
    private LinearLayout bottomLayout;
    private TextView bottomText;
    private ImageView bottomIcon;
    /**
     * Created on the first blurred load and reused by later binds of this view, so one
     * RenderScript context serves all of them.
     */
    private BlurTransformation blurTransformation;

    public TopicAskPriceFeedView(Context context){
        super(context);
        initViews();
    }

    public TopicAskPriceFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout. The findViewById lookups below search that tree, so they must run after
        // this line.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_ask_price, this);
        cardLayout = (YmtCardLayout) findViewById(R.id.card_root_layout);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.advert_layout);
        topicLayout = (RelativeLayout) findViewById(R.id.topic_layout);
        topicImage = (RoundCornerImageView)findViewById(R.id.topic_image);
        topicTitleLayout = (LinearLayout) findViewById(R.id.topic_title_layout);
        topicTitleIcon = (ImageView) findViewById(R.id.iv_topic_title_icon);
        topicTitleText = (TextView) findViewById(R.id.tv_topic_title);
        contentText1 = (TextView) findViewById(R.id.content_text1);
        contentText2 = (TextView) findViewById(R.id.content_text2);
        contentImage = (ImageView) findViewById(R.id.content_image);
        priceText = (TextView) findViewById(R.id.price_text);
        unitText = (TextView) findViewById(R.id.unit_text);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        bottomText = (TextView) findViewById(R.id.bottom_text);
        bottomIcon = (ImageView) findViewById(R.id.bottom_icon);
    }

    /**
     * Shared click action for the advert area. It records a stat event whose last label ends with
     * the entity's style, so each card style is counted separately, then passes the URL to
     * PluginWorkHelper.jump.
     */
    private static void onCardClick(SupplyItemInSupplyListEntity itemEntity, String url, View view){
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackEventWithValidation("feed\u4e3b\u9898\u5361\u7247", "function", "\u5361\u7247\u70b9\u51fb_" + itemEntity.style);
        PluginWorkHelper.jump(url);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onClick(View v) {
        // Keys the double-click check on this view's hash code; a second quick tap returns before
        // anything is logged.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/TopicAskPriceFeedView");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Looks up a dimension resource id in R.dimen by field name through reflection, e.g. "px_12"
     * yields the value of R.dimen.px_12. getInt ignores its argument for a static field. An
     * unknown name or an access failure is logged and yields 0.
     */
    public int getResource(String name) {
        try {
            Field f = R.dimen.class.getField(name);
            return f.getInt(name);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/TopicAskPriceFeedView");
            return 0;
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/TopicAskPriceFeedView");
            return 0;
        }
    }

    /**
     * A null entity leaves the view unchanged. All other steps share one try, so an exception in
     * any step logs and skips every later step, including the click listeners and the blur
     * background.
     */
    public void setUpView(SupplyItemInSupplyListEntity entity){
        if(null == entity){
            return;
        }
        try {
            advertLayout.setData(entity, 1002);
            String targetUrl = entity.target_url;
            // setOnClickListener replaces any earlier listener, so a reused view jumps to the URL
            // captured from the latest entity.
            advertLayout.setOnClickListener(view -> onCardClick(entity,targetUrl,view));
            if(!TextUtils.isEmpty(entity.img_url)){
                // Asks PicUtil.PicUrlParse for a square px_314 by px_314 image, both sizes in
                // pixels. The corner and card radii are set only when there is an image.
                ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(entity.img_url, SizeUtil.px(R.dimen.px_314), SizeUtil.px(R.dimen.px_314)),
                        topicImage);
                topicImage.setCornerRadius(SizeUtil.px(R.dimen.px_12));
                cardLayout.setRadius(SizeUtil.px(R.dimen.px_16));
            }
            SupplyItemInSupplyListEntity.TopicTagEntity topicTagEntity = entity.topic_title;
            // The title bar shows only when topic_title exists and has text; otherwise the whole
            // bar, icon included, is hidden.
            if(topicTagEntity != null && !TextUtils.isEmpty(topicTagEntity.text)){
                topicTitleText.setText(Html.fromHtml(entity.topic_title.text));
                if(!TextUtils.isEmpty(entity.topic_title.left_icon)){
                    ImageLoadManager.loadImage(getContext(), entity.topic_title.left_icon, topicTitleIcon);
                    topicTitleIcon.setVisibility(View.VISIBLE);
                }else{
                    topicTitleIcon.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(entity.topic_title.bg_color)) {
                    // mutate() gives this view its own drawable state, so the color set here does
                    // not tint other views that use the same shape resource. Color.parseColor
                    // throws on a malformed color, and the outer catch then skips the rest of the
                    // bind.
                    GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.shape_topic_ask_price_title).mutate();
                    drawable.setColor(Color.parseColor(entity.topic_title.bg_color));
                    topicTitleLayout.setBackground(drawable);
                }
                topicTitleLayout.setVisibility(View.VISIBLE);
            }else{
                topicTitleLayout.setVisibility(View.GONE);
            }
            SupplyItemInSupplyListEntity.TopicContent content = entity.topic_content;
            if(content != null){
                SupplyItemInSupplyListEntity.PriceInfo data = content.price_info;
                if(data != null) {
                    if (!TextUtils.isEmpty(data.price)) {
                        priceText.setText(Html.fromHtml(data.price));
                    }
                    if (!TextUtils.isEmpty(data.unit)) {
                        // The unit gets a leading slash, e.g. unit "kg" is shown as "/kg" after
                        // the price.
                        unitText.setText(Html.fromHtml("/" + data.unit));
                    }
                }
                if(!TextUtils.isEmpty(content.img_url)){
                    ImageLoadManager.loadImage(getContext(), content.img_url, contentImage);
                }
                // Only the first two entries are shown: index 0 in contentText1 and index 1 in
                // contentText2. An empty entry hides its line, and a one-item list leaves
                // contentText2 as it was.
                if(!ListUtil.isEmpty(content.content)){
                    if(content.content.size()>0) {
                        String t1 = content.content.get(0);
                        if (!TextUtils.isEmpty(t1)) {
                            contentText1.setText(Html.fromHtml(t1));
                            contentText1.setVisibility(VISIBLE);
                        } else {
                            contentText1.setVisibility(GONE);
                        }
                    }
                    if(content.content.size()>1) {
                        String t2 = content.content.get(1);
                        if (!TextUtils.isEmpty(t2)) {
                            contentText2.setText(Html.fromHtml(t2));
                            contentText2.setVisibility(VISIBLE);
                        } else {
                            contentText2.setVisibility(GONE);
                        }
                    }
                }
            }
            SupplyItemInSupplyListEntity.TopicBottom topicBottom = entity.topic_bottom;
            if(topicBottom != null){
                if(!TextUtils.isEmpty(topicBottom.text)){
                    bottomText.setText(Html.fromHtml(topicBottom.text));
                }
                if(!TextUtils.isEmpty(topicBottom.right_icon)){
                    ImageLoadManager.loadImage(getContext(), topicBottom.right_icon, bottomIcon);
                }
                // The footer gets a listener only when it has its own target URL.
                if(!TextUtils.isEmpty(topicBottom.target_url)){
                    bottomLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Inside the anonymous class, hashCode() is the listener's own, so
                            // this listener is debounced apart from the view's onClick.
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/TopicAskPriceFeedView$1");
                            // topicBottom is captured by the listener, so target_url is read from
                            // that object when the click happens.
                            PluginWorkHelper.jump(topicBottom.target_url);
                            StatServiceUtil.trackEventWithValidation("\u5b98\u65b9\u8be2\u4ef7", "function", "\u5e95\u90e8\u6309\u94ae\u70b9\u51fb");
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }
            if(!TextUtils.isEmpty(entity.target_url)){
                // Jumps to the same target_url as the advert listener but records a different stat
                // event.
                topicLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/TopicAskPriceFeedView$2");
                        PluginWorkHelper.jump(entity.target_url);
                        StatServiceUtil.trackEventWithValidation("\u5b98\u65b9\u8be2\u4ef7", "function", "\u6574\u4e2a\u533a\u57df\u70b9\u51fb");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            // Glide.with needs the current activity, so the blur is skipped when there is none or
            // it is destroyed. Posting to topicLayout moves the work to a later UI-thread message,
            // giving the layout a chance to run before its height is read.
            if(!TextUtils.isEmpty(entity.img_url) && BaseYMTApp.getInstance().getCurrentActivity()!=null && !BaseYMTApp.getInstance().getCurrentActivity().isDestroyed()) {
                topicLayout.post(() ->
                    loadBlurBackground(entity)
                );
            }

        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/TopicAskPriceFeedView");
            e.printStackTrace();
        }
    }

    /**
     * Sets the card height to the topic area height plus px_6, e.g. a 400px area and a 6px margin
     * give 406px. The cast requires the card's layout params to be FrameLayout.LayoutParams.
     */
    private void loadBlurBackground(com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity entity){
        int height = topicLayout.getHeight()+SizeUtil.px(R.dimen.px_6);
        ViewGroup.LayoutParams params = cardLayout.getLayoutParams();
        ((FrameLayout.LayoutParams)params).height = height;
        try {
            // Radius 10 is below the 25 cap in transform, so it is used unchanged.
            if (blurTransformation == null) blurTransformation = new BlurTransformation(getContext(), 10);
            // crossFade(0) makes the fade zero-length, and the target's callback puts the
            // resulting drawable straight onto the card background.
            Glide.with(BaseYMTApp.getInstance().getCurrentActivity()).load(entity.img_url)
                    .crossFade(0)
                    .bitmapTransform(blurTransformation)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            cardLayout.setBackground(resource);
                        }
                    });
        }catch (Exception e){
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/TopicAskPriceFeedView");
            e.printStackTrace();
        }
    }

    /**
     * Glide transformation that returns a blurred copy of the decoded image. The RenderScript
     * context is created once per instance and used for every transform call.
     */
    public class BlurTransformation extends BitmapTransformation {

        private RenderScript renderScript;
        private int blurRadius;
        private Context context;

        public BlurTransformation(Context context, int blurRadius) {
            super(context);
            renderScript = RenderScript.create(context);
            this.blurRadius = blurRadius;
            this.context = context;
        }

        /**
         * Reads the available memory that ActivityManager reports for the system, not this
         * process's heap; at 20 MB or less the blur is skipped.
         */
        private boolean hasEnoughMemory() {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo.availMem > 20 * 1024 * 1024; // 20MB
        }

        /**
         * Shrinks the bitmap to the requested bounds while keeping its aspect ratio, and returns
         * the same object when it already fits. With 1000x1000, a
         * 2000x1000 source has aspect 2.0 and becomes 1000x500.
         */
        private Bitmap scaleBitmap(Bitmap source, int maxWidth, int maxHeight) {
            int width = source.getWidth();
            int height = source.getHeight();
            if (width <= maxWidth && height <= maxHeight) return source;

            float aspectRatio = (float) width / (float) height;
            // Compares the source's ratio with the bound's ratio to find the limiting side. A
            // 1000x3000 source against 1000x1000 has aspect about 0.333, below 1.0, so height
            // becomes 1000 and width becomes (int)(1000*0.333) = 333.
            if (aspectRatio < (float) maxWidth / (float) maxHeight) {
                width = (int) (maxHeight * aspectRatio);
                height = maxHeight;
            } else {
                width = maxWidth;
                height = (int) (maxWidth / aspectRatio);
            }
            return Bitmap.createScaledBitmap(source, width, height, true);
        }

        @Override
        protected Bitmap transform(BitmapPool bitmapPool, Bitmap source, int outWidth, int outHeight) {
            // With no RenderScript or low memory the input comes back unchanged, and the card
            // shows the unblurred image.
            if (renderScript == null || !hasEnoughMemory()) return source;

            Bitmap scaledBitmap = scaleBitmap(source, 1000, 1000); // 缩小分辨率
            // The mutable ARGB_8888 copy stores 4 bytes per pixel, matching the U8_4 element the
            // blur script is created with; the blurred pixels are written back into it.
            Bitmap blurred = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);

            Allocation inputAllocation = null;
            Allocation outputAllocation = null;
            ScriptIntrinsicBlur intrinsicBlur = null;

            try {
                inputAllocation = Allocation.createFromBitmap(renderScript, blurred, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED);
                // The output allocation takes the input's type, so it has the same dimensions and
                // element format.
                outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());

                intrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                intrinsicBlur.setInput(inputAllocation);
                // A requested radius of 40 would become 25; the 10 this view passes is kept.
                intrinsicBlur.setRadius(Math.min(blurRadius, 25.f)); // 限制最大模糊半径

                intrinsicBlur.forEach(outputAllocation);
                outputAllocation.copyTo(blurred);
                // The source still belongs to Glide and stays valid; the catch path returns it.
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/TopicAskPriceFeedView$BlurTransformation");
                e.printStackTrace();
                return source;
            } finally {
                // The native allocations and the script are destroyed on every path, including the
                // early return in catch.
                if (inputAllocation != null) inputAllocation.destroy();
                if (outputAllocation != null) outputAllocation.destroy();
                if (intrinsicBlur != null) intrinsicBlur.destroy();
            }
            return blurred;
        }

        @Override
        public String getId() {
            // Glide uses this id in the cache key for transformed results. Because it is a
            // constant, instances with different blurRadius values share cached results.
            return "blur";
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            // Destroys the RenderScript context when the transformation is finalized.
            renderScript.destroy();
        }
    }
}
