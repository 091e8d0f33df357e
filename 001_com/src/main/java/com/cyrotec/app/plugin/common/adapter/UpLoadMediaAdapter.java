/*
 * Backs a draggable grid of picture and video upload cells. It works on one list of
 * VideoPicUploadEntity that it shares with UploadMediaOnClickListener; unusable entries are
 * dropped from that list at construction. Reordering, setting the first item, the delete button
 * and refreshGv all change that list in place and then call notifyDataSetChanged. The builder
 * supplies the item limit, hint text, cell style, fast-delete flag and event source. getView and
 * copyView draw the same three kinds of cell: media items, an optional trailing add cell, and
 * blank filler cells.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.persistence.FileManager;
import com.cyrotec.app.persistence.ymtinternal.entity.FileInput;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;
import com.cyrotec.app.plugin.common.fragment.PublishImageFragment;
import com.cyrotec.app.plugin.common.fragment.PublishImageVideoFragment;
import com.cyrotec.app.plugin.common.fragment.UpLoadImageVideoFragment;
import com.cyrotec.app.plugin.common.listener.UploadMediaOnClickListener;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.view.ShowUploadBitmapPopPublish;
import com.cyrotec.app.plugin.common.view.SquareCornerImageView;
import com.cyrotec.app.plugin.common.view.UpLoadMediaView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 首个元素可设置首图的适配器
 */
@NBSInstrumented
public class UpLoadMediaAdapter extends DragAdapter implements ShowUploadBitmapPopPublish.RefreshGvListener {

    /**
     * Handles clicks on the add cell and on item cells. It holds the same list as this adapter, so
     * setNewData replaces it when the list changes.
     */
    private UploadMediaOnClickListener onClickListener;
    /**
     * Picks the blue or the plain add icon. In getView it also decides whether the add cell gets a
     * click listener or has it cleared.
     */
    private boolean isCanClick;
    private boolean showAddItem = true;// 是否显示添加按钮的item
    private Context context;
    private List<VideoPicUploadEntity> entities;
    private UpLoadMediaView.Builder builder;
    private TextView hintView;
    /**
     * Set to true by both deletion paths and never cleared in this class, so it means at least one
     * item has been removed. Read through getIsDeletePic.
     */
    private boolean isDeletePic = false;
    /**
     * Zero means no override; setAddPicImage then falls back to the default icon its caller
     * passes.
     */
    private int addPicImgId = 0;
    /**
     * Added to the cell count only when the count would otherwise be exactly 1. Cells past the add
     * cell then show a plain selectable background.
     */
    private int extraItemCount = 0;// 额外追加的空白item数量

    /**
     * Optional. refreshConfirm fires on every cell render in getView and copyView, and retry()
     * forwards to it.
     */
    @Nullable
    private RetryListener retryListener;

    public interface RetryListener {
        void retry(VideoPicUploadEntity path);

        void refreshConfirm();
    }

    /**
     * Filtering runs first, so the remaining slots count only valid items, e.g. a limit of 9 with
     * 3 valid entries gives a left size of 6. The click listener receives datas, which is the same
     * list object that initData filtered.
     */
    public UpLoadMediaAdapter(Context context, UpLoadMediaView.Builder builder, boolean showAddItem, TextView hintView, List<VideoPicUploadEntity> datas) {
        initData(context, builder, showAddItem, hintView, datas);
        builder.setLeft_size(builder.getLimit_size() - entities.size());
        if (this.builder != null && !this.builder.isFast_Del()) {
            builder.setFast_Del(this.builder.isFast_Del());
        }
        onClickListener = new UploadMediaOnClickListener(context, this, builder, datas);
    }

