/*
 * Shows one feed item for a video supply: a cover image with duration, name, view count and
 * recommendation reason, plus advert data. setUpView stores the item, its list position and its
 * target URL, then bindVideo fills the views. While the window is visible the view is subscribed
 * to the GIF broadcast. gifHandler shows the video's GIF when the broadcast position equals this
 * item's position and returns to the still preview otherwise. A tap opens the target URL, adding
 * the encoded preview URL when the URL already contains "&". A long press shows the remove mask.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.torbedor.we.x2c.X2C;

import java.net.URLDecoder;
import java.util.List;

@NBSInstrumented
public class FeedMultitypeView extends LinearLayout implements View.OnClickListener {
    /**
     * Used as the cover when the item has no video, and by gifHandler when the video has no
     * preview URL.
     */
    private static final String DEFAULT_IMAGE_URL = "http://img.example/misc/5b59844a6ef1433be5097b821f4b2aff.png";

    private TextView reasonView;
    private TextView durationView;
    private TextView countView;
    private AdvertFrameLayout advertView;
    private String targetUrl;
    private String sourcePage;
    private RoundCornerImageView coverImage;
    private View itemView;
    private SupplyItemInSupplyListEntity entity;
    private TextView nameView;
    private ItemRemoveListener removeListener;
    /**
     * The target cover size, read from px_296 and px_222, is used to build the scaled preview
     * URLs.
     */
    private int imageHeight;
    private int imageWidth;

    /**
     * Holds the broadcast position whose GIF is on the cover, or -1 while the still preview is
     * showing. It stops repeated broadcasts for the same position from reloading the GIF.
     */
    private int loadedPosition = -1;

    public FeedMultitypeView(Context context) {
        super(context);
        initView();
    }

    public FeedMultitypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Stays -1 until setUpView runs, and gifHandler only plays a GIF for positions of 0 or more.
     */
    private int position = -1;

    private void initView() {
        X2C.inflate(LayoutInflater.from(getContext()), R.layout.view_multitype, this);
        itemView = findViewById(R.id.ll_item);
        coverImage = findViewById(R.id.image_cover);
        durationView = findViewById(R.id.tv_duration);
        nameView = findViewById(R.id.tv_name);
        countView = findViewById(R.id.tv_count);
        reasonView = findViewById(R.id.tv_reason);
        advertView = findViewById(R.id.rl_advert);
        imageWidth = getContext().getResources().getDimensionPixelSize(R.dimen.px_222);
        imageHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px_296);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(v -> onLongClick(v));

    }

    /**
     * Returns true in every case, so the long press is consumed even when no mask is shown because
     * the entity or the listener is null.
     */
    private boolean onLongClick(View v) {
        if(entity != null && removeListener != null){
            ItemLongClickMaskHelper.getInstance().show(getContext(), advertView, entity, removeListener);
        }
        return true;
    }

    /**
     * 获取ImageView加载完成的图片
     */
    private void onImageLoaded(Bitmap bitmap) {
        // Receives the bitmap from the preload started in onClick and only logs the preview URL.
        Log.i("FeedMultitype", "图片加载完毕—-" + previewUrl);
    }

    /**
     * The colour span covers only the first rec_reason.length() characters. With rec_reason
     * "fresh" and rec_reason2 "hot", the text is "fresh  hot" and only "fresh" is coloured. Every
     * caller passes an entity whose rec_reason is not null. Color.parseColor throws
     * IllegalArgumentException for an unparseable colour string.
     */
    private void setReasonText(SupplyItemInSupplyListEntity entity, String text) {
        if (entity.rec_reason_color != null) {
            SpannableString spannableString = new SpannableString(text);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(entity.rec_reason_color));
            spannableString.setSpan(foregroundColorSpan, 0, entity.rec_reason.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            reasonView.setText(spannableString);
        } else {
            reasonView.setText(text);
        }
    }

    /**
     * Holds the first video of the bound item, or null when it has none. gifHandler reads it for
     * the GIF and preview URLs.
     */
    @Nullable
    private ImageUrlEntity currentVideo;
    private String previewUrl;

    private void bindVideo(SupplyItemInSupplyListEntity entity) {
        List<ImageUrlEntity> video = entity.video;
        if(video != null && !ListUtil.isEmpty(video)) {
            // A rebind always starts from the still preview, so the GIF state is reset here.
            loadedPosition = -1;
            currentVideo = entity.video.get(0);
            // previewUrl keeps the WebP form of the preview for the click URL, while the cover
            // loads a version scaled to imageWidth by imageHeight.
            previewUrl = PicUtil.PicUrlParseWebP(currentVideo.pre_url);
            ImageLoadManager.loadImage(getContext(), PicUtil.forcePicUrl4Scale(
                    currentVideo.pre_url, imageWidth, imageHeight), coverImage, R.drawable.icon_default);
            if (entity.video_duration != null) {
                durationView.setText(entity.video_duration);
            } else {
                durationView.setText("");
            }
            if (entity.supply_name != null) {
                nameView.setText(entity.supply_name);
            } else {
                nameView.setText("");
            }

            if (entity.show_count != null) {
                countView.setText(entity.show_count);
            } else {
                countView.setText("");
            }

            // When both reasons exist, they are joined with two spaces. rec_reason2 shown on its
            // own is set as plain text with no colour span.
            if (entity.rec_reason != null && entity.rec_reason2 != null) {
                reasonView.setVisibility(VISIBLE);
                setReasonText(entity, entity.rec_reason + "  " +entity.rec_reason2);
            } else if (entity.rec_reason != null) {
                setReasonText(entity, entity.rec_reason);
                reasonView.setVisibility(VISIBLE);
            } else if (entity.rec_reason2 != null) {
                reasonView.setText(entity.rec_reason2);
                reasonView.setVisibility(VISIBLE);

            } else {
                reasonView.setVisibility(GONE);
            }
        }else{
            // Without a video, the cover shows the default image, and currentVideo, the text
            // fields and the reason are cleared.
            loadedPosition = -1;
            currentVideo = null;
            previewUrl = null;
            durationView.setText("");
            nameView.setText("");
            countView.setText("");
            reasonView.setVisibility(GONE);
            ImageLoadManager.loadImage(getContext(), DEFAULT_IMAGE_URL, coverImage);
        }
    }


    /**
     * Binding happens only when there is no binder yet, so repeated VISIBLE changes never
     * subscribe twice. Unbinding also nulls the field so that the next VISIBLE change binds again.
     */
    private void registerEvents(boolean isRegister) {
        if (isRegister) {
            if (binder == null) {
                binder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (binder != null && !binder.isUnbind()) {
                binder.unbind();
                binder = null;
            }
        }
    }

    @Nullable
    private UnBinder binder;

    /**
     * Worked example with position 3: a broadcast of 3 loads the GIF and sets loadedPosition to 3,
     * another 3 returns at once, and a 5 reloads the still cover and resets loadedPosition to -1.
     * A non-matching broadcast reloads the still cover every time, even if it is already showing.
     */
    @Receive(tag = "gif_home_feed_broadcast", thread = 1)
    public void gifHandler(Integer integer){
        if(integer != null && currentVideo != null){
            // Broadcasts are ignored entirely when the video has no GIF URL.
            if(currentVideo.gif_url == null || TextUtils.isEmpty(currentVideo.gif_url)) return;
            if(position >= 0 && position == integer){
                if(loadedPosition == integer) return;
                ImageLoadManager.loadImage(getContext(), currentVideo.gif_url, coverImage);
                loadedPosition = integer;
            }else{
                if(currentVideo.pre_url == null || TextUtils.isEmpty(currentVideo.pre_url)){
                    ImageLoadManager.loadImage(getContext(), DEFAULT_IMAGE_URL, coverImage, R.drawable.icon_default);
                }else{
                    ImageLoadManager.loadImage(getContext(), PicUtil.forcePicUrl4Scale(
                            currentVideo.pre_url, imageWidth, imageHeight), coverImage, R.drawable.icon_default);
                }
                loadedPosition = -1;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Taps that count as a fast double click for this view are dropped before any tracking or
        // navigation happens.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/FeedMultitypeView");
        if(targetUrl != null){
            // Appending to a local copy keeps the field unchanged, so repeated taps never stack
            // extra pre_url parameters.
            String targetUrl = this.targetUrl;
            // Only a URL that already holds "&" gets the parameter. For example, "a?x=1&y=2"
            // becomes "a?x=1&y=2&pre_url=" followed by the encoded preview URL, and a URL without
            // "&" is left as is. The bitmap load is started without waiting for it.
            if(targetUrl.contains("&") && previewUrl != null){
                ImageLoadManager.loadBitmap(BaseYMTApp.getAppContext(), previewUrl).subscribe(bitmap -> onImageLoaded(bitmap));
                targetUrl += "&pre_url=" + Uri.encode(previewUrl);
            }
            PluginWorkHelper.jump(targetUrl);
            StatServiceUtil.trackEventWithParams("home_feed","function", "item点击", "source",sourcePage);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The view is subscribed to the GIF broadcast only while its window is VISIBLE and is unbound
     * for INVISIBLE or GONE.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        registerEvents(visibility == VISIBLE);
    }

    /**
     * supplyItem must not be null. The position is compared against broadcast values in
     * gifHandler, and the advert data is passed with the fixed type value 1002.
     */
    public void setUpView(SupplyItemInSupplyListEntity supplyItem, int position, String sourcePage, ItemRemoveListener removeListener) {
        this.entity = supplyItem;
        this.position = position;
        this.sourcePage = sourcePage;
        this.targetUrl = supplyItem.target_url;
        this.removeListener = removeListener;
        advertView.setData(supplyItem, 1002);
        bindVideo(supplyItem);
    }
}
