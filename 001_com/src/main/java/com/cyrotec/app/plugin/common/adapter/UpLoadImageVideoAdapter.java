/*
 * Shows a grid of image and video thumbnails plus a trailing add tile, with the limit,
 * permissions, source and hint passed directly to the constructors. Each of the three constructors
 * filters unusable entries out of the caller's list in place. Each constructor then builds one
 * click listener for entry cells, fixed to the free-slot count at that moment and given the
 * delete-support flag. getView gives the add tile a fresh listener on every render so its
 * free-slot count follows later deletions. getCount sets the cell count, including extra filler
 * cells, and shows or hides the hint view. refreshGv deletes an entry, logs stat events by source
 * and redraws.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.fragment.PublishImageFragment;
import com.cyrotec.app.plugin.common.fragment.PublishImageVideoFragment;
import com.cyrotec.app.plugin.common.fragment.UpLoadImageVideoFragment;
import com.cyrotec.app.plugin.common.listener.UploadImageViewOnClickListener;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.view.ShowUploadBitmapPopPublish;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传视频图片适配器
 */

public class UpLoadImageVideoAdapter extends BaseAdapter implements ShowUploadBitmapPopPublish.RefreshGvListener {
    private Context context;
    private List<VideoPicUploadEntity> entities;
    /**
     * Maximum number of entries; it drives getCount, whether the add tile is visible, and the
     * free-slot count handed to each click listener.
     */
    private int limit;
    private boolean allowVideo;//是否允许视频
    private boolean allowPhoto;//是否允许拍照
    private boolean allowUpload;
    private boolean showAddButton = true;//是否显示加号按钮
    private String source;//拍照来源
    private int maxCount = 4;
    private int mediaType = 0;

    private boolean deletePic = false;
    private int addPicImgId = 0;//自定图标id
    /**
     * Assigned only by the two longer constructors; it adds filler cells after the add tile when
     * the count would otherwise be one.
     */
    private int extraCount = 0;
    /**
     * Null or empty hint text keeps getCount from ever making the hint view visible.
     */
    private @Nullable
    String hint;
    /**
     * Defaults to true; the longest constructor or setSupportDelete can turn it off, and each
     * listener receives the current value when it is created.
     */
    private boolean supportDelete = true;//是否支持删除

    private boolean canClick;//是否可以点击
    private TextView hintView;

    /**
     * The free-slot count is taken after initFields has filtered the list, e.g. limit 4 with 3
     * entries of which 1 is invalid gives 4 - 2 = 2. This constructor leaves supportDelete at its
     * default true, leaves extraCount at zero and leaves hint null.
     */
    public UpLoadImageVideoAdapter(Context context, int limit,
                                   boolean allowUpload,
                                   boolean allowVideo,
                                   boolean allowPhoto,
                                   boolean showAddButton,
                                   TextView hintView,
                                   String source,
                                   int mediaType,
                                   List<VideoPicUploadEntity> entities,
                                   int maxCount) {
        initFields(context, limit, allowUpload, allowVideo, allowPhoto, showAddButton, hintView, source, entities);
        //限制数量
        int left_size = this.limit - this.entities.size();
        clickListener = new UploadImageViewOnClickListener(context, this, left_size, allowUpload, allowVideo, allowPhoto, source, mediaType, entities);
        clickListener.setIssupportDelete(supportDelete);
        this.maxCount = maxCount;
        this.mediaType = mediaType;
    }


