/*
 * A list item view that shows one supply entry's video cover, duration, price, category and
 * related text, and swaps the cover for an animated GIF when its position is broadcast as the one
 * to play. setUpView stores the position, click target and tracking source, then bindData sizes
 * the cover area and fills each text view, hiding those with no value. While the window is visible
 * the view subscribes to GIF_FEED_TAG events, and gifHandler compares the broadcast index with
 * itemIndex and playingIndex to load either the GIF or the still cover. A click on the jump area
 * opens targetUrl and records a tracking event.
 */
package com.cyrotec.app.mass.supply.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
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
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.mass.supply.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 报价列表中的视频Item
 */
@NBSInstrumented
public class QuotationView extends LinearLayout implements View.OnClickListener {
    /**
     * Cover loaded when an item has no video, or when a non-playing item's video has no preview
     * URL.
     */
    private final static String DEFAULT_IMAGE_URL = "http://img.example/misc/5b59844a6ef1433be5097b821f4b2aff.png";

    /**
     * 封面图
     */
    private RoundCornerImageView coverImage;
    /**
     * 时长
     */
    private TextView durationText;
    /**
     * 材料名称
     */
    private TextView categoryText;
    /**
     * 标签列表
     */
    private LinearLayout tagLayout;
    private TextView addressText;
    /**
     * 查看量
     */
    private TextView showCountText;
    /**
     * 发布时间
     */
    private TextView timeText;
    private TextView newTimeText;
    private ImageView newTimeIcon;
    private View newTimeView;
    private View jumpView;
    private AdvertFrameLayout advertLayout;
    /**
     * First video of the bound item; it is null after binding an item without video, which makes
     * gifHandler ignore every event.
     */
    private ImageUrlEntity videoEntity;
    /**
     * item中的位置,position
     */
    private int itemIndex = -1;
    /**
     * 当前正在播放的gif view
     */
    private int playingIndex = -1;
    /**
     * Link opened on click, taken from the item in setUpView; when it is null a click does nothing
     * beyond logging.
     */
    private String targetUrl;
    private String source;
    /**
     * Multiplier for sizes given in 750-wide design units. For example, if DisplayUtil.getScreenWidth() returns
     * 1500, scale is 2 and 343 becomes 686.
     */
    private float scale;
    private TextView priceText;
    private View firstHintView;
    private GifView gifView;
    /**
     * Cover size in pixels from the last bind, reused by gifHandler to reload the still preview at
     * the same size.
     */
    private int imageWidth;
    private int imageHeight;
    @Nullable
    private UnBinder eventBinder;

    /**
     * Bus tag whose Integer payload is the list position whose GIF should play.
     */
    public final static String GIF_FEED_TAG = "gif_hall_feed_broadcast";

    public QuotationView(Context context) {
        super(context);
        scale = DisplayUtil.getScreenWidth() / 750f;
        initViews();
    }

