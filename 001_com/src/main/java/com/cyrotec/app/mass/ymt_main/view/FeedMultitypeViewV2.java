/*
 * Renders one feed card for a video supply item and handles taps on it. setUpView stores the item,
 * the click URL, the stat source and the remove listener. It then calls bindData, which loads the
 * cover from the first video and fills the view count, topic, release time and ranking. title_type
 * picks which of three title layouts is shown and filled. Each layout is filled through
 * bindPlaceAndCategory, which reads titleRow set earlier in bindData. A tap on the click area
 * opens targetUrl, adding the preview image URL when allowed; a long press shows a removal mask
 * over the advert layout.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.listener.ItemRemoveListener;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ItemLongClickMaskHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.plugin.common.view.StrokeTextView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.torbedor.we.x2c.X2C;

import java.net.URLDecoder;
import java.util.List;

/**
 * Views are looked up once in initViews and reused across binds, so each bind has to set or hide
 * every view it touches, or the previous item's values stay on screen.
 */
@NBSInstrumented
public class FeedMultitypeViewV2 extends LinearLayout implements View.OnClickListener {

    @Nullable
    private RoundCornerImageView coverImage;
    /**
     * Copied from the item in setUpView; while it is null a tap opens nothing and sends no stat
     * event.
     */
    private String targetUrl;
    /**
     * Sent as the source value of the click stat event.
     */
    private String sourceName;
    private TextView showCountView;
    private View rowOneView;
    private View rowTwoView;
    private TextView rankingNameView;
    private TextView rankingNumView;
    private TextView topicView;
    private LinearLayout rankingLayout;
    private RelativeLayout typeOneLayout;
    private TextView introOne;
    private StrokeTextView placeNameOne;
    private StrokeTextView categoryNameOne;
    private StrokeTextView templateNameOne;
    private RelativeLayout typeTwoLayout;
    private TextView introTwo;
    private TextView placeNameTwo;
    private TextView categoryNameTwo;
    private TextView releaseTimeView;
    private TextView templateNameTwo;
    private RelativeLayout typeThreeLayout;
    private TextView introThree;
    private StrokeTextView placeNameThree;
    private StrokeTextView categoryNameThree;
    private StrokeTextView templateNameThree;
    /**
     * Both this and supplyItem must be non-null for the long-press mask to appear.
     */
    private ItemRemoveListener removeListener;
    private LinearLayout topicContainer;
    private AdvertFrameLayout advertLayout;
    private SupplyItemInSupplyListEntity supplyItem;
    /**
     * Pixel sizes read from dimension resources in initViews and passed to forcePicUrl4Scale, so
     * the cover URL asks for an image scaled to them.
     */
    private int imageHeight;
    private int imageWidth;
    private View clickArea;
    private static final String PLACEHOLDER_IMAGE_URL = "http://img.feedapp.example/misc/5b59844a6ef1433be5097b821f4b2aff.png";
    /**
     * First entry of the item's video list; set only when that list is non-empty.
     */
    private ImageUrlEntity firstVideo;
    /**
     * Set in bindData before the title-type binders run, because bindPlaceAndCategory branches on
     * it; 2 selects the combined single-line form.
     */
    private int titleRow;
    /**
     * Selects the title layout in bindData; a value other than 1, 2 or 3 leaves the three layouts
     * as the last bind left them.
     */
    private int titleType;
    /**
     * WebP form of the first video's pre_url, or null when the item has no video; onClick appends
     * it only when non-null.
     */
    private String previewUrl;

    public FeedMultitypeViewV2(Context context) {
        super(context);
        initViews();
    }

