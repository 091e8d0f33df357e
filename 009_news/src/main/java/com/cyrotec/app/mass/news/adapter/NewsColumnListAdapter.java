/*
 * RecyclerView adapter for news column rows, built on BaseRecyclerViewAdapter, which supplies the
 * context and dataItemList used here. initViewHolder inflates the row layout at full width.
 * configViewHolder fills in the title, the normalized content text and a sized image for the
 * entity at that position. It then attaches a click listener that reports the position to the
 * registered OnNewsItemClick.
 */
package com.cyrotec.app.mass.news.adapter;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.news.R;
import com.cyrotec.app.mass.news.apiEntity.NewsColumnEntity;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.util.PicUtil;

public class NewsColumnListAdapter extends BaseRecyclerViewAdapter {
    /**
     * Package-visible so the row click listener can read it at click time; it may be null.
     */
    OnNewsItemClick itemClickListener;

    public void setItemClickListener(OnNewsItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public NewsColumnListAdapter(Context context, LinearLayoutManager layoutManager) {
        super(context, layoutManager);
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Items are cast to NewsColumnEntity, so dataItemList must hold only that type.
        NewsColumnEntity newsColumnEntity = (NewsColumnEntity) dataItemList.get(position);
        ((NewsViewHolder) holder).titleView.setText(newsColumnEntity.getTitle());
        ((NewsViewHolder) holder).contentView.setText(toHalfWidth(newsColumnEntity.getContent()));
        loadImage(position, ((NewsViewHolder) holder).imageView);

        ((NewsViewHolder) holder).itemLayout.setOnClickListener(new NewsColumnListAdapter$1(this, position));

    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params are set explicitly to match the width
        // and wrap the height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_news_column, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new NewsViewHolder(view);
    }


    public interface OnNewsItemClick {
        void onNewsItemClick(View view, int position);
    }

    private static String toHalfWidth(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == 12288) {//IDEOGRAPHIC SPACE(U+3000) to HALF WIDTH SPACE(U+0020)
                chars[i] = 32;
            } else if (chars[i] > 65280 && chars[i] < 65375) {//FULLWIDTH FORMS(U+FF01 to U+FF5E) to ASCII(U+0021 to U+007E)
                // Subtracting 65248 shifts each character by a fixed offset; for example, U+FF01
                // (65281) becomes 33, which is '!'.
                chars[i] = (char) (chars[i] - 65248);
            }
        }
        return new String(chars).replace("、", "、 ");
    }
    /**
     * 加载图片
     */
    private void loadImage(int position, final ImageView imageView) {
        // Passes the image URL and the news image width and height in pixels through
        // PicUtil.PicUrlParse, then hands the result to the image loader with the default-picture
        // callbacks.
        NewsColumnEntity newsColumnEntity = (NewsColumnEntity) dataItemList.get(position);

        ImageLoader.getInstance().displayImage(PicUtil.PicUrlParse(newsColumnEntity.getImg_url(), context.getResources().getDimensionPixelSize(R.dimen.news_image_width), context.getResources().getDimensionPixelSize(R.dimen.news_image_height)),
                imageView, new NewsColumnListAdapter$2(this));
    }

    private class NewsViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public TextView titleView;
        public TextView contentView;
        public ImageView imageView;

        public NewsViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_news_item);
            titleView = (TextView) view.findViewById(R.id.tv_news_column_title);
            contentView = (TextView) view.findViewById(R.id.tv_news_column_content);
            imageView = (ImageView) view.findViewById(R.id.iv_news_column_img_url);
        }
    }

}
