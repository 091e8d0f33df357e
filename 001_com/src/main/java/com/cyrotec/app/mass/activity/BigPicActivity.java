/*
 * Shows a list of image URLs in a swipeable pager of zoomable views, with a 1-based
 * "current/total" counter on the title bar's right button. The starting page is the given
 * position, or, when that position is negative, the index of the given URL. When saving is
 * enabled, a bottom bar copies the current image from the image loader's disk cache into the
 * gallery.
 */
package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.adapter.BigPicPagerAdapter;
import com.cyrotec.app.mass.util.BitmapUtil;
import com.cyrotec.app.mass.view.ZoomImageView;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

@PageName("查看大图|大图展示页")
public class BigPicActivity extends YMTActivity{
	String[] imageList;
	private boolean saveable = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_bigpic);

		final ViewPager pager = (ViewPager) findViewById(R.id.vp_commodity_pic);
		TextView tv_save = (TextView) findViewById(R.id.tv_save);

		Intent intent = getIntent();
		imageList = intent.getStringArrayExtra("imageList");
		int currentPosition = intent.getIntExtra("currentPosition", 0);
		String currentImageUrl = intent.getStringExtra("currentImageUrl");
		String title = intent.getStringExtra("title");
		saveable = intent.getBooleanExtra("saveable",false);
		if(saveable){
			findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.ll_bottom).setVisibility(View.GONE);
		}
		setTitleText(TextUtils.isEmpty(title) ? "图片查看" : title);
		ArrayList<ZoomImageView> views = new ArrayList<ZoomImageView>();
		// A negative currentPosition means "find the page by URL". For example, -1 with a URL
		// equal to imageList[2] selects page 2, shown as "3/5" for five images. If the URL appears
		// more than once, the last match wins because the loop does not stop early.
		int selectedPosition = currentPosition;
		for (int i = 0; i < imageList.length; i++) {
			// Creates one view per URL, so the pager and imageList share indexes.
			views.add(new ZoomImageView(this));
			if(currentPosition < 0 && !TextUtils.isEmpty(currentImageUrl) && currentImageUrl.equals(imageList[i])){
				selectedPosition = i;
			}
		}
		BigPicPagerAdapter adapter = new BigPicPagerAdapter(this, views, imageList);
		pager.setAdapter(adapter);
		pager.setCurrentItem(selectedPosition);
		getRightBtn().setText((selectedPosition + 1) + "/" + imageList.length);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// arg0 is zero-based, hence the +1 to match the initial counter.
				getRightBtn().setText(arg0 + 1 + "/" + imageList.length);
			}
		});

		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				boolean isSuccess = true;
				File file = null;
				try {
					 // Saves the disk-cache file for the page currently shown, so only an image
					 // the loader has already cached can be copied.
					 file = BitmapUtil.saveFileToGallery(BigPicActivity.this,ImageLoader.getInstance().getDiskCache().get(imageList[pager.getCurrentItem()]));
				} catch (FileNotFoundException e) {
					isSuccess = false;
				}
				// Failure is reported both when the file is not found and when the save returns
				// null.
				if(isSuccess && file != null){
					ToastUtil.show("图片已保存至 "+file.getParent()+" 文件夹");
				}else{
					ToastUtil.show("保存图片失败");
				}

			}
		});
	}

	/**
	 * Same as the full overload with saving disabled, so the bottom save bar stays hidden.
	 */
	public static Intent getIntent2Me(Context context, String[] imageList, int currentPosition, String currentImageUrl, String title){
		return getIntent2Me(context,imageList,currentPosition,currentImageUrl,title,false);
	}

	public static Intent getIntent2Me(Context context, String[] imageList, int currentPosition, String currentImageUrl, String title,boolean saveable) {
		Intent intent = new Intent(context, BigPicActivity.class);
		intent.putExtra("imageList", imageList);
		intent.putExtra("currentPosition", currentPosition);
		intent.putExtra("currentImageUrl", currentImageUrl);
        intent.putExtra("title", title);
		intent.putExtra("saveable",saveable);
		return intent;
	}
}
