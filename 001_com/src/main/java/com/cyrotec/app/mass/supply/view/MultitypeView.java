/*
 * Renders a video card in a supply feed, with a cover whose height scales with the screen width
 * and the video's aspect ratio. setUpView sets a placeholder and stores the position and target
 * URL. renderEntity then sizes the ad layout, loads the preview, and fills the duration and text
 * fields, hiding any that are empty. While its window is visible, the card is bound to the event
 * bus. gifHandler loads the GIF once when a broadcast index matches the card and restores the
 * preview otherwise. Taps open the target URL and record a stat event.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;

@NBSInstrumented
public class MultitypeView extends LinearLayout implements View.OnClickListener {
    private final static String DEFAULT_PIC_URL = "http://img.supply-cdn.example/misc/5b59844a6ef1433be5097b821f4b2aff.png";

    private RoundCornerImageView coverImage;
    private String targetUrl;
    private String source;
    /**
     * A value of -1 means unset, and gifHandler only ever animates a card whose position is
     * non-negative.
     */
    private int position = -1;
    /**
     * Position whose GIF is currently on the cover, or -1 if none. It stops repeated broadcasts
     * for the same index from reloading the GIF.
     */
    private int loadedPosition = -1;

    private int imageWidth;
    private int imageHeight;
    private View clickView;
    private TextView durationView;
    private TextView contentView;
    private TextView addressView;
    private TextView showCountView;
    private TextView timeView;
    private View guideView;
    private GifView gifView;
    private AdvertFrameLayout advertLayout;
    private ImageUrlEntity videoEntity;
    public static final String GIF_BROADCAST_TAG = "gif_hall_feed_broadcast";
    /**
     * Converts design units to screen pixels, treating 750 units as the full screen width. On a
     * 1080-pixel-wide screen, scale is 1.44.
     */
    private float scale = DisplayUtil.getScreenWidth() / 750f;

    public MultitypeView(Context context) {
        super(context);
        initView();
    }

    public MultitypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_supply_multitype, this);
        clickView = findViewById(R.id.parent_layout);
        coverImage = (RoundCornerImageView) findViewById(2131297526);
        durationView = (TextView) findViewById(R.id.tv_duration);
        contentView = (TextView) findViewById(2131300670);
        addressView = (TextView) findViewById(2131300394);
        showCountView = (TextView) findViewById(2131300222);
        timeView = (TextView) findViewById(2131300224);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.advert_layout);
        guideView = findViewById(R.id.guide_view);
        gifView = (GifView) findViewById(R.id.gif_view);
        clickView.setOnClickListener(this);
    }

    private void updateGuide(SupplyItemInSupplyListEntity item, String s) {
        if (TextUtils.isEmpty(s) && item.isFirstSupplyData) {
            guideView.setVisibility(VISIBLE);
            gifView.setGifResource(R.drawable.guide_flip);
            RxPrefrences.create(getContext()).put(getClass().getSimpleName(), getClass().getSimpleName());
        } else {
            guideView.setVisibility(GONE);
        }
    }

    private void renderEntity(SupplyItemInSupplyListEntity item) {
        // An item without a video only clears videoEntity and shows the default cover; its text
        // views keep their previous contents.
        if (item != null && item.video != null && !ListUtil.isEmpty(item.video)) {
            // Resets the loaded position so that the next matching broadcast loads this item's GIF
            // rather than being skipped.
            loadedPosition = -1;
            videoEntity = item.video.get(0);
            // Worked example at scale 1.44: width 493, default height 802, minimum 633. A video
            // 720 wide and 1280 high gives 1280/720*1.44*343 = 878, which is capped to 802. A
            // video height below 633 uses 633 directly. A width of zero is treated as 1, and a
            // non-positive result falls back to the default height.
            int width = (int) (343 * scale);
            int height = (int) (557 * scale);
            final int minHeight = (int) (440 * scale);
            ImageUrlEntity imageUrlEntity = item.video.get(0);
            if (imageUrlEntity != null) {
                // duration must be non-null, because getDate unboxes it to an int.
                durationView.setText(getDate(imageUrlEntity.duration));
                if (imageUrlEntity.height < minHeight) {//不足440
                    height = minHeight;
                } else {
                    int tempHeight = (int) ((double) imageUrlEntity.height / (imageUrlEntity.width > 0 ? imageUrlEntity.width : 1) * scale * 343);
                    tempHeight = tempHeight > 0 ? tempHeight : height;
                    height = Math.min(tempHeight, height);
                    height = Math.max(height, minHeight);//最小440
                }
            }
            ViewGroup.LayoutParams params = advertLayout.getLayoutParams();
            // The computed height is applied to the ad layout, and its width is set to -1, which
            // matches the parent. imageWidth and imageHeight keep these sizes so gifHandler can
            // rebuild the same preview URL.
            imageHeight = params.height = height;
            params.width = -1;
            imageWidth = width;
            advertLayout.setLayoutParams(params);

            ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(videoEntity.pre_url, width, height), coverImage);
            if (item.content != null && !TextUtils.isEmpty(item.content)) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(replaceAllBlank(item.content));
            } else {
                contentView.setVisibility(GONE);
            }

            if (item.address != null && !TextUtils.isEmpty(item.address)) {
                addressView.setVisibility(View.VISIBLE);
                addressView.setText(item.address);
            } else {
                addressView.setVisibility(GONE);
            }

            if (item.show_count != null && !TextUtils.isEmpty(item.show_count)) {
                showCountView.setVisibility(View.VISIBLE);
                showCountView.setText(item.show_count);
            } else {
                showCountView.setVisibility(GONE);
            }

            if (item.time != null && !TextUtils.isEmpty(item.time)) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(item.time);
            } else {
                timeView.setVisibility(GONE);
            }

            // The guide is checked only for the first supply item. The preference is keyed by the
            // class's simple name and read on the main thread.
            if (item.isFirstSupplyData) {
                RxPrefrences.create(getContext()).getString(getClass().getSimpleName(), "").observeOn(AndroidSchedulers.mainThread()).subscribe(s -> updateGuide(item, s));
            } else {
                guideView.setVisibility(GONE);
            }
        } else {
            videoEntity = null;
            ImageLoadManager.loadImage(getContext(), DEFAULT_PIC_URL, coverImage);
        }
    }

    private @Nullable
    UnBinder unBinder;

    /**
     * Keeps at most one subscription per card. Binding is skipped while unBinder exists, and
     * unbinding clears it so the card can bind again later. Going invisible also hides the guide.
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
     * Because the pattern's \\s* also matches empty runs, replaceAll removes every whitespace
     * character, inner spaces included: "a b\n c" becomes "abc". A null input returns an empty
     * string.
     */
    public static String replaceAllBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * 将时间转换为 分秒
     */
    public String getDate(Integer duration) {
        // Hours are dropped. For example, 3725 seconds gives 3725 % 3600 = 125, which is 2 minutes
        // and 5 seconds, formatted as "02:05". Each part is zero-padded to two digits.
        StringBuilder sb = new StringBuilder();
        int minute = duration % 3600 / 60;
        int second = duration % 3600 % 60;
        if (minute >= 10) {
            sb.append(minute);
        } else {
            sb.append("0");
            sb.append(minute);
        }
        sb.append(":");
        if (second >= 10) {
            sb.append(second);
        } else {
            sb.append("0");
            sb.append(second);
        }
        return sb.toString();
    }

    /**
     * Acts only when the video has a gif_url. On the matching card, the GIF is loaded only if
     * loadedPosition differs from the broadcast value. Every other card restores its preview,
     * sized by imageWidth and imageHeight, and resets loadedPosition to -1.
     */
    @Receive(tag = GIF_BROADCAST_TAG, thread = 1)
    public void gifHandler(Integer p) {
        if (p == null) {
            return;
        }
        if (videoEntity == null) {
            return;
        }
        if (videoEntity.gif_url != null && !TextUtils.isEmpty(videoEntity.gif_url)) {
            if (position >= 0 && position == p) {
                if (loadedPosition != p) {
                    ImageLoadManager.loadImage(getContext(), videoEntity.gif_url, coverImage);
                    loadedPosition = p;
                }
            } else {
                if (videoEntity.pre_url != null && !TextUtils.isEmpty(videoEntity.pre_url)) {
                    ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(videoEntity.pre_url, imageWidth, imageHeight), coverImage);
                } else {
                    ImageLoadManager.loadImage(getContext(), DEFAULT_PIC_URL, coverImage);
                }
                loadedPosition = -1;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that XClickUtil reports as a fast double click are dropped before any tracking
        // runs.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) return;
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/ymt360/app/mass/supply/view/MultitypeView");
        // With no target URL, a tap does nothing besides the enter and exit tracking calls.
        if (targetUrl != null) {
            PluginWorkHelper.jump(targetUrl);
            StatServiceUtil.trackEventWithParams("rows_quotes", "function", "item点击", "source", source);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The bus subscription follows window visibility, so a hidden card stops reacting to GIF
        // broadcasts.
        setEventBinding(visibility == View.VISIBLE);
    }

    /**
     * item must be non-null, because target_url is read before renderEntity's own null check.
     */
    public void setUpView(SupplyItemInSupplyListEntity item, int position, String from) {
        this.position = position;
        this.source = from;
        targetUrl = item.target_url;
        // The placeholder replaces the previous item's cover before the new image is requested.
        coverImage.setImageResource(R.drawable.img_place_holder_big);
        advertLayout.setData(item, 1005);
        renderEntity(item);
    }
}
