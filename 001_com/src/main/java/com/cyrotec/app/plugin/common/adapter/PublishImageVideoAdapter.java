/*
 * Runs a grid for picking and showing images and videos to publish, backed by a list of preview
 * entries that is shared with the caller and with the click listener. Construction first drops
 * entries whose files or addresses are missing. getCount then decides how many cells appear,
 * including an "add" cell at index entries.size() and filler cells. getView binds each cell, and
 * bindImage loads a thumbnail either from a URL or from a local file. refreshGv, called back from
 * the preview popup, removes an entry and redraws the grid, and retry requests are passed on to an
 * optional RetryListener.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.image.util.BitmapUtil;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.fragment.PublishImageFragment;
import com.cyrotec.app.plugin.common.fragment.PublishImageVideoFragment;
import com.cyrotec.app.plugin.common.listener.PublishImageViewOnClickListener;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.view.ShowBigBitmapPopPublish;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 带增加及删除功能的网格适配器
 */
public class PublishImageVideoAdapter extends BaseAdapter implements ShowBigBitmapPopPublish.RefreshGvListener {
    private int maxCount;//图片或视频最大限制
    private boolean allowCamera;//是否允许拍照
    private boolean allowImage;//是否允许从相册选择
    private boolean allowVideo;//是否允许上传视频
    private boolean isFixedCount;//true 代表固定个数
    private List<VideoPicPreviewEntity> entries;//图片列表
    private Context context;
    private String pageName;//上级页面名称 根据此统计来源
    /**
     * Only changed by the constructor that takes maxCount2show; no other code here reads it.
     */
    private int maxVisibleCount = 4;
    private int extraCount = 0;//额外个数
    private PublishImageViewOnClickListener clickListener;
    private boolean useCache = true;
    private boolean isDeletePic = false;
    private TextView hintView;//隐藏显示文本框
    private int addPicImageId = 0;//自定义加号图片资源
    private boolean canClick;//加号是否可点击
    @Nullable
    private RetryListener retryListener;

    /**
     * needsToAdd is computed after pruning, so it counts the free slots that are really left; for
     * example, maxCount 9 with 3 valid entries gives 6.
     */
    public PublishImageVideoAdapter(final Context context, final int maxCount, boolean allowCamera, boolean allowImage, boolean allowVideo, boolean isFixedCount, TextView hintView, String pageName, int extraCount, List<VideoPicPreviewEntity> entries) {
        initEntries(context, maxCount, allowCamera, allowImage, allowVideo, isFixedCount, hintView, pageName, entries);
        final int needsToAdd = this.maxCount - this.entries.size();
        this.extraCount = extraCount;
        clickListener = new PublishImageViewOnClickListener(context, this, needsToAdd, allowCamera, allowImage, allowVideo, pageName, extraCount, entries);
    }

    public PublishImageVideoAdapter(final Context context, final int maxCount, boolean allowCamera, boolean allowImage, boolean allowVideo, boolean isFixedCount, TextView hintView, String pageName, int extraCount , List<VideoPicPreviewEntity> entries,int maxCount2show) {
        initEntries(context, maxCount, allowCamera, allowImage, allowVideo, isFixedCount, hintView, pageName, entries);
        final int needsToAdd = this.maxCount - this.entries.size();
        this.extraCount = extraCount;
        this.maxVisibleCount = maxCount2show;
        clickListener = new PublishImageViewOnClickListener(context,this, needsToAdd, allowCamera, allowImage, allowVideo, pageName, extraCount, entries);
    }

    /**
     * This form leaves extraCount at 0 and builds the click listener without an extra count.
     */
    public PublishImageVideoAdapter(Context context, int maxCount, boolean allowCamera, boolean allowImage, boolean allowVideo, boolean isFixedCount, TextView hintView, String pageName, List<VideoPicPreviewEntity> entries) {
        initEntries(context, maxCount, allowCamera, allowImage, allowVideo, isFixedCount, hintView, pageName, entries);
        final int needsToAdd = this.maxCount - this.entries.size();
        clickListener = new PublishImageViewOnClickListener(context,this, needsToAdd, allowCamera, allowImage, allowVideo, pageName, entries);
    }

