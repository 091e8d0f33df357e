/*
 * Shows one lesson image at the screen width minus the px_64 margin, with an optional divider
 * below it. setUpData sizes the image from the entity's width and height, then passes the URL to
 * ImageLoadManager. When detailImg is empty nothing is touched, so the size, picture and divider
 * keep whatever an earlier call set.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.FarmLessonEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.util.DisplayUtil;

public class FarmImageItem extends LinearLayout {
    public RoundCornerImageView image;
    public View divider;

    public FarmImageItem(Context context) {
        super(context);
        initView();
    }

    public FarmImageItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.item_farmimage, this);
        image = findViewById(R.id.image);
        divider = findViewById(R.id.divider);
    }

    public void setUpData(FarmLessonEntity dataItem, boolean showDivider) {


        if (!TextUtils.isEmpty(dataItem.detailImg)) {


            // The params are read from the view and changed in place, and image.setLayoutParams
            // then applies the new size.
            LinearLayout.LayoutParams layoutParams = (LayoutParams) image.getLayoutParams();

            // The height keeps the image's aspect ratio. For example, width 1016 with a 800x600
            // image gives 1016*600/800 = 762. Multiplying first keeps the integer result exact,
            // and an unknown width of 0 lets the height wrap the content.
            int width = DisplayUtil.getScreenWidth() - this.getResources().getDimensionPixelSize(R.dimen.px_64);
            int  height = dataItem.width > 0 ? width * dataItem.height / dataItem.width : LayoutParams.WRAP_CONTENT;

            layoutParams.width = width;
            layoutParams.height = height;
            image.setLayoutParams(layoutParams);

            // Sizing happens before loadImage is called, so the loader is given a view that
            // already has its final width and height.
            ImageLoadManager.loadImage(getContext(), dataItem.detailImg, image);
            // The divider is only updated inside this branch, so showDivider has no effect when
            // detailImg is empty.
            if (showDivider) {
                divider.setVisibility(VISIBLE);
            } else {
                divider.setVisibility(GONE);
            }
        }

    }
}
