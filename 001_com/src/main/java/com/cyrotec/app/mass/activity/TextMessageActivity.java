package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.controllers.YmtpageTagHandler;

@PageName("文本信息|文本信息界面")
public class TextMessageActivity extends YMTActivity {
	public static final String KEY_JUMPS_FROM_TEXT_MSG = "jumpsFromTextMsg";
	private String title;
	private String content;

	/**
	 * The "title" and "content" keys must match the ones read in onCreate, or the screen shows
	 * empty fields.
	 */
	public static Intent getIntent2Me(Context activity, String title, String content){
		Intent intent = new Intent();
		intent.setClass(activity, TextMessageActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		return intent;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_message);
		
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		// A missing extra gives null here; a null content skips the HTML branch in initView.
		content = intent.getStringExtra("content");
		
		initView();
	}
	
	
	private void initView() {
		TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) this.findViewById(R.id.tv_content);
		tv_title.setText(title);
		// Content carrying ymtpage:// links is rendered as HTML with clickable tags
		if (content != null && content.contains("ymtpage://")) {
			tv_content.setText(Html.fromHtml(content, null, new YmtpageTagHandler(this)));
			// Without LinkMovementMethod the link spans built from HTML are drawn but do not react
			// to taps.
			tv_content.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			tv_content.setText(content);
		}
	}
	
	
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
