/*
 * Shows a grid of image and video thumbnails plus a trailing add tile, with the limit, hint text
 * and optional cell size read from a TopLineMediaView.Builder. The constructor first removes
 * unusable entries from the caller's list in place. It then stores the remaining free slots on the
 * builder and creates one click listener that shares the same list. getCount decides how many
 * cells exist and shows or hides the hint view as a side effect. getView draws position
 * entities.size() as the add tile and draws lower positions through bindItem, adding failure and
 * play overlays from each entity's status. refreshGv deletes an entry, logs a stat event for two
 * known sources and redraws.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.fragment.PublishImageFragment;
import com.cyrotec.app.plugin.common.fragment.PublishImageVideoFragment;
import com.cyrotec.app.plugin.common.fragment.UpLoadImageVideoFragment;
import com.cyrotec.app.plugin.common.listener.UploadMediaOnClickListener;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.view.ShowUploadBitmapPopPublish;
import com.cyrotec.app.plugin.common.view.TopLineMediaView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传视频图片适配器
 */

public class TopLineMediaAdapter extends BaseAdapter implements ShowUploadBitmapPopPublish.RefreshGvListener {
    private Context context;
    private List<VideoPicUploadEntity> entities;
    private boolean showAddButton = true;//是否显示加号按钮

    /**
     * Set to true by refreshGv and never reset here, so getIsDeletePic reports whether any delete
     * happened since construction.
     */
    private boolean deletePic = false;
    /**
     * Defaults to false, so the add tile is gray and ignores taps until setIsCanChick(true) is
     * called.
     */
    private boolean canClick;//是否可以点击
    private int addPicImgId = 0;//自定图标id

    /**
     * Added to the count in getCount only when that count is exactly one; cells past the add tile
     * then render as filler.
     */
    private int extraCount = 0;
    private int spareCount = 0;
    /**
     * Size requested from PicUtil.PicUrlParse for remote thumbnails; getView replaces it with the
     * builder's width and height when both are positive, and that change affects every later
     * bindItem call.
     */
    private int picWidth = 0;
    private int picHeight = 0;
    private TextView hintView;
    private TopLineMediaView.Builder builder;
    private UploadMediaOnClickListener clickListener;

    /**
     * initFields must run first so the free-slot count uses the filtered list, e.g. limit 9 with 5
     * entries of which 2 are invalid gives 9 - 3 = 6.
     */
    public TopLineMediaAdapter(Context context, TopLineMediaView.Builder builder, boolean showAddButton, TextView hintView, List<VideoPicUploadEntity> entities) {

        initFields(context, builder, showAddButton, hintView, entities);

        builder.setLeft_size(builder.getLimit_size() - this.entities.size());
        clickListener = new UploadMediaOnClickListener(context, this, builder, entities);
    }

    private void bindItem(int pos, final View view, final ViewHolder holder, String str, int status) {
        view.setOnClickListener(clickListener);
        // The view id carries the entry's index, so code that receives the clicked view can map it
        // back to entities.
        view.setId(pos);
        view.setOnClickListener(clickListener);
        holder.image.setImageResource(R.drawable.m_default_product);
        if (entities.get(pos).getUrl_type() == 1) {

            if (str != null && str.trim().length() > 0) {
                if (!str.contains(PublishImageFragment.picUrl)) {
                    UpLoadImageVideoFragment.formatPicStr(str);
                }

                holder.image.setImageResource(R.drawable.m_default_product);
                boolean isVideo = entities.get(pos).getFile_type() == 1;
                // Any string not starting with "http" counts as local; "https" URLs also start
                // with "http" and so count as remote.
                boolean isLocalPath = !str.startsWith("http");
                //视频
                if (isVideo && isLocalPath) {
                    if (pos == entities.size()) {
                        return;
                    }

                    ImageLoader.getInstance().displayImage("file://" + str, holder.image);
                } else {
                    ImageLoader.getInstance().displayImage(PicUtil.PicUrlParse(str, picWidth, picHeight), holder.image);
                }

            }

        } else {
            // Status 0 means the upload is still running: only the spinner shows and the
            // placeholder stays.
            if (status == 0) {
                holder.progressBar.setVisibility(View.VISIBLE);

            } else {
                holder.progressBar.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("file://" + str, holder.image);

            }
        }


    }


