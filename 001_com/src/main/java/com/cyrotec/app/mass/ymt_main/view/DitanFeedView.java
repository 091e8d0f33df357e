/*
 * Renders one feed card: a square cover image with rounded top corners, a title that can carry a
 * small type-tag icon in front of it, and an optional background image. Taps on the content area
 * open the item's target URL. setUpView binds everything in one pass. The tag icon arrives later
 * from an asynchronous drawable load, and applyTypeTag compares the title hash stored as the title
 * view's tag so that an icon arriving after the view was rebound to another title is dropped.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.sdk.media.image.entity.CornerType;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;

@NBSInstrumented
public class DitanFeedView extends LinearLayout implements View.OnClickListener {

    public AdvertFrameLayout advertLayout;
    public RelativeLayout contentLayout;
    public ImageView coverImage;
    public TextView titleView;
    public ImageView backgroundImage;
    public View rootView;

    public DitanFeedView(Context context) {
        super(context);
        initViews();
    }

    public DitanFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_feed_ditan, this);
        contentLayout = findViewById(R.id.rl_content);
        backgroundImage = findViewById(R.id.iv_background);
        advertLayout = findViewById(R.id.advert_layout);
        coverImage = findViewById(R.id.iv_work_image);
        titleView = findViewById(R.id.tv_title);
    }

    /**
     * Finds a dimension id by field name in R.dimen through reflection, so a name such as px_56
     * gives that dimen's id. The field is static, so the argument passed to getInt is ignored.
     * Returns 0 when no field has that name.
     */
    public int getResource(String resourceName) {
        int resourceId = 0;
        try {
            Field field = R.dimen.class.getField(resourceName);
            resourceId = field.getInt(resourceName);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/DitanFeedView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/DitanFeedView");
        }
        return resourceId;
    }

    @Override
    public void onClick(View view) {
        // A fast repeat click on this view, as reported by XClickUtil, is dropped before any
        // instrumentation event is opened.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/DitanFeedView");
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setUpView(final SupplyItemInSupplyListEntity mAudioItemEntity) {
        // A null item leaves whatever the previous binding showed.
        if (mAudioItemEntity == null) return;
        advertLayout.setData(mAudioItemEntity, 1002);
        final String target_url = mAudioItemEntity.target_url;
        contentLayout.setOnClickListener(v -> jumpToUrl(target_url, v));

        ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        // The cover slot is px_346 tall, and the same size is requested from PicUtil for both
        // dimensions, so the loaded picture matches the slot it is cropped into.
        final int w = getContext().getResources().getDimensionPixelSize(R.dimen.px_346);
        params.height = w;
        coverImage.setLayoutParams(params);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        contentParams.height = w + getContext().getResources().getDimensionPixelSize(R.dimen.px_42);

        // The extra line spacing is the target px_36 minus the font's natural line height, making
        // each line px_36 tall. For example, a 30 px font height with px_36 at 36 px adds 6 px per
        // line.
        int lineHeight = titleView.getPaint().getFontMetricsInt(null);
        titleView.setLineSpacing(getContext().getResources().getDimensionPixelSize(R.dimen.px_36) - lineHeight,1);
        // Stores the title's hash so the asynchronous tag callback can check that the view still
        // shows this title.
        titleView.setTag((mAudioItemEntity.title == null ? "" : mAudioItemEntity.title).hashCode());
        titleView.setText((mAudioItemEntity.title == null ? "" : mAudioItemEntity.title));
        // Resets to the placeholder first, so a reused view does not keep showing the previous
        // item's cover while the new one loads.
        coverImage.setImageResource(R.drawable.img_default);
        if (!ListUtil.isEmpty(mAudioItemEntity.cover_images)) {
            ImageLoadManager.loadCornerImage(getContext(), PicUtil.PicUrlParse(mAudioItemEntity.cover_images.get(0), w, w), coverImage, getResources().getDimensionPixelSize(R.dimen.px_24), 0, CornerType.TOP);
        }
        ViewGroup.LayoutParams lp = titleView.getLayoutParams();
        if (mAudioItemEntity.type_tag != null && mAudioItemEntity.type_tag.url != null) {
            // The leading space is the character the image span later replaces, which puts the
            // icon before the title.
            final String text = " " + (mAudioItemEntity.title == null ? "" : mAudioItemEntity.title);
            final SpannableString ss = new SpannableString(text);
            final TagViewEntity tagEntity = mAudioItemEntity.type_tag;
            // Scales the tag to 28 units tall and keeps its aspect ratio; for example, 80 by 40
            // becomes 56 by 28. The entity is changed in place, but a later pass with height 28
            // leaves the width as it is.
            if (tagEntity.height > 0) {
                tagEntity.width = (int) ((float) (tagEntity.width * 28) / tagEntity.height);
                tagEntity.height = 28;
            }
            int tagW = 0, tagH = 0;
            if (tagEntity.height > 0 && tagEntity.width > 0) {
                // The scaled numbers become dimen names such as px_56 and px_28 and are looked up.
                // Both sizes stay 0 when the tag lacks a positive height or width.
                tagW = getContext().getResources().getDimensionPixelSize(getResource("px_" + tagEntity.width));
                tagH = getContext().getResources().getDimensionPixelSize(getResource("px_" + tagEntity.height));
            }
            final int finalTagW = tagW;
            final int finalTagH = tagH;
            ImageLoadManager.loadDrawable(getContext(), tagEntity.url, (Drawable drawable) -> applyTypeTag(mAudioItemEntity, finalTagW, finalTagH, ss, drawable));
        }
        titleView.setLayoutParams(lp);

        if (mAudioItemEntity.bkg_image != null) {
            backgroundImage.setVisibility(VISIBLE);
            ImageLoadManager.loadImage(getContext(), mAudioItemEntity.bkg_image, backgroundImage);
        } else {
            backgroundImage.setVisibility(GONE);
        }
    }

    private void applyTypeTag(SupplyItemInSupplyListEntity mAudioItemEntity, int finalTagW, int finalTagH, SpannableString ss, Drawable drawable) {
        // Applies the icon only while the title tag still equals the hash of this item's title.
        // Otherwise the view has been rebound in the meantime and this drawable is discarded.
        if ((int) titleView.getTag() == (mAudioItemEntity.title == null ? "" : mAudioItemEntity.title).hashCode()) {
            drawable.setBounds(0, 0, finalTagW, finalTagH);
            // The span covers only index 0, which is the leading space added in setUpView.
            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable, 0, 10);
            ss.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            titleView.setText(ss);
        }
    }

    /**
     * Wraps the jump in the same enter and exit instrumentation calls that onClick uses.
     */
    private static void jumpToUrl(String url, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        PluginWorkHelper.jump(url);
        NBSActionInstrumentation.onClickEventExit();
    }
}
