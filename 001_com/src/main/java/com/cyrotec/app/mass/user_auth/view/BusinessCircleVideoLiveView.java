/*
 * Binds one UserBusinessCircleEntity into a live-stream list item inflated from view_live_item.
 * The item shows a title, a cover sized from half the screen width, a nickname, a location, a row
 * of user tags and two tap targets. initView must run first, and both constructors call it,
 * because it finds the child views and computes the cover size that setUpView passes to PicUtil.
 * setUpView can be called again on the same instance for another entity. Each call resets the
 * cover, location text and tag row, and replaces both click listeners.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.TagGroupTypeId;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.BusCircleUserTypeTagView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;

/**
 * 视频/音频直播
 *
 */
public class BusinessCircleVideoLiveView extends LinearLayout {

    ImageView coverImage;//图片
    TextView titleView;//标题
    TextView nickNameView;//昵称
    TextView locationView;//地址
    BusCircleUserTypeTagView tagView;//用户标签
    AdvertFrameLayout advertLayout;
    RelativeLayout userCardLayout;

    public BusinessCircleVideoLiveView(Context context) {
        super(context);
        initView();
    }

    public BusinessCircleVideoLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Target cover size in pixels, computed once in initView and used only to build the image URL;
     * the cover's layout params are not changed here.
     */
    private int imageWidth;
    private int imageHeight;

    public void initView() {
        inflate(getContext(), R.layout.view_live_item, BusinessCircleVideoLiveView.this);
        coverImage = (ImageView) findViewById(R.id.cover_pic);
        titleView = (TextView) findViewById(R.id.tv_title);
        nickNameView = (TextView) findViewById(R.id.tv_nick_name);
        locationView = (TextView) findViewById(R.id.tv_location);
        tagView = (BusCircleUserTypeTagView) findViewById(R.id.user_type_tag_view);
        userCardLayout = (RelativeLayout) findViewById(R.id.rl_usercard);
        advertLayout=findViewById(R.id.advert_frame);

        // Width is half the screen and height keeps a 373:495 proportion, truncated by integer
        // division: on a 1080-pixel-wide screen, width is 540 and height is 540*495/373 = 716.
        int width = DisplayUtil.getScreenWidth() / 2;
        imageWidth = width;
        imageHeight = imageWidth * 495 / 373;
    }

    public void setUpView(final UserBusinessCircleEntity entity, final String source) {
        titleView.setText(entity.title);
        // The placeholder is set first so a reused view doesn't keep the previous entity's picture
        // when this entity has no usable URL.
        coverImage.setImageResource(R.drawable.default_business_circle_item);
        // A non-empty video list wins even when its first preview URL is empty; then nothing loads
        // and the img list is not consulted. Only element 0 of either list is used.
        if (entity.video != null && entity.video.size() > 0) {
            if (!TextUtils.isEmpty(entity.video.get(0).getPre_url())) {
                String imageUrl = PicUtil.PicUrlParse(entity.video.get(0).getPre_url(), imageWidth, imageHeight);
                ImageLoadManager.loadImage(getContext(), imageUrl, coverImage);
            }
        } else if (entity.img != null && entity.img.size() > 0 && !TextUtils.isEmpty(entity.img.get(0))) {
            String imageUrl = PicUtil.PicUrlParse(entity.img.get(0), imageWidth, imageHeight);
            ImageLoadManager.loadImage(getContext(), imageUrl, coverImage);
        }
        advertLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The debounce is keyed on this listener's own hashCode (the anonymous class
                // inherits Object.hashCode), so rapid repeat taps return before any tracking or
                // navigation.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                // The enter and exit calls bracket the handler body; the debounce return comes
                // before both, so they stay paired.
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleVideoLiveView$1");
                // The tap is tracked even when target_url is empty and no jump follows.
                StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", entity.style, source, null);
                if (!TextUtils.isEmpty(entity.target_url)) {
                    PluginWorkHelper.jump(entity.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        userCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleVideoLiveView$2");
                // A null or non-numeric customer_id makes parseLong throw NumberFormatException,
                // which is logged and swallowed, so the tap simply does nothing.
                try {
                    PluginWorkHelper.showUserCard(Long.parseLong(entity.customer_id));
                } catch (NumberFormatException e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/user_auth/view/BusinessCircleVideoLiveView$2");
                    e.printStackTrace();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        nickNameView.setText(entity.nick_name);
        // The text is cleared explicitly when empty so a reused view doesn't keep the previous
        // location.
        if (!TextUtils.isEmpty(entity.location)){
            locationView.setText(entity.location);
        }else {
            locationView.setText("");
        }

        // Tags from three lists are merged in a fixed order (user_cert_tags, user_medal_tags, then
        // user_news_tags), marked group_id 1, 2 and 15, with each list element as type_id. For
        // example, two cert tags a, b and one news tag c give [(1,a),(1,b),(15,c)].
        ArrayList<TagGroupTypeId> tags = new ArrayList<>();
        if(entity.user_cert_tags!=null&&entity.user_cert_tags.size()>0){
            for (int i = 0; i < entity.user_cert_tags.size(); i++) {
                TagGroupTypeId tag = new TagGroupTypeId();
                tag.group_id = 1;
                tag.type_id = entity.user_cert_tags.get(i);
                tags.add(tag);
            }
        }
        if(entity.user_medal_tags!=null&&entity.user_medal_tags.size()>0){
            for (int i = 0; i < entity.user_medal_tags.size(); i++) {
                TagGroupTypeId tag = new TagGroupTypeId();
                tag.group_id = 2;
                tag.type_id = entity.user_medal_tags.get(i);
                tags.add(tag);
            }
        }
        if(entity.user_news_tags!=null&&entity.user_news_tags.size()>0){
            for (int i = 0; i < entity.user_news_tags.size(); i++) {
                TagGroupTypeId tag = new TagGroupTypeId();
                tag.group_id = 15;
                tag.type_id = entity.user_news_tags.get(i);
                tags.add(tag);
            }
        }

        // With no tags the row is hidden rather than given an empty list, and a later call that
        // has tags shows it again.
        if (tags.size() > 0) {
            tagView.setInfo(tags);
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }
    }

}
