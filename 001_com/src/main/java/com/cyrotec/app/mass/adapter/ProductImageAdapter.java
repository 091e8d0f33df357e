/*
 * Drives a grid of up to nine product pictures, loaded with Universal Image Loader from web,
 * drawable or local file paths. In view mode, tapping a picture opens BigPicActivity over all
 * stored URLs at that index. In edit mode, a sentinel endItem ends the list and acts as an add
 * cell that opens a picture-source dialog, while other cells open ShowBigBitmapPopPublish with
 * this adapter as its refresh listener. setNewData rebuilds the URL list and imagesLinkedList,
 * which backs the grid. addLast inserts before the sentinel, and getImagesInAdapter returns
 * entries without it.
 */
package com.cyrotec.app.mass.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.BigPicActivity;
import com.cyrotec.app.mass.apiEntity.UrlFileNameEntity;
import com.cyrotec.app.mass.view.ChooseTakePictureMethodDialog;
import com.cyrotec.app.mass.view.ShowBigBitmapPopPublish;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.LinkedList;

public class ProductImageAdapter extends BaseAdapter implements ShowBigBitmapPopPublish.RefreshGvListener {

    /**
     * Shared across calls and overwritten in each getView, so it only holds the holder of the cell
     * being bound.
     */
    private ViewHolder holder;

    public class ViewHolder {
        public ImageView imageView;
    }

    /**
     * A copy of the caller's list; at most its first nine items reach imagesLinkedList and
     * strings.
     */
    private ArrayList<UrlFileNameEntity> images = new ArrayList<UrlFileNameEntity>();

    public enum ADAPTER_MODE {
        MODE_VIEW,
        MODE_EDIT,
    }

    /**
     * Set by the constructor. It chooses whether clicks open the viewer or the edit actions, and
     * whether setNewData appends endItem.
     */
    ADAPTER_MODE currMode = ADAPTER_MODE.MODE_VIEW;

    /**
     * One sentinel per adapter. getImagesInAdapter recognises it by identity, and its URL is set
     * to a fixed marker when it is appended.
     */
    private UrlFileNameEntity endItem = new UrlFileNameEntity();

    Context context;

