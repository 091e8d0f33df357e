/*
 * Backs a grid of picked photos and videos for publishing, optionally followed by an add cell that
 * opens the picker. The constructor takes its entry list from the SavedPicPath singleton, drops
 * entries whose paths are unusable, and builds a shared click listener with the remaining
 * allowance. getView shows the add cell at the position equal to the entry count, and otherwise an
 * entry preview through fillPic. fillPic reads the picPath and holder fields that getView has just
 * set. refreshGv lets the big-image popup remove an entry and redraw the grid.
 */
package com.cyrotec.app.mass.adapter;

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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntity.SavedPicPath;
import com.cyrotec.app.mass.apiEntity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.fragment.PublishImageFragment;
import com.cyrotec.app.mass.listener.PublishImageViewOnClickListener;
import com.cyrotec.app.mass.util.BitmapUtil;
import com.cyrotec.app.mass.view.ShowBigBitmapPopPublish;
import com.cyrotec.app.plugin.common.util.PicUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishPicsAdapter extends BaseAdapter implements ShowBigBitmapPopPublish.RefreshGvListener {
    private Context context;

    private String picPath, videoPath;
    private boolean firstItemAdd = true;

    private PublishImageViewOnClickListener onClickListener;
    ViewHolder holder;
    private int allowedSize;
    List<VideoPicPreviewEntity> localPathList;
    private TextView tv_hint;
    private boolean allow_video;
    private boolean allow_photo;
    private boolean allow_gallery;

    public PublishPicsAdapter(Context context, int allowMaxSize, boolean allow_video, boolean allow_gallery, boolean allow_photo, boolean firstItemAdd, TextView tv_hint) {
        this.context = context;
        this.allowedSize = allowMaxSize;
        this.allow_gallery = allow_gallery;
        this.allow_photo = allow_photo;
        this.allow_video = allow_video;
        this.firstItemAdd = firstItemAdd;
        this.tv_hint = tv_hint;

        // Entries are dropped when file_type 0 has no preview URL, or has no video URL with
        // url_type 0. A file_type 1 entry with url_type 0 is dropped when its local file is empty
        // or missing, since File.length returns 0 for both.
        localPathList = SavedPicPath.getInstance().getVideo_pic_url_list();
        List<VideoPicPreviewEntity> invalidList = new ArrayList<>();
        for (int i = 0; i < localPathList.size(); i++) {
            VideoPicPreviewEntity entity = localPathList.get(i);
            if (entity.getFile_type() == 0) {
                if (TextUtils.isEmpty(entity.getPre_url())
                        || (TextUtils.isEmpty(entity.getV_url()) && entity.getUrl_type() == 0)) {
                    invalidList.add(entity);
                }
            } else if (entity.getFile_type() == 1) {
                if (entity.getUrl_type() == 0) {
                    File file = new File(entity.getPre_url());
                    if (file == null || file.length() == 0) {
                        invalidList.add(entity);
                    }
                }
            }
        }

        localPathList.removeAll(invalidList);
        // Allowance passed to the picker: for example, allowedSize 9 with 3 valid entries leaves
        // 6.
        int remainAlowMaxSize = allowedSize - localPathList.size();
        onClickListener = new PublishImageViewOnClickListener(context, this, remainAlowMaxSize, allow_video, allow_gallery, allow_photo);
    }

    @Override
    public int getCount() {
        // With the add cell enabled, the count is entries plus one, capped at allowedSize. With
        // allowedSize 9, 3 entries give 4 cells, while 8 or 9 entries give 9.
        int size = 0;
        if (!firstItemAdd) {
            size = localPathList.size();
        } else {
            if (localPathList.size() + 1 < allowedSize) {
                size = localPathList.size() + 1;
            } else {
                size = allowedSize;
            }
        }

        // Parses as (!firstItemAdd && size == 0) || size == 1. The hint shows for an empty grid
        // without an add cell, or for any grid of exactly one cell, such as the lone add cell.
        if (!firstItemAdd && size == 0 || size == 1) {
            tv_hint.setVisibility(View.VISIBLE);
        } else {
            tv_hint.setVisibility(View.GONE);
        }

        return size;
    }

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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_supply_detail_image, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Views are looked up again on every bind and the icon is reset to hidden, so a recycled
        // cell starts clean.
        holder.imageView = (ImageView) convertView.findViewById(R.id.iv_preview);
        holder.iconView = (ImageView) convertView.findViewById(R.id.iv_preview_icon);
        holder.iconView.setVisibility(View.GONE);
        Log.e("getview pos:", position + "");
        // The cell after the last entry is the add cell. It gets a fresh listener with the current
        // allowance rather than the constructor's listener, and it is hidden once the entries fill
        // allowedSize.
        if (localPathList.size() == position) {
            holder.imageView.setImageResource(R.drawable.publish_add_pic);
            convertView.setId(position);
            int remainAlowMaxSize = allowedSize - localPathList.size();
            convertView.setOnClickListener(new PublishImageViewOnClickListener(context, this, remainAlowMaxSize, allow_video, allow_gallery, allow_photo));
            if (localPathList.size() == allowedSize) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
        } else {
            // picPath and videoPath must be set before fillPic, which reads picPath from the
            // field.
            picPath = localPathList.get(position).getPre_url();
            videoPath = localPathList.get(position).getV_url();
            fillPic(position, convertView);

            // Entries with file_type 1 show the overlay icon, and those with file_type 0 keep it
            // hidden.
            if (localPathList.get(position).getFile_type() == 0) {
                holder.iconView.setVisibility(View.GONE);
            } else if (localPathList.get(position).getFile_type() == 1) {
                holder.iconView.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    private void fillPic(int position, View convertView) {
        // Each entry cell shares the constructor's listener and stores its position as the view
        // id.
        convertView.setId(position);
        convertView.setOnClickListener(onClickListener);
        // For url_type 1, the image loads through ImageLoader: file_type 1 from a local file URI,
        // others from a thumbnail URL sized by PicUtil. The default icon shows until the load
        // replaces it, and an empty path returns before anything is set.
        if (localPathList.get(position).getUrl_type() == 1) {
            if (picPath == null
                    || picPath.trim().length() <= 0) {
                return;
            }

            if (!picPath
                    .contains(PublishImageFragment.picUrl)) {
                PublishImageFragment.formatPicStr(picPath);
            }

            holder.imageView.setImageResource(R.drawable.default_supply_icon);

            if (localPathList.get(position).getFile_type() == 1) {
                if (position != localPathList.size()) {
                    ImageLoader.getInstance().displayImage("file://" + picPath, holder.imageView);
                }
            } else {
                ImageLoader.getInstance().displayImage(PicUtil.PicUrlParse(picPath, context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width), context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width)), holder.imageView);

            }

        } else {
            // For url_type 0, a scaled bitmap is decoded from picPath on the calling thread, with
            // the default icon as the fallback when decoding returns null.
            Bitmap bmp = BitmapUtil.loadScaledBitmap(picPath,
                    context.getResources().getInteger(R.integer.upload_pic_preview_size),
                    context.getResources().getInteger(R.integer.upload_pic_preview_size));
            if (bmp != null) {
                holder.imageView.setImageBitmap(bmp);
            } else {
                holder.imageView.setImageResource(R.drawable.default_supply_icon);
            }
        }


    }

    @Override
    public void refreshGv(int position) {
        // The position must index localPathList; the redraw recalculates the cell count and the
        // add cell.
        localPathList.remove(position);
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView imageView, iconView;
    }
}
