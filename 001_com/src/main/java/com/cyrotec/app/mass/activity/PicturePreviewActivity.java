/*
 * Shows the photos in MediaSelector.photos as swipeable full-screen pages and lets the user tick
 * or untick each one before confirming. One zoomable image view per photo is built up front and
 * reused by the pager adapter, which loads the file into it when its page is created. A
 * page-change listener moves the checkbox to the current photo's flag, and the checkbox listener
 * writes the flag back and recounts the selection for the send button. When the activity finishes,
 * unselected photos are removed from the shared list, so the caller reads the final selection from
 * MediaSelector.photos.
 */
package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.plugin.common.entity.PhotoItem;
import com.cyrotec.app.mass.manager.MediaSelector;
import com.cyrotec.app.mass.view.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

@PageName(value = "相册预览页面|预览选择的图片")
public class PicturePreviewActivity extends YMTActivity {
    /**
     * Title shows "current/total"; tv_send shows "确定(selected/limit)" and is disabled when nothing
     * is selected.
     */
    TextView tv_title, tv_send;
    /**
     * Built in onCreate with memory and disk caching off and RGB_565 (two bytes per pixel), so
     * each page decodes its file afresh at a lower memory cost.
     */
    DisplayImageOptions options = null;
    ViewPager vp_preview;
    /**
     * Same list object as MediaSelector.photos, not a copy, so removals in finish() are visible to
     * whoever reads that static field.
     */
    List<PhotoItem> photoItems;
    CheckBox cb_checked;

    /**
     * Count of photos whose select flag is true; recomputed from scratch on every checkbox change
     * rather than incremented, so it cannot drift.
     */
    int selectedSize;
    ArrayList<String> paths = new ArrayList<>();
    private CheckBox cb_origin;
    /**
     * Holds one view per photo at the same index as photoItems, and the adapter adds and removes
     * these exact instances.
     */
    ArrayList<ImageView> imageViews = new ArrayList<>();

    /**
     * Only shown as the denominator on the send button; 6 is used when the intent carries no
     * "limit_size".
     */
    int limitSize = 6;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);
        limitSize = getIntent().getIntExtra("limit_size", 6);


        options = new DisplayImageOptions.Builder().cacheInMemory(false)
                .cacheOnDisc(false).delayBeforeLoading(0)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.default_img_loading)
                .showImageOnFail(R.drawable.default_img_empty).build();

        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_send = (TextView) findViewById(R.id.tv_send);

        vp_preview = (ViewPager) findViewById(R.id.vp_preview);
        cb_origin = (CheckBox) findViewById(R.id.cb_origin);
        cb_checked = (CheckBox) findViewById(R.id.cb_checked);

        // Nothing here guards against a null or empty list, so MediaSelector.photos must be filled
        // before this activity starts.
        photoItems = MediaSelector.photos;

        for (PhotoItem photoItem : photoItems) {
            ZoomImageView zoomImageView = new ZoomImageView(this);
            ((zoomImageView)).setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((zoomImageView)).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageViews.add(zoomImageView);

            if (photoItem.isSelect()) {
                selectedSize++;
            }
        }

        // The checkbox listener is attached further down, so this call changes only the box and
        // not the first photo's flag.
        cb_checked.setChecked(true);
        tv_title.setText(1 + "/" + MediaSelector.photos.size());

        vp_preview.setCurrentItem(0);
        vp_preview.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photoItems.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // instantiateItem returns the page view itself as its key, so identity comparison
                // is enough.
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ((ViewPager) container).removeView(imageViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ((ViewPager) container).addView(imageViews.get(position), 0);
                ImageLoader.getInstance().displayImage("file://" + photoItems.get(position).getPath(), imageViews.get(position), options);
                return imageViews.get(position);
            }
        });

        // For example 3 selected of a limit of 6 reads "确定(3/6)".
        tv_send.setText("确定(" + selectedSize + "/" + limitSize + ")");

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // No data intent is set; the result is carried by the pruning of the shared list
                // in finish().
                setResult(RESULT_OK);
                finish();
                Log.e("selected info", paths.toString());

            }
        });
        cb_origin.setVisibility(View.GONE);
        cb_origin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            }
        });
        vp_preview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // setChecked fires the listener below, which writes this flag back to the current
                // photo and recounts the selection.
                cb_checked.setChecked(photoItems.get(i).isSelect());
                // Pages are zero-based, so index 2 of 5 photos shows "3/5".
                tv_title.setText(1 + i + "/" + photoItems.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        cb_checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only the photo on the visible page is changed, and it is looked up through the
                // pager's current index.
                photoItems.get(vp_preview.getCurrentItem()).setSelect(isChecked);
                selectedSize = 0;
                for (PhotoItem photoItem : photoItems) {
                    if (photoItem.isSelect()) {
                        selectedSize++;
                    }
                }
                if (selectedSize == 0) {
                    tv_send.setText("确定");
                    tv_send.setEnabled(false);
                } else {
                    tv_send.setText("确定(" + selectedSize + "/" + limitSize + ")");
                    tv_send.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void finish() {
        // Every path here that ends the screen goes through this method, so pruning happens
        // whether the user confirms or taps to close.
        super.finish();
        // iterate backwards so removals don't skip the following item
        for (int i = photoItems.size() - 1; i >= 0; i--) {
            if (!photoItems.get(i).isSelect()) {
                photoItems.remove(i);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Reaches here only for touches that no child view consumed; the first finger down
            // closes the preview.
            case MotionEvent.ACTION_DOWN:
                finish();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A size that is not an integer, such as "abc", is logged and replaced by 6.
     */
    public static Intent getIntent2Me(Context context, String size) {
        Intent intent = new Intent(context, PicturePreviewActivity.class);
        int sizeInt = 6;
        try {
            sizeInt = Integer.parseInt(size);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        intent.putExtra("limit_size", sizeInt);
        return intent;
    }
}
