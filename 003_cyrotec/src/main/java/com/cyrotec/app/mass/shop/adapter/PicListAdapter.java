/*
 * Pages through certification photo URLs, one page per image, each labelled with its 1-based index
 * and loaded by ImageLoader. Tapping a page opens the full image viewer with the whole array and
 * the tapped position.
 */
package com.cyrotec.app.mass.shop.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.BigPicActivity;
import com.cyrotec.app.mass.shop.R;
import com.cyrotec.app.mass.shop.ShopApp;

public class PicListAdapter extends PagerAdapter {

    String[] mImgList;
    Context mContext;

    public PicListAdapter(Context context, String[] list) {
        this.mImgList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // The page count is the array length; the array is held by reference, so changes to it
        // affect later pages.
        return mImgList.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are returned as their own key object, so the pager matches a page to a key by
        // identity.
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Each page is a freshly inflated view added to the container and removed again in
        // destroyItem.
        View contentView = ShopApp.getInstance().getLayouInflater().inflate(R.layout.view_item_auth_pic, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_auth_pic);

        TextView mTVContent = (TextView) contentView.findViewById(R.id.tv_auth_text);
        mTVContent.setText("实地认证-" + (position + 1));
        ImageLoader.getInstance().displayImage(mImgList[position], imageView);
        container.addView(contentView);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a current activity the tap does nothing.
                Activity currentAct = YMTApp.getApp().getCurrentActivity();
                if (currentAct != null) {
                    currentAct.startActivity(BigPicActivity.getIntent2Me(YMTApp.getApp(), mImgList, position, mImgList[position], "认证图片"));
                }
            }
        });

        return contentView;
    }
}