    private void bindItem(int pos, final View view, final ViewHolder holder, String str, int status) {
        view.setId(pos);

        view.setOnClickListener(clickListener);
        if (holder.image != null) {
            // A fixed placeholder resource is set first so a recycled cell does not keep its
            // previous picture while the new one loads.
            holder.image.setImageResource(2131232156);
            if (entities.get(pos).getUrl_type() == 1) {

                if (str != null && str.trim().length() > 0) {
                    if (!str.contains(PublishImageFragment.picUrl)) {
                        UpLoadImageVideoFragment.formatPicStr(str);
                    }
                    holder.image.setImageResource(2131232156);
                    boolean isVideo = entities.get(pos).getFile_type() == 1;
                    boolean isLocalPath = !str.startsWith("http");
                    //视频
                    if (isVideo && isLocalPath) {
                        if (pos == entities.size()) {
                            return;
                        }
                        ImageLoader.getInstance().displayImage("file://" + str, holder.image);
                    } else {

                        // The thumbnail request is square, sized from the small icon width
                        // dimension on each call.
                        int size = context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width);
                        ImageLoader.getInstance().displayImage(PicUtil.PicUrlParse(str, size, size), holder.image);
                    }
                }

            } else {
                if (status == 0) {
                    if (null != holder.progressBar)
                        holder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    if (null != holder.progressBar)
                        holder.progressBar.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage("file://" + str, holder.image);

                }
            }

        }


    }

    /**
     * Stores every setting and then filters the caller's list object itself, so the caller sees
     * the shorter list too. An image (file type 0) is dropped when pre_url is empty, or when v_url
     * is empty and url type is 0. A video (file type 1) with url type 0 is dropped when the file
     * at pre_url has length 0, which java.io.File also returns for a missing file.
     */
    private void initFields(Context context, int limit,
                            boolean allowUpload,
                            boolean allowVideo,
                            boolean allowPhoto,
                            boolean showAddButton,
                            TextView hintView,
                            String source,
                            List<VideoPicUploadEntity> entities) {
        this.context = context;
        this.limit = limit;
        this.allowVideo = allowVideo;
        this.allowPhoto = allowPhoto;
        this.allowUpload = allowUpload;
        this.showAddButton = showAddButton;
        this.hintView = hintView;
        this.source = source;
        this.entities = entities;

        // Entries are collected first and removed after the loop, since removing by index during
        // the loop would skip the following entry.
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
    }


    /**
     * The base count is the entries alone without the add button; with it, the count is entries
     * plus one, capped at limit. Example with limit 4: 2 entries give 3 cells, 3 entries give 4
     * cells with the add tile last, and 4 entries give 4 cells with no add tile.
     */
    @Override
    public int getCount() {
        int count;
        if (!showAddButton) {
            count = entities.size();
        } else if (entities.size() + 1 < limit) {
            count = entities.size() + 1;
        } else {
            count = limit;
        }

        // Example: extraCount 3, limit 5 and no entries give a base count of 1, raised to 4;
        // position 0 is the add tile and positions 1 to 3 are filler, and the hint stays hidden
        // because the count is no longer 1.
        if (count == 1) {
            count += extraCount;
        }

        // This test does not check showAddButton when count is 1, so a single entry shown without
        // an add button is also treated as empty for the hint.
        if ((!showAddButton && count == 0) || count == 1) {
            if (!TextUtils.isEmpty(hint)) {
                hintView.setVisibility(View.VISIBLE);
            }
        } else {
            hintView.setVisibility(View.GONE);
        }

        // Example: limit 1 with one entry gives count 1, which would show the hint, so it is
        // hidden again here.
        if (entities.size() == 1 && limit == 1) {
            hintView.setVisibility(View.GONE);
        }

        return count;
    }


    public boolean getIsDeletePic() {
        return deletePic;
    }

    /**
     * Adds extraCount and hint to the first constructor's setup; supportDelete stays true.
     */
    public UpLoadImageVideoAdapter(Context context, int limit, boolean allowUpload,
                                   boolean allowVideo,
                                   boolean allowPhoto,
                                   boolean showAddButton,
                                   TextView hintView,
                                   String source,
                                   int mediaType,
                                   List<VideoPicUploadEntity> entities,
                                   int maxCount, int extraCount,
                                   String hint) {
        initFields(context, limit, allowUpload, allowVideo, allowPhoto, showAddButton, hintView, source, entities);
        int left_size = this.limit - this.entities.size();
        clickListener = new UploadImageViewOnClickListener(context, this, left_size, allowUpload, allowVideo, allowPhoto, source, mediaType, entities);
        clickListener.setIssupportDelete(supportDelete);
        this.maxCount = maxCount;
        this.mediaType = mediaType;
        this.extraCount = extraCount;
        this.hint = hint;
    }

    /**
     * The support flag is stored before the listener is built, so the listener gets it through
     * setIssupportDelete.
     */
    public UpLoadImageVideoAdapter(Context context, int limit, boolean allowUpload,
                                   boolean allowVideo,
                                   boolean allowPhoto,
                                   boolean showAddButton,
                                   TextView hintView,
                                   String source,
                                   int mediaType,
                                   List<VideoPicUploadEntity> entities,
                                   int maxCount, int extraCount,
                                   String hint, boolean support) {
        initFields(context, limit, allowUpload, allowVideo, allowPhoto, showAddButton, hintView, source, entities);
        int left_size = this.limit - this.entities.size();
        this.supportDelete = support;
        clickListener = new UploadImageViewOnClickListener(context, this, left_size, allowUpload, allowVideo, allowPhoto, source, mediaType, entities);
        clickListener.setIssupportDelete(supportDelete);
        this.maxCount = maxCount;
        this.mediaType = mediaType;
        this.extraCount = extraCount;
        this.hint = hint;
    }


    @Override
    public boolean supportSetFirst() {
        return false;
    }

    /**
     * Used by bindItem for every entry cell; its free-slot count stays at the value from
     * construction, while the add tile gets its own listener in getView.
     */
    private UploadImageViewOnClickListener clickListener;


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
        // Runs on every cell render, so the listener hears refreshConfirm once per drawn cell.
        if (null != retryListener) {
            retryListener.refreshConfirm();
        }
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_item_media, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Child views are looked up on every call, recycled views included; the holder only keeps
        // them for this pass.
        holder.image = (ImageView) convertView.findViewById(R.id.iv_add_pic);
        holder.image.setImageResource(2131232156);
        holder.playIcon = (ImageView) convertView.findViewById(R.id.iv_play);
        holder.failLayout = (FrameLayout) convertView.findViewById(R.id.ll_upload_fail);
        holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
        // Overlays start hidden because a recycled view keeps the state of the position it last
        // showed.
        holder.playIcon.setVisibility(View.GONE);
        holder.failLayout.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);

        //最后一位
        if (entities.size() == position) {
            convertView.setId(position);
            // Recomputed at each render, e.g. limit 4 with 1 entry gives 3, so a listener built
            // here reflects deletions made since construction.
            int left_size = limit - entities.size();
            // An empty URI is passed to the image loader for this view before the icon is set, so
            // an earlier load started for a recycled cell does not land on the add tile.
            ImageLoader.getInstance().displayImage("", holder.image);
            if (canClick) {
                if (addPicImgId != 0) {
                    holder.image.setImageResource(addPicImgId);
                } else {
                    holder.image.setImageResource(com.cyrotec.app.plugin.common.R.drawable.v2_fabu_shangchuantupian_plus);
                }
                UploadImageViewOnClickListener clickListener = new UploadImageViewOnClickListener(context, this, left_size, allowUpload, allowVideo, allowPhoto, source, mediaType, entities);
                clickListener.setIssupportDelete(supportDelete);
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
            if (entities.size() == limit) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);

            }
            //并非最后一位
        } else {
            // Cells beyond the add tile exist only through extraCount and show a fixed drawable,
            // not an entry.
            if (extraCount > 0 && position > entities.size()) {
                holder.image.setImageResource(2131232137);
            } else {
                VideoPicUploadEntity entity = entities.get(position);
                bindItem(position, convertView, holder, entity.getPre_url(), entities.get(position).getStatus());
                holder.failLayout.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.GONE);
                // Status -1 shows the failure overlay and status 1 clears progress, adding a play
                // icon for videos (file type 1). Other statuses keep what bindItem set, such as
                // the spinner for 0.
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
        // Positions at or past the end of the list are ignored, yet deletePic is still set and the
        // grid still redraws.
        if (position < entities.size()) {
            entities.remove(position);
        }
        deletePic = true;

        // Stat events are chosen by source: the publish page constant or "publish_supply_form".
        if (PublishImageVideoFragment.PUBLISH_PAGE.equals(source)) {
            StatServiceUtil.trackEventWithValidation("page_supply_img", "function", "del_pic");
        }
        if ("publish_supply_form".equals(source)) {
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
        FrameLayout failLayout;
    }

    /**
     * Passes a failed entry to the registered listener for re-upload; without a listener it does
     * nothing.
     */
    @Override
    public void retry(VideoPicUploadEntity localFile_list) {
        if (retryListener != null) {
            retryListener.retry(localFile_list);
        }
    }

    /**
     * Implemented by the host to re-upload a failed entry and to be told whenever a cell is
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

    /**
     * Updates the listener created in the constructor right away; add-tile listeners are rebuilt
     * in getView and take the new value on the next render.
     */
    public void setSupportDelete(boolean supportDelete) {
        this.supportDelete = supportDelete;
        clickListener.setIssupportDelete(supportDelete);

    }
}
