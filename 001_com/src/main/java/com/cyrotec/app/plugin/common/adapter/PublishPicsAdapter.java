/*
 * Drives a grid of picked pictures and videos for a publish screen, with one extra "add" cell
 * after the pictures. initData fills picList from the shared SavedPicPath list, or from a new
 * empty list when useCache is false, and drops entries that failed to upload. getCount decides how
 * many cells exist and, as a side effect, shows or hides tipView. Picture cells share one
 * PublishImageViewOnClickListener built from the slots left after filtering, while the add cell
 * gets a new listener on each bind. refreshGv removes an entry from the saved store and from the
 * grid.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.image.util.BitmapUtil;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.fragment.PublishImageFragment;
import com.cyrotec.app.plugin.common.listener.PublishImageViewOnClickListener;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.view.ShowBigBitmapPopPublish;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishPicsAdapter extends BaseAdapter implements ShowBigBitmapPopPublish.RefreshGvListener {

    /**
     * Cells at index 0 to size-1 show pictures; index == size is the add cell.
     */
    private List<VideoPicPreviewEntity> picList;
    private Context context;
    /**
     * Upper bound on cells, including the add cell.
     */
    private int maxCount;
    private boolean isShowDelete;
    private boolean isFromCamera;
    private boolean isSingleChoice;
    private TextView tipView;
    private PublishImageViewOnClickListener clickListener;
    private String picPath;
    private int fromType = 0;
    /**
     * When true, getCount reserves one extra cell for the add button.
     */
    private boolean isPreview = true;
    /**
     * Read by initData to choose between the shared saved list and a new empty list.
     */
    private boolean useCache = true;
    /**
     * Becomes true after refreshGv removes any entry; read through getIsDeletePic.
     */
    private boolean isDeletePic = false;
    /**
     * 默认+号 图标
     */
    private int add_pic_img_id = 0;
    /**
     * Defaults to false, so the add cell shows the disabled icon and has no listener until
     * setIsCanChick(true).
     */
    private boolean isCanClick;

    public PublishPicsAdapter(Context context, int maxCount, boolean isSingleChoice,
                              boolean isFromCamera, boolean isShowDelete, boolean isPreview, TextView tipView, String picPath, int fromType) {
        initData(context, maxCount, isSingleChoice, isFromCamera, isShowDelete, isPreview, tipView, picPath);
        // Computed after initData so filtered entries do not count; e.g. maxCount 9 with 3 kept
        // entries gives the listener 6 free slots.
        int _maxCount = this.maxCount - picList.size();
        this.fromType = fromType;
        clickListener = new PublishImageViewOnClickListener(context, this, _maxCount, isSingleChoice,
                isFromCamera, isShowDelete, picPath, fromType);
    }

    /**
     * Same as the constructor above except fromType stays 0 and the listener is built without it.
     */
    public PublishPicsAdapter(Context context, int maxCount, boolean isSingleChoice,
                              boolean isFromCamera, boolean isShowDelete, boolean isPreview, TextView tipView, String picPath) {
        initData(context, maxCount, isSingleChoice, isFromCamera, isShowDelete, isPreview, tipView, picPath);
        int _maxCount = this.maxCount - picList.size();
        clickListener = new PublishImageViewOnClickListener(context, this, _maxCount, isSingleChoice,
                isFromCamera, isShowDelete, picPath);
    }

    private void initData(Context context, int maxCount, boolean isSingleChoice,
                          boolean isFromCamera, boolean isShowDelete, boolean isPreview, TextView tipView, String picPath) {
        this.context = context;
        this.maxCount = maxCount;
        this.isFromCamera = isFromCamera;
        this.isShowDelete = isShowDelete;
        this.isSingleChoice = isSingleChoice;
        this.isPreview = isPreview;
        this.tipView = tipView;
        this.picPath = picPath;

        if (useCache) {
            picList = SavedPicPath.getInstance().getVideo_pic_url_list();
        } else {
            picList = new ArrayList<>();
        }

        //剔除上传失败的数据
        List<VideoPicPreviewEntity> rm_list = new ArrayList<>();
        for (int i = 0; i < picList.size(); i++) {
            VideoPicPreviewEntity entity = picList.get(i);
            // file_type 0 entries are dropped when pre_url is empty, or when url_type is 0 and
            // v_url is empty.
            if (entity.getFile_type() == 0) {
                if (TextUtils.isEmpty(entity.getPre_url())) {
                    rm_list.add(entity);
                } else if (entity.getUrl_type() == 0 && TextUtils.isEmpty(entity.getV_url())) {

                    rm_list.add(entity);
                }
            } else if (entity.getFile_type() == 1) {
                // File.length() returns 0 for a missing file as well as an empty one, so both are
                // dropped.
                if (entity.getUrl_type() == 0 && new File(entity.getPre_url()).length() == 0) {
                    //不存在的文件一律不管,所有本地文件路径都改需要过滤这些文件
                    rm_list.add(entity);
                }
            }
        }
        picList.removeAll(rm_list);
    }

    @Override
    public int getCount() {
        int count = 0;
        if (!isPreview) {
            count = picList.size();
        } else {
            // Example: maxCount 9 with 3 entries gives 4 cells; with 9 entries min(10, 9) gives 9,
            // so the add cell index 9 is not shown.
            count = picList.size() + 1 < maxCount ? picList.size() + 1 : maxCount;
        }

        // The tip shows when the grid has a single cell, e.g. only the add cell in preview mode,
        // or no cells at all outside preview.
        if ((!isPreview && count == 0) || count == 1) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }

        // A one-slot grid that is already filled counts 1 cell, which the rule above would mark
        // visible, so the tip is hidden again here.
        if (picList.size() == 1 && maxCount == 1) {
            tipView.setVisibility(View.GONE);
        }

        return count;

    }

    public boolean getIsDeletePic() {
        return isDeletePic;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the entity; callers needing data must read picList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        @Nullable
        ImageView image, badge;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_publish_pics, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Views are looked up on every bind, including recycled rows.
        holder.image = (ImageView) convertView.findViewById(R.id.imageView);
        holder.badge = (ImageView) convertView.findViewById(R.id.iv_badge);
        // Reset because a recycled view may still show the badge from a video cell.
        holder.badge.setVisibility(View.GONE);
        Log.e("getview pos:", position + "");
        if (picList.size() == position) {// 添加图片的按钮
            convertView.setId(position);
            // Rebuilt per bind so the new listener receives the free-slot count for the current
            // list size.
            int _maxCount = maxCount - picList.size();
            if (isCanClick) {
                if (add_pic_img_id != 0) {
                    holder.image.setImageResource(add_pic_img_id);
                } else {
                    holder.image.setImageResource(R.drawable.bg_video_publish_add);
                }
                convertView.setOnClickListener(new PublishImageViewOnClickListener(context, this,
                        _maxCount, isSingleChoice, isFromCamera, isShowDelete, picPath, fromType));
            } else {
                if (add_pic_img_id != 0) {
                    holder.image.setImageResource(add_pic_img_id);
                } else {
                    holder.image.setImageResource(R.drawable.bg_video_publish_add_disable);
                }
                convertView.setOnClickListener(null);
            }
            if (picList.size() == maxCount) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
        } else {
            String mPicPath = picList.get(position).getV_url();

            //判断媒体类型
            bindPicView(position, convertView, holder,
                    picList.get(position).getPre_url());

            // Entries of file_type 1, the ones treated as local files in initData, get the badge.
            if (picList.get(position).getFile_type() == 0) {
                holder.badge.setVisibility(View.GONE);
            } else if (picList.get(position).getFile_type() == 1) {
                holder.badge.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Stores the position as the view id and attaches the one clickListener shared by all picture
     * cells; url_type 1 paths go through ImageLoader, others are decoded locally.
     */
    private void bindPicView(int position, View convertView,
                             ViewHolder holder, String picPath) {
        convertView.setId(position);
        convertView.setOnClickListener(clickListener);

        if (picList.get(position).getUrl_type() == 1) {
            if (picPath != null && picPath.trim().length() > 0) {
                if (!picPath.contains(PublishImageFragment.picUrl)) {
                    PublishImageFragment.formatPicStr(picPath);
                }

                // The placeholder is set first so a recycled view does not keep showing an older
                // picture while the new one loads.
                holder.image.setImageResource(R.drawable.defaut_material_icon);

                //本地存储的情况
                if (picList.get(position).getFile_type() == 1 && !picPath.startsWith("http")) {
                    if (position == picList.size()) {
                        return;
                    }
                    ImageLoader.getInstance().displayImage("file://" + picPath, holder.image);
                } else {
                    ImageLoader.getInstance().displayImage(PicUtil.PicUrlParse(picPath,
                            context.getResources()
                                    .getDimensionPixelSize(R.dimen.small_product_icon_width),
                            context.getResources()
                                    .getDimensionPixelSize(R.dimen.small_product_icon_width)), holder.image);

                }
            }
        } else {//是本地图片
            try {
                // Decodes a sampled bitmap for a square of this dimension; a null result shows the
                // placeholder.
                int size = context.getResources().getDimensionPixelSize(R.dimen.product_icon_width_add_pic);
                Bitmap bitmap = BitmapUtil.decodeSampledBitmapFromFile(picPath, size, size);
                if (bitmap != null) {
                    holder.image.setImageBitmap(bitmap);
                } else {
                    holder.image.setImageResource(R.drawable.defaut_material_icon);
                }
            } catch (Throwable e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/adapter/PublishPicsAdapter");

                ImageLoader.getInstance().displayImage("file://" + picPath, holder.image);
            }
        }
    }

    @Override
    public void refreshGv(int position) {
        // 刷新gridview信息
        SavedPicPath.getInstance().deleteUploadFile(picList.get(position).getPre_url());
        SavedPicPath.getInstance().removePicPath(picList.get(position).getPre_url());
        picList.remove(position);
        isDeletePic = true;
        // Redraw makes getCount run again, so the add cell and tipView reflect the shorter list.
        notifyDataSetChanged();
    }

    @Override
    public void retry(VideoPicPreviewEntity entity) {
    }

    /**
     * A non-zero id replaces both the enabled and the disabled add icon.
     */
    public void setAdd_pic_img_id(int add_pic_img_id) {
        this.add_pic_img_id = add_pic_img_id;
    }

    public void setIsCanChick(boolean canClick) {
        this.isCanClick = canClick;
    }

    public void setIsUseCache(boolean useCache) {
        this.useCache = useCache;
    }


}
