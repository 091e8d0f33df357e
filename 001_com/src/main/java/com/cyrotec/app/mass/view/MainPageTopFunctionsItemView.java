/*
 * Renders one entry of the home page's top function row as a square tile. Its size, background
 * color and title placement depend on how many entries share the row (count) and on this entry's
 * position (index). init inflates the layout and caches pixel sizes from dimension resources.
 * setupView then applies the styling, starts an async icon load and binds the remark badge to the
 * entity's alert tag. updateText relies on the count saved by setupView.
 */
package com.cyrotec.app.mass.view;

import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.plugin.common.view.UnreadCircleView;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntity.MainPageFunctionEntity;
import com.cyrotec.app.mass.util.DisplayUtil;

/**
 * 首页nativeview
 */
public class MainPageTopFunctionsItemView extends RelativeLayout {
	private Context context;
	private MainPageFunctionEntity functionEntity;
	RoundCornerImageView iv_round;
	private TextView tv_text;
	private RelativeLayout rl_function;
	private TextView tv_function;
	private UnreadCircleView tv_remark;
	/**
	 * Dimension sizes in pixels, read once in init and reused for tile sizes and text sizes.
	 */
	private int px_186;
	private int px_152;
	private int px_122;
	private int px_36;
	private int px_32;
	private int px_28;
	/**
	 * Number of entries in the row from the last setupView call; updateText changes tv_text only
	 * when this is 2 or less.
	 */
	private int count;

	public MainPageTopFunctionsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MainPageTopFunctionsItemView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_main_page_top_functions_item, this);
		setGravity(Gravity.CENTER);
		rl_function = (RelativeLayout) findViewById(R.id.rl_function);
		tv_function = (TextView) findViewById(R.id.tv_function);
		iv_round = (RoundCornerImageView) findViewById(R.id.iv_round);
		tv_text = (TextView) findViewById(R.id.tv_text);
		tv_remark = (UnreadCircleView) findViewById(R.id.tv_remark);
		px_186 = getResources().getDimensionPixelSize(R.dimen.px_186);
		px_152 = getResources().getDimensionPixelSize(R.dimen.px_152);
		px_122 = getResources().getDimensionPixelSize(R.dimen.px_122);
		px_36 = getResources().getDimensionPixelSize(R.dimen.px_36);
		px_32 = getResources().getDimensionPixelSize(R.dimen.px_32);
		px_28 = getResources().getDimensionPixelSize(R.dimen.px_28);
	}

	/**
	 * 添加functional，并设置样式
	 * 
	 * @param bean
	 */
	public void setupView(final MainPageFunctionEntity bean, int index, int count) {
		this.functionEntity = bean;
		this.count = count;
		// Tile size by count: 1 or 2 entries use px_186, 3 use px_152 and 4 use px_122. Any other
		// count keeps px_186 and skips all of the per-count styling below.
		int size = px_186;
		if (count == 1) {
			size = px_186;

			// With a single entry, only index 0 gets a background color.
			if (index == 0)
				iv_round.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.color_main_page_function_item1)));

			// For one or two entries, the title goes in the larger tv_function. tv_text stays
			// invisible but keeps its space, unlike the three-entry case, where it is GONE.
			tv_text.setVisibility(View.INVISIBLE);
			tv_function.setTextSize(DisplayUtil.px2sp(px_36));
			if (!TextUtils.isEmpty(bean.getTitle())) {
				tv_function.setVisibility(View.VISIBLE);
				tv_function.setText(bean.getTitle());
			} else {
				tv_function.setVisibility(View.GONE);
			}
		} else if (count == 2) {
			size = px_186;
			if (index == 0) {
				iv_round.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.color_main_page_function_item1)));
			} else if (index == 1) {
				iv_round.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.color_main_page_function_item2)));
			}
			tv_text.setVisibility(View.INVISIBLE);
			tv_function.setTextSize(DisplayUtil.px2sp(px_36));
			if (!TextUtils.isEmpty(bean.getTitle())) {
				tv_function.setVisibility(View.VISIBLE);
				tv_function.setText(bean.getTitle());
			} else {
				tv_function.setVisibility(View.GONE);
			}
		} else if (count == 3) {
			size = px_152;
			if (index == 0) {
				iv_round.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.color_main_page_function_item1)));
			} else if (index == 1) {
				iv_round.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.color_main_page_function_item2)));
			} else if (index == 2) {
				iv_round.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.color_main_page_function_item3)));
			}
			tv_text.setVisibility(GONE);
			tv_function.setTextSize(DisplayUtil.px2sp(px_32));
			if (!TextUtils.isEmpty(bean.getTitle())) {
				tv_function.setVisibility(View.VISIBLE);
				tv_function.setText(bean.getTitle());
			} else {
				tv_function.setVisibility(View.GONE);
				tv_function.setText("");
			}
		} else if (count == 4) {
			// Four entries put the title in tv_text and hide tv_function entirely.
			size = px_122;
			if (index == 0) {
				iv_round.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.color_main_page_function_item1)));
			} else if (index == 1) {
				iv_round.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.color_main_page_function_item2)));
			} else if (index == 2) {
				iv_round.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.color_main_page_function_item3)));
			} else if (index == 3) {
				iv_round.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.color_main_page_function_item4)));
			}
			if (!TextUtils.isEmpty(bean.getTitle())) {
				tv_text.setVisibility(View.VISIBLE);
				tv_text.setText(bean.getTitle());
			} else {
				tv_text.setVisibility(View.INVISIBLE);
			}
			tv_function.setVisibility(View.GONE);
		}
		// The tv_text size is applied for every count, after the branches.
		tv_text.setTextSize(DisplayUtil.px2sp(px_28));

		// The tile's layout params are resized in place and set back so the new width and height
		// take effect.
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) rl_function.getLayoutParams();
		rlp.width = size;
		rlp.height = size;
		rl_function.setLayoutParams(rlp);

		if (!TextUtils.isEmpty(bean.getIcon_url())) {
			// The icon is requested at the tile's pixel size. When it loads, it replaces the solid
			// color drawable set above; until then, or if loading fails, the color stays.
			ImageSize imageSize = new ImageSize(size, size);
			ImageLoader.getInstance().loadImage(bean.getIcon_url(), imageSize, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					iv_round.setImageBitmap(loadedImage);
				}
			});
		}
		String remark = bean.getRemark();

		// The remark may contain HTML and is parsed before display; an empty remark hides the
		// badge.
		if (!TextUtils.isEmpty(remark)) {
			tv_remark.setVisibility(VISIBLE);
			tv_remark.setText(Html.fromHtml(remark));
		} else {
			tv_remark.setVisibility(GONE);
		}
		// The badge is bound to the alert tag on every setupView call, even when the remark is
		// empty.
		tv_remark.registerAlertObserver(bean.getAlert_tag());
	}

	public void updateText(String txt) {
		// Applies only to rows of one or two entries, where setupView leaves tv_text invisible;
		// with three or four entries the call is ignored. A count of 0, before any setupView call,
		// also passes this check.
		if (count <= 2) {
			if (!TextUtils.isEmpty(txt)) {
				tv_text.setVisibility(View.VISIBLE);
				tv_text.setText(Html.fromHtml(txt));
			} else {
				tv_text.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 更新数量显示
	 * 
	 */
	public void updateUnreadIntNum() {
		// Both unread helpers delegate to the badge and do nothing if it was not found in the
		// layout.
		if (tv_remark != null) {
			tv_remark.updateUnreadIntNum();
		}
	}

	public void clearUnreadIntNum() {
		if (tv_remark != null) {
			tv_remark.clearUnreadIntNum();
		}
	}
}
