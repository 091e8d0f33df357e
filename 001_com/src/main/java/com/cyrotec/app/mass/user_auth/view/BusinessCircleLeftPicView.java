/*
 * Binds one business-circle entity into a list row with a small fixed-size cover image, a title, a
 * source label, a nick name, and comment and like counts. Both setData overloads run the same
 * binding steps. Only the two-argument overload also installs a click listener. That listener
 * records a tracking event tagged with the given source, then opens either the dynamic's detail
 * page or the entity's target_url. On each bind the pics list is rebuilt with video previews first
 * and image URLs after them, and only the first entry becomes the cover. initViews runs from each
 * constructor because setData reads the child views it finds.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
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
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务圈左侧封面图样式条目
 *
 */
public class BusinessCircleLeftPicView extends LinearLayout {
	private ImageView coverImage;
	private ImageView videoIcon;
	private TextView titleView;
	private TextView sourceView;
	private TextView commentCountView;
	private TextView praiseCountView;
	private TextView nickNameView;
	/**
	 * Preview list for the entity bound last. It is cleared and refilled on every setData call,
	 * and only index 0 is ever read, to pick the cover URL.
	 */
	private List<VideoPicPreviewEntity> pics = new ArrayList<>();

	public BusinessCircleLeftPicView(Context context) {
		super(context);
		initViews();
	}
	public BusinessCircleLeftPicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * Inflates the row layout into this view and caches its children. The layout must provide
	 * every id listed here with a matching view type, because setData uses each of them without
	 * null checks.
	 */
	private void initViews(){
		inflate(getContext(), R.layout.view_business_circle_left_pic, this);
		coverImage=(ImageView)findViewById(R.id.image_cover);
		videoIcon=(ImageView)findViewById(R.id.image_video_icon);
		titleView=(TextView)findViewById(R.id.text_title);
		sourceView=(TextView)findViewById(R.id.text_source_name);
		commentCountView=(TextView)findViewById(R.id.text_comment_count);
		praiseCountView=(TextView)findViewById(R.id.text_praise_count);
		nickNameView=(TextView)findViewById(R.id.text_nick_name);
	}
	/**
	 * Binds data without calling setOnClickListener, so any listener set by an earlier
	 * two-argument call on this same view stays in place.
	 */
	public void setData(UserBusinessCircleEntity entity) {
		int iconW=  getContext().getResources().getDimensionPixelOffset(R.dimen.px_124);
		int iconH=  getContext().getResources().getDimensionPixelOffset(R.dimen.px_88);
		coverImage.setImageResource(R.drawable.icon_default);
		// The cast requires the cover's parent in the inflated layout to be a RelativeLayout. The
		// size is reapplied on every bind, so the cover keeps the px_124 by px_88 dimensions.
		RelativeLayout.LayoutParams imgParams=(RelativeLayout.LayoutParams)coverImage.getLayoutParams();
		imgParams.width=iconW;
		imgParams.height=iconH;
		coverImage.setLayoutParams(imgParams);

		// The source label's background must be a GradientDrawable for this cast to work. Its
		// stroke width and colour are set again on each bind.
		GradientDrawable bgDrawable=(GradientDrawable) sourceView.getBackground();
		bgDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.px_1), Color.parseColor("#ff2828"));
		// An empty source_name clears the label's text.
		if (!TextUtils.isEmpty(entity.source_name)) {
			sourceView.setText(entity.source_name);
		}else{
			sourceView.setText("");
		}
		if(pics==null){
			pics = new ArrayList<>();
		}else{
			pics.clear();
		}
		coverImage.setImageResource(R.drawable.icon_default);
		// Video entries go in before image entries. For example, with one video and three images,
		// pics holds four entries and the cover comes from the video's preview URL.
		if(entity.video!=null&&entity.video.size()>0){
			pics.addAll(entity.video);
			videoIcon.setVisibility(VISIBLE);
		}else {
			videoIcon.setVisibility(GONE);
		}
		if (entity.img != null) {
			for (String url : entity.img) {
				VideoPicPreviewEntity vpe=new VideoPicPreviewEntity();
				vpe.setPre_url(url);
				pics.add(vpe);
			}
		}
		// When pics is empty, no image is loaded and the default icon set above stays, with the
		// cover's visibility left as it was.
		if (pics != null && pics.size() > 0) {
			// The cover's pixel size is passed to PicUtil.PicUrlParse together with the first
			// preview URL, and the result is what gets loaded.
			String pre_url = PicUtil.PicUrlParse(pics.get(0).getPre_url(),iconW,iconH);
			ImageLoadManager.loadImage(getContext(), pre_url, coverImage);
			coverImage.setVisibility(VISIBLE);
		}
		if (!TextUtils.isEmpty(entity.title)) {
			// The title may contain HTML markup, which Html.fromHtml turns into styled text.
			titleView.setText(Html.fromHtml(entity.title));
			titleView.setVisibility(VISIBLE);
		}else{
			titleView.setText("");
			titleView.setVisibility(GONE);
		}
		if (!TextUtils.isEmpty(entity.nick_name)) {
			nickNameView.setText(entity.nick_name);
			nickNameView.setVisibility(VISIBLE);
		}else{
			// An empty nick name only hides the view; the text from an earlier bind is not
			// cleared.
			nickNameView.setVisibility(GONE);
		}
		// A zero count hides its label. For example, comment_num 12 shows "12评论" and support 0
		// hides the like label.
		if(entity.comment_num!=0) {
			commentCountView.setText(entity.comment_num+"评论");
			commentCountView.setVisibility(VISIBLE);
		}else{
			commentCountView.setVisibility(GONE);
		}
		if(entity.support!=0) {
			praiseCountView.setText(entity.support+"赞");
			praiseCountView.setVisibility(VISIBLE);
		}else{
			praiseCountView.setVisibility(GONE);
		}
	}
	public void setData(final UserBusinessCircleEntity entity,final String source) {
		int iconW=  getContext().getResources().getDimensionPixelOffset(R.dimen.px_124);
		int iconH=  getContext().getResources().getDimensionPixelOffset(R.dimen.px_88);
		coverImage.setImageResource(R.drawable.icon_default);
		RelativeLayout.LayoutParams imgParams=(RelativeLayout.LayoutParams)coverImage.getLayoutParams();
		imgParams.width=iconW;
		imgParams.height=iconH;
		coverImage.setLayoutParams(imgParams);

		GradientDrawable bgDrawable=(GradientDrawable) sourceView.getBackground();
		bgDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.px_1), Color.parseColor("#ff2828"));
		if (!TextUtils.isEmpty(entity.source_name)) {
			sourceView.setText(entity.source_name);
		}else{
			sourceView.setText("");
		}
		if(pics==null){
			pics = new ArrayList<>();
		}else{
			pics.clear();
		}
		coverImage.setImageResource(R.drawable.icon_default);
		if(entity.video!=null&&entity.video.size()>0){
			pics.addAll(entity.video);
			videoIcon.setVisibility(VISIBLE);
		}else {
			videoIcon.setVisibility(GONE);
		}
		if (entity.img != null) {
			for (String url : entity.img) {
				VideoPicPreviewEntity vpe=new VideoPicPreviewEntity();
				vpe.setPre_url(url);
				pics.add(vpe);
			}
		}
		if (pics != null && pics.size() > 0) {
			String pre_url = PicUtil.PicUrlParse(pics.get(0).getPre_url(),iconW,iconH);
			ImageLoadManager.loadImage(getContext(), pre_url, coverImage);
			coverImage.setVisibility(VISIBLE);
		}
		if (!TextUtils.isEmpty(entity.title)) {
			titleView.setText(Html.fromHtml(entity.title));
			titleView.setVisibility(VISIBLE);
		}else{
			titleView.setText("");
			titleView.setVisibility(GONE);
		}
		if (!TextUtils.isEmpty(entity.nick_name)) {
			nickNameView.setText(entity.nick_name);
			nickNameView.setVisibility(VISIBLE);
		}else{
			nickNameView.setVisibility(GONE);
		}
		if(entity.comment_num!=0) {
			commentCountView.setText(entity.comment_num+"评论");
			commentCountView.setVisibility(VISIBLE);
		}else{
			commentCountView.setVisibility(GONE);
		}
		if(entity.support!=0) {
			praiseCountView.setText(entity.support+"赞");
			praiseCountView.setVisibility(VISIBLE);
		}else{
			praiseCountView.setVisibility(GONE);
		}
		// Replaces any earlier listener on each bind. The closure captures this call's entity and
		// source, so a click acts on the data bound last.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The fast double-click check returns before the instrumentation enter call, so
				// enter and exit stay paired.
				if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
					return;
				}
				NBSActionInstrumentation.onClickEventEnter(view);
				LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleLeftPicView$1");
				StatServiceUtil.trackEvent("dynamic_go_click", "click", entity.style, source, null);
				// An empty target_url opens the detail page by dynamic_id and stag; a non-empty
				// one is opened as a link.
				if (TextUtils.isEmpty(entity.target_url)) {
					PluginWorkHelper.goDynamicDetails(entity.dynamic_id, entity.getStag());
				} else {
					PluginWorkHelper.jump(entity.target_url);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

}