    public FeedMultitypeViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflates the layout directly into this view, so the findViewById calls below search this
        // view's own children.
        X2C.inflate(LayoutInflater.from(getContext()), R.layout.view_feed_multi_type_v2, this);
        coverImage = (RoundCornerImageView) findViewById(R.id.cover_image);
        clickArea = findViewById(R.id.click_area);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.advert_layout);
        showCountView = (TextView) findViewById(R.id.tv_show_count);
        rankingLayout = (LinearLayout) findViewById(R.id.ll_ranking_layout);
        rankingNameView = (TextView) findViewById(R.id.tv_ranking_name);
        rankingNumView = (TextView) findViewById(R.id.tv_ranking_num);
        topicContainer = (LinearLayout) findViewById(R.id.ll_topic_container);
        topicView = (TextView) findViewById(R.id.tv_topic);
        releaseTimeView = (TextView) findViewById(R.id.tv_release_time);
        typeOneLayout = (RelativeLayout) findViewById(R.id.type_one_layout);
        placeNameOne = (StrokeTextView) findViewById(R.id.tv_name);
        categoryNameOne = (StrokeTextView) findViewById(R.id.tv_category);
        templateNameOne = (StrokeTextView) findViewById(R.id.tv_template_name);
        introOne = (TextView) findViewById(R.id.tv_intro);
        // The type three fields take the ids ending in _two, and the type two fields below take
        // the ids ending in _one.
        typeThreeLayout = (RelativeLayout) findViewById(R.id.type_three_layout);
        placeNameThree = (StrokeTextView) findViewById(R.id.tv_name_two);
        categoryNameThree = (StrokeTextView) findViewById(R.id.tv_category_two);
        templateNameThree = (StrokeTextView) findViewById(R.id.tv_template_name_two);
        introThree = (TextView) findViewById(R.id.tv_intro_two);
        typeTwoLayout = (RelativeLayout) findViewById(R.id.type_two_layout);
        placeNameTwo = (TextView) findViewById(R.id.tv_name_one);
        categoryNameTwo = (TextView) findViewById(R.id.tv_category_one);
        templateNameTwo = (TextView) findViewById(R.id.tv_template_name_one);
        introTwo = (TextView) findViewById(R.id.tv_intro_one);
        rowOneView = findViewById(R.id.ll_row_one);
        rowTwoView = findViewById(R.id.ll_row_two);
        imageWidth = getContext().getResources().getDimensionPixelSize(R.dimen.px_343);
        imageHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px_557);
        // Taps and long presses are received on clickArea only, not on the whole view.
        clickArea.setOnClickListener(this);
        clickArea.setOnLongClickListener((v) -> showItemMask(v));
    }

    /**
     * Returns true in every case, so the long press is consumed and no click follows it, even when
     * the mask is skipped because setUpView has not supplied an item and listener yet.
     */
    private boolean showItemMask(View v) {
        if (supplyItem != null && removeListener != null) {
            ItemLongClickMaskHelper.getInstance().show(getContext(), advertLayout, supplyItem, removeListener);
        }
        return true;
    }

    /**
     * Callback for the bitmap preload started in onClick; it logs the preview URL and does not use
     * the bitmap.
     */
    private void onImageLoaded(Bitmap bitmap) {
        Log.i("dev", "图片加载完毕—-" + previewUrl);
    }

    private void bindData(SupplyItemInSupplyListEntity supplyItemInSummaryListEntity) {
        // With no video only the placeholder is loaded and previewUrl is cleared. titleRow, the
        // texts and the ranking keep the values of the previous bind.
        if (supplyItemInSummaryListEntity.video == null || ListUtil.isEmpty(supplyItemInSummaryListEntity.video)) {
            previewUrl = null;
            ImageLoadManager.loadImage(getContext(), PLACEHOLDER_IMAGE_URL, coverImage, R.drawable.bg_round_default_img);
            return;
        }
        // Only the first video is used; titleRow and titleType are copied here so the binders
        // called below can read them.
        firstVideo = supplyItemInSummaryListEntity.video.get(0);
        titleRow = supplyItemInSummaryListEntity.title_row;
        titleType = supplyItemInSummaryListEntity.title_type;
        // previewUrl keeps the unscaled WebP form for the click URL, while the cover itself is
        // loaded from a URL scaled to imageWidth by imageHeight.
        previewUrl = PicUtil.PicUrlParseWebP(firstVideo.pre_url);
        ImageLoadManager.loadImage(getContext(), PicUtil.forcePicUrl4Scale(firstVideo.pre_url, imageWidth, imageHeight), coverImage, R.drawable.bg_round_default_img);
        // A null show_count clears the text.
        if (supplyItemInSummaryListEntity.show_count != null) {
            showCountView.setText(supplyItemInSummaryListEntity.show_count);
        } else {
            showCountView.setText("");
        }
        // The mapping is crossed: case 2 binds the type three layout and case 3 binds the type two
        // layout.
        switch (titleType) {
            case 1:
               bindTypeOne(supplyItemInSummaryListEntity);
                break;
            case 2:
                bindTypeThree(supplyItemInSummaryListEntity);
                break;
            case 3:
                bindTypeTwo(supplyItemInSummaryListEntity);
                break;
        }
        // Only null hides the topic; an empty string keeps the view visible with no text.
        if (supplyItemInSummaryListEntity.video_topic != null) {
            topicView.setText(supplyItemInSummaryListEntity.video_topic);
            topicView.setVisibility(VISIBLE);
        } else {
            topicView.setVisibility(GONE);
        }
        // A null release_time also clears the text.
        if (supplyItemInSummaryListEntity.release_time != null) {
            releaseTimeView.setText(supplyItemInSummaryListEntity.release_time);
        } else {
            releaseTimeView.setText("");
        }
        // The ranking row shows only when both name and number are non-empty. Both are parsed as
        // HTML, so markup in them is rendered rather than shown as text.
        if (supplyItemInSummaryListEntity.ranking_name == null || TextUtils.isEmpty(supplyItemInSummaryListEntity.ranking_name) || supplyItemInSummaryListEntity.ranking_num == null || TextUtils.isEmpty(supplyItemInSummaryListEntity.ranking_num)) {
            rankingLayout.setVisibility(GONE);
        } else {
            rankingLayout.setVisibility(VISIBLE);
            rankingNameView.setText(Html.fromHtml(supplyItemInSummaryListEntity.ranking_name));
            rankingNumView.setText(Html.fromHtml(supplyItemInSummaryListEntity.ranking_num));
        }
    }

    /**
     * The parameters shadow the type one fields of the same names, so this method writes to
     * whichever place and category views the caller passes.
     */
    private void bindPlaceAndCategory(SupplyItemInSupplyListEntity supplyItemInSummaryListEntity, TextView placeNameOne, TextView categoryNameOne) {
        // With two title rows the combined one-line form is used; when one name is empty only the
        // other is shown. rowOneView and rowTwoView are shared by all three type
        // layouts.
        if (titleRow == 2) {
            if (!TextUtils.isEmpty(supplyItemInSummaryListEntity.place_product_name)
                    && !TextUtils.isEmpty(supplyItemInSummaryListEntity.category_name)) {
                // For example, place "A" and category "B" give "AB " with a trailing space.
                placeNameOne.setText(supplyItemInSummaryListEntity.place_product_name + supplyItemInSummaryListEntity.category_name + " ");
            } else {
                // If both names are empty, name is empty and the text is cleared.
                String name = TextUtils.isEmpty(supplyItemInSummaryListEntity.place_product_name) ? supplyItemInSummaryListEntity.category_name : supplyItemInSummaryListEntity.place_product_name;
                placeNameOne.setText(TextUtils.isEmpty(name) ? "" : name + " ");
            }
            categoryNameOne.setVisibility(View.GONE);
            rowTwoView.setVisibility(View.VISIBLE);
            rowOneView.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(supplyItemInSummaryListEntity.place_product_name)) {
                // Names longer than nine characters are cut to their first eight plus an ellipsis,
                // so a ten-character name shows eight characters and then "...". A name of exactly
                // nine characters is shown in full with a trailing space.
                if (supplyItemInSummaryListEntity.place_product_name.length() > 9) {
                    placeNameOne.setText(supplyItemInSummaryListEntity.place_product_name.substring(0, 8) + "...");
                } else {
                    placeNameOne.setText(supplyItemInSummaryListEntity.place_product_name + " ");
                }
            } else {
                placeNameOne.setText("");
            }
            if (!TextUtils.isEmpty(supplyItemInSummaryListEntity.category_name)) {
                if (supplyItemInSummaryListEntity.category_name.length() > 9) {
                    categoryNameOne.setText(supplyItemInSummaryListEntity.category_name.substring(0, 8) + "...");
                } else {
                    categoryNameOne.setText(supplyItemInSummaryListEntity.category_name + " ");
                }
                categoryNameOne.setVisibility(View.VISIBLE);
            } else {
                // An empty category hides its view, leaving only the place name on row one.
                categoryNameOne.setVisibility(View.GONE);
            }
            rowTwoView.setVisibility(View.GONE);
            rowOneView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows only the type one layout and fills its intro, template name and title rows. The intro
     * is hidden when empty, and an empty template name falls back to a fixed default label.
     */
    private void bindTypeOne(SupplyItemInSupplyListEntity supplyItemInSummaryListEntity) {
        typeThreeLayout.setVisibility(GONE);
        typeTwoLayout.setVisibility(GONE);
        typeOneLayout.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(supplyItemInSummaryListEntity.video_introduction)) {
            introOne.setText(supplyItemInSummaryListEntity.video_introduction);
            introOne.setVisibility(View.VISIBLE);
        } else {
            introOne.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(supplyItemInSummaryListEntity.video_template_name)) {
            templateNameOne.setText(supplyItemInSummaryListEntity.video_template_name);
        } else {
            templateNameOne.setText("田头实拍");
        }
        bindPlaceAndCategory(supplyItemInSummaryListEntity, placeNameOne, categoryNameOne);
    }

    /**
     * Same steps as bindTypeOne, applied to the type two views, which are plain TextViews rather
     * than StrokeTextViews.
     */
    private void bindTypeTwo(SupplyItemInSupplyListEntity supplyItemInSummaryListEntity) {
        typeThreeLayout.setVisibility(GONE);
        typeTwoLayout.setVisibility(VISIBLE);
        typeOneLayout.setVisibility(GONE);
        if (!TextUtils.isEmpty(supplyItemInSummaryListEntity.video_introduction)) {
            introTwo.setText(supplyItemInSummaryListEntity.video_introduction);
            introTwo.setVisibility(View.VISIBLE);
        } else {
            introTwo.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(supplyItemInSummaryListEntity.video_template_name)) {
            templateNameTwo.setText(supplyItemInSummaryListEntity.video_template_name);
        } else {
            templateNameTwo.setText("田头实拍");
        }
        bindPlaceAndCategory(supplyItemInSummaryListEntity, placeNameTwo, categoryNameTwo);
    }

    /**
     * Same steps as bindTypeOne, applied to the type three views; bindData reaches it for
     * title_type 2.
     */
    private void bindTypeThree(SupplyItemInSupplyListEntity supplyItemInSummaryListEntity) {
        typeThreeLayout.setVisibility(VISIBLE);
        typeTwoLayout.setVisibility(GONE);
        typeOneLayout.setVisibility(GONE);
        if (!TextUtils.isEmpty(supplyItemInSummaryListEntity.video_introduction)) {
            introThree.setText(supplyItemInSummaryListEntity.video_introduction);
            introThree.setVisibility(View.VISIBLE);
        } else {
            introThree.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(supplyItemInSummaryListEntity.video_template_name)) {
            templateNameThree.setText(supplyItemInSummaryListEntity.video_template_name);
        } else {
            templateNameThree.setText("田头实拍");
        }
        bindPlaceAndCategory(supplyItemInSummaryListEntity, placeNameThree, categoryNameThree);
    }


    @Override
    public void onClick(View view) {
        // The view's identity hash keys the fast double click check. Repeated taps on this card
        // are dropped before any instrumentation call, so the enter and exit calls stay paired.
        int ownerId = hashCode();
        if (XClickUtil.isFastDoubleClick(ownerId, view)) return;
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/FeedMultitypeViewV2");
        String url = targetUrl;
        if (url != null) {
            // The preview is added only when the URL already contains "&"; a URL without one is
            // opened unchanged. For "p?a=1&b=2" the result is "p?a=1&b=2&pre_url=" followed by the
            // encoded preview URL. The bitmap load starts at the same time, and its result is only
            // logged.
            if (url.contains("&") && previewUrl != null) {
                ImageLoadManager.loadBitmap(BaseYMTApp.getContext(), previewUrl).subscribe(bitmap -> FeedMultitypeViewV2.this.onImageLoaded(bitmap));
                // The value is percent-encoded as UTF-8 before it is appended.
                url += "&pre_url=" + Uri.encode(previewUrl);
            }
            PluginWorkHelper.jump(url);
            // Sent only when a jump was made, that is when targetUrl is non-null.
            StatServiceUtil.trackEvent("home_feed", "function", "item点击", "source", sourceName);
        }
        // Runs whether or not a URL was present, matching the enter call above.
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Called for each bind; position is not used. The fields are set before bindData, so any later
     * tap or long press uses this item's URL, source and listener. An item with no video still
     * updates these fields and the advert layout but keeps the previous texts.
     */
    public void setUpView(SupplyItemInSupplyListEntity supplyItemInSummaryListEntity, int position, String source, ItemRemoveListener removeListener) {
        supplyItem = supplyItemInSummaryListEntity;
        sourceName = source;
        targetUrl = supplyItemInSummaryListEntity.target_url;
        this.removeListener = removeListener;
        advertLayout.setData(supplyItemInSummaryListEntity, 1002);
        bindData(supplyItemInSummaryListEntity);
    }
}