    private DisplayImageOptions previewOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true)
            .displayer(new FadeInBitmapDisplayer(50)).bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY).showImageOnLoading(R.drawable.img_vpreview_loading)
            .showImageOnFail(R.drawable.img_vpreview_load_fail).build();


    /**
     * URLs of the first nine images in order, passed to BigPicActivity so the tapped index lines
     * up with this array.
     */
    ArrayList<String> strings = new ArrayList<String>();

    //最大9张图片+一个添加按钮
    private static final int MAX_IMAGE_SIZE = 9;

    private volatile LinkedList<UrlFileNameEntity> imagesLinkedList;

    public ProductImageAdapter(Context context, ArrayList<UrlFileNameEntity> images, ADAPTER_MODE currMode) {
        this.context = context;

        this.currMode = currMode;

        // Must exist before setNewData runs, because that method clears and fills it.
        imagesLinkedList = new LinkedList<>();

        setNewData(images);
    }


    public ProductImageAdapter(Context context, ArrayList<UrlFileNameEntity> images) {
        this(context, images, ADAPTER_MODE.MODE_VIEW);
    }

    public void setNewData(ArrayList<UrlFileNameEntity> images) {
        this.images.clear();
        this.images.addAll(images);
        strings.clear();
        imagesLinkedList.clear();

        // The loop stops after nine items, so twelve input images give nine entries; in edit mode
        // the sentinel then makes ten.
        int i = 0;
        for (UrlFileNameEntity item : this.images) {
            strings.add(item.getUrl());
            imagesLinkedList.addLast(item);
            i++;
            if (i == MAX_IMAGE_SIZE) {
                break;
            }
        }
        if (currMode == ADAPTER_MODE.MODE_EDIT) {
            imagesLinkedList.addLast(endItem);
            endItem.setUrl("endItem");
        }
    }

    @Override
    public int getCount() {
        if (imagesLinkedList == null)
            return 0;
        // Capped at nine: nine pictures plus the sentinel (ten entries) show only the pictures,
        // while four pictures plus the sentinel give five cells.
        return (imagesLinkedList.size() > MAX_IMAGE_SIZE) ? MAX_IMAGE_SIZE : imagesLinkedList.size();
    }

    @Override
    public Object getItem(int position) {
        return (imagesLinkedList == null) ? null : imagesLinkedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {

        final UrlFileNameEntity entity = imagesLinkedList.get(i);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_provision_product_detail, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_product);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With four pictures in edit mode, index 4 is the add cell. With nine pictures the list
        // holds ten entries, so isLast is false everywhere and no add cell appears.
        if (isLast(i)) {
            ImageLoader.getInstance().displayImage("drawable://2131886082", holder.imageView, previewOptions);
        } else if (entity.getUrl().startsWith("http://") || entity.getUrl().startsWith("https://") || entity.getUrl().startsWith("drawable://")) {
            ImageLoader.getInstance().displayImage(entity.getUrl(), holder.imageView, previewOptions);
        } else {
            ImageLoader.getInstance().displayImage("file://" + entity.getUrl(), holder.imageView, previewOptions);
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                if (currMode == ADAPTER_MODE.MODE_VIEW) {
                    //启动大图
                    StatServiceUtil.trackEventV4("product_page_pic_item");
                    // The whole URL array is passed with the tapped index so the viewer opens on
                    // that picture.
                    context.startActivity(BigPicActivity.getIntent2Me(context, strings.toArray(new String[strings.size()]), i, "", ""));
                } else {
                    if (isLast(i)) {
                        StatServiceUtil.trackEventV4("product_page_add_pic");
                        ChooseTakePictureMethodDialog dialog = new ChooseTakePictureMethodDialog(context, R.style.AlertDialog, YMTApp.getApp().getMutableString(R.string.choose_pic), false, true, true);
                        dialog.show();
                    } else {
                        // Opens a popup for this picture; the adapter is passed as the listener
                        // whose refreshGv removes an entry by position.
                        new ShowBigBitmapPopPublish(entity.getUrl(), i, ProductImageAdapter.this).toggle(view);
                    }
                }
            }
        });

        return convertView;
    }

    public ADAPTER_MODE getCurrMode() {
        return currMode;
    }

    /**
     * True only for the last shown position in edit mode while the list holds fewer than ten
     * entries, which marks the add cell.
     */
    final boolean isLast(int i) {
        return i == getCount() - 1 && currMode == ADAPTER_MODE.MODE_EDIT && imagesLinkedList.size() < MAX_IMAGE_SIZE + 1;
    }

    /**
     * Inserts before the last entry, which in edit mode is the sentinel, so the add cell stays
     * last. For example, three pictures plus the sentinel (size 4) put the new picture at index 3
     * and move the sentinel to 4. An empty list inserts at 0, and nothing is added once the list
     * holds ten entries.
     */
    public void addLast(UrlFileNameEntity path) {
        int length = imagesLinkedList.size();
        if (imagesLinkedList != null && length < MAX_IMAGE_SIZE + 1) {
            imagesLinkedList.add(length > 0 ? length - 1 : 0, path);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the entries in display order, skipping the sentinel by identity.
     */
    public ArrayList<UrlFileNameEntity> getImagesInAdapter() {
        ArrayList<UrlFileNameEntity> item = new ArrayList<UrlFileNameEntity>();

        if (imagesLinkedList != null) {
            for (UrlFileNameEntity image : imagesLinkedList) {
                if (image != endItem) {
                    item.add(image);
                }
            }
        }
        return item;
    }

    /**
     * Removes the entry at the given position, shifts later entries down and redraws the grid.
     */
    @Override
    public void refreshGv(int position) {
        imagesLinkedList.remove(position);
        notifyDataSetChanged();
    }

}