    public QuotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scale = DisplayUtil.getScreenWidth() / 750f;
        initViews();
    }

    private void initViews() {
        // Inflates into this view itself, so the ids looked up below are children of this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.item_quotation_view_01, this);
        firstHintView = findViewById(R.id.fl_first_hint);
        jumpView = findViewById(R.id.rl_jump);
        newTimeView = findViewById(R.id.rl_new_time);
        newTimeIcon = findViewById(R.id.img_new_time);
        newTimeText = findViewById(R.id.txt_new_time);
        coverImage = findViewById(R.id.iv_cover);
        durationText = findViewById(R.id.tv_duration);
        priceText = findViewById(R.id.tv_price);
        categoryText = findViewById(R.id.tv_category);
        tagLayout = findViewById(R.id.tag_layout);
        addressText = findViewById(R.id.tv_address);
        showCountText = findViewById(R.id.tv_show_count);
        timeText = findViewById(R.id.tv_time);
        advertLayout = findViewById(R.id.frame_img);
        gifView = findViewById(R.id.gv_gif);
        jumpView.setOnClickListener(this);
    }

    /**
     * Shows the first-data hint only when nothing is stored yet under this class's simple name and
     * the item is flagged as first. Showing it stores that name, so later binds read a non-empty
     * string and keep the hint hidden.
     */
    private void showFirstHint(SupplyItemInSupplyListEntity item, String name) {
        if (TextUtils.isEmpty(name) && item.isFirstSupplyData) {
            firstHintView.setVisibility(View.VISIBLE);
            gifView.setGifResource(R.drawable.bg_first_data_hint);
            RxPrefrences.create(getContext()).put(getClass().getSimpleName(), getClass().getSimpleName());
        } else {
            firstHintView.setVisibility(View.GONE);
        }
    }

    /**
     * The first video sets a cover area 343 design units wide, whose height follows the video's
     * aspect ratio and is clamped between 440 and 557 units.
     */
    @SuppressLint({"SetTextI18n", "RtlHardcoded"})
    private void bindData(final SupplyItemInSupplyListEntity item) {
        if (item != null && item.video != null && !ListUtil.isEmpty(item.video)) {
            playingIndex = -1;
            videoEntity = item.video.get(0);
            // Width and height bounds in pixels; with a 1080-pixel screen the scale is 1.44,
            // giving 493, 802 and 633.
            int w = (int) (343 * scale);
            int h = (int) (557 * scale);
            int minH = (int) (440 * scale);

            ImageUrlEntity video = item.video.get(0);
            if (video != null) {
                durationText.setText(getDate(video.duration));
                // A video whose stored height is below minH takes the minimum height directly,
                // without the ratio.
                if (video.height < minH) {
                    h = minH;
                } else {
                    // Height that keeps the video's aspect ratio at the 343-unit width, treating a
                    // width of zero or less as 1. With scale 1, a 720x1280 video gives 609, capped
                    // at 557; a 1280x720 video gives 192, raised to 440; a result of zero or less
                    // falls back to the maximum before clamping.
                    int scaledH = (int) ((double) video.height / (video.width <= 0 ? 1 : video.width) * scale * 343.0);
                    h = Math.max(Math.min(scaledH <= 0 ? h : scaledH, h), minH);
                }

            }


            // Only the height comes from the calculation; the width fills the parent, while w
            // still sets the requested preview image size.
            ViewGroup.LayoutParams lp = advertLayout.getLayoutParams();
            lp.height = h;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Stored for gifHandler, which reloads the still cover at this size.
            imageHeight = h;
            imageWidth = w;
            advertLayout.setLayoutParams(lp);
            ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(videoEntity.pre_url, w, h), coverImage);

            //材料名称
            if (item.category_name == null || TextUtils.isEmpty(item.category_name)) {
                categoryText.setVisibility(View.GONE);
            } else {
                categoryText.setVisibility(View.VISIBLE);
                // Whitespace is stripped from the category name before it is shown.
                categoryText.setText(replaceAllBlank(item.category_name));
                categoryText.requestLayout();
            }

            //价格
            if (item.price == null || TextUtils.isEmpty(item.price)) {
                priceText.setVisibility(View.GONE);
            } else {
                priceText.setVisibility(View.VISIBLE);
                priceText.setText(item.price);
                priceText.requestLayout();
            }

            //标签、一小时新、等
            if (item.new_time != null && !((item.new_time.url == null || TextUtils.isEmpty(item.new_time.url)) && (item.new_time.name == null || TextUtils.isEmpty(item.new_time.name)))) {
                newTimeView.setVisibility(View.VISIBLE);
                if (item.new_time.url == null || TextUtils.isEmpty(item.new_time.url)) {
                    newTimeIcon.setVisibility(View.GONE);
                } else {
                    newTimeIcon.setVisibility(View.VISIBLE);
                    ImageLoadManager.loadImage(getContext(), item.new_time.url, newTimeIcon);
                }

                if (item.new_time.name == null || TextUtils.isEmpty(item.new_time.name)) {
                    newTimeText.setVisibility(View.GONE);
                } else {
                    newTimeText.setVisibility(View.VISIBLE);
                    newTimeText.setText(item.new_time.name);
                }
            } else {
                newTimeView.setVisibility(View.GONE);
            }


            //地址
            if (item.address == null || TextUtils.isEmpty(item.address)) {
                addressText.setVisibility(View.GONE);
            } else {
                addressText.setVisibility(View.VISIBLE);
                addressText.setText(item.address);
            }

            //查看量
            if (item.show_count == null || TextUtils.isEmpty(item.show_count)) {
                showCountText.setVisibility(View.GONE);
            } else {
                showCountText.setVisibility(View.VISIBLE);
                showCountText.setText(item.show_count);
            }

            //时间
            if (item.time == null || TextUtils.isEmpty(item.time)) {
                timeText.setVisibility(View.GONE);
            } else {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(item.time);
            }

            // The stored flag is read asynchronously and the hint is decided on the main thread in
            // showFirstHint; other items hide the hint at once.
            if (item.isFirstSupplyData) {
                RxPrefrences.create(getContext()).getString(getClass().getSimpleName(), "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((s) -> {
                            showFirstHint(item, s);
                        });
            } else {
                firstHintView.setVisibility(View.GONE);
            }
        } else {
            // Without a video the default cover is shown, the earlier video is dropped and the
            // text views are hidden.
            videoEntity = null;
            playingIndex = -1;
            durationText.setText("");
            categoryText.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);
            newTimeView.setVisibility(View.GONE);
            addressText.setVisibility(View.GONE);
            showCountText.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            firstHintView.setVisibility(View.GONE);
            ImageLoadManager.loadImage(getContext(), DEFAULT_IMAGE_URL, coverImage);
        }

    }

    /**
     * Binds only when no subscription exists, so repeated visible calls do not stack
     * subscriptions. Unbinding also hides the first-data hint and clears eventBinder, so the next
     * visible call binds again.
     */
    private void setEventBinding(boolean bind) {
        if (bind) {
            if (eventBinder == null) {
                eventBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            firstHintView.setVisibility(View.GONE);
            if (eventBinder != null && !eventBinder.isUnbind()) {
                eventBinder.unbind();
                eventBinder = null;
            }
        }
    }

    /**
     * 去除空字符
     */
    public static String replaceAllBlank(String str) {
        // Null input yields an empty string.
        String dest = "";
        if (str != null) {
            // The \s* alternative matches every whitespace run, including tabs and newlines, so "a
            // b\tc" becomes "abc"; its empty matches remove nothing.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * Formats a duration in seconds as mm:ss and drops whole hours: 75 gives 01:15 and 3725 gives
     * 02:05. The value must not be null, since it is unboxed.
     */
    public String getDate(Integer value) {
        StringBuilder sb = new StringBuilder();
        int minute = value % 3600 / 60;
        int second = value % 3600 % 60;
        if (minute >= 10) {
            sb.append(minute);
        } else {
            sb.append("0").append(minute);
        }
        sb.append(":");
        if (second >= 10) {
            sb.append(second);
        } else {
            sb.append("0").append(second);
        }
        return sb.toString();
    }

    /**
     * Runs for each GIF_FEED_TAG broadcast while subscribed; nothing happens without an index, a
     * bound video or a GIF URL.
     */
    @Receive(tag = GIF_FEED_TAG, thread = 1)
    public void gifHandler(Integer index) {
        if (index == null) {
            return;
        }
        if (videoEntity == null) {
            return;
        }

        String gifUrl = videoEntity.gif_url;
        if (gifUrl == null || TextUtils.isEmpty(gifUrl)) {
            return;
        }

        // When the broadcast index is this item's position, the GIF loads once, and playingIndex
        // blocks repeat loads for the same index. Any other index restores the still cover and
        // clears playingIndex: with itemIndex 3, index 3 loads the GIF, then index 5 switches back
        // to the preview.
        if (itemIndex >= 0 && itemIndex == index) {
            //处于播放状态
            if (playingIndex == index) {
                return;
            } else {
                ImageLoadManager.loadImage(getContext(), videoEntity.gif_url, coverImage);
                playingIndex = index;
            }
        } else {
            if (videoEntity.pre_url == null || TextUtils.isEmpty(videoEntity.pre_url)) {
                ImageLoadManager.loadImage(getContext(), DEFAULT_IMAGE_URL, coverImage);
            } else {
                // Uses the size saved in bindData, so the preview matches the first cover request.
                ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(videoEntity.pre_url, imageWidth, imageHeight), coverImage);
            }
            playingIndex = -1;
        }

    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks are dropped before logging or navigation.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/supply/view/QuotationView");

        if (targetUrl != null) {
            PluginWorkHelper.jump(targetUrl);
            // Records the click together with the source passed to setUpView.
            StatServiceUtil.trackEventFull("rows_quotes", "function", "item点击", "source", source);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Subscribes only while the window is visible, so hidden items neither receive GIF events
        // nor keep a live subscription.
        setEventBinding(visibility == VISIBLE);
    }

    /**
     * @param source 埋点
     */
    public void setUpView(SupplyItemInSupplyListEntity item, int index, String source) {
        // These fields are set before bindData and read later by the click and GIF handlers; item
        // must not be null, since target_url is read directly.
        this.itemIndex = index;
        this.source = source;
        this.targetUrl = item.target_url;
        advertLayout.setData(item, 1005);
        bindData(item);
    }
}
