package com.cyrotec.app.mass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.apiEntity.PicUrl;
import com.cyrotec.app.mass.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The order's pictures in the order detail grid, one square image a cell.
 */
public class OrderDetailsImgListAdapter extends BaseAdapter {

    private final Context context;
    private final List<PicUrl> pics;

    public OrderDetailsImgListAdapter(Context context, List<PicUrl> pics) {
        this.context = context;
        this.pics = pics == null ? new ArrayList<PicUrl>() : pics;
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public PicUrl getItem(int position) {
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = DisplayUtil.dpToPx(80);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        ImageLoader.getInstance().displayImage(getItem(position).getUrl(), imageView);
        return imageView;
    }
}
