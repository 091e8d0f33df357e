/*
 * A full-screen overlay shows a list of image or video preview entities, one PhotoAlbumFragment
 * per entry, in a ViewPager. Around the pager it shows a page counter, title, description, author
 * name, a follow button, a close button and a download button. setUpView must run after
 * construction to build the fragments and the adapter, and it needs the hosting context to be a
 * YmtPluginActivity. The field currentIndex is shared by the page listener, the download button
 * and the pause and start methods. A confirmed single tap or the close button pauses the current
 * page and hides the view; download copies the cached image into the camera folder, and follow
 * reports its result on the UI thread.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.util.FileUtil;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.adapter.MyFragmentStatePagerAdapter;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.fragment.PhotoAlbumFragment;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.pageevent.PageEventFragment;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * The overlay is hidden with GONE, not removed, so a caller can show it again by calling
 * setUpView, which clears and refills the same fragment list.
 */
public class CheckBigImageVideoView extends LinearLayout {

	private ViewPager viewPager;
	private TextView pageIndexView;
	private TextView titleView;
	private TextView descriptionView;
	private TextView nameView;
	private TextView followButton;
	private View bottomBar;
	private ImageView closeButton;
	private ImageView downloadButton;
	@Nullable
	private String videoUrl;
	@Nullable
	private FrameLayout container;
	/**
	 * Holds one fragment per entity, in the same order as entities, so currentIndex points into
	 * both lists.
	 */
	@Nullable
	List<Fragment> fragments;
	@Nullable
	private GestureDetector flingDetector;
	/**
	 * Zero-based index of the shown page; setUpView sets it and onPageSelected updates it, so
	 * index 2 of 5 shows as "3/5".
	 */
	private int currentIndex;
	/**
	 * Events reach this listener through touchDetector in dispatchTouchEvent, whose return value
	 * is ignored, so returning true from onFling does not stop the pager from scrolling.
	 */
	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// If isQuickDoubleClick(1000) returns true, the tap does nothing; otherwise the
			// current page is told it is no longer visible before the whole overlay hides.
			if (!OnSingleClickListenerUtil.isQuickDoubleClick(1000)) {
				onPauseVideo();
				CheckBigImageVideoView.this.setVisibility(GONE);
			}
			return super.onSingleTapConfirmed(e);
		}
	};

	/**
	 * Gets every touch event in dispatchTouchEvent before the children do, so taps on the pager
	 * still reach the single-tap handler.
	 */
	private GestureDetector touchDetector;
	@Nullable
	private String statPage;

	@Nullable
	private String bizType;

	@Nullable
	private String sourcePage;
	private boolean following = false;
	@Nullable
	private String userId;
	/**
	 * Kept so the callback can unsubscribe the request once its result arrives.
	 */
	@Nullable
	private Subscription followSubscription;
	public RelativeLayout rl_photo_info;

	public CheckBigImageVideoView(Context context) {
		super(context);
		initView();
	}

	public CheckBigImageVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * 关注用户
	 */
	private void followUser() {
		// The UI work is posted through runOnUiThread on the current activity, which is cast to
		// YmtPluginActivity, so a current activity of any other type throws ClassCastException.
		SimpleEventCallback<Boolean> callback = new SimpleEventCallback<Boolean>() {
			@Override
			public void onCallback(final Boolean isSucceed) {
				// The subscription is released whatever the result, and the field is set to null,
				// so a later follow starts with an empty field.
				if (followSubscription != null && !followSubscription.isUnsubscribed()) {
					try {
						followSubscription.unsubscribe();
						followSubscription = null;
					} catch (Throwable e) {
						LocalLog.log(e, "com/cyrotec/app/plugin/common/view/CheckBigImageVideoView$6");
					}
				}
				((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).runOnUiThread(new Runnable() {
					public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

					@Override
					public void run() {
						NBSRunnableInstrumentation.preRunMethod(this);
						((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).dismissProgressDialog();
						if (isSucceed) {
							ToastUtil.show("已加关注");
							followButton.setText("已关注");

							// On success the button first shows the followed text, then hides 1000
							// ms later.
							followButton.postDelayed(new Runnable() {
								public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

								@Override
								public void run() {
									NBSRunnableInstrumentation.preRunMethod(this);
									followButton.setVisibility(GONE);
									NBSRunnableInstrumentation.sufRunMethod(this);
								}
							}, 1000);
						} else {
							ToastUtil.show("关注失败");
						}
						NBSRunnableInstrumentation.sufRunMethod(this);
					}
				});

			}
		};
		// An empty userId sends no request, so the callback never runs; a non-numeric id makes
		// Long.parseLong throw NumberFormatException.
		if (!TextUtils.isEmpty(userId))
			followSubscription = PluginWorkHelper.addInPhoneBook(
					Long.parseLong(userId), "", callback, "", "");
	}


	private void initView() {
		// Inflating with this view as root attaches the layout, so the findViewById calls below
		// search it; every field they set must exist before setUpView or a click uses it.
		inflate(getContext(), R.layout.layout_check_big_image_video, this);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		pageIndexView = (TextView) findViewById(R.id.page_index_tv);
		descriptionView = (TextView) findViewById(R.id.tv_description);

		titleView = (TextView) findViewById(R.id.tv_title);
		rl_photo_info = (RelativeLayout) findViewById(R.id.rl_photo_info);
		bottomBar = findViewById(R.id.bottom_ll);
		closeButton = (ImageView) findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click throttle is keyed on this listener's own hashCode, since hashCode()
				// inside the anonymous class is the listener's.
				if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
					return;
				}
				NBSActionInstrumentation.onClickEventEnter(v);
				LocalLog.log(v, "com/cyrotec/app/plugin/common/view/CheckBigImageVideoView$1");
				setVisibility(GONE);
				onPauseVideo();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		downloadButton = (ImageView) findViewById(R.id.btn_download);
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
					return;
				}
				NBSActionInstrumentation.onClickEventEnter(v);
				LocalLog.log(v, "com/cyrotec/app/plugin/common/view/CheckBigImageVideoView$2");
				OnSingleClickListenerUtil.isQuickDoubleClick(500);
				// The index is checked against the list size before use: with 3 entities, index 2
				// passes (3 - 1 >= 2) and index 3 fails; only the entity's pre_url is saved.
				if (entities != null && entities.size() - 1 >= currentIndex
						&& !TextUtils.isEmpty(entities.get(currentIndex).getPre_url())) {
					saveImage(entities.get(currentIndex).getPre_url());
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		followButton = (TextView) findViewById(R.id.btn_follow);
		nameView = (TextView) findViewById(R.id.name_tv);
		touchDetector = new GestureDetector(getContext(), gestureListener);
	}

	boolean saving = false;
	private void saveImage(String url) {
		// A second call returns while the flag is set. The flag is set before the task starts and
		// cleared in onPostExecute.
		if (saving) {
			return;
		}
		saving = true;
		// The path is the external storage root plus DCIM/Camera and ends with a separator, so a
		// file name can be appended directly.
		final String path = String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
		final Context context = getContext();
		new AsyncTask<Void, Void, File>() {
			public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

			@Nullable
			@Override
			protected File doInBackground(Void... params) {
				NBSRunnableInstrumentation.preRunMethod(this);
				saving = true;
				// The cache lookup runs off the main thread; a null result saves nothing and shows
				// no toast.
				File cache = ImageLoadManager.getCache(context, url);
				NBSRunnableInstrumentation.sufRunMethod(this);
				return cache;
			}

			@Override
			protected void onPostExecute(File file) {
				super.onPostExecute(file);
				if (file != null) {
					try {
						// The name comes from System.currentTimeMillis(), so two saves get
						// distinct files unless they land in the same millisecond.
						String savePath = path + System.currentTimeMillis() + ".jpg";
						FileUtil.copyFile(file.getAbsolutePath(), savePath, true);
						Uri uri = Uri.fromFile(new File(savePath));
						// The copied file is decoded and inserted once more through MediaStore,
						// then a scan broadcast announces the copied path so the gallery indexes
						// it.
						Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
						MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, file.getAbsolutePath(), "");
						Intent mediaScanIntent = new YMTIntent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						mediaScanIntent.setData(uri);
						getContext().sendBroadcast(mediaScanIntent);
						ToastUtil.show("已保存至相册");
					} catch (Exception e) {
						LocalLog.log(e, "com/cyrotec/app/plugin/common/view/CheckBigImageVideoView$7");
						saving = false;
					}
				}
				saving = false;
			}
		}.execute();

	}


	/**
	 * Drops the fragments and the pager reference; setUpView must not run after this, because
	 * viewPager is null.
	 */
	public void destoryView() {
		if (fragments != null) {
			fragments.clear();
			fragments = null;
		}
		viewPager = null;
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		touchDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Signals the fragment at currentIndex that it is hidden; onStartVideo below sends the
	 * opposite signal to the same fragment.
	 */
	public void onPauseVideo() {
		if (fragments != null && fragments.size() > (currentIndex - 1)) {
			Fragment fragment = fragments.get(currentIndex);
			fragment.setUserVisibleHint(false);
		}
	}

	public void onStartVideo() {
		if (fragments != null && fragments.size() > (currentIndex - 1)) {
			Fragment fragment = fragments.get(currentIndex);
			fragment.setUserVisibleHint(true);
		}
	}

	@Nullable
	private List<VideoPicPreviewEntity> entities;

	/**
	 * A null or empty list returns at once and leaves the earlier state in place. currentIndex
	 * must lie within the list, or pic_urls.get at the end throws.
	 */
	public void setUpView(List<VideoPicPreviewEntity> pic_urls, @Nullable String name,
						  @Nullable String userId, boolean following,
						  @Nullable final String description, @Nullable String title, int currentIndex,
						  final boolean showDownload) {
		if (ListUtil.isEmpty(pic_urls)) {//防止页面带入错误数据
			return;
		}
		this.userId = userId;
		this.entities = pic_urls;
		// Visibility is reset first because an earlier call may have hidden these views.
		this.titleView.setVisibility(VISIBLE);
		descriptionView.setVisibility(VISIBLE);
		downloadButton.setVisibility(View.VISIBLE);
		nameView.setVisibility(View.VISIBLE);
		followButton.setVisibility(View.VISIBLE);
		downloadButton.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		} else {
			titleView.setVisibility(GONE);
		}
		this.currentIndex = currentIndex;
		// String concatenation runs left to right after the addition, so index 0 with 4 items
		// gives "1/4".
		pageIndexView.setText(this.currentIndex + 1 + "/" + pic_urls.size());
		if (!TextUtils.isEmpty(description)) {
			descriptionView.setText(description);
		} else {
			descriptionView.setVisibility(GONE);
		}
		if (!TextUtils.isEmpty(name)) {
			// Names longer than 10 characters are cut: "abcdefghijkl" becomes "abcdefghij...".
			nameView.setText(name.length() > 10 ? name.substring(0, 10) + "..." : name);
			if (TextUtils.isEmpty(userId)) {
				followButton.setVisibility(View.GONE);
			}
			if (following) {
				followButton.setText("已关注");
				followButton.setVisibility(GONE);
			} else {
				followButton.setText("+关注");
				// The click handler is installed only for users not yet followed; a followed user
				// gets the button hidden instead.
				followButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
							return;
						}
						NBSActionInstrumentation.onClickEventEnter(v);
						LocalLog.log(v, "com/cyrotec/app/plugin/common/view/CheckBigImageVideoView$4");
						OnSingleClickListenerUtil.isQuickDoubleClick(500);
						followUser();
						NBSActionInstrumentation.onClickEventExit();
					}
				});
			}
		} else {
			nameView.setVisibility(GONE);
			followButton.setVisibility(View.GONE);
		}
		// The follow button is hidden when userId equals the string form of
		// UserInfoManager.getInstance().getUid().
		if (userId != null && userId.equals(String.valueOf(UserInfoManager.getInstance().getUid()))) {
			followButton.setVisibility(GONE);
		}
		// The same list is cleared and reused, and a new adapter is built over it below.
		if (fragments == null) {
			fragments = new ArrayList<>();
		} else {
			fragments.clear();
		}

		for (VideoPicPreviewEntity pic : pic_urls) {
			if (!TextUtils.isEmpty(statPage)) {
				PageEventFragment photoAlbumFragment = PhotoAlbumFragment.getInstance(pic, statPage, true);
				if ("business_circle".equals(statPage)) {
					photoAlbumFragment.setTag(!TextUtils.isEmpty(pic.getV_url()) ? "business_video" : "business_big_pic");
				}
				fragments.add(photoAlbumFragment);
			} else {
				fragments.add(PhotoAlbumFragment.getInstance(pic));
			}
		}
		// The fragment manager comes from the view's own context cast to YmtPluginActivity, so the
		// view must be created with that activity.
		MyFragmentStatePagerAdapter myFragmentStatePagerAdapter = new MyFragmentStatePagerAdapter(((YmtPluginActivity) getContext()).getSupportFragmentManager(), fragments);
		viewPager.setAdapter(myFragmentStatePagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				CheckBigImageVideoView.this.currentIndex = position;
				if (!TextUtils.isEmpty(statPage)) {
					StatServiceUtil.trackEventFull("browse_photo_album", "click", "type_slide", statPage, null);
				}
				if (pic_urls != null) {
					pageIndexView.setText(position + 1 + "/" + pic_urls.size());
					downloadButton.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(pic_urls.get(CheckBigImageVideoView.this.currentIndex).getV_url())) {
						if (!showDownload) {
							downloadButton.setVisibility(View.GONE);
						}
					} else {
						downloadButton.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// setCurrentItem may not fire onPageSelected when the item does not change, so the
		// download visibility rule is applied again below for the first page.
		viewPager.setCurrentItem(currentIndex);
		if (TextUtils.isEmpty(pic_urls.get(currentIndex).getV_url())) {
			if (!showDownload) {
				downloadButton.setVisibility(View.GONE);
			}
		} else {
			downloadButton.setVisibility(View.GONE);
		}
	}

}
