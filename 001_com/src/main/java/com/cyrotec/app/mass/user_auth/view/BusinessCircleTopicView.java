/*
 * Renders one topic card: an enterprise avatar, a title, content, an optional source label and a
 * picture. Both setUpView overloads reset every child view before binding, so a recycled card
 * keeps no earlier entity's images or text. Only the three-argument overload installs a click
 * listener, which records a stat event and jumps to the entity's target_url. Pixel sizes for the
 * avatar and the card are read from dimension resources in initView.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleTopicView extends LinearLayout{
    private CircleImageView avatarView;
    private TextView titleView;
    private TextView contentView;
    private TextView sourceView;
    private ImageView pictureView;
    private int avatarSizePx;
    private int cardWidthPx;
    private int cardHeightPx;
    /**
     * Kept from the constructor because initView reads dimension resources through it. Both
     * constructors assign it before initView runs.
     */
    private Context context;

    public BusinessCircleTopicView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BusinessCircleTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Both constructors call this right after super, so the child views and sizes are ready before
     * any setUpView call.
     */
    public void initView() {
        inflate(getContext(), R.layout.view_business_circle_topic_list_item, this);
        avatarView = (CircleImageView)findViewById(R.id.iv_circle_topic_item_avatar);
        titleView = (TextView)findViewById(R.id.tv_topic_title);
        contentView = (TextView)findViewById(R.id.tv_topic_content);
        sourceView = (TextView)findViewById(R.id.tv_topic_source);
        pictureView = (ImageView) findViewById(R.id.iv_topic_picture);
        // getDimensionPixelSize converts each dimension resource to whole pixels for the current
        // screen density.
        avatarSizePx = context.getResources().getDimensionPixelSize(R.dimen.px_96);
        cardWidthPx = context.getResources().getDimensionPixelSize(R.dimen.px_452);
        cardHeightPx = context.getResources().getDimensionPixelSize(R.dimen.px_298);
    }

    /**
     * Binds the content only; the three-argument overload also installs the click handler. Title
     * and content are cleared when the new entity has none, so a reused card shows no earlier
     * text.
     */
    public void setUpView(UserBusinessCircleEntity entity, boolean showPic){
        // The default enterprise drawable is set first, so a card reused from an earlier entity
        // never shows the old avatar while the new one loads or when avatar_url is empty.
        avatarView.setImageResource(R.drawable.default_enterprise);
        if(!TextUtils.isEmpty(entity.avatar_url)){
            ImageLoadManager.loadAvatar(getContext(),entity.avatar_url, avatarView);
        }else{
            avatarView.setImageResource(R.drawable.default_enterprise);
        }

        if(!TextUtils.isEmpty(entity.title)){
            titleView.setText(entity.title);
        }else{
            titleView.setText("");
        }
        if(!TextUtils.isEmpty(entity.content)){
            contentView.setText(entity.content);
        }else{
            contentView.setText("");
        }
        // A missing source hides the label rather than clearing it. The old text stays but is not
        // visible, and a later bind with a source sets both the text and the visibility.
        if(!TextUtils.isEmpty(entity.source_name)){
            sourceView.setText(entity.source_name);
            sourceView.setVisibility(View.VISIBLE);
        }else{
            sourceView.setVisibility(View.GONE);
        }
        // The picture is reset to a fixed placeholder resource first. It is replaced only when the
        // entity has at least one image and showPic is true; in that case the first URL is loaded
        // through the avatar loader.
        pictureView.setImageResource(2131232159);
        if(entity.img != null && entity.img.size() > 0){
            if(showPic){
                ImageLoadManager.loadAvatar(getContext(),entity.img.get(0), pictureView);
            }else{
                pictureView.setImageResource(2131232159);
            }

        }else{
            pictureView.setImageResource(2131232159);
        }

    }


    /**
     * Binds exactly like the two-argument overload, then sets a click listener on the whole card.
     * source is passed through to the click stat event.
     */
    public void setUpView(UserBusinessCircleEntity entity, boolean showPic, final String source){
        avatarView.setImageResource(R.drawable.default_enterprise);
        if(!TextUtils.isEmpty(entity.avatar_url)){
            ImageLoadManager.loadAvatar(getContext(),entity.avatar_url, avatarView);
        }else{
            avatarView.setImageResource(R.drawable.default_enterprise);
        }

        if(!TextUtils.isEmpty(entity.title)){
            titleView.setText(entity.title);
        }else{
            titleView.setText("");
        }
        if(!TextUtils.isEmpty(entity.content)){
            contentView.setText(entity.content);
        }else{
            contentView.setText("");
        }
        if(!TextUtils.isEmpty(entity.source_name)){
            sourceView.setText(entity.source_name);
            sourceView.setVisibility(View.VISIBLE);
        }else{
            sourceView.setVisibility(View.GONE);
        }
        pictureView.setImageResource(2131232159);
        if(entity.img != null && entity.img.size() > 0){
            if(showPic){
                ImageLoadManager.loadAvatar(getContext(),entity.img.get(0), pictureView);
            }else{
                pictureView.setImageResource(2131232159);
            }

        }else{
            pictureView.setImageResource(2131232159);
        }

        // The listener captures this entity and source. Each bind replaces the previous listener,
        // so a click always acts on the entity from the latest call.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleTopicView$1");

                StatServiceUtil.trackClickEvent("dynamic_go_click","click",entity.style,source,null);

                // target_url is passed to jump without an emptiness check, and no phone binding is
                // required here, unlike the guide banner.
                PluginWorkHelper.jump(entity.target_url);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
