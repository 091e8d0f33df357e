/*
 * Renders a larger video supply card whose title block is picked from three layouts by the
 * entity's title_type, with address and category laid out in one or two rows according to
 * title_row. setUpView stores the source tag, link and bound entity, resets the cover, passes the
 * entity to the advert frame and calls bindData. bindData loads the cover, fills count, topic,
 * release time and ranking, and hands the title block to bindMainLayout, bindSecondLayout or
 * bindThirdLayout. Each of those shows its own layout, hides the other two and ends in
 * bindAddressAndCategory, which reads the titleRow field that bindData sets just before. A shared
 * preference key gates the first-supply GIF hint, and clicks open the stored link.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.cyrotec.app.plugin.common.view.StrokeTextView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import rx.android.schedulers.AndroidSchedulers;

@NBSInstrumented
public class MultitypeViewV2 extends LinearLayout implements View.OnClickListener {
    @Nullable
    private RoundCornerImageView coverImage;
    /**
     * Overlay that receives the clicks; initView registers this view as its listener.
     */
    private View clickView;
    /**
     * 以下是封面固定值
     */
    private int imageWidth;
    private int imageHeight;
    private String targetUrl;
    /**
     * First element of the entity's video list; only its pre_url is read, to build the cover URL.
     */
    private ImageUrlEntity videoEntity;
    /**
     * Sent as the "source" parameter of the click statistic.
     */
    private String sourceTag;
    private TextView videoTopicText;
    private TextView releaseTimeText;
    /**
     * 按照顺序
     * 主标题类型
     */
    private RelativeLayout layoutMain;
    private StrokeTextView addressTextMain;
    private StrokeTextView categoryTextMain;
    private StrokeTextView templateNameMain;
    private TextView introTextMain;
    /**
     * 二级标题类型
     */
    private RelativeLayout layoutSecond;
    private StrokeTextView addressTextSecond;
    private StrokeTextView categoryTextSecond;
    private StrokeTextView templateNameSecond;
    private TextView introTextSecond;
    /**
     * 三级标题类型
     */
    private RelativeLayout layoutThird;
    private TextView addressTextThird;
    private TextView categoryTextThird;
    private TextView templateNameThird;
    private TextView introTextThird;

    /**
     * 标签排名参数
     */
    private TextView showCountText;
    private LinearLayout rankingLayout;
    private LinearLayout topicLayout;
    private TextView rankingNameText;
    private TextView rankingNumText;
    private AdvertFrameLayout advertLayout;
    /**
     * Copied from the entity in bindData and read by bindAddressAndCategory, so bindData must set
     * it before the title methods run.
     */
    private int titleRow;
    /**
     * Selects which title method bindData calls: 1 main, 2 second, 3 third.
     */
    private int titleType;
    private View firstDataHint;
    private GifView gifView;
    /**
     * The address row and category row are shared by all three title layouts;
     * bindAddressAndCategory shows exactly one of them.
     */
    private View addressRow;
    private View categoryRow;
    /**
     * Set in setUpView before bindData; the preference callback compares it by reference to drop
     * stale results.
     */
    private SupplyItemInSupplyListEntity boundEntity;
    /**
     * Cover loaded when the entity has no video.
     */
    private static final String DEFAULT_IMAGE_URL = "http://img.yimutian.com/misc/5b59844a6ef1433be5097b821f4b2aff.png";

    public MultitypeViewV2(Context context) {
        super(context);
        initView();
    }

    public MultitypeViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.include_multitype_view_version_two, this);
        coverImage = (RoundCornerImageView) findViewById(R.id.iv_video_cover);
        clickView = findViewById(R.id.click_view);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.advert_layout);
        showCountText = (TextView) findViewById(R.id.tv_show_count);
        rankingLayout = (LinearLayout) findViewById(R.id.layout_ranking);
        rankingNameText = (TextView) findViewById(R.id.tv_ranking_name);
        rankingNumText = (TextView) findViewById(R.id.tv_ranking_num);

        topicLayout = (LinearLayout) findViewById(R.id.layout_topic);
        videoTopicText = (TextView) findViewById(R.id.tv_video_topic);
        releaseTimeText = (TextView) findViewById(R.id.tv_release_time);

        layoutMain = (RelativeLayout) findViewById(R.id.layout_main);
        addressTextMain = (StrokeTextView) findViewById(R.id.tv_address_main);
        categoryTextMain = (StrokeTextView) findViewById(R.id.tv_category_main);
        templateNameMain = (StrokeTextView) findViewById(R.id.tv_template_name_main);
        introTextMain = (TextView) findViewById(R.id.tv_intro_main);

        layoutSecond = (RelativeLayout) findViewById(R.id.layout_second);
        addressTextSecond = (StrokeTextView) findViewById(R.id.tv_address_second);
        categoryTextSecond = (StrokeTextView) findViewById(R.id.tv_category_second);
        templateNameSecond = (StrokeTextView) findViewById(R.id.tv_template_name_second);
        introTextSecond = (TextView) findViewById(R.id.tv_intro_second);

        layoutThird = (RelativeLayout) findViewById(R.id.layout_third);
        addressTextThird = (TextView) findViewById(R.id.tv_address_third);
        categoryTextThird = (TextView) findViewById(R.id.tv_category_third);
        templateNameThird = (TextView) findViewById(R.id.tv_template_name_third);
        introTextThird = (TextView) findViewById(R.id.tv_intro_third);

        addressRow = findViewById(R.id.layout_address_row);
        categoryRow = findViewById(R.id.layout_category_row);
        firstDataHint = findViewById(R.id.fl_first_data);
        gifView = findViewById(R.id.gif_view);
        // Cover size in pixels, passed to PicUtil.PicUrlParse so the requested image matches the
        // card.
        imageWidth = getContext().getResources().getDimensionPixelSize(R.dimen.px_343);
        imageHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px_557);
        clickView.setOnClickListener(MultitypeViewV2.this);
    }


    private void bindData(final SupplyItemInSupplyListEntity suppliesEntity) {
        // On this path only the cover is set; texts, title layouts, ranking row and hint keep
        // whatever they showed for the previous binding.
        if (suppliesEntity.video == null || ListUtil.isEmpty(suppliesEntity.video)) {
            ImageLoadManager.loadImage(getContext(), DEFAULT_IMAGE_URL, coverImage);
            return;
        }

        // Only the first video is used.
        videoEntity = suppliesEntity.video.get(0);
        titleRow = suppliesEntity.title_row;
        titleType = suppliesEntity.title_type;
        ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(videoEntity.pre_url, this.imageWidth, this.imageHeight),
                coverImage);

        String showCount = suppliesEntity.show_count;
        // A null count leaves the view's previous text in place.
        if (showCount != null) {
            showCountText.setText(showCount);
        }
        // A title_type other than 1, 2 or 3 matches no case, so none of the three layouts changes
        // visibility and bindAddressAndCategory is not called.
        switch (titleType) {
            //主标题类型
            case 1:
                bindMainLayout(suppliesEntity);
                break;
            //子标题类型
            case 2:
                bindSecondLayout(suppliesEntity);
                break;
            //子标题类型
            case 3:
                bindThirdLayout(suppliesEntity);
                break;
        }

        String videoTopic = suppliesEntity.video_topic;
        // The topic is hidden only when null; an empty string still leaves the view visible with
        // no text.
        if (videoTopic != null) {
            videoTopicText.setText(videoTopic);
            videoTopicText.setVisibility(VISIBLE);
        } else {
            videoTopicText.setVisibility(GONE);
        }

        String releaseTime = suppliesEntity.release_time;
        // A null release time leaves the previous text in place.
        if (releaseTime != null) {
            releaseTimeText.setText(releaseTime);
        }
        String rankingName = suppliesEntity.ranking_name;
        String rankingNum = suppliesEntity.ranking_num;
        // The ranking row is shown only when both name and number are non-empty; Html.fromHtml
        // renders any markup in them as styled text.
        if (rankingName != null && !TextUtils.isEmpty(rankingName) && rankingNum != null && !TextUtils.isEmpty(rankingNum)) {
            rankingLayout.setVisibility(VISIBLE);
            rankingNameText.setText(Html.fromHtml(suppliesEntity.ranking_name));
            rankingNumText.setText(Html.fromHtml(suppliesEntity.ranking_num));
        } else {
            rankingLayout.setVisibility(GONE);
        }

        // The read is asynchronous, delivered on the main thread, and ignored if setUpView has
        // bound another entity in the meantime.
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

    /**
     * 标题类型为2的布局
     */
    private void bindSecondLayout(final SupplyItemInSupplyListEntity suppliesEntity) {
        // Exactly one of the three title layouts is left visible.
        layoutSecond.setVisibility(VISIBLE);
        layoutThird.setVisibility(GONE);
        layoutMain.setVisibility(GONE);

        // The introduction view is hidden when the text is empty, so the layout closes the gap.
        if (!TextUtils.isEmpty(suppliesEntity.video_introduction)) {
            introTextSecond.setText(suppliesEntity.video_introduction);
            introTextSecond.setVisibility(VISIBLE);
        } else {
            introTextSecond.setVisibility(GONE);
        }
        // An empty template name falls back to a fixed label, so the template view never shows
        // blank.
        if (!TextUtils.isEmpty(suppliesEntity.video_template_name)) {
            templateNameSecond.setText(suppliesEntity.video_template_name);
        } else {
            templateNameSecond.setText("田头实拍");
        }

        bindAddressAndCategory(suppliesEntity, addressTextSecond, categoryTextSecond);
    }

    /**
     * 主标题类型
     */
    private void bindMainLayout(SupplyItemInSupplyListEntity suppliesEntity) {
        // Same steps as bindSecondLayout; only the visible layout and the filled views differ.
        layoutSecond.setVisibility(GONE);
        layoutThird.setVisibility(GONE);
        layoutMain.setVisibility(VISIBLE);

        if (!TextUtils.isEmpty(suppliesEntity.video_introduction)) {
            introTextMain.setText(suppliesEntity.video_introduction);
            introTextMain.setVisibility(VISIBLE);
        } else {
            introTextMain.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(suppliesEntity.video_template_name)) {
            templateNameMain.setText(suppliesEntity.video_template_name);
        } else {
            templateNameMain.setText("田头实拍");
        }

        bindAddressAndCategory(suppliesEntity, addressTextMain, categoryTextMain);

    }

    /**
     * 三级标题
     */
    private void bindThirdLayout(SupplyItemInSupplyListEntity suppliesEntity) {
        // Same steps as bindSecondLayout, using the third layout's plain TextViews.
        layoutSecond.setVisibility(GONE);
        layoutThird.setVisibility(VISIBLE);
        layoutMain.setVisibility(GONE);

        if (!TextUtils.isEmpty(suppliesEntity.video_introduction)) {
            introTextThird.setText(suppliesEntity.video_introduction);
            introTextThird.setVisibility(VISIBLE);
        } else {
            introTextThird.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(suppliesEntity.video_template_name)) {
            templateNameThird.setText(suppliesEntity.video_template_name);
        } else {
            templateNameThird.setText("田头实拍");
        }

        bindAddressAndCategory(suppliesEntity, addressTextThird, categoryTextThird);
    }

    /**
     * 品类和地址
     */
    private void bindAddressAndCategory(SupplyItemInSupplyListEntity suppliesEntity,
                                        TextView addressText, TextView categoryText) {
        // With titleRow 2 both values go into the address view and only the address row is shown;
        // if either is empty this branch changes nothing, so the views keep their previous state.
        if (titleRow == 2) {
            if (!TextUtils.isEmpty(suppliesEntity.address) && !TextUtils.isEmpty(suppliesEntity.category_name)) {
                // For example, address "AB" and category "CD" give "ABCD " in one view, and the
                // category view is hidden.
                addressText.setText(suppliesEntity.address + suppliesEntity.category_name + " ");
                categoryText.setVisibility(GONE);
                addressRow.setVisibility(VISIBLE);
                categoryRow.setVisibility(GONE);
            }
        } else {
            if (!TextUtils.isEmpty(suppliesEntity.address)) {
                String address = suppliesEntity.address;
                // Values of 9 characters or fewer get a trailing space; longer ones keep the first
                // 8 characters plus "...", so a 10-character address becomes 8 characters followed
                // by "...".
                if (address.length() > 9) {
                    addressText.setText(suppliesEntity.address.substring(0, 8) + "...");
                } else {
                    addressText.setText(suppliesEntity.address + " ");
                }

            }
            // An empty category leaves the category view's text and visibility as they were.
            if (!TextUtils.isEmpty(suppliesEntity.category_name)) {
                String categoryName = suppliesEntity.category_name;
                if (categoryName.length() > 9) {
                    categoryText.setText(suppliesEntity.category_name.substring(0, 8) + "...");
                } else {
                    categoryText.setText(suppliesEntity.category_name + " ");
                }

                categoryText.setVisibility(VISIBLE);
            }
            // The row switch runs whatever the field contents, so any titleRow other than 2 always
            // ends with the category row shown and the address row hidden.
            addressRow.setVisibility(GONE);
            categoryRow.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // A fast repeat click returns before the instrumentation enter call, so no enter/exit pair
        // is recorded.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/supply/view/MultitypeViewV2");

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
        // the preference is left unchanged.
        if (visibility == View.GONE) {
            firstDataHint.setVisibility(View.GONE);
        }
    }


    public void setUpView(final SupplyItemInSupplyListEntity suppliesEntity, final int position,
                          String sourceTag) {
        this.sourceTag = sourceTag;
        this.targetUrl = suppliesEntity.target_url;
        this.boundEntity = suppliesEntity;
        // Replaces the previous item's cover before bindData starts a new load, so a reused card
        // does not keep the old picture.
        coverImage.setImageResource(R.drawable.shape_empty_view_bg);
        // The advert frame gets the entity with the constant 1002; the compact card passes 1005 at
        // the same step.
        advertLayout.setData(suppliesEntity, 1002);
        bindData(suppliesEntity);
    }
}
