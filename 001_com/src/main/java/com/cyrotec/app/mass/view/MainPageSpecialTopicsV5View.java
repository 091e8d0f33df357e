/*
 * Shows the home page's special topic section. The section starts hidden and is made visible only
 * when setupView receives a non-empty topic list. The topic rows are built by MainPageManager and
 * stacked vertically in the container, with a 1 dp divider line between consecutive rows but none
 * after the last.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntity.SpecialTopicEntity;
import com.cyrotec.app.mass.manager.MainPageManager;
import com.cyrotec.app.mass.util.DisplayUtil;

import java.util.List;

/**
 * 主页专题view
 */
public class MainPageSpecialTopicsV5View extends LinearLayout {

	private Context context;
	private LinearLayout ll_topic_container;
	private LinearLayout ll_special_topics_section;
	private final int dividerWidth = 2;// 底部间隔

	public MainPageSpecialTopicsV5View(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MainPageSpecialTopicsV5View(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_special_topics_v5, this);
		ll_special_topics_section = (LinearLayout) findViewById(R.id.ll_special_topics_section);
		ll_special_topics_section.setVisibility(GONE);
		ll_topic_container = (LinearLayout) findViewById(R.id.ll_topic_container);
		ll_topic_container.setOrientation(LinearLayout.VERTICAL);
	}

	public void setupView(List<SpecialTopicEntity> list) {

		// A null or empty list returns early and leaves any earlier rows and the section's
		// visibility as they were.
		if (null == list || list.size() <= 0 || null == ll_topic_container || null == ll_special_topics_section) {
			return;
		}

		// Clearing first lets setupView be called again without stacking duplicate rows.
		ll_topic_container.removeAllViews();
		ll_special_topics_section.setVisibility(VISIBLE);

		final List<LinearLayout> listviews = MainPageManager.getInstance().buildTopicLayouts(context, list);
		int size = listviews.size();
		for (int i = 0; i < size; i++) {
			LinearLayout linearLayout = listviews.get(i);
			ll_topic_container.addView(linearLayout);

			// Adds a divider after every row except the last, so 3 rows give row, line, row, line,
			// row.
			if (i != size - 1) {
				View line = LayoutInflater.from(context).inflate(R.layout.view_space_line, null);
				if (null != line) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(1.0F));
					line.setLayoutParams(lp);
					ll_topic_container.addView(line);
				}
			}
		}
	}

}
