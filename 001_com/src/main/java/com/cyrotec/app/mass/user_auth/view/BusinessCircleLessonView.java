/*
 * Binds an entity into a lesson-style card. The card has an optional contract bar, a user-info
 * header that is hidden for virtual users, a 16:9 cover sized from the screen width, a media-count
 * badge, the title, browse, comment and like counts, a nick name and a source label. The card
 * responds to clicks only when target_url is non-empty. supportCount keeps the like count from the
 * last setData call so that addPraise can show one more like without rebinding. setBuyHotLinstener
 * simply forwards its listener to the user-info header.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.cyrotec.app.mass.user_auth.linstener.BuyHotListener;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务圈课程样式条目，封面图按16:9显示
 *
 */
public class BusinessCircleLessonView extends LinearLayout{
	TextView titleView;
	TextView browseCountView;
	TextView commentCountView;
	TextView praiseCountView;
	TextView imageCountView;
	TextView nickNameView;
	TextView sourceView;
	ImageView coverImage;
	ImageView videoIcon;
	BusinessCircleListUserInfoView userInfoView;
	UserContractView contractView;
	/**
	 * Written by setData and read by addPraise; it stays 0 until the first bind.
	 */
	int supportCount;
	private List<VideoPicPreviewEntity> pics = new ArrayList<>();
	public BusinessCircleLessonView(Context context) {
		super(context);
		initViews();
	}