    /**
     * Keeps the caller's list itself, not a copy, so the removals below are also visible to the
     * caller.
     */
    private void initData(Context context, UpLoadMediaView.Builder builder, boolean showAddItem, TextView hintView, List<VideoPicUploadEntity> datas) {
        this.context = context;
        this.builder = builder;
        this.showAddItem = showAddItem;
        this.hintView = hintView;
        this.entities = datas;

        //container 中没有图片的过滤掉
        List<VideoPicUploadEntity> removeColl = new ArrayList<>();
        for (int i = 0; i < this.entities.size(); i++) {
            VideoPicUploadEntity entity = this.entities.get(i);
            // For file_type 0 the entry goes when pre_url is empty, or when v_url is empty while
            // url_type is 0. For file_type 1 with url_type 0, pre_url is read as a local path;
            // File.length() returns 0 for a missing file too, so missing and empty files are both
            // dropped.
            if (entity.getFile_type() == 0) {
                if (TextUtils.isEmpty(entity.getPre_url()) || (TextUtils.isEmpty(entity.getV_url()) && entity.getUrl_type() == 0)) {
                    removeColl.add(entity);
                }
            } else if (entity.getFile_type() == 1 && entity.getUrl_type() == 0) {
                File file = new File(entity.getPre_url());
                if (file.length() == 0) {
                    removeColl.add(entity);
                }
            }
        }
        // removeAll matches by equals, so every entry equal to a collected one is removed.
        entities.removeAll(removeColl);
    }

    @Override
    public boolean isMaxSize() {
        // True only at exactly the limit, not above it.
        return entities.size() == builder.getLimit_size();
    }

    @Override
    public void onSetFirst(int position) {
        // Guards only against an empty list. position must still be in range, or remove throws.
        if (ListUtil.isEmpty(entities)) {
            return;
        }

        // 放在第一位
        VideoPicUploadEntity curEntity = entities.remove(position);
        entities.add(0, curEntity);
        notifyDataSetChanged();
    }

    @Override
    public boolean supportSetFirst() {
        return builder.isShow_first_tab();
    }

