/*
 * Renders a full-width video post: author, text, view count, a 16:9 cover image, praise and
 * comment counters, and at most the last two comments. setUpView rebuilds the videoPics preview
 * list from the entity and sizes the video container and cover to the screen width. It then
 * installs click listeners on the user row, the comment area, the praise area, the cover and the
 * view itself. The praise listener sends an add-praise request; on a successful response it marks
 * the entity as praised and raises the shown count through addPraise. praiseCount holds the
 * support value from the latest bind and is the base for that increment.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class BusinessCircleVideoFullView extends LinearLayout{
    public FirstNameImageView avatarView;
    public TextView nameView;
    public TextView contentView;
    public TextView commentCountView;
    public TextView praiseCountView;
    public TextView timeView;
    public ImageView videoCoverView;
    public ImageView firstIconView;
    public ImageView praiseIconView;
    public LinearLayout praiseLayout;
    public LinearLayout commentLayout;
    public LinearLayout userLayout;
    public FrameLayout videoContainer;
    public LinearLayout commentListLayout;
    /**
     * Support count copied from the entity in setUpView. addPraise shows this value plus one and
     * does not change it.
     */
    int praiseCount;
    /**
     * Preview items for the cover: the entity's video entries first, then one entry per image URL
     * that holds only pre_url. The cover image comes from the first item.
     */
    private List<VideoPicPreviewEntity> videoPics = new ArrayList<>();

    public BusinessCircleVideoFullView(Context context) {
        super(context);
        initView();
    }

    public BusinessCircleVideoFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Shows at most the last two comments. With five comments startIndex is 5 - 2 = 3, so indices
     * 3 and 4 are considered; with two or fewer comments, all are considered. Entries without
     * from_customer_name are skipped, so fewer than two rows can appear even when more comments
     * exist.
     */
    private void renderComments(LinearLayout container, ArrayList<BusinessCircleCommentEntity> comments){
        if(container != null){
            // Rows from an earlier bind are removed first, so a reused view does not stack
            // comments.
            container.removeAllViews();
        }

        if(comments == null || comments.size() == 0){
            return;
        }

        int startIndex = 0;
        if(comments.size() > 2){
            startIndex = comments.size() - 2;
        }

        for(int i = startIndex; i < comments.size(); i++){
            final BusinessCircleCommentEntity entity = comments.get(i);
            // The root of the row layout is cast to TextView, so listitem_biz_circle_comment must
            // have a TextView as its root. Inflating with a null parent means layout params from
            // the XML root are not applied before addView.
            TextView commentString = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.listitem_biz_circle_comment, null);
            StringBuilder commentBuilder = new StringBuilder();
            if(TextUtils.isEmpty(entity.from_customer_name)){
                continue;
            }
            // The line is built as HTML: the author, and an optional reply target, each inside a
            // colored font tag, then a colon and the content. For example, authors A and B with
            // content hi give "A回复B:hi" with A and B colored. Html.fromHtml turns the tags into
            // styled spans.
            commentBuilder.append("<font color='#5e729a'>").append(entity.from_customer_name).append("</font>");
            if(!TextUtils.isEmpty(entity.to_customer_name)){
                commentBuilder.append("回复").append("<font color='#5e729a'>").append(entity.to_customer_name).append("</font>");
            }
            if(!TextUtils.isEmpty(entity.content)){
                commentBuilder.append(":").append(entity.content);
            }
            commentString.setText(Html.fromHtml(commentBuilder.toString()));

            container.addView(commentString);

        }
    }

    /**
     * Shows praiseCount from the latest bind plus one; for example, support 4 shows 5. The field
     * itself is not incremented.
     */
    public void addPraise() {
        if (praiseCountView != null) {
            praiseCountView.setText(String.valueOf(praiseCount + 1));
            praiseCountView.setVisibility(VISIBLE);
        }
    }

    /**
     * Both constructors call this. It finds each child of the inflated layout and keeps it in a
     * public field.
     */
    public void initView() {
        inflate(getContext(), R.layout.view_business_circle_news_circle_vedio_full_layout, this);
        avatarView = (FirstNameImageView)findViewById(R.id.iv_biz_circle_item_avatar);
        nameView = (TextView)findViewById(R.id.tv_biz_circle_name);
        contentView = (TextView)findViewById(R.id.tv_biz_circle_item_content);
        commentCountView = (TextView)findViewById(R.id.tv_biz_circle_video_comment_count);
        praiseCountView = (TextView)findViewById(R.id.tv_biz_circle_video_praise_count);
        timeView = (TextView)findViewById(R.id.tv_biz_circle_item_time);
        contentView = (TextView)findViewById(R.id.tv_biz_circle_item_content);
        firstIconView = (ImageView)findViewById(R.id.iv_top_image);
        videoCoverView = (ImageView)findViewById(R.id.iv_biz_circle_vedio_cover);
        videoContainer = (FrameLayout)findViewById(R.id.vedio_container);
        praiseLayout = (LinearLayout)findViewById(R.id.ll_biz_circle_item_praise);
        commentLayout = (LinearLayout)findViewById(R.id.ll_biz_circle_item_comment);
        userLayout = (LinearLayout)findViewById(R.id.ll_biz_circle_item_user);
        commentListLayout = (LinearLayout)findViewById(R.id.ll_vedio_comment_list_container);
        praiseIconView = (ImageView)findViewById(R.id.iv_biz_circle_item_praise);
    }

    /**
     * The constructors must have run initView first. source tags the stat events, and tag is
     * passed along with the praise request.
     */
    public void setUpView(final UserBusinessCircleEntity entity, final String source, final String tag){
        // videoPics is reused across binds: it is cleared rather than replaced, and is recreated
        // only if it is null.
        if(videoPics == null){
            videoPics = new ArrayList<>();
        }else{
            videoPics.clear();
        }
        if(entity.video != null && entity.video.size() > 0){
            videoPics.addAll(entity.video);
        }
        if(entity.img != null && entity.img.size() > 0){
            for(String url : entity.img){
                VideoPicPreviewEntity picEntity = new VideoPicPreviewEntity();
                picEntity.setPre_url(url);
                videoPics.add(picEntity);
            }
        }
        praiseCount = entity.support;
        // A count of zero shows a fixed word ("点赞" for praise, "评论" for comments) instead of a
        // number.
        praiseCountView.setText(entity.support == 0?"点赞":String.valueOf(entity.support));
        commentCountView.setText(entity.comment_num == 0?"评论":String.valueOf(entity.comment_num));
        // The container and the cover both span the screen width, with a 16:9 height from integer
        // math. For example, a width of 1080 gives 1080 * 9 / 16 = 607.
        int tempWidth = DisplayUtil.getScreenWidth();
        int tempHeight = tempWidth * 9 / 16;
        ViewGroup.LayoutParams containerParams= videoContainer.getLayoutParams();
        containerParams.width = tempWidth;
        containerParams.height = tempHeight;
        videoContainer.setLayoutParams(containerParams);

        // The cast requires the cover's layout params to be FrameLayout params, meaning its parent
        // in the layout must be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)videoCoverView.getLayoutParams();
        params.width = tempWidth;
        params.height = tempHeight;
        videoCoverView.setLayoutParams(params);
        // A default drawable is shown first, so a reused view never keeps an old cover. It stays
        // when there is no preview item or the first pre_url is empty.
        videoCoverView.setImageResource(R.drawable.default_portrait);

        if(videoPics != null && videoPics.size() > 0 && !TextUtils.isEmpty(videoPics.get(0).getPre_url())){
            // PicUtil.PicUrlParse receives the computed width and height together with the URL
            // before the image is loaded.
            String url = PicUtil.PicUrlParse(videoPics.get(0).getPre_url(),tempWidth,tempHeight);
            ImageLoadManager.loadImage(getContext(), url, videoCoverView);
        }

        nameView.setText(entity.nick_name);
        // Without an avatar URL the view shows the nick name through setFirstName. Otherwise a
        // placeholder is set and the remote avatar is loaded over it.
        if(TextUtils.isEmpty(entity.avatar_url)){
            avatarView.setFirstName(entity.nick_name);
        }else{
            avatarView.setImageResource(R.drawable.address_default);
            ImageLoadManager.loadAvatar(getContext(),entity.avatar_url, avatarView);
        }
        // The user row is clickable only when customer_id is present. Otherwise the listener from
        // an earlier bind is cleared and clicks are disabled.
        if(!TextUtils.isEmpty(entity.customer_id)) {
            userLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleVideoFullView$1");

                    StatServiceUtil.trackClickEvent("circle_click_avatar", "", "", source, null);
                    // A usercard URL takes precedence. Without one, customer_id is parsed as a
                    // long (parseLong throws NumberFormatException on a non-numeric string), and
                    // the user card is opened with the current page name, the dynamic id and stag.
                    if (!TextUtils.isEmpty(entity.stag_url_usercard)) {
                        PluginWorkHelper.jump(entity.stag_url_usercard, "");
                    } else {
                        long customerId = Long.parseLong(entity.customer_id);
                        String pagePath = BaseYMTApp.getInstance().getPageName();
                        PluginWorkHelper.showUserCard(customerId, pagePath, entity.dynamic_id, entity.getStag());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            userLayout.setOnClickListener(null);
            userLayout.setClickable(false);
        }

        // check_time is concatenated as-is with the view-count suffix.
        timeView.setText(entity.check_time + "次浏览");
        if(!TextUtils.isEmpty(entity.content)){
            contentView.setText(entity.content);
            contentView.setVisibility(VISIBLE);
        }else{
            contentView.setVisibility(GONE);
        }

        // is_praise 0 means the post is not yet praised and selects the add style. Any other value
        // selects the praised icon, background and accent color.
        if(entity.is_praise == 0) {
            praiseIconView.setImageResource(R.drawable.add_praise_selector);
            praiseLayout.setBackgroundResource(R.drawable.biz_circle_right_top_corner_solid_selector);
            praiseCountView.setTextColor(getResources().getColor(R.color.black_334c79));
        } else {
            praiseIconView.setImageResource(R.drawable.praised_selector);
            praiseLayout.setBackgroundResource(R.drawable.biz_circle_right_top_corner_solid_selected_back_selector);
            praiseCountView.setTextColor(getResources().getColor(R.color.color_ff9b74));
        }
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleVideoFullView$2");

                StatServiceUtil.trackClickEvent("dynamic_go_click","click",entity.style,source,null);

                if (!TextUtils.isEmpty(entity.target_url)) {
                    // The comment listener and the cover listener open the same target_url but
                    // append different click_zone values: comment here, video on the cover.
                    PluginWorkHelper.jump(entity.target_url + "&click_zone=comment");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleVideoFullView$3");

                StatServiceUtil.trackEvent("praise_click", "function", entity.style);

                // Customer id 0 together with no bound phone sends the user to SMS verification.
                // Each early return calls onClickEventExit itself, so every enter call is paired
                // with an exit.
                if(UserInfoManager.getInstance().getCustomerId() == 0 && PhoneNumberManager.getInstance().isPhoneBound() == false){
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), false);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                if (TextUtils.isEmpty(entity.customer_id)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                ((YmtPluginActivity)BaseYMTApp.getInstance().getCurrentActivity()).showProgressDialog();
                try {
                    // Only checks that the tag parses as JSON; a failure is just logged
                    JsonHelper.fromJson2(tag,Object.class);
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/user_auth/view/BusinessCircleVideoFullView$3");
                    e.printStackTrace();
                }


                // Both ids go through Long.parseLong, so customer_id (already checked non-empty)
                // and dynamic_id must be numeric strings, or NumberFormatException is thrown.
                UserInfoApi.BusinessCircleAddPraiseRequest request = new UserInfoApi.BusinessCircleAddPraiseRequest(Long.parseLong(entity.customer_id),Long.parseLong(entity.dynamic_id));
                API.fetchWithCallback(request, new APICallback<UserInfoApi.BusinessCircleAddPraiseResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, UserInfoApi.BusinessCircleAddPraiseResponse response) {
                        ((YmtPluginActivity)BaseYMTApp.getInstance().getCurrentActivity()).dismissProgressDialog();

                        // The progress dialog is dismissed before this check, so it closes even
                        // when a request type mismatch, a null response or a status error ends the
                        // callback without changes.
                        if(!(request instanceof UserInfoApi.BusinessCircleAddPraiseRequest) || response == null || response.isStatusError())return;

                        // On success the entity and the views switch to the same praised state
                        // used in the is_praise branch above, and support becomes praiseCount + 1.
                        entity.is_praise = 1;
                        praiseIconView.setImageResource(R.drawable.praised_selector);
                        praiseLayout.setBackgroundResource(R.drawable.biz_circle_right_top_corner_solid_selected_back_selector);
                        praiseCountView.setTextColor(getResources().getColor(R.color.color_ff9b74));
                        ToastUtil.showInCenter("+1赞");
                        entity.support = praiseCount + 1;

                        // addPraise shows that same praiseCount + 1. praiseCount is not raised, so
                        // the number shown stays at base + 1 until the next bind.
                        addPraise();
                    }
                }, tag);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        videoCoverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleVideoFullView$4");

                StatServiceUtil.trackClickEvent("dynamic_go_click","click",entity.style,source,null);

                if (!TextUtils.isEmpty(entity.target_url)) {
                    PluginWorkHelper.jump(entity.target_url + "&click_zone=video");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Comment rows are rebuilt on every bind from the entity's comment list.
        renderComments(commentListLayout, entity.comment);
        // The whole view opens target_url when one is present. With none, any listener from an
        // earlier bind is removed.
        if(TextUtils.isEmpty(entity.target_url)){
            setOnClickListener(null);
        }else{
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleVideoFullView$5");

                    StatServiceUtil.trackClickEvent("dynamic_go_click","click",entity.style,source,null);

                    PluginWorkHelper.jump(entity.target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

}