    //保存参数并删除无效的图片或视频
    private void initEntries(Context context, int maxCount, boolean allowCamera, boolean allowImage, boolean allowVideo, boolean isFixedCount, TextView hintView, String pageName, List<VideoPicPreviewEntity> entries) {
        this.context = context;
        this.maxCount = maxCount;
        this.allowImage = allowImage;
        this.allowVideo =allowVideo;
        this.allowCamera = allowCamera;
        this.isFixedCount = isFixedCount;
        this.hintView = hintView;
        this.pageName = pageName;
        // The caller's list is kept by reference, so the pruning below also shortens the list the
        // caller holds.
        this.entries = entries;
        List<VideoPicPreviewEntity> needToDelete = new ArrayList<>();
        for(int i = 0 ;i < this.entries.size();i++) {
            VideoPicPreviewEntity entity = this.entries.get(i);
            // File type 0 is treated as an image and 1 as a video; an entry of any other type is
            // always kept.
            if(entity.getFile_type() == 0 ) {
                //如果是本地图片 并且 没有get到 地址就删掉
                if(TextUtils.isEmpty(entity.getPre_url())) {
                    needToDelete.add(entity);
                } else if(TextUtils.isEmpty(entity.getV_url()) && entity.getUrl_type() == 0) {
                    needToDelete.add(entity);
                }
            } else if(entity.getFile_type() ==1 ) {
                //如果是视频 并且没有get到
                if(entity.getUrl_type() ==0 && new File(entity.getPre_url()).length() == 0 ) {
                    needToDelete.add(entity);
                }
            }
        }
        // Removal happens after the loop so that indexes are not shifted while the list is being
        // scanned.
        this.entries.removeAll(needToDelete);
    }

