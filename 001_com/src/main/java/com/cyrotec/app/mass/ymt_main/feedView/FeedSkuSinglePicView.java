/*
 * Shows one feed item as a title, an optional price, a nickname-and-time line and a single
 * thumbnail that stands for all of the entity's media. initView inflates the layout, caches the
 * child views and fixes a 4:3 thumbnail size of one third of the screen width less px_84.
 * setUpData applies that size, fills the texts, rebuilds the entities list and picks the cover:
 * the first video's preview with the play icon shown, else the first image, else the default
 * drawable. A tap anywhere on the view opens entity.target_url if it is present.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单图形式显示 sku
 */
public class FeedSkuSinglePicView extends LinearLayout {
    private TextView titleView, timeView, priceView;
    private ImageView imageView, videoIconView;
    /**
     * Rebuilt on each setUpData call, videos first and then images; the cover choice below reads
     * the entity directly, not this list.
     */
    private List<VideoPicPreviewEntity> entities = new ArrayList<>();
    /**
     * Thumbnail size, fixed at construction; it is both applied to the ImageView and passed to
     * PicUtil.PicUrlParse with the URL.
     */
    private int itemWidth;
    private int itemHeight;

    public FeedSkuSinglePicView(Context context) {
        super(context);
        initView();
    }

    public FeedSkuSinglePicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        View.inflate(getContext(), R.layout.view_feed_gun_single_pic_video, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        timeView = (TextView) findViewById(R.id.tv_desc);
        priceView = (TextView) findViewById(R.id.txt_price);
        imageView = (ImageView) findViewById(R.id.image_view);
        videoIconView = (ImageView) findViewById(R.id.video_icon_view);

        int screenWidth = DisplayUtil.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.px_84);

        itemWidth = screenWidth / 3;
        // Integer division: an itemWidth of 332 gives an itemHeight of 249.
        itemHeight = itemWidth * 3 / 4;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // A failing child draw is logged and traced rather than allowed to propagate.
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/FeedSkuSinglePicView");
            Trace.errorTraceDetail("dispatchDraw error" + this.getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/FeedSkuSinglePicView");
            e.printStackTrace();
        }
    }

    /**
     * Call with a non-null entity after construction; each call resets the texts, image size,
     * click listener, icon and picture.
     */
    public void setUpData(final UserBusinessCircleEntity entity) {
        if (!TextUtils.isEmpty(entity.title)) {
            // The title is parsed as HTML, so markup in it is rendered.
            titleView.setText(Html.fromHtml(entity.title));
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(entity.sku_price)) {
            priceView.setText(entity.sku_price);
            priceView.setVisibility(View.VISIBLE);
        } else {
            priceView.setVisibility(View.GONE);
        }


        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(entity.nick_name)) {
            // Names over 10 characters are cut to 10 plus "... ", so "abcdefghijkl" becomes
            // "abcdefghij... ".
            sb.append(entity.nick_name.length() > 10 ? entity.nick_name.substring(0, 10) + "... " : entity.nick_name + " ");
        }
        sb.append(entity.time);
        timeView.setText(sb.toString());


        // The cast requires the image's parent to be a FrameLayout; the size is applied again on
        // every bind.
        FrameLayout.LayoutParams imageLayoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        imageLayoutParams.width = itemWidth;
        imageLayoutParams.height = itemHeight;
        imageView.setLayoutParams(imageLayoutParams);


        if (entities == null) {
            entities = new ArrayList<>();
        } else {
            entities.clear();
        }

        //视频和图片整合到一起，格式适配一下
        if (entity.video != null) {
            entities.addAll(entity.video);
        }

        if (entity.img != null) {

            for (String pic : entity.img) {
                VideoPicPreviewEntity videoPicPreviewEntity = new VideoPicPreviewEntity();
                videoPicPreviewEntity.setPre_url(pic);
                entities.add(videoPicPreviewEntity);
            }
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The double-click check is keyed by this listener's hashCode; a repeat returns
                // before the instrumentation enter call.
                if (XClickUtil.isFastDoubleClick(hashCode(), v))return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FeedSkuSinglePicView$1");
                if (!TextUtils.isEmpty(entity.target_url)) {
                    PluginWorkHelper.jump(entity.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The icon is hidden and the default picture set first, so an entity with no video and no
        // image shows the default picture without an icon.
        videoIconView.setVisibility(View.GONE);
        imageView.setImageResource(R.drawable.img_default_trade);
        // A video wins over images when both exist, and only the first item of the chosen list is
        // loaded, with the default drawable passed twice as the fallback.
        if (entity.video != null && entity.video.size() > 0) {
            String url = PicUtil.PicUrlParse(entity.video.get(0).getPre_url(), itemWidth, itemHeight);
            ImageLoadManager.loadImage(getContext(), url, imageView, R.drawable.img_default_trade, R.drawable.img_default_trade);
            videoIconView.setVisibility(View.VISIBLE);
        } else if (entity.img != null && entity.img.size() > 0) {
            String url = PicUtil.PicUrlParse(entity.img.get(0), itemWidth, itemHeight);
            ImageLoadManager.loadImage(getContext(), url, imageView, R.drawable.img_default_trade, R.drawable.img_default_trade);
        }
    }


}
