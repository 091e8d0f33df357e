/*
 * ListView adapter that shows recommended news titles. setNewsEntities swaps in a new list and
 * refreshes the view. getView reuses rows through a ViewHolder stored in the view tag and sets the
 * title, or an empty string if there is none. It attaches a click listener that reports the
 * position only when the entity has a non-empty id.
 */
package com.cyrotec.app.mass.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrotec.app.mass.news.R;
import com.cyrotec.app.mass.news.apiEntity.RecommendNewsEntity;

import java.util.ArrayList;
import java.util.List;

public class RecommendNewsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so that getCount returns 0 before any data is set.
     */
    private List<RecommendNewsEntity> newsEntities = new ArrayList<RecommendNewsEntity>();
    private LayoutInflater inflater;
    OnNewsClickListener itemClickListener;

    public interface OnNewsClickListener {
        void onNewsClick(View view, int position);
    }

    public RecommendNewsAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItemClickListener(OnNewsClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return newsEntities.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entity; callers who need the entity must index
        // their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        RecommendNewsEntity newsEntity = newsEntities.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_recommend_news,
                    null);
            holder = new ViewHolder();
            holder.bindViews(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (!TextUtils.isEmpty(newsEntity.getTitle())) {
            holder.titleView.setText(newsEntity.getTitle());
        } else {
            // Cleared explicitly because a reused row would otherwise keep the previous item's
            // title.
            holder.titleView.setText("");
        }

        if (!TextUtils.isEmpty(newsEntity.getId()))
            convertView.setOnClickListener(new RecommendNewsAdapter$1(this, position));
        else
            convertView.setOnClickListener(null);
        return convertView;
    }

    public void setNewsEntities(List<RecommendNewsEntity> newsEntities) {
        // The list is kept by reference, not copied.
        this.newsEntities = newsEntities;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private TextView titleView;

        public void bindViews(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_news);
        }
    }

}
