/*
 * Renders one supply list item as a card: a cover or video preview, text fields, a praise count
 * and a one-time guide animation. setUpView fills the views from an item and records the card's
 * list position. While its window is visible, the card stays bound to the event bus. gifHandler
 * then switches the cover to the item's GIF when a broadcast index equals that position, and back
 * to the still preview when it does not. Taps on the cover or the guide open the item's target URL
 * and record a stat event.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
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
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import rx.android.schedulers.AndroidSchedulers;

@NBSInstrumented
public class MonentListDetailView extends LinearLayout implements View.OnClickListener {
    /**
     * Fallback cover, used when an item has no video or its video has no preview URL.
     */
    private static final String DEFAULT_PIC_URL = "http://img.supply-cdn.example/misc/5b59844a6ef1433be5097b821f4b2aff.png";
    private RoundCornerImageView coverImage;
    private @Nullable
    String targetUrl;
    private @Nullable
    String source;
    /**
     * A value of -1 means no position has been assigned, and gifHandler ignores every broadcast
     * until setUpView sets a non-negative index.
     */
    private int position = -1;
    private long entityId = -1;
    private int imageWidth;
    private int imageHeight;
    private TextView showCountView;
    private TextView contentView;
    private TextView addressView;
    private TextView timeView;
    private OperationTagViewV2 tagView;
    private TextView nickNameView;
    private TextView contactView;
    private LinearLayout praiseLayout;
    private TextView praiseView;
    private View clickView;
    private View guideView;
    private GifView gifView;
    private AdvertFrameLayout advertLayout;
    private ImageView playIcon;
    /**
     * First video of the most recent non-null item, or null when that item has none; gifHandler
     * returns early while it is null.
     */
    private ImageUrlEntity videoEntity;

    public MonentListDetailView(Context context) {
        super(context);
        initView();
    }

    public MonentListDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_monent_detail_list, this);
        coverImage = (RoundCornerImageView) findViewById(R.id.iv_cover);
        // This is the same view as coverImage, so taps on the cover reach onClick.
        clickView = findViewById(R.id.iv_cover);
        playIcon = (ImageView) findViewById(R.id.iv_play);
        showCountView = (TextView) findViewById(R.id.tv_show_count);
        contentView = (TextView) findViewById(R.id.tv_content);
        addressView = (TextView) findViewById(R.id.tv_address);
        timeView = (TextView) findViewById(R.id.tv_time);
        tagView = (OperationTagViewV2) findViewById(R.id.stl_tag_view);
        nickNameView = (TextView) findViewById(R.id.tv_nick_name);
        praiseLayout = (LinearLayout) findViewById(R.id.ll_praise_count);
        praiseView = (TextView) findViewById(R.id.tv_praise_count);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.advert_layout);
        guideView = findViewById(R.id.guide_view);
        gifView = (GifView) findViewById(R.id.gif_view);
        contactView = (TextView) findViewById(R.id.tv_tag_contact);
        // Fixed cover size in pixels, passed to PicUtil.PicUrlParse whenever the preview URL is
        // built, both here and in gifHandler.
        imageWidth = getContext().getResources().getDimensionPixelSize(R.dimen.px_222);
        imageHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px_296);
        guideView.setOnClickListener(this);
        clickView.setOnClickListener(this);
    }

    private @Nullable
    SupplyOptionEntity optionEntity;

    /**
     * Stores the option entity, then fills the card exactly as the three-argument overload does.
     */
    public void setUpView(SupplyItemInSupplyListEntity item, int position, String from,
                          SupplyOptionEntity supplyOptionEntity) {
        this.optionEntity = supplyOptionEntity;
        setUpView(item, position, from);
    }

    /**
     * @param position  代表是在列表中第几个
     */
    public void setUpView(SupplyItemInSupplyListEntity item, int position, String fromStype) {
        // A null item updates only position and source; every other view keeps whatever the
        // previously bound item set.
        this.position = position;
        this.source = fromStype;
        if (item != null) {
            entityId = item.id;
            targetUrl = item.target_url;
            advertLayout.setData(item, 1000);
            // Only the first video is used. It loads the sized preview, or the default cover when
            // pre_url is empty, and shows the play icon. Without a video, videoEntity is cleared,
            // the default cover is shown and the play icon is hidden.
            if (item.video != null && !ListUtil.isEmpty(item.video)) {
                videoEntity = item.video.get(0);
                if (videoEntity.pre_url != null && !TextUtils.isEmpty(videoEntity.pre_url)) {
                    ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(videoEntity.pre_url, imageWidth, imageHeight), coverImage);
                } else {
                    ImageLoadManager.loadImage(getContext(), DEFAULT_PIC_URL, coverImage);
                }
                playIcon.setVisibility(View.VISIBLE);
            } else {
                videoEntity = null;
                ImageLoadManager.loadImage(getContext(), DEFAULT_PIC_URL, coverImage);
                playIcon.setVisibility(View.GONE);
            }

            // A null text field leaves the previous item's text in place. contact_text is the one
            // exception: it is cleared to an empty string below.
            if (item.show_count != null) {
                showCountView.setText(item.show_count);
            }

            if (item.content != null) {
                contentView.setText(item.content);
            }

            if (item.address != null) {
                addressView.setText(item.address);
            }

            if (item.time != null) {
                timeView.setText(item.time);
            }

            if (item.user_tags != null && !ListUtil.isEmpty(item.user_tags)) {
                tagView.setTagInfo(item.user_tags);
            }

            if (item.nick_name != null) {
                nickNameView.setText(item.nick_name);
            }

            if (item.contact_text != null) {
                contactView.setText(item.contact_text);
            } else {
                contactView.setText("");
            }

            // Counts above 9999 are shown in units of ten thousand with one decimal. For example,
            // 12345 becomes 1.2345, which "#.0" formats as "1.2万". A count such as 500 is shown as
            // "500", and a count of 0 or less hides the whole layout.
            if (item.praise_num > 0) {
                praiseLayout.setVisibility(View.VISIBLE);
                DecimalFormat decimalFormat1 = new DecimalFormat("#.0");
                praiseView.setText(item.praise_num > 9999 ? decimalFormat1.format(new BigDecimal(item.praise_num / 10000.0)) + "万" : item.praise_num + "");
            } else {
                praiseLayout.setVisibility(View.GONE);
            }

            if (item.isFirstSupplyData) {
                // Reads a preference keyed by this class's simple name, defaulting to an empty
                // string, and handles the result on the main thread.
                RxPrefrences.create(getContext()).getString(getClass().getSimpleName(), "").observeOn(AndroidSchedulers.mainThread()).subscribe(s -> updateGuide(item, s));
            } else {
                guideView.setVisibility(GONE);
            }
        }
    }

    private void updateGuide(SupplyItemInSupplyListEntity item, String s) {
        // An empty stored value means the guide has not been recorded yet. In that case the guide
        // is shown with its GIF, and the class name is written as the value, so later reads find
        // it non-empty and hide the guide.
        if (TextUtils.isEmpty(s) && item.isFirstSupplyData) {
            guideView.setVisibility(VISIBLE);
            gifView.setGifResource(R.drawable.guide_flip);
            RxPrefrences.create(getContext()).put(getClass().getSimpleName(), getClass().getSimpleName());
        } else {
            guideView.setVisibility(GONE);
        }
    }


    private @Nullable
    UnBinder unBinder;

    /**
     * Binds when visible and unbinds otherwise, keeping at most one subscription per card. A
     * second bind is skipped while unBinder is set. Unbinding clears unBinder, so the next visible
     * state binds again. Leaving visibility also hides the guide.
     */
    private void setEventBinding(boolean isBinding) {
        if (isBinding) {
            if (unBinder == null) {
                unBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            guideView.setVisibility(GONE);
            if (unBinder != null && !unBinder.isUnbind()) {
                unBinder.unbind();
                unBinder = null;
            }
        }
    }

    /**
     * Only a card whose video has a gif_url reacts. If its position equals the broadcast value, it
     * shows the GIF and hides the play icon; otherwise it reloads the preview or default cover and
     * shows the icon. For example, a broadcast of 3 animates the card at position 3 and resets the
     * others.
     */
    @Receive(tag = "gif_quotes_broadcast", thread = 1)
    public void gifHandler(Integer p) {
        if (p == null) {
            return;
        }
        if (videoEntity == null) {
            return;
        }
        if (videoEntity.gif_url != null && !TextUtils.isEmpty(videoEntity.gif_url)) {
            if (position >= 0 && position == p) {
                ImageLoadManager.loadImage(getContext(), videoEntity.gif_url, coverImage);
                playIcon.setVisibility(View.GONE);
            } else {
                if (videoEntity.pre_url != null && !TextUtils.isEmpty(videoEntity.pre_url)) {
                    ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(videoEntity.pre_url, imageWidth, imageHeight), coverImage);
                } else {
                    ImageLoadManager.loadImage(getContext(), DEFAULT_PIC_URL, coverImage);
                }
                playIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Repeated taps that XClickUtil reports as a fast double click, keyed by this view's hash
        // code, are dropped before any tracking runs.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) return;
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/ymt360/app/mass/supply/view/MonentListDetailView");
        // With no target URL, a tap does nothing. Otherwise it navigates, records the source,
        // hides the guide and pauses the guide GIF.
        if (targetUrl != null) {
            PluginWorkHelper.jump(targetUrl);
            StatServiceUtil.trackEventWithParams("quotes", "function", "item点击", "source", source);
            guideView.setVisibility(GONE);
            gifView.pause();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Window visibility decides the bus subscription, so a card whose window is not visible
        // stops receiving GIF broadcasts.
        setEventBinding(visibility == View.VISIBLE);
    }
}
