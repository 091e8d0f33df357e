/*
 * Shows preview thumbnails for a mix of pictures and videos and opens a full-size picture viewer
 * or a video player on tap. setPreviews rebuilds the single previewList. Each picture URL becomes
 * a type-0 entry, followed by the given video previews retagged as type 1, and the picture URL
 * list is kept for the viewer. getView draws each entry as a scaled thumbnail and shows the video
 * badge only for type 1.
 */
package com.cyrotec.app.mass.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class HistoryPicAdapter extends BaseAdapter {

    /**
     * Reassigned on every getView call, so it refers to the row being bound only during that call.
     */
    @Nullable
    private ViewHolder holder;
    private ArrayList<VideoPicPreviewEntity> previewList = new ArrayList<VideoPicPreviewEntity>();
    private Context context;
    /**
     * Kept so a tapped picture can open the viewer with all picture URLs. It is read only for
     * type-0 entries, which exist only when this list was non-null.
     */
    @Nullable
    private ArrayList<String> picUrls;

    public HistoryPicAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns true when at least one entry was added. For example, two picture URLs and a null
     * video list give two type-0 entries and true, while both inputs null or empty give an empty
     * list and false. The incoming video entities are changed in place when their type is set to
     * 1.
     */
    public boolean setPreviews(ArrayList<String> picUrls, ArrayList<VideoPicPreviewEntity> previews) {
        boolean isLongPic = false;
        previewList.clear();
        this.picUrls = picUrls;
        if (picUrls != null) {
            for (String url : picUrls) {
                VideoPicPreviewEntity e = new VideoPicPreviewEntity();
                e.setUrl_type(0);
                e.setPre_url(url);
                previewList.add(e);
                isLongPic = true;
            }
        }
        if (previews != null) {
            for (VideoPicPreviewEntity i : previews) {
                i.setUrl_type(1);
                previewList.add(i);
                isLongPic = true;
            }
        }
        notifyDataSetChanged();
        return isLongPic;
    }

    @Override
    public int getCount() {
        return (previewList == null) ? 0 : previewList.size();
    }

    @Override
    public Object getItem(int position) {
        return previewList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VideoPicPreviewEntity entity = (VideoPicPreviewEntity) getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pic_preview, null);
            holder = new ViewHolder();
            holder.videoIcon = (ImageView) convertView.findViewById(R.id.iv_video);
            holder.picImage = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set in both branches because a recycled row may still show the badge from
        // a video entry.
        if (entity.getUrl_type() == 0) {
            holder.videoIcon.setVisibility(View.GONE);
        } else {
            holder.videoIcon.setVisibility(View.VISIBLE);
        }
        // Requests a thumbnail scaled to the px_140 size in both width and height, with the same
        // rounded placeholder shown while loading and on failure.
        ImageLoadManager.loadImage(context, PicUtil.PicUrl4Scale(entity.getPre_url(),
                convertView.getResources().getDimensionPixelSize(R.dimen.px_140),
                convertView.getResources().getDimensionPixelSize(R.dimen.px_140)), holder.picImage,
                R.drawable.default_corner_bg, R.drawable.default_corner_bg);


        holder.picImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user/adapter/HistoryPicAdapter$1");

                // Picture entries are added before videos, so a picture's position in previewList
                // equals its index in picUrls and can serve as the viewer's start index. For
                // example, with URLs a and b plus one video, tapping b passes position 1.
                if (entity.getUrl_type() == 0) {
                    PluginWorkHelper.goBigPic(picUrls.toArray(new String[]{}), position, entity.getPre_url(), "评价图片");
                } else {
                    // A video plays its v_url, with the preview URL passed as the cover image.
                    PluginWorkHelper.goVideoPlayerActivity(context, entity.getV_url(), "2", entity.getPre_url(), "");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        @Nullable
        public ImageView picImage;
        @Nullable
        public ImageView videoIcon;
    }
}
