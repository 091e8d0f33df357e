/*
 * Binds one supply list entry into a card made of a cover image and a title inside an advert
 * wrapper, sizing the cover and title from the screen width and dimension resources. Both
 * constructors inflate the layout and cache the child views before setUpView can be used.
 * setUpView hands the entry to the advert layout, sets tap-to-navigate and long-press handlers on
 * the content area, starts the cover and tag image loads, and fixes the title height to one or two
 * lines. The title view's tag holds the bound entry id, so asynchronous tag-image callbacks can
 * tell whether the view still shows that entry.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.SpannableString;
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
import com.cyrotec.app.plugin.common.listener.ItemRemoveListener;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.CenterAlignImageSpan;
import com.cyrotec.app.plugin.common.util.ItemLongClickMaskHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.TextViewLinesUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.sdk.media.image.entity.CornerType;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;

@NBSInstrumented
public class StoryFeedView extends LinearLayout implements View.OnClickListener {
    /**
     * Root returned by inflate; the layout is attached to this view, so this is the view itself.
     */
    public View rootView;
    public ImageView coverImage;
    public TextView titleView;
    public AdvertFrameLayout advertLayout;
    public RelativeLayout contentLayout;

    public StoryFeedView(Context context) {
        super(context);
        initView();
    }

    public StoryFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Called by both constructors, so every field is set before setUpView runs.
     */
    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_story_feed_supply, this);
        contentLayout = findViewById(R.id.content_layout);
        advertLayout = findViewById(R.id.advert_layout);
        coverImage = findViewById(R.id.cover_image);
        titleView = findViewById(R.id.title_view);
    }

    @Override
    public void onClick(View v) {
        // Taps that XClickUtil reports as a fast double click are ignored before anything is
        // logged.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        // Apart from the instrumentation enter/exit pair, a tap here only logs the view;
        // navigation is handled by the content layout's own listener.
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/StoryFeedView");
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setUpView(final SupplyItemInSupplyListEntity data, final ItemRemoveListener listener) {

        // A null entry leaves the view showing whatever it was last bound to.
        if (data == null) return;

        advertLayout.setData(data, 1002);

        // Copied into a local so the lambda captures the URL as it is at bind time.
        String targetUrl = data.target_url;
        contentLayout.setOnClickListener(v -> jumpToUrl(targetUrl, v));

        final int width = DisplayUtil.getScreenWidth();
        // The cover is reset to this fixed height on every bind, so images are center-cropped into
        // the same box and requested at that size in both dimensions.
        int normalCoverImageHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px_346);
        ViewGroup.LayoutParams coverLayoutParams = coverImage.getLayoutParams();
        coverLayoutParams.height = normalCoverImageHeight;
        coverImage.setLayoutParams(coverLayoutParams);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        contentLayout.setLongClickable(true);
        contentLayout.setOnLongClickListener(v -> showLongClickMask(data, listener, v));

        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1,
                -2);
        lp.width = -1;
        lp.height = normalCoverImageHeight + getContext().getResources().getDimensionPixelSize(R.dimen.px_42);
        // The title width is a fixed share of the screen width: on a 1080 px screen, 1080 / 750.0
        // * 311.0 = 447.84, truncated to 447 px.
        int lastLineWidth = (int) (width / 750.0 * 311.0);

        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        titleLayoutParams.width = lastLineWidth;
        titleView.setLayoutParams(titleLayoutParams);
        // A supply_name_row of 0 lets the title wrap to two lines; any other value keeps it to
        // one.
        if (data.supply_name_row == 0)
            titleView.setMaxLines(2);
        else
            titleView.setMaxLines(1);


        // getFontMetricsInt(null) gives the font's natural line height, so the added spacing makes
        // each line advance by exactly px_36.
        int textHeight = titleView.getPaint().getFontMetricsInt(null);
        titleView.setLineSpacing(getContext().getResources().getDimensionPixelSize(R.dimen.px_36) - textHeight, 1f);

        // Records which entry this title now belongs to; the tag image callback compares against
        // this value.
        titleView.setTag(data.id);
        titleView.setText(!TextUtils.isEmpty(data.title) ? data.title : "");
        // Resetting to the placeholder first keeps a reused view from showing the previous entry's
        // cover while the new one loads.
        coverImage.setImageResource(R.drawable.bg_default);
        if (!TextUtils.isEmpty(data.cover_image)) {
            ImageLoadManager.loadCornerImage(getContext(),
                    PicUtil.PicUrlParse(data.cover_image, normalCoverImageHeight, normalCoverImageHeight),
                    coverImage, getResources().getDimensionPixelSize(R.dimen.px_24), 0, CornerType.TOP);
        }

        ViewGroup.LayoutParams titleLp = titleView.getLayoutParams();
        if (data.type_tag != null && data.type_tag.url != null) {
            // The leading space reserves the slot that the tag image replaces at index 0.
            String str = " " + (data.title != null ? data.title : "");
            SpannableString ss = new SpannableString(str);
            int dynamicMarginLeft = 0;//由于不能马上拿到图片,所以提前确认是否有左间距
            // Rescales the tag to a height of 28 while keeping its aspect ratio: a 60 x 40 tag
            // becomes 42 x 28, and the width is truncated to an integer.
            if (data.type_tag.height > 0) {
                data.type_tag.width = (int) ((float) (data.type_tag.width * 28) / data.type_tag.height);
                data.type_tag.height = 28;
            }
            int itemHeight = 0;//用于图片加载回调时,作为参数传递
            int itemWidth = 0;
            if (data.type_tag.height > 0 && data.type_tag.width > 0) {
                // The scaled sizes are looked up by name as px_<n> dimension resources, for
                // example px_42 and px_28, and the tag width reduces the space left for title
                // text.
                itemWidth = getContext().getResources().getDimensionPixelSize(getResource("px_" + data.type_tag.width));
                itemHeight = getContext().getResources().getDimensionPixelSize(getResource("px_" + data.type_tag.height));
                dynamicMarginLeft += itemWidth;
            }

            // Effectively final copies, so the load callback can capture them.
            int finalItemWidth = itemWidth;
            int finalItemHeight = itemHeight;
            ImageLoadManager.loadDrawable(getContext(), data.type_tag.url, resource -> {
                // The image is applied only if the title still carries this entry's id; otherwise
                // the view has been rebound and the image is dropped.
                if (((long) titleView.getTag()) == (data.id)) {

                    resource.setBounds(0, 0, finalItemWidth, finalItemHeight);
                    // The image span covers only the leading space.
                    ss.setSpan(new CenterAlignImageSpan(resource, 0, 10), 0, 1,
                            17);
                    titleView.setText(ss);
                }
            });

            if (data.supply_name_row == 0) {
                // Lines are counted against the title width minus the tag width and a px_8 gap,
                // capped at 2; the first line takes px_42 and a second adds px_34.
                int lineCountIfWrapAll = Math.min(TextViewLinesUtil.getTextViewLines(titleView, lastLineWidth - dynamicMarginLeft - getContext().getResources().getDimensionPixelSize(R.dimen.px_8)), 2);
                titleLp.height = (lineCountIfWrapAll - 1) * getContext().getResources().getDimensionPixelSize(R.dimen.px_34) + getContext().getResources().getDimensionPixelSize(R.dimen.px_42);
                lp.height += titleLp.height;
            } else {
                titleLp.height = getContext().getResources().getDimensionPixelSize(R.dimen.px_42);
                lp.height += getContext().getResources().getDimensionPixelSize(R.dimen.px_42);
            }
        } else {
            if (data.supply_name_row == 0) {
                // Same height rule as above, but measured against the full title width because no
                // tag takes space.
                int lineCountIfWrapAll = Math.min(TextViewLinesUtil.getTextViewLines(titleView, lastLineWidth), 2);
                titleLp.height = (lineCountIfWrapAll - 1) * getContext().getResources().getDimensionPixelSize(R.dimen.px_34) + getContext().getResources().getDimensionPixelSize(R.dimen.px_42);
                lp.height += titleLp.height;
            } else {
                titleLp.height = getContext().getResources().getDimensionPixelSize(R.dimen.px_42);
                lp.height += getContext().getResources().getDimensionPixelSize(R.dimen.px_42);
            }
        }
        titleView.setLayoutParams(titleLp);


    }

    /**
     * The enter/exit pair records the navigation as a click event.
     */
    private static void jumpToUrl(String url, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.jump(url);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returning true consumes the long press, so no click follows it.
     */
    private boolean showLongClickMask(final SupplyItemInSupplyListEntity data, final ItemRemoveListener listener, View v) {
        ItemLongClickMaskHelper.getInstance().show(getContext(), advertLayout, data, listener);
        return true;
    }

    /**
     * Resolves a dimension resource id from its field name in R.dimen by reflection; getInt reads
     * a static field, so the object argument is ignored. After logging the exception, it returns 0
     * when no such field exists or the field cannot be read.
     */
    public int getResource(String name) {
        int value = 0;
        try {
            Class res = R.dimen.class;
            Field field = res.getField(name);
            value = field.getInt(name);
            return value;

        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/StoryFeedView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/StoryFeedView");
        }
        return value;
    }
}