    /**
     * Filters the caller's list object itself rather than a copy, so the caller also sees the
     * shorter list. An image (file type 0) is dropped when pre_url is empty, or when v_url is
     * empty and url type is 0. A video (file type 1) with url type 0 is dropped when the file at
     * pre_url has length 0, which java.io.File also reports for a missing file.
     */
    private void initFields(Context context, TopLineMediaView.Builder builder, boolean showAddButton, TextView hintView, List<VideoPicUploadEntity> entities) {
        this.context = context;
        this.builder = builder;
        this.showAddButton = showAddButton;
        this.hintView = hintView;
        this.entities = entities;

        // Removal is collected and done after the loop, because removing by index inside the loop
        // would skip the next entry.
        List<VideoPicUploadEntity> temp = new ArrayList<>();

        for (int i = 0; i < this.entities.size(); i++) {
            VideoPicUploadEntity entity = this.entities.get(i);

            //过滤无效条目
            if (entity.getFile_type() == 0) {
                if (TextUtils.isEmpty(entity.getPre_url())) {
                    temp.add(entity);
                    continue;
                }
                if (TextUtils.isEmpty(entity.getV_url()) && entity.getUrl_type() == 0) {
                    temp.add(entity);
                }
            } else if (entity.getFile_type() == 1) {
                if (entity.getUrl_type() == 0) {
                    if (new File(entity.getPre_url()).length() == 0) {
                        temp.add(entity);
                    }
                }
            }
        }

        entities.removeAll(temp);

        // Both values come from the width dimension, so the default thumbnail request is square.
        picWidth = context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width);
        picHeight = context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width);

    }


    /**
     * With the add button on and limit 9: 3 entries give 4 cells with the add tile last, 8 entries
     * give 9 cells with the add tile last, and 9 entries give 9 cells with no add tile.
     */
    @Override
    public int getCount() {
        int count;

        if (!showAddButton) {
            count = entities.size();
        } else if (entities.size() + 1 < builder.getLimit_size()) {
            count = entities.size() + 1;
        } else {
            count = builder.getLimit_size();
        }

        if (count == 1) {
            count += extraCount;
        }

        // The hint appears only when the grid holds nothing but the add tile, or nothing at all
        // without it, and only if the builder has hint text; an empty hint leaves the view's
        // visibility unchanged.
        if ((!showAddButton && count == 0) || (showAddButton && count == 1)) {
            if (!TextUtils.isEmpty(builder.getHint())) {
                hintView.setVisibility(View.VISIBLE);
            }
        } else {
            hintView.setVisibility(View.GONE);
        }

        // Example: limit 1 with one entry yields count 1, which the check above reads as empty, so
        // the hint is hidden again here.
        if (entities.size() == 1 && builder.getLimit_size() == 1) {
            hintView.setVisibility(View.GONE);
        }

        return count;
    }

    public boolean getIsDeletePic() {
        return deletePic;
    }



    @Override
    public boolean supportSetFirst() {
        return false;
    }


    /**
     * Returns the boxed position, not the entity; callers must index entities themselves.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The listener is notified on every cell render, so a full redraw calls refreshConfirm
        // once per visible cell.
        if (null != retryListener) {
            retryListener.refreshConfirm();
        }
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_item_medialist, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Child views are looked up on every call, recycled ones included, so the holder only
        // stores references for this pass.
        holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
        holder.image = (ImageView) convertView.findViewById(R.id.iv_add_pic);
        holder.image.setImageResource(R.drawable.m_default_product);

        // A builder size applies to the image, to its container (as AbsListView.LayoutParams) and
        // to later thumbnail requests.
        if(builder.getWidth()>0&&builder.getHeight()>0){
            picWidth= builder.getWidth();
            picHeight=builder.getHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
            params.width=builder.getWidth();
            params.height=builder.getHeight();
            holder.image.setLayoutParams(params);
            AbsListView.LayoutParams params1=new AbsListView.LayoutParams(builder.getWidth(), builder.getHeight());
            if(holder.container!=null){
                holder.container.setLayoutParams(params1);
            }
        }

        holder.playIcon = (ImageView) convertView.findViewById(R.id.iv_play);

        holder.failLayout = (RelativeLayout) convertView.findViewById(R.id.ll_upload_fail);
        holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
        // All overlays start hidden because a recycled view still shows the state of its previous
        // position.
        holder.playIcon.setVisibility(View.GONE);
        holder.failLayout.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);

        //最后一位
        if (entities.size() == position) {
            convertView.setId(position);

            if (canClick) {
                if (addPicImgId != 0) {
                    holder.image.setImageResource(addPicImgId);
                } else {
                    holder.image.setImageResource(com.cyrotec.app.plugin.common.R.drawable.v2_fabu_shangchuantupian_plus);
                }

                convertView.setOnClickListener(clickListener);
            } else {    //不能点才加此背景
                convertView.setOnClickListener(null);
                if (addPicImgId != 0) {
                    holder.image.setImageResource(addPicImgId);
                } else {
                    holder.image.setImageResource(com.cyrotec.app.plugin.common.R.drawable.v2_fabu_shangchuantupian_plus_gray);
                }
            }
            //加号按钮
            if (entities.size() == builder.getLimit_size()) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);

            }

            //并非最后一位
        } else {
            // Cells beyond the add tile exist only through extraCount and show a fixed drawable
            // instead of an entry.
            if (extraCount > 0 && position > entities.size()) {
                holder.image.setImageResource(2131232137);
            }else{
                VideoPicUploadEntity entity = entities.get(position);
                bindItem(position, convertView, holder, entity.getPre_url(), entities.get(position).getStatus());
                holder.failLayout.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.GONE);

                // Status -1 shows the failure overlay and status 1 clears progress, adding a play
                // icon for videos; any other status keeps what bindItem set, such as the spinner
                // for 0.
                if (entity.getStatus() == -1) {
                    holder.failLayout.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                } else if (entity.getStatus() == 1) {
                    holder.failLayout.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);

                    if (entity.getFile_type() == 1) {
                        holder.playIcon.setVisibility(View.VISIBLE);
                    }
                }
            }



        }

        return convertView;
    }

    @Override
    public void onSetFirst(int position) {

    }


    @EventInfo({"{'eventID':'page_supply_img','eventName':'货品图片','function':'del_pic:点击【删除图片】','position':'','source':'','relatedID':'','selectType':'','page':'发布视频图片控件','owner':'devowner'}",
            "{'eventID':'page_sale_product','eventName':'我要卖货','function':'del_pic:点击【删除图片','position':'','source':'','relatedID':'','selectType':'','page':'发布视频图片控件','owner':'devowner'}"})
    @Override
    public void refreshGv(int position) {
        // No bounds check, so position must point to an existing entry.
        entities.remove(position);

        deletePic = true;

        // Stat events are chosen by the builder's source: the publish page constant or
        // "publish_supply_form".
        if (PublishImageVideoFragment.PUBLISH_PAGE.equals(builder.getSource())) {
            StatServiceUtil.trackEventWithValidation("page_supply_img", "function", "del_pic");
        }
        if ("publish_supply_form".equals(builder.getSource())) {
            StatServiceUtil.trackEventWithValidation("page_sale_product", "function", "del_pic");
        }

        notifyDataSetChanged();
    }

    static class ViewHolder {
        @Nullable
        ImageView image;
        @Nullable
        ImageView playIcon;
        @Nullable
        ProgressBar progressBar;
        @Nullable
        RelativeLayout failLayout;
        @Nullable
        RelativeLayout container;
    }

    /**
     * Forwards a retry request for a failed entry to the registered listener; it does nothing if
     * no listener is set.
     */
    @Override
    public void retry(VideoPicUploadEntity entity) {
        if (retryListener != null) {
            retryListener.retry(entity);
        }
    }

    /**
     * Implemented by the host to re-upload a failed entry and to be told each time a cell is
     * rendered.
     */
    public interface RetryListener {
        /**
         * retry
         *
         * @param localFile_list
         */
        void retry(VideoPicUploadEntity localFile_list);

        void refreshConfirm();
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Nullable
    private RetryListener retryListener;


    public void setAdd_pic_img_id(int add_pic_img_id) {
        this.addPicImgId = add_pic_img_id;
    }


    public void setIsCanChick(boolean canClick) {
        this.canClick = canClick;
    }
}