    /**
     * With the add cell on and a limit of 9: 3 items give 4 cells, 8 items give 9, and 9 items
     * give 9, so no slot is left for the add cell once the list is full. Without the add cell the
     * count is simply the list size. The method also sets the hint's visibility as a side effect.
     */
    @Override
    public int getCount() {
        int count;

        if (!showAddItem) {
            count = entities.size();
        } else if ((entities.size() + 1) < builder.getLimit_size()) {
            count = entities.size() + 1;
        } else {
            count = builder.getLimit_size();
        }

        // A count of 1 means only the add cell, or a single item when the add cell is off. Only
        // that case gets the filler cells.
        if (count == 1) {
            count += extraItemCount;
        }

        // The hint shows for an empty grid or a single cell, and only if hint text is set. A
        // single item that fills a limit of 1 hides it again below.
        if ((!showAddItem && count == 0) || count == 1) {
            if (!TextUtils.isEmpty(builder.getHint())) {
                hintView.setVisibility(View.VISIBLE);
            }
        } else {
            hintView.setVisibility(View.GONE);
        }
        if (entities.size() == 1 && builder.getLimit_size() == 1) {
            hintView.setVisibility(View.GONE);
        }


        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the entity. Callers look up the data themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        // Fires once per cell drawn, so a full layout pass calls it several times.
        if (retryListener != null) {
            retryListener.refreshConfirm();// 适配器重新渲染页面时回调
        }
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the grid supplies layout params when it adds the view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_video_published_grida, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Child views are looked up again on every bind rather than cached, so the holder only
        // carries them through this call.
        holder.fastDelLayout = (RelativeLayout) convertView.findViewById(R.id.rl_delete);
        holder.image = (SquareCornerImageView) convertView.findViewById(R.id.item_grida_image);
        holder.deleteButton = (ImageView) convertView.findViewById(R.id.item_grida_del);
        // In fast-delete mode the delete row gets top and right margins of px_16 and the button
        // shows; otherwise the button is hidden.
        if (builder.isFast_Del() && holder.deleteButton != null) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            if (holder.fastDelLayout != null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.px_16), context.getResources().getDimensionPixelSize(R.dimen.px_16), 0);
                holder.fastDelLayout.setLayoutParams(layoutParams);
            }
        } else if (holder.deleteButton != null) {
            holder.deleteButton.setVisibility(View.GONE);
        }
        if (holder.image != null) {
            // Recycled cells may still show the previous item's image, so the default picture is
            // set before anything else.
            holder.image.setImageResource(R.drawable.default_pic);
            // The BIG style uses image type 3 and, when both item width and height are positive, a
            // fixed size from the builder. Every other style uses type 1.
            if (builder != null && builder.getItemStyle() == UpLoadMediaView.Builder.ItemStyle.BIG) {
                holder.image.setType(3);// BIG 的类型要单独设置

                if (builder.getItemWidth() > 0 && builder.getItemHeight() > 0) {
                    if (holder.image != null) {
                        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(builder.getItemWidth(), builder.getItemHeight());
                        holder.image.setLayoutParams(rp);
                    }
                }
            } else {
                holder.image.setType(1);
            }
        }
        holder.videoIcon = (ImageView) convertView.findViewById(R.id.item_grida_video_icon);
        holder.maskLayout = (FrameLayout) convertView.findViewById(R.id.fl_mask);
        holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_uploading);
        holder.titleText = (TextView) convertView.findViewById(R.id.tv_upload_tip);
        // All overlays are hidden first so that the branches below only turn on what the current
        // cell needs.
        if (holder.videoIcon != null) {
            holder.videoIcon.setVisibility(View.GONE);
        }
        if (holder.maskLayout != null) {
            holder.maskLayout.setVisibility(View.GONE);
        }
        if (holder.progressBar != null) {
            holder.progressBar.setVisibility(View.GONE);
        }
        if (holder.titleText != null) {
            holder.titleText.setVisibility(View.GONE);
        }
        // The index just past the last item is the add cell; it carries its position as its view
        // id so the shared listener can tell it apart.
        if (entities.size() == position) {
            convertView.setId(position);
            int leftSize = builder.getLimit_size() - entities.size();

            if (isCanClick) {
                setAddPicImage(holder, R.drawable.ic_add_grida_new_blue);
                convertView.setOnClickListener(onClickListener);
            } else {
                setAddPicImage(holder, R.drawable.ic_add_grida_new);
                convertView.setOnClickListener(null);
            }

            if (entities.size() == builder.getLimit_size()) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
        } else if (extraItemCount > 0 && position > entities.size()) {
            holder.image.setImageResource(R.drawable.selectable_background);
        } else {
            final VideoPicUploadEntity entity = entities.get(position);

            if (holder.titleText != null) {
                //是否显示 封面
                if (position == 0 && builder.isShow_first_tab()) {
                    holder.titleText.setVisibility(View.VISIBLE);

                } else {
                    holder.titleText.setVisibility(View.GONE);
                }
            }

            // bindItemView sets the id, the listeners and the image; the status overlays are
            // applied after it returns.
            bindItemView(position, convertView, holder, entity.getPre_url(), entities.get(position).getStatus());

            holder.maskLayout.setVisibility(View.GONE);
            holder.videoIcon.setVisibility(View.GONE);
            // Status -1 shows the mask and keeps the default image. Status 1 hides the mask and
            // progress bar and shows the play icon when file_type is 1. Status 0 leaves the
            // progress bar as bindItemView set it.
            if (entity.getStatus() == -1) {
                holder.maskLayout.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
            } else if (entity.getStatus() == 1) {
                holder.maskLayout.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                if (entity.getFile_type() == 1) {
                    holder.videoIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        // When both the outer image URL and the inner button title are set, every cell shows that
        // title, which replaces the cover label shown on the first item.
        if (builder.getOuterImgUrl() != null && !TextUtils.isEmpty(builder.getOuterImgUrl())
                && builder.getInnerBtnTitle() != null && !TextUtils.isEmpty(builder.getInnerBtnTitle())) {
            if (holder.titleText != null) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(builder.getInnerBtnTitle());
            }
        }
        return convertView;
    }

    /**
     * The view id is the list index, which the shared click listener reads. The delete handler
     * keeps the position it was bound with, so it relies on a rebind after each list change.
     */
    private void bindItemView(int position, View convertView, ViewHolder holder, String pre_url, int status) {
        convertView.setId(position);
        convertView.setOnClickListener(onClickListener);

        if (holder.image == null) {
            return;
        }
        ImageLoadManager.loadImage(context, R.drawable.default_pic, holder.image);
        if (holder.deleteButton != null) {
            holder.deleteButton.setOnClickListener(v -> deleteItem(position, v));
        }

        // With status -1 the method returns early, so the delete listener is set but no image is
        // loaded.
        if (entities.get(position).getStatus() == -1) {
            return;//上传失败时保留默认图
        }

        // url_type 1 loads a preview straight from pre_url. Any other url_type shows a progress
        // bar while status is 0 and a cover image once status is no longer 0.
        if (entities.get(position).getUrl_type() == 1) {
            try {
                if (pre_url != null && pre_url.trim().length() > 0) {
                    if (!pre_url.contains(PublishImageFragment.picUrl)) {
                        UpLoadImageVideoFragment.formatPicStr(pre_url);
                    }

                    holder.image.setImageResource(R.drawable.default_pic);

                    if (entities.get(position).getFile_type() == 1 && !pre_url.startsWith("http")) {//公共模块内加载本地图
                        //列表最后的加号位置不加载本地图片
                        if (position == entities.size()) {
                            return;
                        }
                        FileInput fileInput = FileInput.newBuilder().setFile(new File(pre_url)).build();
                        if (FileManager.getInstance().resolveFile(fileInput).exists()) {
                            ImageLoadManager.loadImage(context, pre_url, holder.image, 0);
                        } else {
                            ImageLoader.getInstance().displayImage("file://" + pre_url, holder.image);
                        }
                    } else {
                        // Remote images are requested at the small product icon width for both
                        // sides, which gives a square thumbnail.
                        ImageLoadManager.loadImage(context, PicUtil
                                        .PicUrlParse(pre_url, context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width), context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width)),
                                holder.image);
                    }
                }
            } catch (Exception e) {
                // Any failure while loading is logged and the cell keeps its default image.
                LocalLog.log(e, "com/ymt360/app/plugin/common/adapter/UpLoadMediaAdapter");
            }
        } else {
            if (status == 0) {
                if (holder.progressBar != null) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder.progressBar != null) {
                    holder.progressBar.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(pre_url)) {//没有封面图时保留占位图
                    return;
                }

                String thumb = null;

                // 封面图片
                if (!TextUtils.isEmpty(pre_url)) {
                    // The cover URL is derived from the video path, e.g. ".../a.mp4" becomes
                    // ".../a.jpg". replace changes every occurrence of ".mp4".
                    thumb = pre_url.replace(".mp4", ".jpg");
                }

                // Only an http thumb is loaded remotely. In the local branch the original pre_url
                // is loaded, not the rewritten thumb.
                if (thumb != null && thumb.startsWith("http")) {
                    ImageLoadManager.loadImage(context, PicUtil
                                    .PicUrlParse(thumb, context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width), context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width)),
                            holder.image);

                } else {
                    final FileInput fileInput = FileInput.newBuilder().setFile(new File(pre_url)).build();
                    if (FileManager.getInstance().resolveFile(fileInput).exists()) {
                        ImageLoadManager.loadImage(context, pre_url, holder.image, 0);
                    } else {
                        ImageLoader.getInstance().displayImage("file://" + pre_url, holder.image);
                    }
                }


            }

        }
    }


    /**
     * Every field is nullable because a layout may lack a view. contentLayout is filled only by
     * copyView.
     */
    static class ViewHolder {
        @Nullable
        ImageView deleteButton, videoIcon;
        @Nullable
        FrameLayout maskLayout;
        @Nullable
        SquareCornerImageView image;
        @Nullable
        TextView titleText;
        @Nullable
        ProgressBar progressBar;
        @Nullable
        RelativeLayout contentLayout;
        @Nullable
        RelativeLayout fastDelLayout;
    }

    /**
     * Removes the entity at the position bound to the cell. The click is wrapped in the
     * instrumentation enter and exit calls.
     */
    private void deleteItem(final int position, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        entities.remove(position);
        isDeletePic = true;
        notifyDataSetChanged();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Order of choice: the builder's add-image URL, which also hides the delete button, then
     * addPicImgId when it is not zero, then default_image.
     */
    private void setAddPicImage(ViewHolder holder, int default_image) {
        if (!TextUtils.isEmpty(builder.getAdd_pic_img_url()) && holder.image != null) {
            ImageLoadManager.loadImage(context, builder.getAdd_pic_img_url(),
                    holder.image);
            if (holder.deleteButton != null) {
                holder.deleteButton.setVisibility(View.GONE);
            }
        } else {
            if (holder.image != null) {
                if (addPicImgId != 0) {
                    holder.image.setImageResource(addPicImgId);
                } else {
                    holder.image.setImageResource(default_image);
                }
            }
        }
    }

    public void setIsCanChick(boolean state) {
        isCanClick = state;
    }

    @Override
    public boolean isUseCopyView() {
        return true;
    }

    @Override
    public View copyView(int position, @Nullable View convertView, ViewGroup parent, int contentWidth, int contentHeight) {
        if (retryListener != null) {
            retryListener.refreshConfirm();// 适配器重新渲染页面时回调
        }
        convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_video_published_grida_copy, null);
        ViewHolder holder = new ViewHolder();
        holder.image = (SquareCornerImageView) convertView.findViewById(R.id.item_grida_image);
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        rp.height = contentHeight;
        rp.width = contentWidth;
        holder.image.setLayoutParams(rp);

        holder.image.setImageResource(R.drawable.default_pic);
        holder.videoIcon = (ImageView) convertView.findViewById(R.id.item_grida_video_icon);
        holder.maskLayout = (FrameLayout) convertView.findViewById(R.id.fl_mask);
        holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_uploading);
        holder.titleText = (TextView) convertView.findViewById(R.id.tv_upload_tip);
        holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_content);
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
        contentParams.height = contentHeight;
        contentParams.width = contentWidth;
        holder.contentLayout.setLayoutParams(contentParams);
        RelativeLayout.LayoutParams maskParams = (RelativeLayout.LayoutParams) holder.maskLayout.getLayoutParams();
        maskParams.height = contentHeight;
        maskParams.width = contentWidth;
        holder.maskLayout.setLayoutParams(maskParams);
        if (holder.videoIcon != null) {
            holder.videoIcon.setVisibility(View.GONE);
        }
        if (holder.maskLayout != null) {
            holder.maskLayout.setVisibility(View.GONE);
        }
        if (holder.progressBar != null) {
            holder.progressBar.setVisibility(View.GONE);
        }
        if (holder.titleText != null) {
            holder.titleText.setVisibility(View.GONE);
        }
        if (entities.size() == position) {
            convertView.setId(position);
            int leftSize = builder.getLimit_size() - entities.size();

            if (isCanClick) {
                setAddPicImage(holder, R.drawable.ic_add_grida_new_blue);
                convertView.setOnClickListener(onClickListener);
            } else {
                setAddPicImage(holder, R.drawable.ic_add_grida_new);
            }

            if (entities.size() == builder.getLimit_size()) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
        } else if (extraItemCount > 0 && position > entities.size()) {
            holder.image.setImageResource(R.drawable.selectable_background);
        } else {
            final VideoPicUploadEntity entity = entities.get(position);
            if (holder.titleText != null) {
                //是否显示 封面
                if (position == 0 && builder.isShow_first_tab()) {
                    holder.titleText.setVisibility(View.VISIBLE);
                } else {
                    holder.titleText.setVisibility(View.GONE);
                }
            }

            bindItemView(position, convertView, holder, entity.getPre_url(), entities.get(position).getStatus());

            holder.maskLayout.setVisibility(View.GONE);
            holder.videoIcon.setVisibility(View.GONE);
            if (entity.getStatus() == -1) {
                holder.maskLayout.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);

            } else if (entity.getStatus() == 1) {
                holder.maskLayout.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                if (entity.getFile_type() == 1) {
                    holder.videoIcon.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }

    @Override
    public void onDataModelMove(int indexFrom, int indexTo) {
        final VideoPicUploadEntity entity = entities.get(indexFrom);

        //1.交换位置
        if (indexFrom < indexTo) {
            for (int i = indexFrom; i < indexTo; i++) {
                Collections.swap(entities, i, i + 1);
            }
        } else if (indexFrom > indexTo) {
            for (int i = indexFrom; i > indexTo; i--) {
                Collections.swap(entities, i, i - 1);
            }
        }

        //2.将被移动的元素放到目标位置
        entities.set(indexTo, entity);
    }

    public boolean getIsDeletePic() {
        return isDeletePic;
    }

    @Override
    @EventInfo({"{'eventID':'page_supply_img','eventName':'\u8d27\u54c1\u56fe\u7247','function':'del_pic:\u70b9\u51fb\u3010\u5220\u9664\u56fe\u7247\u3011','position':'','source':'','relatedID':'','selectType':'','page':'\u53d1\u5e03\u89c6\u9891\u56fe\u7247\u63a7\u4ef6','owner':'dev_owner'}",
            "{'eventID':'page_sale_product','eventName':'\u6211\u8981\u5356\u8d27','function':'del_pic:\u70b9\u51fb\u3010\u5220\u9664\u56fe\u7247','position':'','source':'','relatedID':'','selectType':'','page':'\u53d1\u5e03\u89c6\u9891\u56fe\u7247\u63a7\u4ef6','owner':'dev_owner'}"})
    public void refreshGv(int picIndex) {
        if (picIndex < entities.size()) {
            entities.remove(picIndex);
        }
        isDeletePic = true;

        if (PublishImageVideoFragment.PUBLISH_PAGE.equals(builder.getSource())) {
            StatServiceUtil.trackEventWithValidation("page_supply_img", "function", "del_pic");
        }
        if ("publish_supply_form".equals(builder.getSource())) {
            StatServiceUtil.trackEventWithValidation("page_sale_product", "function", "del_pic");
        }
        this.notifyDataSetChanged();
    }

    public void setAdd_pic_img_id(int addPicImgId) {
        this.addPicImgId = addPicImgId;
    }

    /**
     * Updates the builder and the listener together, so the delete button drawn by getView and the
     * click handling stay in step.
     */
    public void setCanFastDel(boolean isCanFastDel) {
        builder.setFast_Del(isCanFastDel);
        onClickListener.setCanFastDel(isCanFastDel);
    }

    public void setRetryListener(@Nullable RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public void retry(VideoPicUploadEntity path) {
        if (retryListener != null) {
            retryListener.retry(path);
        }
    }

    public void startPick() {
        if (onClickListener != null) {
            onClickListener.startPick();
        }
    }

    /**
     * The new list is shared with a fresh click listener. Unlike the constructor, it skips the
     * filtering in initData and does not update the builder's left size.
     */
    public void setNewData(List<VideoPicUploadEntity> entities) {
        this.entities = entities;
        onClickListener = new UploadMediaOnClickListener(context, this, builder, entities);
        notifyDataSetChanged();
    }

    public String getOnClickListenerToString() {
        return onClickListener.toString();
    }
}
