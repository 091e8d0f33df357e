/*
 * Shows previews of picked pictures in a grid, followed by an "add" cell while fewer than maxCount
 * pictures are present. Tapping the add cell opens a dialog to choose how to take a picture.
 * Tapping a picture opens a large-preview popup anchored to iv_preview. When that popup removes a
 * picture, the adapter drops it from the list. It then calls, by reflection, a method on the
 * hosting activity that has the name CreateProvisionUploadPicView.KEY_METHOD_NAME and takes one
 * int.
 */
package com.cyrotec.app.mass.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.plugin.common.entity.PicNameEntity;
import com.cyrotec.app.mass.util.BitmapUtil;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.mass.view.ChooseTakePictureMethodDialog;
import com.cyrotec.app.mass.view.CreateProvisionUploadPicView;
import com.cyrotec.app.mass.view.ShowBigBitmapPopPublish;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.List;

public class CreateProvisionUploadPrdPicAdapter extends ListViewBaseAdapter {
    /**
     * Holds the filename of the most recently filled cell.
     */
    private String picPath;
    /**
     * Overwritten on every getView, so it holds the most recently bound cell; showBigPicPreView
     * anchors its popup to this view.
     */
    private ImageView iv_preview;
    private int flag;
    /**
     * The default limit is 6 pictures; the five-argument constructor overrides it and the add-cell
     * drawable.
     */
    private int maxCount = 6;
    private int add_pic_id = R.drawable.add_product_pic;

    public CreateProvisionUploadPrdPicAdapter(Activity context, List<PicNameEntity> list, int flag) {
        super(context, list);
        this.flag = flag;
    }

    public CreateProvisionUploadPrdPicAdapter(Activity context, List<PicNameEntity> list, int flag, int maxCount, int add_pic_id) {
        super(context, list);
        this.flag = flag;
        this.maxCount = maxCount;
        this.add_pic_id = add_pic_id;
    }

    @Override
    public int getCount() {
        // With maxCount 6, a list of 4 gives 5 cells (4 pictures plus add), and a list of 6 gives
        // 6 cells with no add cell.
        return list != null && list.size() >= maxCount ? list.size() : super.getCount() + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_create_provision_upload_pic, null);
        }
        iv_preview = ViewHolderUtil.get(convertView, R.id.iv_preview);
        // The add cell is the last position only while the list is below maxCount; with 4
        // pictures, position 4 is the add cell.
        if ((getCount() - 1 == position) && list != null && list.size() < maxCount) {
            iv_preview.setImageResource(add_pic_id);

            iv_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    StatServiceUtil.trackEventV4("publish_provision_add_pic");
                    new ChooseTakePictureMethodDialog(context, R.style.AlertDialog, YMTApp.getApp().getMutableString(R.string.choose_pic), true).show();
                }
            });
        } else {
            fillPic(position, iv_preview);
            iv_preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    showBigPicPreView(position);                             // 显示预览大图
                }
            });
        }
        return convertView;
    }

    private void fillPic(int position, ImageView iv_preview) {
        if (list != null) {
            // The file is decoded again at the preview size on every bind; if decoding returns
            // null, a recycled view keeps its previous image.
            picPath = ((PicNameEntity) list.get(position)).getFilename();
            if (picPath != null) {
                Bitmap scaleBitmap = BitmapUtil
                        .loadScaledBitmap(picPath, context.getResources().getInteger(R.integer.upload_pic_preview_size),
                                context.getResources().getInteger(R.integer.upload_pic_preview_size));
                if (scaleBitmap != null) {
                    iv_preview.setImageBitmap(scaleBitmap);
                }
            }
        }
    }

    final void showBigPicPreView(final int i) {
        // The popup gets the filename, the index and a removal callback, and toggles relative to
        // iv_preview.
        new ShowBigBitmapPopPublish(((PicNameEntity) list.get(i)).getFilename(), i, new ShowBigBitmapPopPublish.RefreshGvListener() {
            @Override
            public void refreshGv(final int i) {
                // The size check accepts only a valid index; with 3 pictures, i = 2 is removed but
                // i = 3 is ignored.
                if (list != null && list.size() >= i + 1) {
                    list.remove(i);
                    notifyDataSetChanged();
                    if (context instanceof YMTActivity) {
                        try {
                            // The reflection runs only when the context is a YMTActivity;
                            // getMethod finds only public methods, and any failure, such as a
                            // missing method, is caught and logged.
                            context.getClass().getMethod(CreateProvisionUploadPicView.KEY_METHOD_NAME, int.class).invoke(context, new Object[]{i});
                        } catch (Exception e) {
                            LogUtil.ld(e.getLocalizedMessage() + "CreateProvisionUploadPrdPicAdapter,异常");
                        }
                    }
                }
            }
        }, this.context).toggle(iv_preview);
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

}
