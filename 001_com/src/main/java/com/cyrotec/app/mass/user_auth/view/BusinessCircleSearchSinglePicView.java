/*
 * Renders a search result as a title, optional HTML content, a meta line and a single thumbnail.
 * The first video's preview, shown with a play icon, wins over the first image. initView, which
 * both constructors call, fixes the thumbnail size once. setUpData then sizes the image view to
 * it, resets the title limit, the icon and the placeholder, starts the image load, and sends taps
 * on the whole view to target_url.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessCircleSearchSinglePicView extends LinearLayout {
    private TextView titleView;
    private TextView contentView;
    private TextView metaView;


    private ImageView picView;
    private ImageView playIcon;


    /**
     * Refilled on every setUpData with videos first and then image URLs. The thumbnail choice
     * below reads entity.video and entity.img directly.
     */
    private List<VideoPicPreviewEntity> picEntities = new ArrayList<>();


    //图片
    private int itemWidth;
    private int itemHeight;


    private void initView() {
        View.inflate(getContext(), R.layout.business_circle_single_pic_view, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        metaView = (TextView) findViewById(R.id.tv_meta);
        picView = (ImageView) findViewById(R.id.iv_pic);
        playIcon = (ImageView) findViewById(R.id.img_play);

        //图片处理
        itemWidth = (DisplayUtil.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.px_92)) / 3;
        // The thumbnail is one third of the screen width minus px_92, and its height scales that
        // by 146/225. For example, a width of 360 gives 360*146/225 = 233 after integer division.
        itemHeight = itemWidth * 146 / 225;

    }

    public void setUpData(final UserBusinessCircleEntity entity) {

        // The limit is set back to 3 before content is checked. Otherwise a reused view that last
        // showed content would keep its one-line title.
        titleView.setMaxLines(3);
        if (!TextUtils.isEmpty(entity.title)) {
            titleView.setText(Html.fromHtml(entity.title));
        } else {
            titleView.setText("");
        }


        if (!TextUtils.isEmpty(entity.content)) {
            contentView.setText(Html.fromHtml(entity.content));
            contentView.setVisibility(VISIBLE);

            //如果有副标题，主标题显示单行
            titleView.setMaxLines(1);

        } else {
            contentView.setVisibility(GONE);
        }


        // A zero or negative check_time shows only the nick name. For example, "A" with 12 gives
        // "A 12浏览".
        if (entity.check_time > 0)
            metaView.setText(entity.nick_name + " " + entity.check_time + "浏览");
        else
            metaView.setText(entity.nick_name);


        // The cast needs the image's parent to be a FrameLayout. The fixed size from initView is
        // applied again on every call.
        FrameLayout.LayoutParams  layoutParams = (FrameLayout.LayoutParams) picView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        picView.setLayoutParams(layoutParams);

        if (picEntities == null) {
            picEntities = new ArrayList<VideoPicPreviewEntity>();
        } else {
            picEntities.clear();
        }

        List<VideoPicPreviewEntity> vidoes = entity.video;
        if (vidoes != null) {
            picEntities.addAll(vidoes);
        }

        List<String> imgs = entity.img;
        if (imgs != null) {
            for (String img : imgs) {
                VideoPicPreviewEntity videoPicPreviewEntity = new VideoPicPreviewEntity();
                videoPicPreviewEntity.setPre_url(img);
                picEntities.add(videoPicPreviewEntity);
            }
        }

        // Keyed by this listener's hashCode for the double-click check. An empty target_url leaves
        // only the log call.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防重复点击
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleSearchSinglePicView$1");

                if (!TextUtils.isEmpty(entity.target_url)) {
                    PluginWorkHelper.jump(entity.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The icon and the default drawable are reset first, so an entity without media does not
        // keep the previous result's picture or play icon.
        playIcon.setVisibility(View.GONE);
        picView.setImageResource(R.drawable.ic_default);
        //视频为第一选择，缩略图为占位
        if (entity.video != null && entity.video.size() > 0) {
            // The early return keeps the first image from replacing the video preview when both
            // lists have entries.
            String picUrl = PicUtil.PicUrlParse(entity.video.get(0).getPre_url(), itemWidth, itemHeight);
            ImageLoadManager.loadImage(getContext(), picUrl, picView, R.drawable.ic_default, R.drawable.ic_default);
            playIcon.setVisibility(View.VISIBLE);
            return;
        }

        // Reached only when there is no video. With neither list filled, the view keeps the
        // default drawable.
        if (entity.img != null && entity.img.size() > 0) {
            String picUrl = PicUtil.PicUrlParse(entity.img.get(0), itemWidth, itemHeight);
            ImageLoadManager.loadImage(getContext(), picUrl, picView, R.drawable.ic_default, R.drawable.ic_default);
        }
    }

    public BusinessCircleSearchSinglePicView(Context context) {
        super(context);
        initView();
    }


    public BusinessCircleSearchSinglePicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
}
