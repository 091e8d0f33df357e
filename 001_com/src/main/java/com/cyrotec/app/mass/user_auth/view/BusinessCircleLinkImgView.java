/*
 * Shows an entity as a full-width image banner. The first img URL is loaded into an off-screen
 * ImageView, and the bitmap that arrives becomes the background of the content layout, with the
 * height scaled to keep the image's aspect ratio. The view stays hidden until loading completes,
 * and also stays hidden on load failure or when img is empty. boundEntity records the entity bound
 * last, so that load callbacks from an earlier bind are ignored. A click records a tracking event
 * and sends users without a bound phone number to SMS verification instead of opening target_url.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

public class BusinessCircleLinkImgView extends LinearLayout{
	RelativeLayout contentLayout;
	ImageView linkImage;
	TextView contentText;//文本内容
	ImageView contentIcon;
	/**
	 * This view is never added to the layout. It exists only as a target for ImageLoader, so the
	 * bitmap can be picked up in the listener.
	 */
	ImageView loadTarget;
	/**
	 * The entity from the latest setUpView call. Load callbacks compare against it by reference to
	 * drop results that belong to an earlier bind.
	 */
	private UserBusinessCircleEntity boundEntity;

	public BusinessCircleLinkImgView(Context context) {
		super(context);
		initViews();

	}

	public BusinessCircleLinkImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews(){
		inflate(getContext(), R.layout.view_business_circle_link_img, this);
		contentLayout=(RelativeLayout)findViewById(R.id.layout_content);
		contentText=(TextView)findViewById(R.id.text_content);
		contentIcon=(ImageView)findViewById(R.id.image_content_icon);
		linkImage=(ImageView)findViewById(R.id.image_linked_logo);
		loadTarget=new ImageView(getContext());
		setVisibility(GONE);
	}
	public void setUpView(final UserBusinessCircleEntity entity, final String source){
		// Hidden at the start of every bind so that an earlier image is not shown while the new
		// one loads.
		setVisibility(GONE);
		boundEntity = entity;
		// Without images the method returns before a new click listener is set, so the view simply
		// stays hidden.
		if (entity.img==null||entity.img.size()==0){
			return;
		}
		if(!TextUtils.isEmpty(entity.content)){
			contentText.setText(Html.fromHtml(entity.content));
			contentText.setVisibility(VISIBLE);
			contentIcon.setVisibility(VISIBLE);
		}else{
			contentText.setVisibility(GONE);
			contentIcon.setVisibility(GONE);
		}
		// 图片加载成功后按图片宽高比铺满屏幕宽度并显示本视图
		ImageLoader.getInstance().displayImage(entity.img.get(0), loadTarget, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// A callback from an earlier bind must not hide a view that now shows a different
				// entity.
				if (boundEntity != entity) {
					return;
				}
				BusinessCircleLinkImgView.this.setVisibility(GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (boundEntity != entity) {
					return;
				}
				contentLayout.setBackground(new BitmapDrawable(loadedImage));
				// This unqualified LayoutParams is LinearLayout.LayoutParams, so the content
				// layout's parent must be a LinearLayout.
				LayoutParams lp=(LayoutParams)contentLayout.getLayoutParams();
				lp.width= DisplayUtil.getScreenWidth();
				// The height scales the image to the screen width, using integer division. For
				// example, a 1080 px screen and a 750 by 400 image give a height of 576.
				lp.height=DisplayUtil.getScreenWidth()*loadedImage.getHeight()/loadedImage.getWidth();
				contentLayout.setLayoutParams(lp);
				BusinessCircleLinkImgView.this.setVisibility(VISIBLE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {}
		});

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
					return;
				}
				NBSActionInstrumentation.onClickEventEnter(view);
				LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleLinkImgView$2");
				StatServiceUtil.trackEvent("dynamic_go_click", "click", entity.style, source, null);
				// Users without a bound phone number are sent to SMS verification, and
				// instrumentation exit is called before returning so that the enter and exit calls
				// stay paired.
				boolean isBound = PhoneNumberManager.getInstance().isPhoneNumberBound();
				if (!isBound) {
					PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), isBound);
					NBSActionInstrumentation.onClickEventExit();
					return;
				}
				if (entity != null && !TextUtils.isEmpty(entity.target_url)) {
					PluginWorkHelper.jump(entity.target_url);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}
}
