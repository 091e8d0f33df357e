/*
 * Binds a publish-guide card inside a YmtCommonRecyclerAdapter. onCreateView inflates the card,
 * and onConfigView fills in the title, the description and a grid of tags. Each tag cell, built by
 * ItemAdapter, either opens its target URL or launches a video-only media picker, then broadcasts
 * publish_guide_finish. The tags, title and desc fields must be set before onConfigView runs; Item
 * holds the data for each tag.
 */
package com.cyrotec.app.mass.ymt_main.viewItem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.router.YMTIntent;

import java.util.ArrayList;
import java.util.List;

public class PublishGuideViewItem implements YmtCommonRecyclerAdapter.IViewItem {
    /**
     * Tag data for the grid; when it is null or empty, onConfigView does not set a new grid
     * adapter.
     */
    @Nullable
    ArrayList<Item> tags;
    @Nullable
    String title;
    @Nullable
    String desc;
    /**
     * Stored in onCreateView; onConfigView uses the context of the bound view instead.
     */
    @Nullable
    Context context;

    @Override
    public void onConfigView(View view) {
        TextView tv_topic_title = (TextView) ViewHolderUtil.get(view, R.id.tv_topic_title);
        TextView tv_topic_desc = (TextView) ViewHolderUtil.get(view, R.id.tv_topic_desc);
        GridView item_grid = (GridView) ViewHolderUtil.get(view, R.id.item_grid);

        tv_topic_title.setText(title == null ? "" : title);
        tv_topic_desc.setText(desc == null ? "" : desc);
        if (!ListUtil.isEmpty(tags)) {
            item_grid.setAdapter(new ItemAdapter(tags, view.getContext()));
        }
    }

    @Override
    public View onCreateView(Context context) {
        this.context = context;
        return View.inflate(context, R.layout.item_publish_guide, null);
    }

    @NBSInstrumented
    class ItemAdapter extends YmtBaseAdapter<Item> {

        Context adapterCtx;

        public ItemAdapter(List<Item> list, Context context) {
            super(list, context);
            adapterCtx = context;
        }

        /**
         * Reuses convertView: a new cell gets a ViewHolder stored as its tag, and a recycled cell
         * reads that holder back.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Item item = mList.get(position);
            ViewHolder vh;
            if (convertView == null) {
                convertView = View.inflate(adapterCtx, R.layout.item_publish_guide_tag_item, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            if (item != null) {
                // An empty icon URL skips loading and clears the image left by a recycled view.
                if (!TextUtils.isEmpty(item.icon_img)) {
                    ImageLoadManager.loadImage(adapterCtx, item.icon_img, vh.iv);
                } else if (vh.iv != null) {
                    vh.iv.setImageDrawable(null);
                }
                if (vh.tv != null) {
                    vh.tv.setText(item.tag_name == null ? "" : item.tag_name);
                }
                // A new listener is set on every bind, so a recycled cell acts on its current
                // item.
                convertView.setOnClickListener(v -> {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    // Only non-video tags with a target URL jump directly; a video tag, or any tag
                    // without a URL, opens the picker.
                    if (item.is_video == 0 && !TextUtils.isEmpty(item.target_url)) {
                        PluginWorkHelper.jump(item.target_url);
                    } else {
                        // Picker settings: video only, gallery allowed, one file, recording from 7
                        // to 30 seconds and a size cap of Integer.MAX_VALUE bytes. The publish
                        // page target carries the tag name as default_tag.
                        PluginWorkHelper.startMediaPick(new UpLoadMediaView.Builder()
                                .setSource("video_mvp")
                                .setAllow_gallery(true)
                                .setHas_pic(false)
                                .setHas_video(true)
                                .setMax_file_byte(2147483647)
                                .setMin_record_time(7)
                                .setMax_record_time(30)
                                .setTarget_url("publish_treasure?default_tag=" + item.tag_name + "&source=video_mvp")
                                .setLimit_size(1)
                                .setAdd_bgm(true)
                                .setAdd_gif(true)
                                .setLeft_size(1)
                        );
                    }
                    // Sent after both branches, so every tag tap broadcasts publish_guide_finish.
                    v.getContext().sendBroadcast(new YMTIntent().setAction("publish_guide_finish"));
                    NBSActionInstrumentation.onClickEventExit();
                });
            }
            return convertView;
        }

        class ViewHolder {
            ImageView iv;
            TextView tv;

            public ViewHolder(View itemView) {
                iv = itemView.findViewById(R.id.iv);
                tv = itemView.findViewById(R.id.tv);
            }
        }

    }

    /**
     * One grid tag; is_video 0 makes it a plain link tag, and any other value routes it to the
     * picker.
     */
    class Item {
        @Nullable
        String icon_img;
        @Nullable
        String tag_name;
        @Nullable
        String target_url;
        int is_video;
    }
}
