/*
 * Feeds the delivery view's previews list into its GridView, one square cell per entry. The list
 * is read through the owning view on every call, so the adapter follows the refills setInfo makes.
 * Each cell shows a thumbnail, a play icon when the entry is a video, and a tap handler that opens
 * the entry.
 */
package com.cyrotec.app.mass.order.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.order.OrderApp;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.view.SquareImageView;

class ImageAdapter extends BaseAdapter {

    final DelieveryInfoView view;
    ImageAdapter(DelieveryInfoView delieveryInfoView) {
        this.view = delieveryInfoView;
    }

    @Override
    public int getCount() {

        return view.previews == null ? 0 : view.previews.size();
    }

    @Override
    public Object getItem(int position) {
        return view.previews.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    /**
     * Scratch reference reassigned on every getView call; it is only meaningful during that call.
     */
    private ViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(view.getContext()).inflate(R.layout.item_delievery_img_video, null);
            // Inflating with a null parent drops the layout's own layout params, so the px_120
            // square cell size is set here.
            convertView.setLayoutParams(new AbsListView.LayoutParams(view.getResources().getDimensionPixelSize(R.dimen.px_120), view.getResources().getDimensionPixelSize(R.dimen.px_120)));
            holder = new ViewHolder();
            holder.preview = (SquareImageView) convertView.findViewById(R.id.iv_preview);
            holder.videoIcon = (ImageView) convertView.findViewById(R.id.iv_video_icon);
            convertView.setTag(holder);
        } else {
            // A recycled cell keeps its holder in its tag, so its child views are not looked up
            // again.
            holder = (ViewHolder) convertView.getTag();
        }
        if (view.previews.get(position).getUrl_type() == 1) {
            //视频
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            //图片
            holder.videoIcon.setVisibility(View.GONE);
        }
        // The px_100 dimension is passed as both size arguments to PicUtil.PicUrlParse before the
        // loader fetches the thumbnail.
        ImageLoader.getInstance().displayImage(PicUtil.PicUrlParse(view.previews.get(position).getPre_url(),
                OrderApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_100),
                OrderApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_100)), holder.preview);
        // A new listener is bound on every call, so a recycled cell opens the entry at its current
        // position rather than the one it first showed.
        holder.preview.setOnClickListener(new PreviewClickListener(this, position));
        return convertView;
    }

    class ViewHolder {
        public SquareImageView preview;
        public ImageView videoIcon;
    }
}
