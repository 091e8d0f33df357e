/*
 * Shows the text field of a NewsInteractEntity in a single time label, which is inflated from the
 * view's own layout.
 */
package com.cyrotec.app.mass.user.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.user.apiEntity.NewsInteractEntity;
import com.cyrotec.app.mass.weex.R;

public class NewsDateTimeItemView extends LinearLayout {
	private TextView timeView;

	public NewsDateTimeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public NewsDateTimeItemView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		View.inflate(getContext(), R.layout.view_news_date_time_item, this);
		this.timeView = (TextView) findViewById(R.id.tv_time);
	}

	public void setUpView(NewsInteractEntity news) {
		// An empty or null text leaves the label unchanged, so a reused view keeps whatever it
		// showed before.
		if (!TextUtils.isEmpty(news.text)) {
			timeView.setText(news.text);
		}
	}

}
