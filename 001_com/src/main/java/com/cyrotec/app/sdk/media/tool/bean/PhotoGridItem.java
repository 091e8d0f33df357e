/*
 * A square grid cell for a media picker that inflates a fixed layout and shows a thumbnail with
 * selection, shoot, duration and progress overlays. The three-argument constructor does all the
 * setup: it looks up the child views and sizes the image and four containers to one third of the
 * screen width, so three cells fill a row. The setters only change the text or visibility of those
 * views. mCheck is the only state kept apart from the views.
 */
package com.cyrotec.app.sdk.media.tool.bean;

import com.cyrotec.app.mass.weex.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.util.DisplayUtil;

public class PhotoGridItem extends RelativeLayout {
    private boolean mCheck;
    private ImageView mImageView;
    private Context mContext;
    private TextView mSelect, photo_unselect, video_duration, video_duration_2;
    private View ll_select;
    private ProgressBar progress_circle;
    private RelativeLayout rl_select;
    private RelativeLayout rl_shoot;

    private RelativeLayout rl_parent;

    public PhotoGridItem(Context context) {
        // Both shorter constructors chain to the three-argument one, so inflation and sizing run
        // whichever constructor is used.
        this(context, null,0);
    }

    public PhotoGridItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoGridItem(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // initial ui
        LayoutInflater.from(context).inflate(R.layout.item_photo_grid_default, this);
        mImageView = (ImageView) findViewById(R.id.photo_image);
        mSelect = (TextView) findViewById(R.id.photo_select);
        photo_unselect = (TextView) findViewById(R.id.photo_unselect);

        video_duration = (TextView) findViewById(R.id.video_duration);
        ll_select = findViewById(R.id.ll_select);

        rl_select = (RelativeLayout) findViewById(R.id.rl_select);
        rl_shoot = (RelativeLayout) findViewById(R.id.rl_shoot);
        video_duration_2 = (TextView) findViewById(R.id.video_duration_2);
        rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
        // The width is computed as a float and truncated on each cast: if the screen width is 1080
        // the side is 360, and 1000 gives 333.33, cast to 333.
        float width = DisplayUtil.getScreenWidth() / 3.f;
        mImageView.getLayoutParams().width = (int) width;
        mImageView.getLayoutParams().height = (int) width;
        ll_select.getLayoutParams().width = (int) width;
        ll_select.getLayoutParams().height = (int) width;
        rl_select.getLayoutParams().width = (int) width;
        rl_select.getLayoutParams().height = (int) width;
        rl_shoot.getLayoutParams().width = (int) width;
        rl_shoot.getLayoutParams().height = (int) width;
        rl_parent.getLayoutParams().width = (int) width;
        rl_parent.getLayoutParams().height = (int) width;
        progress_circle = (ProgressBar) findViewById(R.id.progress_circle);
        progress_circle.setMax(100);
    }

    public void SetBitmap(Bitmap bitmap) {
        if (mImageView != null) {
            mImageView.setImageBitmap(bitmap);
        }
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public boolean isChecked() {
        return mCheck;
    }

    /**
     * setAvailable and setUnable toggle ll_select. setUnable also hides both selection markers,
     * while setAvailable leaves them as they are.
     */
    public void setAvailable() {
        ll_select.setVisibility(GONE);
    }


    /**
     * When checked, the order number is shown as text (3 shows "3") and the unselected marker is
     * hidden. When unchecked, the unselected marker shows only if isSameTag is false.
     */
    public void setChecked(boolean check, int orderNumber, boolean isSameTag) {
        mCheck = check;
        if (check) {
            mSelect.setText(orderNumber + "");
            mSelect.setVisibility(View.VISIBLE);
            photo_unselect.setVisibility(GONE);
        } else {
            mSelect.setVisibility(GONE);
            photo_unselect.setVisibility(isSameTag ? GONE : VISIBLE);
        }
    }

    public void setChoosed(boolean choose) {
        if (choose) {
            rl_select.setVisibility(VISIBLE);
        } else {
            rl_select.setVisibility(GONE);
        }
    }

    public void showShootIcon() {
        if (rl_shoot != null) {
            rl_shoot.setVisibility(VISIBLE);
        }
    }


    public void setImgResID(int resId) {
        if (mImageView != null) {
            mImageView.setBackgroundResource(resId);
        }
    }

    public void setVideo_duration(String s) {
        this.video_duration.setText(s);
    }

    /**
     * Unlike setVideo_duration, this also makes the second duration label visible, and nothing in
     * this class hides it again.
     */
    public void setVideo_duration_2(String str) {
        video_duration_2.setText(str);
        video_duration_2.setVisibility(VISIBLE);
    }


    /**
     * A value of 100 or more is set and then reset to 0 at once, so a finished item shows an empty
     * bar, whose max is 100 from the constructor.
     */
    public void setProgress(int progress) {
        progress_circle.setProgress(progress);
        if (progress >= 100) {
            progress_circle.setProgress(0);
        }
    }

    public void setUnable() {
        ll_select.setVisibility(VISIBLE);
        mSelect.setVisibility(GONE);
        photo_unselect.setVisibility(GONE);
    }
}
