/*
 * Feeds a RecyclerView one image row per VideoEditInfo, appended one at a time through
 * addItemVideoInfo. Each row inflates item_thumbnails and binds the info's bitmap into its img
 * view. This class has no way to remove or replace items.
 */
package com.cyrotec.app.sdk.media.tool.editor;

import com.cyrotec.app.mass.weex.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.sdk.media.tool.editor.entity.VideoEditInfo;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class VideoEditAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<VideoEditInfo> lists = new ArrayList<>();
    private LayoutInflater inflater;

    private final class EditViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;

        EditViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
        }
    }

    public VideoEditAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Logs the size before adding, then notifies the insertion at the new last index: a list of 4
     * becomes 5, and position 4 is reported as inserted.
     */
    public void addItemVideoInfo(VideoEditInfo info) {
        LogUtil.logDebug("VideoEditActivity", "addone:" + lists.size());
        lists.add(info);
        notifyItemInserted(lists.size() - 1);
    }

    @Override
    public int getItemCount() {
        return lists.size();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Tags the holder with its position for the NetworkBench instrumentation before binding.
        NBSActionInstrumentation.setRowTagForList(holder, position);

        EditViewHolder myHolder = (EditViewHolder) holder;
        // The cast holds because onCreateViewHolder only creates EditViewHolder. A null bitmap is
        // passed to setImageBitmap as is.
        myHolder.img.setImageBitmap(lists.get(position).bitmap);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EditViewHolder(inflater.inflate(R.layout.item_thumbnails, parent, false));

    }

}
