/*
 * Shows history pictures and videos in one grid. replaceData rebuilds the entity list with
 * pictures first as type 0, followed by the given video entities marked type 1. getView loads a
 * scaled preview and wires a tap handler. Tapping a picture opens the big-picture viewer over
 * picUrls at that position; tapping a video opens the player with its video URL.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class HistoryPicAdapter extends BaseAdapter {
    @Nullable
    private ArrayList<String> picUrls;
    /**
     * Rebuilt by every replaceData call; pictures always come before videos in it.
     */
    private ArrayList<VideoPicPreviewEntity> entities = new ArrayList<VideoPicPreviewEntity>();

    /**
     * Reassigned on every getView call, so it only reflects the row being bound at that moment.
     */
    @Nullable
    private ViewHolder holder;
    private Context context;

    public HistoryPicAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns true when at least one picture or video was added. Null or empty inputs leave the
     * grid empty but still refresh it, and null urls also sets picUrls to null.
     */
    public boolean replaceData(ArrayList<String> urls, ArrayList<VideoPicPreviewEntity> videoPicPreviewEntities) {
        boolean isVideoPicShow = false;
        entities.clear();
        picUrls = urls;
        if (urls != null) {
            for (String url : urls) {
                VideoPicPreviewEntity videoPicPreviewEntity = new VideoPicPreviewEntity();
                videoPicPreviewEntity.setUrl_type(0);
                videoPicPreviewEntity.setPre_url(url);
                entities.add(videoPicPreviewEntity);
                isVideoPicShow = true;
            }
        }
        if (videoPicPreviewEntities != null) {
            for (VideoPicPreviewEntity videoPicPreviewEntity : videoPicPreviewEntities) {
                // Sets the type on the caller's own objects instead of on copies.
                videoPicPreviewEntity.setUrl_type(1);
                entities.add(videoPicPreviewEntity);
                isVideoPicShow = true;
            }
        }

        notifyDataSetChanged();
        return isVideoPicShow;
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VideoPicPreviewEntity entity = (VideoPicPreviewEntity) getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_view_item, null);
            holder = new ViewHolder();
            holder.videoIcon = (ImageView) convertView.findViewById(R.id.iv_play);
            holder.picView = (ImageView) convertView.findViewById(R.id.iv_video_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Type 0 hides the play icon; any other type shows it.
        if (entity.getUrl_type() == 0) {
            holder.videoIcon.setVisibility(View.GONE);
        } else {
            holder.videoIcon.setVisibility(View.VISIBLE);
        }

        // Every preview is requested scaled to the same square dimension, with the same fallback
        // drawable for loading and error.
        ImageLoadManager.loadImage(context, PicUtil.PicUrl4Scale(entity.getPre_url(), convertView.getResources().getDimensionPixelSize(R.dimen.px_140), convertView.getResources().getDimensionPixelSize(R.dimen.px_140)),
                holder.picView, R.drawable.mass_bg_default_app, R.drawable.mass_bg_default_app);
        holder.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/HistoryPicAdapter$1");
                if (entity.getUrl_type() == 0) {
                    // Because pictures come first in entities, a picture's position equals its
                    // index in picUrls. Example: urls [a, b] plus one video gives entities [a, b,
                    // video], and tapping b opens the viewer at index 1.
                    PluginWorkHelper.goBigPic(picUrls.toArray(new String[0]), position, entity.getPre_url(), "评价图片");
                } else {
                    // The video URL and preview URL come from the tapped entity, together with
                    // fixed type and extra arguments.
                    PluginWorkHelper.goVideoPlayerActivity(context, entity.getV_url(), "2", entity.getPre_url(), "");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        @Nullable
        public ImageView picView;
        @Nullable
        public ImageView videoIcon;
    }
}
