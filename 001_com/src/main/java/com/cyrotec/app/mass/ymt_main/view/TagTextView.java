/*
 * A TextView that shows a small tag label from an ImageInfoEntity. initTag shows it only when a
 * title exists, then sets the text size and text color and fills the background shape with the tag
 * color. Each color falls back to a default when it is empty or cannot be parsed.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.ImageInfoEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class TagTextView extends TextView {
	public TagTextView(Context context) {
		super(context);
	}

	public TagTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public TagTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public TagTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * A null entity or an empty tag_title hides the view and returns before any styling is
	 * applied.
	 */
	public void initTag(ImageInfoEntity entity1) {
		if(entity1!=null&&!TextUtils.isEmpty(entity1.tag_title)){
			setVisibility(View.VISIBLE);
			setText(entity1.tag_title);
		}else{
			setVisibility(View.GONE);
			return;
		}

		// The size is given in raw pixels from the px_22 dimension, so it does not scale with the
		// user's font-size setting.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.px_22));
		try {
			// An empty color string, or one that Color.parseColor rejects, falls back to white.
			if(!TextUtils.isEmpty(entity1.tag_text_color)){
				setTextColor(Color.parseColor(entity1.tag_text_color));
			}else{
				setTextColor(Color.parseColor("#FFFFFF"));
			}
		} catch (Exception e) {
			LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/TagTextView");
			setTextColor(Color.parseColor("#FFFFFF"));
		}

		// The background is set before the cast below, so the cast only works if this drawable
		// resource inflates to a GradientDrawable.
		setBackgroundResource(R.drawable.ymt_tag_feed_goods_category);
		setGravity(Gravity.CENTER);
		GradientDrawable shape = (GradientDrawable) getBackground();
		try {
			// An empty or unparseable tag_tag_color fills the shape with the default color
			// #64BFFC.
			if(TextUtils.isEmpty(entity1.tag_tag_color)){
				shape.setColor(Color.parseColor("#64BFFC"));
			}else {
				shape.setColor(Color.parseColor(entity1.tag_tag_color));
			}
		} catch (Exception e) {
			LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/TagTextView");
			shape.setColor(Color.parseColor("#64BFFC"));
		}
	}
}