	public BusinessCircleLessonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();	}

	private void initViews(){
		inflate(getContext(), R.layout.view_business_circle_lesson, this);
		titleView=(TextView)findViewById(R.id.text_lesson_title);
		browseCountView=(TextView)findViewById(R.id.text_browse_count);
		commentCountView=(TextView)findViewById(R.id.text_comment_count);
		praiseCountView=(TextView)findViewById(R.id.text_praise_count);
		sourceView=(TextView)findViewById(R.id.text_lesson_source_name);
		userInfoView=(BusinessCircleListUserInfoView)findViewById(R.id.view_user_info);
		contractView=(UserContractView)findViewById(R.id.view_contract);
		imageCountView=(TextView)findViewById(R.id.text_image_count);
		nickNameView=(TextView)findViewById(R.id.text_nick_name);
		coverImage=(ImageView)findViewById(R.id.image_cover);
		videoIcon=(ImageView)findViewById(R.id.image_video_icon);
	}

	/**
	 * Shows the stored count plus one, but does not change supportCount, so calling it again shows
	 * the same number. For example, support 5 gives "6赞", and a call before any bind gives "1赞".
	 */
	public void addPraise(){
		if(praiseCountView!=null){
			praiseCountView.setText((supportCount+1)+"赞");
			praiseCountView.setVisibility(VISIBLE);
		}
	}
	public void setBuyHotLinstener(BuyHotListener listener){
		if(userInfoView!=null){
			userInfoView.setBuyHotListener(listener);
		}
	}
	public void setData(final UserBusinessCircleEntity entity,final String source) {
		// The contract bar is shown only when show_contract_bar is exactly 1.
		if (entity.show_contract_bar==1){
			contractView.setVisibility(View.VISIBLE);
			contractView.setData(entity);
		}else{
			contractView.setVisibility(View.GONE);
		}
		// Virtual users get no user-info header; their nick name is shown in the separate label
		// further down instead.
		if(entity.is_virtual==1){
			userInfoView.setVisibility(View.GONE);
		}else{
			userInfoView.setVisibility(View.VISIBLE);
			userInfoView.setData(entity,source);
		}

		GradientDrawable bgDrawable=(GradientDrawable) sourceView.getBackground();
		bgDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.px_1), Color.parseColor("#999999"));
		// The cover width is the screen width minus two dimension margins, and the height is 9/16
		// of that width, using integer division. For example, a 1080 px screen with margins of 36
		// and 27 px gives a width of 1017 and a height of 572.
		int marginOfpadding40=  getContext().getResources().getDimensionPixelOffset(R.dimen.px_24);
        int dynamicMarginRight = getContext().getResources().getDimensionPixelOffset(R.dimen.px_18);
		int width=DisplayUtil.getScreenWidth()-marginOfpadding40-dynamicMarginRight;
		int height=width*9/16;
		// The cast requires the cover's parent in this layout to be a FrameLayout.
		FrameLayout.LayoutParams vLP= (FrameLayout.LayoutParams)coverImage.getLayoutParams();
		vLP.width=width;
		vLP.height=height;
		coverImage.setLayoutParams(vLP);
		coverImage.setImageResource(R.drawable.icon_default_middle);
		if(pics==null){
			pics = new ArrayList<>();
		}else{
			pics.clear();
		}
		// Videos are added even when the list is empty. Image URLs are then appended as preview
		// entries, so index 0 is a video whenever any video exists.
		if(entity.video!=null){
			pics.addAll(entity.video);
		}
		if (entity.img != null) {
			for (String url : entity.img) {
				VideoPicPreviewEntity vpe=new VideoPicPreviewEntity();
				vpe.setPre_url(url);
				pics.add(vpe);
			}
		}
		if (pics != null&&pics.size()>0) {
			coverImage.setVisibility(View.VISIBLE);
			String pre_url=pics.get(0).getPre_url();
			ImageLoadManager.loadImage(getContext(),pre_url,coverImage);
			// The video icon depends only on whether the first entry has a non-empty v_url.
			if(!TextUtils.isEmpty(pics.get(0).getV_url())){
				videoIcon.setVisibility(VISIBLE);
			}else{
				videoIcon.setVisibility(GONE);
			}
			// The badge counts every entry, videos included. Two to seven entries show "N图" (for
			// example, 3 gives "3图"), eight or more show "多图", and a single entry hides the badge.
			if(pics.size()>1){
				imageCountView.setVisibility(VISIBLE);
				if(pics.size()<8){
					imageCountView.setText(pics.size()+"图");
				}else{
					imageCountView.setText("多图");
				}
			}else{
				imageCountView.setVisibility(GONE);
			}
		}else{
			coverImage.setVisibility(View.GONE);
			videoIcon.setVisibility(View.GONE);
			imageCountView.setVisibility(GONE);
		}
		if(!TextUtils.isEmpty(entity.title)){
			titleView.setText(Html.fromHtml(entity.title));
			titleView.setVisibility(View.VISIBLE);
		}else{
			titleView.setText("");
			titleView.setVisibility(View.GONE);
		}
		// check_time is shown as the browse count; zero hides the label.
		if(entity.check_time!=0){
			browseCountView.setText(entity.check_time+"浏览");
			browseCountView.setVisibility(View.VISIBLE);
		}else{
			browseCountView.setVisibility(View.GONE);
		}
		if(entity.comment_num!=0){
			commentCountView.setText(entity.comment_num+"评论");
			commentCountView.setVisibility(View.VISIBLE);
		}else{
			commentCountView.setVisibility(View.GONE);
		}
		supportCount=entity.support;
		if(entity.support!=0){
			praiseCountView.setText(entity.support+"赞");
			praiseCountView.setVisibility(View.VISIBLE);
		}else{
			praiseCountView.setVisibility(View.GONE);
		}
		// 是否虚拟用户
		if (entity.is_virtual==1&&!TextUtils.isEmpty(entity.nick_name)){
			nickNameView.setText(entity.nick_name);
			nickNameView.setVisibility(View.VISIBLE);
		}else{
			nickNameView.setVisibility(View.GONE);
		}
		if(TextUtils.isEmpty(entity.source_name)){
			sourceView.setVisibility(View.GONE);
		}else{
			sourceView.setVisibility(View.VISIBLE);
			sourceView.setText(entity.source_name);
		}
		// Clearing the listener when target_url is empty stops a reused view from keeping the
		// click action of an earlier entity.
		if (TextUtils.isEmpty(entity.target_url)){
			setOnClickListener(null);
		}else{
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
						return;
					}
					NBSActionInstrumentation.onClickEventEnter(view);
					LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleLessonView$1");
					StatServiceUtil.trackEvent("dynamic_go_click", "click", entity.style, source, null);
					// The title is passed along with the link when it is opened.
					PluginWorkHelper.jump(entity.target_url,entity.title);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}
	}
}
