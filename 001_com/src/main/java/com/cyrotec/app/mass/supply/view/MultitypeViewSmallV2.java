/*
 * Renders one compact supply card: a video cover, view count, release time, a shortened address,
 * an optional ranking row and a one-time first-supply GIF hint, and opens the item's target link
 * on click. Callers use setUpView, which stores the source tag and link, resets the cover, hands
 * the entity to the advert frame and then calls bindData. bindData records the bound entity so the
 * asynchronous preference read can drop its result if the card has since been bound to another
 * entity. The hint is gated by a shared preference key: once it is written with a non-empty value,
 * later reads on any card hide the hint.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import rx.android.schedulers.AndroidSchedulers;

@NBSInstrumented
public class MultitypeViewSmallV2 extends LinearLayout implements View.OnClickListener {
    /**
     * Overlay that receives the clicks; initView registers this view as its listener.
     */
    private View clickView;
    @Nullable
    private RoundCornerImageView coverImage;
    private AdvertFrameLayout advertLayout;
    private TextView showCountText;
    private LinearLayout rankingLayout;
    private TextView addressText;
    private TextView releaseTimeText;
    private TextView rankingNameText;
    private TextView rankingNumText;
    /**
     * 以下是封面固定值
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Sent as the "source" parameter of the click statistic.
     */
    private String sourceTag;
    /**
     * First element of the entity's video list; only its pre_url is read, to build the cover URL.
     */
    private ImageUrlEntity videoEntity;
    private View firstDataHint;
    private String targetUrl;
    private GifView gifView;
    /**
     * Last entity passed to bindData; the preference callback compares it by reference to skip
     * results meant for an earlier binding.
     */
    private SupplyItemInSupplyListEntity boundEntity;
    /**
     * Cover loaded when the entity is null or has no video.
     */
    private static final String DEFAULT_IMAGE_URL = "http://img.yimutian.com/misc/5b59844a6ef1433be5097b821f4b2aff.png";

    public MultitypeViewSmallV2(Context context) {
        super(context);
        initView();
    }

    public MultitypeViewSmallV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.include_multitype_view_small_version_two, this);
        clickView = findViewById(R.id.click_view);
        coverImage = (RoundCornerImageView) findViewById(R.id.iv_cover);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.advert_layout);
        showCountText = (TextView) findViewById(R.id.tv_show_count);
        releaseTimeText = (TextView) findViewById(R.id.tv_release_time);

        rankingLayout = (LinearLayout) findViewById(R.id.layout_ranking);
        rankingNameText = (TextView) findViewById(R.id.tv_ranking_name);
        rankingNumText = (TextView) findViewById(R.id.tv_ranking_num);

        addressText = (TextView) findViewById(R.id.tv_address);
        firstDataHint = findViewById(R.id.fl_first_data);
        gifView = findViewById(R.id.gif_view);

        // Cover size in pixels, passed to PicUtil.PicUrlParse so the requested image matches the
        // card.
        imageWidth = getContext().getResources().getDimensionPixelSize(R.dimen.px_343);
        imageHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px_440);

        clickView.setOnClickListener(MultitypeViewSmallV2.this);
    }

    public void setUpView(final SupplyItemInSupplyListEntity suppliesEntity, final int position,
                          String sourceTag) {
        this.sourceTag = sourceTag;
        this.targetUrl = suppliesEntity.target_url;
        // Replaces the previous item's cover before any new image load starts, so a reused card
        // does not keep the old picture.
        coverImage.setImageResource(R.drawable.shape_empty_view_bg);
        // The advert frame gets the entity with the constant 1005; MultitypeViewV2 passes 1002 at
        // the same step.
        advertLayout.setData(suppliesEntity, 1005);
        bindData(suppliesEntity);
    }

    private void bindData(final SupplyItemInSupplyListEntity suppliesEntity) {
        boundEntity = suppliesEntity;
        // With no entity or no video, the default cover is loaded and the texts, the ranking row
        // and the hint are cleared before the method returns.
        if (suppliesEntity == null || suppliesEntity.video == null || ListUtil.isEmpty(suppliesEntity.video)) {
            ImageLoadManager.loadImage(getContext(), DEFAULT_IMAGE_URL, coverImage);
            showCountText.setText("");
            releaseTimeText.setText("");
            addressText.setText("");
            rankingLayout.setVisibility(GONE);
            firstDataHint.setVisibility(View.GONE);
            return;
        }
        // Only the first video is used; later entries are ignored.
        videoEntity = suppliesEntity.video.get(0);

        ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(videoEntity.pre_url, this.imageWidth, this.imageHeight), coverImage);

        // Null fields are set to empty text rather than skipped, so a reused card never keeps the
        // previous item's values.
        String showCount = suppliesEntity.show_count;
        if (showCount != null) {
            showCountText.setText(showCount);
        } else {
            showCountText.setText("");
        }
        String releaseTime = suppliesEntity.release_time;
        if (releaseTime != null) {
            releaseTimeText.setText(releaseTime);
        } else {
            releaseTimeText.setText("");
        }

        if (!TextUtils.isEmpty(suppliesEntity.address)) {
            String address = suppliesEntity.address;
            // Addresses of 7 characters or fewer are shown whole; longer ones keep only the first
            // 6 characters, so an 8-character address becomes 6 characters followed by "...".
            if (address.length() > 7) {
                addressText.setText(suppliesEntity.address.substring(0, 6) + "...");
            } else {
                addressText.setText(suppliesEntity.address);
            }
        } else {
            addressText.setText("");
        }
        String rankingName = suppliesEntity.ranking_name;
        String rankingNum = suppliesEntity.ranking_num;
        // The ranking row is shown only when both name and number are non-empty; both pass through
        // Html.fromHtml, so markup in them is rendered as styled text.
        if (rankingName != null && !TextUtils.isEmpty(rankingName) && rankingNum != null && !TextUtils.isEmpty(rankingNum)) {
            rankingLayout.setVisibility(VISIBLE);
            rankingNameText.setText(Html.fromHtml(suppliesEntity.ranking_name));
            rankingNumText.setText(Html.fromHtml(suppliesEntity.ranking_num));
        } else {
            rankingLayout.setVisibility(GONE);
        }
        // The preference read is asynchronous and its result is delivered on the main thread; the
        // boundEntity check discards it if the card was rebound in between.
        if (suppliesEntity.isFirstSupplyData) {
            RxPrefrences.create(getContext()).getString("MultitypeView", "").
                    observeOn(AndroidSchedulers.mainThread()).subscribe(value -> {
                if (boundEntity == suppliesEntity) {
                    updateFirstSupplyHint(suppliesEntity, value);
                }
            });
        } else {
            firstDataHint.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the hint and starts the GIF only while the stored value is empty, then writes a
     * non-empty value under the same key so later reads hide it.
     */
    private void updateFirstSupplyHint(SupplyItemInSupplyListEntity suppliesEntity, String value) {
        //防止重复播放
        if (TextUtils.isEmpty(value) && suppliesEntity.isFirstSupplyData) {
            firstDataHint.setVisibility(View.VISIBLE);
            gifView.setGifResource(R.drawable.gif_first_supply_hint);
            RxPrefrences.create(getContext()).put("MultitypeView", "MultitypeView");
        } else {
            firstDataHint.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // A fast repeat click returns before the instrumentation enter call, so no enter/exit pair
        // is recorded for ignored clicks.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/supply/view/MultitypeViewSmallV2");

        // With no target link the click only passes through the instrumentation calls.
        if (targetUrl != null) {
            PluginWorkHelper.jump(targetUrl);
            StatServiceUtil.trackEventWithParams("rows_quotes", "function", "item点击", "source", sourceTag);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The hint is hidden when the window goes away and stays hidden until the next bindData;
        // the preference is left as it was.
        if (visibility == View.GONE) {
            firstDataHint.setVisibility(View.GONE);
        }
    }
}