    @Override
    public int getCount() {
        int count;
        if (!isFixedCount) {
            count = entries.size();
        } else {
            // In fixed mode there is one cell beyond the entries, for the add cell, capped at
            // maxCount; for example, 2 entries with maxCount 9 give 3 cells, and 9 entries give 9.
            count = (entries.size() + 1) < maxCount ? entries.size() + 1 : maxCount;//最大值maxCount
        }
        // A single cell is padded to three. For example, fixed mode with no entries gives 1 and
        // then 3, which is one add cell and two filler cells.
        if (count == 1) {//只有一格时补足到三格
            count += 2;
        }
        // Besides counting, this toggles hintView on every call, so the hint tracks the list each
        // time the grid asks for its size.
        if ((!isFixedCount&& count==0) || count == 1) {//可增减个数的时候 没图片显示提示信息
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
        }
        // A full single-slot picker always hides the hint.
        if (entries.size() == 1&&maxCount==1) {
            hintView.setVisibility(View.GONE);
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        // Items are identified only by position; callers read the data from entries directly.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // refreshConfirm is called on every cell bind, so the listener is told about each redraw.
        if (retryListener != null) {
            retryListener.refreshConfirm();
        }
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_publish_image_item, null);
            holder = new ViewHolder();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Views are looked up again and reset on each bind, because a recycled cell may still
        // carry the icon, mask or image of another position.
        holder.image = (ImageView) view.findViewById(R.id.ivImageCell);
        holder.image.setImageResource(R.drawable.placeholder_default);
        holder.deleteIcon = view.findViewById(R.id.btn_del);
        holder.failMask = (FrameLayout) view.findViewById(R.id.fl_fail_tip);
        holder.deleteIcon.setVisibility(View.GONE);
        holder.failMask.setVisibility(View.GONE);
        Log.e("getview pos:", i + "");
        // The cell right after the last entry is the add cell.
        if (entries.size() == i) {
            view.setId(i);
            // needToAdd is recomputed from the current list, so after a deletion the new listener
            // allows one more pick.
            final int needToAdd = maxCount - entries.size();
            // canClick starts out false, so the add cell shows the disabled drawable and has no
            // listener until setIsCanChick(true) is called. A custom addPicImageId replaces both
            // the enabled and the disabled drawable.
            if (canClick) {
                if (addPicImageId != 0) {
                    holder.image.setImageResource(addPicImageId);
                } else {
                    holder.image.setImageResource(R.drawable.pic_add_bg);
                }
                view.setOnClickListener(new PublishImageViewOnClickListener(context,this, needToAdd, allowCamera, allowImage,allowVideo,
                        pageName, extraCount, entries));
            } else {//不可点击的状态
                if (addPicImageId != 0) {
                    holder.image.setImageResource(addPicImageId);
                } else {
                    holder.image.setImageResource(R.drawable.pic_add_bg_disabled);
                }
                view.setOnClickListener(null);
            }
            // When the list has reached maxCount, the add cell is hidden but still occupies its
            // position.
            if (entries.size() == maxCount) {//最后一个提示图片隐藏
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }

        } else if (i > entries.size()) {
            holder.image.setImageResource(R.drawable.audio_grid_default_selector);

        } else {
            bindImage(i, view, holder,entries.get(i).getPre_url());
            if (entries.get(i).getFile_type() == 0) {
                holder.deleteIcon.setVisibility(View.GONE);
                // A status of -1 on an image entry shows the failure mask over it.
                if (entries.get(i).getStatus() == -1) {
                    holder.failMask.setVisibility(View.VISIBLE);
                }
            } else if(entries.get(i).getFile_type() == 1) {
                //是本地视频 网络视频的都隐藏掉
                holder.failMask.setVisibility(View.GONE);
                holder.deleteIcon.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }
    /*
   * 展示图片 视频第一帧
   * */
private void bindImage(int i, View view, ViewHolder holder, String picUrl) {
        // Every content cell shares one click listener and carries its position as its view id.
        view.setId(i);
        view.setOnClickListener(clickListener);
        holder.image.setImageResource(R.drawable.placeholder_default);
        // Url type 1 loads through the image loader from the path or URL; other url types are
        // decoded from a local file.
        if(entries.get(i).getUrl_type() == 1) {
            if (picUrl != null && picUrl.trim().length() > 0) {
                if (!picUrl.contains(PublishImageFragment.picUrl)) {
                    PublishImageFragment.formatPicStr(picUrl);
                }
                holder.image.setImageResource(R.drawable.placeholder_default);
                if(entries.get(i).getFile_type() == 1 && !picUrl.startsWith("http")) {
                    if(entries.size() == i) {
                        return;
                    }
                    ImageLoader.getInstance().displayImage("file://" + picUrl, holder.image);
                } else {
                    ImageLoader
                            .getInstance().displayImage(PicUtil.PicUrlParse(picUrl, context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width), context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width)), holder.image);
                }
            }
        } else {
            try {
                int iconSize = context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width2);
                // The bitmap is decoded at a sampled size close to a square of iconSize, which
                // keeps large local photos small in memory; a null result leaves the placeholder
                // in place.
                Bitmap bitmap = BitmapUtil.decodeSampledBitmapFromFile(picUrl, iconSize, iconSize);
                if (bitmap != null) {
                    holder.image.setImageBitmap(bitmap);
                }
            } catch (Throwable throwable) {
                LocalLog.log(throwable, "com/ymt360/app/plugin/common/adapter/PublishImageVideoAdapter");
                ImageLoader.getInstance().displayImage("file://" + picUrl, holder.image);
            }

        }
    }

    static class ViewHolder {
        @Nullable
        ImageView image;
        @Nullable
        ImageView deleteIcon;
        @Nullable
        FrameLayout failMask;
    }

    public void setIsUseCache(boolean isUseCache) {
        useCache = isUseCache;
    }

    public boolean getIsDeletePic() {
        return isDeletePic;
    }

    /**
     * @param position 描述 : 删除按钮点击事件
     */
    @EventInfo(
            {
                    "{'eventID':'page_supply_img','eventName':'货品图片','function':'del_pic:点击【删除图片】','position':'','source':'','relatedID':'','selectType':'','page':'发布视频图片控件','owner':'zhangsan'}",
                    "{'eventID':'page_sale_product','eventName':'我要卖货','function':'del_pic:点击【删除图片','position':'','source':'','relatedID':'','selectType':'','page':'发布视频图片控件','owner':'zhangsan'}"
            }
    )
    @Override
    public void refreshGv(int position) {
        // This mutates the shared list that the constructors' click listener also holds, and then
        // redraws. notifyDataSetChanged reruns getCount and getView, so the add cell reappears
        // with a larger needToAdd.
        entries.remove(position);
        isDeletePic = true;
        // The delete event is tracked only for these two page names; other pages remove the entry
        // without any event.
        if(PublishImageVideoFragment.PUBLISH_PAGE.equals(pageName)) {
            StatServiceUtil.trackEventWithValidation("page_supply_img", "function", "del_pic");
        }
        if("publish_supply_form".equals(pageName)) {
            StatServiceUtil.trackEventWithValidation("page_sale_product", "function", "del_pic");
        }
        notifyDataSetChanged();
    }


    public void setAdd_pic_img_id(int add_pic_img_id) {
        this.addPicImageId = add_pic_img_id;
    }

    public void setIsCanChick(boolean isCanChlick) {
        this.canClick = isCanChlick;
    }

    /**
     * Retries from the preview popup are passed on to the registered RetryListener.
     */
    @Override
    public void retry(VideoPicPreviewEntity entry) {
        retryListener.retry(entry);
    }


    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public interface RetryListener {
        void retry(VideoPicPreviewEntity entry);

        void refreshConfirm();
    }
}
