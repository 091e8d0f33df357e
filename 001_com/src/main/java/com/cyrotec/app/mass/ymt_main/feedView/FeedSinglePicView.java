/*
 * Binds a feed entity into a row made of HTML content, an info line, and one thumbnail cover with
 * an optional play icon. initViews inflates the layout and fixes the cover size at a third of the
 * screen width minus an inset, at 4:3. setUpData fills the text, sizes the cover, rebuilds
 * mediaList, sets a row click that opens entity.target_url, and then loads the first video preview
 * or, failing that, the first image.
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

public class FeedSinglePicView extends LinearLayout {
    private TextView contentView;
    private TextView infoView;
    private ImageView coverView;
    private ImageView playIcon;
    private List<VideoPicPreviewEntity> mediaList = new ArrayList<>();
    private int cellWidth;
    private int cellHeight;
    public FeedSinglePicView(Context context) {
        super(context);
        this.initViews();
    }

    public FeedSinglePicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.business_circle_list_item_single_pic, this);
        contentView =  findViewById(R.id.id_tv_feed_content);
        infoView =  findViewById(R.id.id_tv_info);
        coverView = findViewById(R.id.id_iv_feed_cover);
        playIcon = findViewById(R.id.iv_play_video);
        // For a 1080-pixel screen and an 84-pixel px_84, the cell is (1080-84)/3 = 332 wide and
        // 332*3/4 = 249 high.
        cellWidth = (DisplayUtil.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.px_84))/3;
        cellHeight = cellWidth * 3/4;
    }
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing failures in children are logged and swallowed so the row keeps rendering.
        try{
            super.dispatchDraw(canvas);
        }catch (RuntimeException e){
            LocalLog.log(e,"com/cyrotec/app/mass/ymt_main/feedView/FeedSinglePicView");
            Trace.d("dispatchDraw error" + this.getClass().getName(), e.getMessage(),"com/cyrotec/app/mass/ymt_main/feedView/FeedSinglePicView");
            e.printStackTrace();
        }
    }
    public void setUpData(final UserBusinessCircleEntity entity) {
        if (!TextUtils.isEmpty(entity.content)) {
            // Content is parsed as HTML, and the view is hidden when the content is empty.
            contentView.setText(Html.fromHtml(entity.content));
            contentView.setVisibility(VISIBLE);
        } else {
            contentView.setVisibility(GONE);
        }
        // Names over 10 characters keep their first 10 plus "... ". The comment count and time
        // follow in every case.
        StringBuffer sb = new StringBuffer();
        if(!TextUtils.isEmpty(entity.nick_name)) {
            if(entity.nick_name.length() > 10) {
                sb.append(entity.nick_name.substring(0, 10) + "... ");
            }else {
                sb.append(entity.nick_name + " ");
            }
        }
        sb.append(entity.comment_num + "评论 ");
        sb.append(entity.time);
        infoView.setText(sb.toString());

        // The cover is sized to one cell on every bind, so the URL requested below matches the
        // displayed size.
        FrameLayout.LayoutParams coverViewParams = (FrameLayout.LayoutParams) coverView.getLayoutParams();
        coverViewParams.width = cellWidth;
        coverViewParams.height = cellHeight;
        coverView.setLayoutParams(coverViewParams);
        if(mediaList == null) {
            mediaList = new ArrayList<>();
        }else {
            mediaList.clear();
        }
        // Rebuilt with the video entries first, then one entry per image URL.
        if(entity.video != null){
            mediaList.addAll(entity.video);
        }

        if(entity.img != null) {
            for (String url : entity.img) {
                VideoPicPreviewEntity da = new VideoPicPreviewEntity();
                da.setPre_url(url);
                mediaList.add(da);
            }
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard is keyed by the anonymous listener's hashCode, so quick repeat taps
                // are dropped.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FeedSinglePicView$1");

                if (!TextUtils.isEmpty(entity.target_url)) {
                    PluginWorkHelper.jump(entity.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();

            }
        });
        // The play icon and placeholder are reset first, so a recycled row does not keep the
        // previous entity's state when this one has no media.
        playIcon.setVisibility(GONE);
        coverView.setImageResource(R.drawable.ymt_default_square_image);
        // A video with at least one entry wins, and the play icon is shown only in that case. The
        // placeholder is used both while loading and on error.
        if(entity.video != null && entity.video.size() > 0){
            String url = PicUtil.PicUrlParse(entity.video.get(0).getPre_url(), cellWidth, cellHeight);
            ImageLoadManager.loadImage(getContext(), url, coverView, R.drawable.ymt_default_square_image, R.drawable.ymt_default_square_image);
            playIcon.setVisibility(VISIBLE);
        }else if(entity.img != null && entity.img.size() > 0){
            // With no video, the first image URL is used without a play icon. With neither, the
            // placeholder stays.
            String url = PicUtil.PicUrlParse(entity.img.get(0), cellWidth, cellHeight);
            ImageLoadManager.loadImage(getContext(), url, coverView, R.drawable.ymt_default_square_image, R.drawable.ymt_default_square_image);
        }
    }

}
