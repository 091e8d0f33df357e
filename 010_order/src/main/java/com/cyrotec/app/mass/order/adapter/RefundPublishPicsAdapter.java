/*
 * Grid adapter for refund pictures. The constructor takes the saved picture list and drops entries
 * whose URLs or local files are missing. getView inflates or reuses a cell, and bindView fills it
 * with a remote image, a local image or a placeholder. The cell count comes from the constructor
 * argument rather than from the list size, so positions past the list show the placeholder.
 * picList is read directly by the click listener and shrinks when refreshGv removes an entry.
 */
package com.cyrotec.app.mass.order.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.image.util.BitmapUtil;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.view.ShowBigBitmapPopPublish;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RefundPublishPicsAdapter extends BaseAdapter implements ShowBigBitmapPopPublish.RefreshGvListener {

    private String preUrl;
    /**
     * Read directly by the click listener, which indexes it by cell position.
     */
    List<VideoPicPreviewEntity> picList;

    /**
     * Number of cells that getCount reports; positions above picList.size() - 1 get the
     * placeholder.
     */
    private int count;

    //是否使用已保存的图片列表
    private boolean useSavedPics = true;
    Context context;

    public RefundPublishPicsAdapter(Context ctx, int p_count) {
        count = p_count;
        context = ctx;
        // useSavedPics still holds its initial true here, so the constructor always takes the
        // saved list.
        if (useSavedPics)
            picList = SavedPicPath.getInstance().getVideo_pic_url_list();
        else
            picList = new ArrayList<>();
        // Invalid entries are gathered first and removed after the loop, because removing while
        // indexing would skip elements.
        List<VideoPicPreviewEntity> temp = new ArrayList<>();
        for (int i = 0; i < picList.size(); i++) {
            VideoPicPreviewEntity info = picList.get(i);
            // File type 0 is dropped when the preview URL is empty, or when the video URL is empty
            // and url_type is 0.
            if (info.getFile_type() == 0) {
                if (TextUtils.isEmpty(info.getPre_url()) || (TextUtils.isEmpty(info.getV_url())
                        && info.getUrl_type() == 0)) {
                    temp.add(info);
                }
            } else if (info.getFile_type() == 1) {
                if (info.getUrl_type() == 0) {
                    // pre_url is treated as a local path; File.length() returns 0 for a missing
                    // file, so missing and empty files are both dropped.
                    File file = new File(info.getPre_url());
                    if (file == null || file.length() == 0) {
                        temp.add(info);
                    }
                }
            }
        }
        // removeAll matches by equals, so any entry equal to a dropped one is removed as well.
        picList.removeAll(temp);
    }

    /**
     * 是否使用已保存的图片
     */
    public void setUseSavedPics(boolean userSavedPics) {
        // Unlike the constructor, this path swaps the list without filtering out invalid entries.
        this.useSavedPics = userSavedPics;
        if (useSavedPics)
            picList = SavedPicPath.getInstance().getVideo_pic_url_list();
        else
            picList = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Uses the fixed count, not picList.size(): with count 4 and 2 pictures, cells 0 and 1
        // show pictures and cells 2 and 3 show the placeholder.
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A new cell stores its ViewHolder as its tag, and a recycled cell reads it back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_buyer_refund_image, null);
            // The holder lives in a field that bindView reads, so bindView must run after this
            // assignment.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Log.e("getview pos:", position + "");

        bindView(position, convertView);
        return convertView;
    }

    ViewHolder holder;

    private void bindView(final int position, View pic_item) {

        pic_item.setId(position);
        // With 2 pictures, position 2 or higher gets the placeholder and has any listener left
        // over from recycling cleared.
        if (position > picList.size() - 1) {//+号

            holder.imageView.setImageResource(R.drawable.default_supply_icon);
            pic_item.setOnClickListener(null);

        } else {//已有图片

            preUrl = picList.get(position).getPre_url();

            // A new listener on each bind captures this position for the preview.
            pic_item.setOnClickListener(new RefundPublishPicsAdapter$1(this, position));

            // url_type 1 is loaded from the network; any other value is decoded from a local file
            // path.
            if (picList.get(position).getUrl_type() == 1) {

                if (preUrl != null && preUrl.trim().length() > 0) {

                    // The placeholder is set first, so a recycled cell does not show its previous
                    // image while loading.
                    holder.imageView.setImageResource(R.drawable.default_supply_icon);

                    // PicUtil.PicUrlParse receives the same dimension for both width and height.
                    ImageLoader.getInstance().displayImage(PicUtil.PicUrlParse(preUrl,
                            context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width),
                            context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width)), holder.imageView);
                }
            } else {

                //本地预览图片

                int previewSize = context.getResources().getInteger(R.integer.upload_pic_preview_size);
                // Decoding runs on the calling thread, sampled to the configured square preview
                // size; on null, the cell keeps whatever image it had.
                Bitmap bitmap = BitmapUtil.decodeSampledBitmapFromFile(preUrl, previewSize, previewSize);
                if (null != bitmap) {
                    holder.imageView.setImageBitmap(bitmap);
                }
            }
        }
    }


    @Override
    public void refreshGv(int position) {
        // Removes by index and redraws; getCount stays the same, so the freed cell becomes a
        // placeholder.
        picList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Does nothing with the entity.
     */
    public void retry(VideoPicPreviewEntity entity) {

    }

    /**
     * Caches the preview ImageView, looked up once for each inflated cell.
     */
    class ViewHolder {

        ImageView imageView;

        ViewHolder(View v) {

            imageView = (ImageView) v.findViewById(R.id.iv_preview);
        }
    }
}
