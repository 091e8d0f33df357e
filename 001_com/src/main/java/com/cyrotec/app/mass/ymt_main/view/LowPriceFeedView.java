/*
 * Renders a low-price offer card: a cover image of fixed height, a title with a fixed line pitch,
 * an optional operation tag and an optional bordered HTML line with a remote icon. Both
 * constructors inflate the layout in initView. setUpView binds one SupplyItemInSupplyListEntity
 * and sets the card container to jump to its target URL. The icon is loaded through a callback,
 * and the text view's tag holds the URL last requested, so a load that completes after the view
 * was rebound does not overwrite the newer icon.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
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
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.OperationTagViewV2;
import com.cyrotec.app.sdk.media.image.entity.CornerType;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class LowPriceFeedView extends LinearLayout implements View.OnClickListener {

    public ImageView coverImage;
    public TextView titleText;
    public OperationTagViewV2 tagView;
    public TextView mainText;
    public RelativeLayout container;
    public AdvertFrameLayout advertLayout;
    public View rootView;

    public LowPriceFeedView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_low_price_rv, this);
        container = (RelativeLayout)findViewById(R.id.ll_rec_feed_like_card_item);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.advert_header);
        coverImage = (ImageView)findViewById(R.id.iv_rec_feed_like_card_item);
        titleText = (TextView)findViewById(R.id.tv_rec_feed_like_card_item_supply_txt);
        tagView = (OperationTagViewV2)findViewById(R.id.otv_tagview);
        mainText = (TextView)findViewById(R.id.tv_main_text);
    }

    /**
     * Static, so the lambda captures only the URL. It jumps there between the instrumentation
     * enter and exit calls, without a statistics event.
     */
    private static void onCardClick(String targetUrl,View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump(targetUrl);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Puts the drawable at the start of the main text at its intrinsic size; the icon callback in
     * setUpView calls it.
     */
    private void setMainTextIcon(Drawable drawable) {
        mainText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Looks up an R.dimen field by name through reflection and returns its value, which is a
     * resource id rather than a pixel size. The field is static, so the argument passed to getInt
     * is ignored. An unknown or inaccessible name is logged and yields 0.
     */
    public int getResource(String resourceName) {
        try {
            java.lang.reflect.Field field = R.dimen.class.getField(resourceName);
            return field.getInt(resourceName);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/LowPriceFeedView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/LowPriceFeedView");
        }
        return 0;
    }

    public LowPriceFeedView(Context context, AttributeSet attrs){
        super(context ,attrs);
        initView();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps reported by XClickUtil return early; any other tap is only logged.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/LowPriceFeedView");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Binds one entity; null returns at once and keeps the previous binding.
     */
    public void setUpView(SupplyItemInSupplyListEntity entity) {
        if(entity ==null){
            return;
        }
        advertLayout.setData(entity, 1002);

        String targetUrl = entity.target_url;
        container.setOnClickListener(v -> LowPriceFeedView.onCardClick(targetUrl,v));

        ViewGroup.LayoutParams viewGroupParams = coverImage.getLayoutParams();
        // The cover's height is set to the px_346 dimension, and the same size is used when
        // requesting the image URL; its width comes from the layout.
        int single_picture_width = getContext().getResources().getDimensionPixelSize(R.dimen.px_346);
        viewGroupParams.height = single_picture_width;
        coverImage.setLayoutParams(viewGroupParams);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = single_picture_width + getContext().getResources().getDimensionPixelSize(R.dimen.px_42);

        // Fixes the title's line pitch at px_36: the added spacing is px_36 minus the font's line
        // height. With a 30 px line height and a 36 px dimension, 6 px is added; a taller font
        // gives negative spacing.
        int height = titleText.getPaint().getFontMetricsInt(null);
        int lineSpace = getContext().getResources().getDimensionPixelSize(R.dimen.px_36) - height;
        titleText.setLineSpacing(lineSpace,1);
        titleText.setTag(entity.title == null ? "".hashCode() : entity.title.hashCode());
        titleText.setText(entity.title == null ? "" : entity.title);
        // The placeholder goes in first. Only the first cover image is loaded, with px_24 corners
        // on the top edge, and an empty list keeps the placeholder.
        coverImage.setImageResource(R.drawable.bg_hzp_default);

        if (!ListUtil.isEmpty(entity.cover_images)) {
            ImageLoadManager.loadCornerImage(getContext(), PicUtil.PicUrlParse(entity.cover_images.get(0), single_picture_width,single_picture_width), coverImage, getResources().getDimensionPixelSize(R.dimen.px_24), 0, CornerType.TOP);
        }

        if (entity.type_tag != null) {
            tagView.setVisibility(VISIBLE);
            tagView.setTagInfoSingle(entity.type_tag);
        } else {
            tagView.setVisibility(View.GONE);
        }

        // The main line is shown only for non-empty text, rendered as HTML inside a rectangle with
        // a px_2 stroke and px_4 corners.
        if (entity.text_main != null && !TextUtils.isEmpty(entity.text_main)) {
            mainText.setVisibility(VISIBLE);
            mainText.setText(Html.fromHtml(entity.text_main == null ? "" : entity.text_main));
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            // Color.parseColor throws for an unrecognised color string. The catch logs it and
            // binding goes on, leaving the background without a stroke.
            try {
                if (!TextUtils.isEmpty(entity.text_main_border_color)) {
                    drawable.setStroke(getContext().getResources().getDimensionPixelSize(R.dimen.px_2), Color.parseColor(entity.text_main_border_color));
                } else {
                    drawable.setStroke(getContext().getResources().getDimensionPixelSize(R.dimen.px_2), Color.parseColor("#FF3118"));
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/LowPriceFeedView");
                e.printStackTrace();
            }
            drawable.setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.px_4));
            mainText.setBackground(drawable);
            // The tag records the icon URL this binding wants, or null. When a load finishes, the
            // callback applies the drawable only if the tag still equals that URL, so a view
            // rebound in the meantime keeps its own icon. Without a URL, any earlier icon is
            // cleared.
            String iconUrl = entity.text_main_icon != null ? entity.text_main_icon.url : null;
            mainText.setTag(iconUrl);
            if (entity.text_main_icon != null && entity.text_main_icon.url != null) {
                ImageLoadManager.loadDrawable(getContext(), entity.text_main_icon.url, drawable1 ->{
                        if (iconUrl.equals(mainText.getTag())) {
                            LowPriceFeedView.this.setMainTextIcon(drawable1);
                        }

                });
            } else {
                mainText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            mainText.setVisibility(View.GONE);
        }
    }
}
