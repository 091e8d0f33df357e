/*
 * Renders one video card in the home feed. setUpView stores the item, its source, target url and
 * remove listener, passes the item to the advert layout, and then calls bindData to fill the
 * cover, corner tags, count, labels and promotion row. initView inflates the layout and wires the
 * container's click and long-click. A long press shows the removal mask only after setUpView has
 * supplied both an item and a listener. onClick jumps to the target url, adding the encoded WebP
 * cover url when the url already contains '&'. Sizes taken from the data are turned into dimension
 * ids by reflection on names of the form "px_<n>".
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.util.MainTypeUtil;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.TagViewEntity;
import com.cyrotec.app.plugin.common.listener.ItemRemoveListener;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ItemLongClickMaskHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

@NBSInstrumented
public class HomeFeedVideoView extends LinearLayout implements View.OnClickListener {

    @Nullable
    private ImageView coverImage;
    private TextView topicView;
    private View clickView;
    private TextView showCountView;
    /**
     * Copied from the item's target_url in setUpView; while it is null, a click does nothing
     * beyond the instrumentation enter and exit.
     */
    private String targetUrl;
    private TextView templateNameView;
    private TextView releaseTimeView;
    private TextView supplyNameView;
    private ImageView tag2Image;
    private ImageView tag3Image;
    /**
     * Set by setUpView before bindData runs. bindData reads the tag3, cover float and promotion
     * data from this field rather than from its parameter, so the field must be assigned first.
     */
    private SupplyItemInSupplyListEntity supplyItem;
    private ImageUrlEntity firstVideo;
    /**
     * Cover request size in pixels, taken from the px_346 and px_513 dimensions and passed to
     * forcePicUrl4Scale.
     */
    private int coverWidth;
    private int coverHeight;
    private String source;
    private FrameLayout promotionLayout;
    private ImageView promotionImage;
    private TextView promotionText;
    /**
     * WebP form of the first video's pre_url, reset on every bind; onClick preloads it and appends
     * it as pre_url.
     */
    private String webpUrl;
    private AdvertFrameLayout advertLayout;
    private ImageView coverFloatImage;
    private ItemRemoveListener removeListener;

    public HomeFeedVideoView(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflates the card into this view and caches its children; both constructors call it.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_home_feed_video, this);
        tag3Image = findViewById(R.id.icon_tag3);
        coverImage = findViewById(R.id.image);
        clickView = findViewById(R.id.container);
        advertLayout = findViewById(R.id.ad_layout);
        showCountView = findViewById(R.id.tv_show_count);
        topicView = findViewById(R.id.tv_topic);
        releaseTimeView = findViewById(R.id.tv_release_time);
        templateNameView = findViewById(R.id.tv_template_name);
        supplyNameView = findViewById(R.id.tv_supply_name);
        tag2Image = findViewById(R.id.icon_tag2);
        tag3Image = findViewById(R.id.icon_tag3);
        promotionImage = findViewById(R.id.promotion_image);
        promotionText = findViewById(R.id.promotion_text);
        promotionLayout = findViewById(R.id.promotion_layout);
        coverFloatImage = findViewById(R.id.ic_cover_float);
        coverWidth = getContext().getResources().getDimensionPixelSize(R.dimen.px_346);
        coverHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px_513);


        clickView.setOnClickListener(this);
        // The long press is always consumed (returns true), but the mask appears only when
        // setUpView has given both an item and a remove listener.
        clickView.setOnLongClickListener(v -> {
            if (supplyItem != null)
                if (removeListener != null) {
                    ItemLongClickMaskHelper.getInstance().show(
                            getContext(),
                            advertLayout,
                            supplyItem,
                            removeListener);
                }
            return true;
        });

    }

    /**
     * Completion handler for the bitmap preloaded in onClick; it only logs webpUrl.
     */
    private void onImageLoaded(Bitmap bitmap) {
        Log.i("HomeFeedVideoView", "图片加载完毕—-" + webpUrl);
    }


    /**
     * Runs when the function-tag drawable arrives. The tag comparison drops a drawable whose url
     * no longer matches showCountView's tag, which happens when the view was rebound to another
     * item or to "empty" before the load finished. Example: width 24 and height 16 set the bounds
     * from dimensions px_24 and px_16 through getResource.
     */
    private void applyFunctionTag(SupplyItemInSupplyListEntity item, Drawable drawable) {
        if (item != null && item.function_tags != null && item.function_tags.width > 0 && item.function_tags.height > 0 && showCountView.getTag() != null && showCountView.getTag().equals(item.function_tags.url)) {
            drawable.setBounds(0, 0, getContext().getResources().getDimensionPixelSize(getResource("px_" + item.function_tags.width)),
                    getContext().getResources().getDimensionPixelSize(getResource("px_" + item.function_tags.height)));
            showCountView.setCompoundDrawables(drawable, null, null, null);

            // With no show_count text, padding is dropped and the background is replaced; a null
            // and an empty value both reach this.
            if (item.show_count == null) {
                showCountView.setPadding(0, 0, 0, 0);
                showCountView.setBackgroundResource(2131100171);
            }

            if (TextUtils.isEmpty(item.show_count)) {
                showCountView.setPadding(0, 0, 0, 0);
                showCountView.setBackgroundResource(2131100171);
            }
        }
    }

    /**
     * Every step except the cover fallback needs a non-empty video list. With no video, only the
     * default picture is set and the other views keep what the previous bind left.
     */
    private void bindData(final SupplyItemInSupplyListEntity item) {
        // Cleared first so a rebound view never sends the previous item's cover url with a click.
        webpUrl = null;
        if (item.video != null && !ListUtil.isEmpty(item.video)) {
            firstVideo = item.video.get(0);
            if (firstVideo.pre_url != null && coverImage != null) {
                // Stored for onClick. It stays null when pre_url is absent.
                webpUrl = PicUtil.PicUrlParseWebP(firstVideo.pre_url);

                // The cover is requested scaled to coverWidth by coverHeight and drawn with px_12
                // rounded corners.
                ImageLoadManager.loadCornerImage(getContext(), PicUtil.forcePicUrl4Scale(firstVideo.pre_url, coverWidth, coverHeight), coverImage, SizeUtil.px(R.dimen.px_12));
            }

            // 左上角角标
            if (tag3Image != null && supplyItem.function_tags3 != null && supplyItem.function_tags3.size() > 0) {
                tag3Image.setVisibility(View.VISIBLE);
                TagViewEntity tagViewEntity = supplyItem.function_tags3.get(0);
                int defaultSize = SizeUtil.px(R.dimen.px_72);
                int width = defaultSize;
                int height = defaultSize;
                if (tagViewEntity.height > 0 && tagViewEntity.width > 0) {
                    width = getResources().getDimensionPixelSize(getResource("px_" + tagViewEntity.width));
                    height = getResources().getDimensionPixelSize(getResource("px_" + tagViewEntity.height));
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tag3Image.getLayoutParams();
                layoutParams.height = height;
                layoutParams.width = width;
                tag3Image.setLayoutParams(layoutParams);
                ImageLoadManager.loadImage(getContext(), tagViewEntity.url, tag3Image, R.drawable.new_icon_basic_arrow_yellow);
            } else {
                tag3Image.setVisibility(GONE);
            }

            //覆盖页前浮层
            if (supplyItem.cover_float_layer == null || TextUtils.isEmpty(supplyItem.cover_float_layer.url)) {
                coverFloatImage.setVisibility(GONE);
            } else {
                coverFloatImage.setVisibility(VISIBLE);
                ImageLoadManager.loadCornerImage(getContext(), supplyItem.cover_float_layer.url, coverFloatImage, SizeUtil.px(R.dimen.px_12));
            }

            //浏览量
            if (!TextUtils.isEmpty(item.show_count) && showCountView != null) {
                showCountView.setText(item.show_count);
                showCountView.setBackgroundResource(R.drawable.bg_round2_black_242);
                // Sets px_4 padding on the left (icon side), px_12 on the right and none
                // vertically.
                showCountView.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.px_4), 0, getContext().getResources().getDimensionPixelSize(R.dimen.px_12), 0);
            } else {
                // Only the text is cleared here; background and padding stay as the previous bind
                // or applyFunctionTag left them.
                showCountView.setText("");
            }

            // 视频话题
            if (showCountView != null) {
                // Topic and release time are both hidden whenever function_tags2 is present, even
                // when they have text.
                if (item.video_topic != null && !TextUtils.isEmpty(item.video_topic) && item.function_tags2 == null) {
                    topicView.setText(item.video_topic);
                    topicView.setVisibility(View.VISIBLE);
                } else {
                    topicView.setVisibility(View.GONE);
                }
                if (item.function_tags != null && item.function_tags.url != null && !TextUtils.isEmpty(item.function_tags.url)
                        && item.function_tags.width > 0 && item.function_tags.height > 0) {

                    // The url is stored as the view's tag before the asynchronous load, so
                    // applyFunctionTag can tell whether the drawable still belongs to this
                    // binding.
                    showCountView.setTag(item.function_tags.url);
                    ImageLoadManager.loadDrawable(getContext(), item.function_tags.url, drawable -> {
                        applyFunctionTag(item, drawable);
                    });
                } else {
                    // "empty" replaces any pending url, so a late drawable from an earlier bind
                    // fails the tag check; the default play icon is drawn at its intrinsic size.
                    showCountView.setTag("empty");
                    Drawable drawable = getResources().getDrawable(R.drawable.new_icon_basic_play_order_f);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    showCountView.setCompoundDrawables(drawable, null, null, null);
                }
            }
            //发布时间
            if (releaseTimeView != null) {
                // Only null hides the release time; an empty string still leaves the view visible
                // but blank. The template and supply name rows below follow the same null-only
                // rule.
                if (item.release_time != null && item.function_tags2 == null) {
                    releaseTimeView.setVisibility(View.VISIBLE);
                    releaseTimeView.setText(item.release_time);
                } else {
                    releaseTimeView.setVisibility(View.GONE);
                }
            }
            //模板标签
            if (templateNameView != null) {
                if (item.video_template_name != null) {
                    templateNameView.setVisibility(View.VISIBLE);
                    templateNameView.setText(item.video_template_name);
                } else {
                    templateNameView.setVisibility(View.GONE);
                }
            }
            //厂商名
            if (supplyNameView != null) {
                if (item.supply_name != null) {
                    supplyNameView.setVisibility(View.VISIBLE);
                    supplyNameView.setText(item.supply_name);
                } else {
                    supplyNameView.setVisibility(View.GONE);
                }
            }
            if (tag2Image != null) {
                // tag2 is shown only with a non-empty url and a positive width and height, and is
                // hidden otherwise. LayoutParams here is LinearLayout's nested type, so the
                // image's parent must be a LinearLayout; its sizes go through SizeUtil.px with the
                // px_<n> id.
                if (item.function_tags2 != null && !TextUtils.isEmpty(item.function_tags2.url)) {
                    if (item.function_tags2.width > 0 && item.function_tags2.height > 0) {
                        LayoutParams layoutParams = (LayoutParams) tag2Image.getLayoutParams();

                        layoutParams.width = SizeUtil.px(getResource("px_" + item.function_tags2.width));
                        layoutParams.height = SizeUtil.px(getResource("px_" + item.function_tags2.height));
                        tag2Image.setLayoutParams(layoutParams);

                        ImageLoadManager.loadImage(getContext(), item.function_tags2.url, tag2Image);
                        tag2Image.setVisibility(View.VISIBLE);
                    } else {
                        tag2Image.setVisibility(View.GONE);
                    }
                } else {
                    tag2Image.setVisibility(View.GONE);
                }

            }
            if (promotionLayout != null) {
                // Only the first promotion_tags2 entry is used, and a null first entry returns
                // from bindData with the layout's visibility unchanged. Name and icon are handled
                // separately: the text hides when the name is empty, and the icon is px_21 square
                // by default or px_<width> by px_<height>. An empty url leaves the icon as it was.
                if (supplyItem.promotion_tags2 == null || supplyItem.promotion_tags2.size() <= 0) {
                    promotionLayout.setVisibility(View.GONE);
                } else {
                    ImageUrlEntity imageUrlEntity = supplyItem.promotion_tags2.get(0);
                    if (imageUrlEntity == null) return;
                    promotionLayout.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(imageUrlEntity.name)) {
                        promotionText.setVisibility(View.VISIBLE);
                        promotionText.setText(imageUrlEntity.name);
                    } else {
                        promotionText.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(imageUrlEntity.url)) {
                        int defaultSize = SizeUtil.px(R.dimen.px_21);
                        int width = defaultSize;
                        int height = defaultSize;
                        if (imageUrlEntity.height > 0 && imageUrlEntity.width > 0) {
                            width = getResources().getDimensionPixelSize(getResource("px_" + imageUrlEntity.width));
                            height = getResources().getDimensionPixelSize(getResource("px_" + imageUrlEntity.height));
                        }
                        // The cast requires promotionImage to sit in a FrameLayout.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) promotionImage.getLayoutParams();
                        layoutParams.height = height;
                        layoutParams.width = width;
                        promotionImage.setLayoutParams(layoutParams);

                        ImageLoadManager.loadImage(getContext(), imageUrlEntity.url, promotionImage, R.drawable.bg_gradient_64_75);
                    }
                }
            }
        } else {
            if (coverImage != null) {
                coverImage.setImageResource(R.drawable.bg_default_pic);
            }
        }
    }

    /**
     * Maps a name such as "px_24" to its R.dimen id by reflection. The field is static, so the
     * argument to getInt is ignored. A missing field or an access failure is logged, and 1 is
     * returned in place of an id.
     */
    public int getResource(String string) {
        try {
            Field field = R.dimen.class.getField(string);

            return field.getInt(string);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/HomeFeedVideoView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/HomeFeedVideoView");
        }
        return 1;
    }

    @Override
    public void onClick(View v) {
        // The double-click guard is keyed on this view's hashCode and returns before the
        // instrumentation enter, so enter and exit stay paired.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
            return;

        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/HomeFeedVideoView");
        if (targetUrl != null) {
            String url = targetUrl;

            // Example: targetUrl "a?x=1&y=2" with a cover bound becomes "a?x=1&y=2&pre_url="
            // followed by the encoded WebP url. A url without '&', or a card with no cover, is
            // jumped to unchanged. The bitmap load starts fetching the image before the jump, and
            // its result is only logged.
            if (url.contains("&") && webpUrl != null) {
                ImageLoadManager.loadBitmap(BaseYMTApp.getAppContext(), webpUrl)
                        .subscribe(bitmap -> onImageLoaded(bitmap));
                // The one-argument URLEncoder.encode uses the platform default charset.
                url = url + "&pre_url=" + URLEncoder.encode(webpUrl);
            }

            // The jump, the tracking event carrying this card's source, and setting
            // MainTypeUtil.isLoading all happen only when a target url exists.
            PluginWorkHelper.jump(url);
            StatServiceUtil.trackEventWithParams("home_feed", "function", "视频item点击", "source", source);
            MainTypeUtil.isLoading = true;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Entry point for each bind. The fields are assigned before advertLayout.setData and bindData
     * because bindData reads supplyItem and onClick reads targetUrl and source. supplyItem must be
     * non-null, since target_url is read from it directly.
     */
    public void setUpView(SupplyItemInSupplyListEntity supplyItem, int position, String source, ItemRemoveListener removeListener) {
        this.supplyItem = supplyItem;
        this.source = source;
        targetUrl = supplyItem.target_url;
        this.removeListener = removeListener;
        advertLayout.setData(supplyItem, 1002);
        bindData(supplyItem);
    }


    /**
     * Like the one-argument constructor, this one runs initView, so the children exist before
     * setUpView is called.
     */
    public HomeFeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

}
